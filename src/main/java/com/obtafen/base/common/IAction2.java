/*
 * Two-argument callback type whose instances Action2 stores and invokes.
 */
package com.obtafen.base.common;

public interface IAction2<T1, T2> {
    void Invoke(T1 t1, T2 t2);
}
