/*
 * Ad component base: no ad is ever ready, showing and removing do nothing, and the tag is channel.
 */
package com.obtafen.base;

public class IAds extends DevKBI {


    public boolean ADReady(AdParam param, AdGrade grade) {
        return false;
    }

    public void ShowAD(AdParam param, AdGrade grade) {

    }

    public void RemoveAD(AdParam param, AdGrade grade) {

    }

    public AdTag ADTag() {return AdTag.channel;}
}
