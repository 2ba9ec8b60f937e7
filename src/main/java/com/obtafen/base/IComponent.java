/*
 * Holds callbacks until one-time initialization: WaitInit adds a Runnable to an Action, and once
 * EndInit sets isInit, each WaitInit call invokes and clears that Action.
 */
package com.obtafen.base;

import com.obtafen.base.common.Action;

public class IComponent {

    private Action action = new Action();

    private boolean isInit = false;

    public boolean initSuccess = false;
    public void DoInit()
    {
        initSuccess = true;
        EndInit();
    }
    public void EndInit()
    {
        // Only the first EndInit flushes queued callbacks; after that, WaitInit runs new ones at
        // once.
        if(!isInit) {
            isInit = true;

            WaitInit(null);
        }
    }

    public void WaitInit(Runnable o)
    {

        if(o != null)
        {
            action.Add(o);
        }


        if(isInit) {
            action.Invoke();
            action.Clear();
        }
    }
}
