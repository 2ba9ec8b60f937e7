/*
 * One-argument callback type whose instances Action1 stores and invokes.
 */
package com.obtafen.base.common;

public interface IAction1<T1> {
    void Invoke(T1 t1);
}
