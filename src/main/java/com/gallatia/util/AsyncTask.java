/*
 * Runs work in three stages: preTask on the caller's thread, processTask on one static
 * single-thread executor, and postTask back on the libGDX application thread through postRunnable.
 * Because that executor is static and single-threaded, tasks from every instance run one at a time
 * in the order they were submitted.
 */
package com.gallatia.util;

import com.badlogic.gdx.Gdx;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class AsyncTask<T, T1, T2> implements Task<T> {
    private static ExecutorService executorService = Executors.newSingleThreadExecutor();

    private T1 input;
    private T2 output;

    private boolean isTaskFinished;

    private Runnable task = new Runnable() {
        @Override
        public void run() {
            output = processTask(input);
            // The input reference is dropped once processTask has consumed it.
            input = null;
            Gdx.app.postRunnable( new Runnable() {
                @Override
                public void run() {
                    postTask( output );
                    // This is set only after postTask returns, so code polling isTaskFinished sees
                    // its results already applied.
                    isTaskFinished = true;
                }
            } );
        }
    };

    @Override
    public void execute( T variable ) {
        input = preTask(variable);
        executorService.submit( task );
    }

    public void execute() {
        execute(null);
    }

    public boolean isTaskFinished() {
        return isTaskFinished;
    }

    // 預備資料，並初始化資料
    protected abstract T1 preTask(T value);

    // 此方法會在執行緒執行
    protected abstract T2 processTask(T1 value);

    // 此方法會在第一更新前執行
    protected abstract void postTask(T2 value );
}
