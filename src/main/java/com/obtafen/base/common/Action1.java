/*
 * Keeps an ordered list of one-argument handlers that all receive the same value. Duplicates are
 * kept, and Remove drops the first equal entry. Invoke calls them in insertion order and prints
 * any exception, so the rest still run.
 */
package com.obtafen.base.common;

import java.util.ArrayList;

public class Action1<T1> {
    private ArrayList<IAction1<T1>> invocationList = new ArrayList<>();

    @SafeVarargs
    public Action1(IAction1<T1>... func) {
        for (IAction1<T1> item : func) Add(item);
    }

    public Action1<T1> Add(IAction1<T1> func) {
        invocationList.add(func);
        return this;
    }

    public Action1<T1> Add(Action1<T1> func) {
        for (IAction1<T1> item : func.invocationList) Add(item);
        return this;
    }

    public void Remove(IAction1<T1> func) {
        invocationList.remove(func);
    }

    public void Remove(Action1<T1> func) {
        for (IAction1<T1> item : func.invocationList) Remove(item);
    }

    public void Clear() {
        invocationList.clear();
    }

    public void Invoke(T1 t1) {
        for (IAction1<T1> item : invocationList) {
            try {
                item.Invoke(t1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
