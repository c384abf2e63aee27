/*
 * Runs processTask synchronously inside execute and stores its result; get returns null until
 * execute has run.
 */
package com.gallatia.util;

public abstract class SyncTask<T, T1> implements Task<T> {

    private T1 result;

    public abstract T1 processTask( T value );

    @Override
    public void execute(T variable) {
        result = processTask(variable);
    }

    public void execute() {
        execute(null);
    }

    public T1 get() {
        return result;
    }
}
