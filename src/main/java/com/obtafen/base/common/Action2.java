/*
 * Keeps an ordered list of two-argument handlers that all receive the same pair of values.
 * Duplicates are kept, and merging another Action2 appends its current handlers. Invoke calls them
 * in insertion order and prints any exception, so one failing handler does not stop the others.
 */
package com.obtafen.base.common;

import java.util.ArrayList;

public class Action2<T1, T2> {
    private ArrayList<IAction2<T1, T2>> invocationList = new ArrayList<>();

    @SafeVarargs
    public Action2(IAction2<T1, T2>... func) {
        for (IAction2<T1, T2> item : func) Add(item);
    }

    public Action2<T1, T2> Add(IAction2<T1, T2> func) {
        invocationList.add(func);
        return this;
    }

    public Action2<T1, T2> Add(Action2<T1, T2> func) {
        for (IAction2<T1, T2> item : func.invocationList) Add(item);
        return this;
    }

    public void Remove(IAction2<T1, T2> func) {
        invocationList.remove(func);
    }

    public void Remove(Action2<T1, T2> func) {
        for (IAction2<T1, T2> item : func.invocationList) Remove(item);
    }

    public void Clear() {
        invocationList.clear();
    }

    public void Invoke(T1 t1, T2 t2) {
        for (IAction2<T1, T2> item : invocationList) {
            try {
                item.Invoke(t1, t2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
