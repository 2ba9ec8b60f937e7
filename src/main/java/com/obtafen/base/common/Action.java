/*
 * Keeps an ordered list of Runnables that are invoked together. Duplicates are kept, Add(Action)
 * appends the other list's current items, and Remove drops the first equal entry for each item.
 * Invoke runs them in insertion order and prints any exception, so later handlers still run.
 */
package com.obtafen.base.common;

import java.util.ArrayList;

public class Action {
    private ArrayList<Runnable> invocationList = new ArrayList<>();

    public Action(Runnable... func) {
        for (Runnable item : func) Add(item);
    }

    /**
     * Returns the live list itself, so changes made through it affect this Action.
     */
    public ArrayList<Runnable> GetInvocationList() {
        return invocationList;
    }

    public Action Add(Runnable func) {
        invocationList.add(func);
        return this;
    }

    public Action Add(Action func) {
        for (Runnable item : func.invocationList) Add(item);
        return this;
    }

    public void Remove(Runnable func) {
        invocationList.remove(func);
    }

    public void Remove(Action func) {
        for (Runnable item : func.invocationList) Remove(item);
    }

    public void Clear() {
        invocationList.clear();
    }

    public void Invoke() {
        for (Runnable item : invocationList) {
            try {
                item.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
