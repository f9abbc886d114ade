/*
 * Creates threads that first set their own Android thread priority, background by default, then
 * run the supplied task. Unnamed threads are numbered from 1 through an atomic counter.
 */
package com.dream.network.utils;

import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 *  优先级线程生成工厂类
 */
public class PriorityThreadFactory implements ThreadFactory {
        /** 优先级属性 **/
    private int mThreadPriority = Process.THREAD_PRIORITY_BACKGROUND;
    private final AtomicInteger mCount=new AtomicInteger(1);

    public PriorityThreadFactory(){
        super();
    }

    public PriorityThreadFactory(int threadPriority){
        this.mThreadPriority=threadPriority;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // getAndIncrement keeps names unique under concurrent calls: the first thread is #1 and
        // the next #2.
        return newThread(runnable,"PriorityThreadFactory#"+mCount.getAndIncrement());
    }

    public Thread newThread(final Runnable runnable, String name) {
        Runnable wrapperRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // This runs on the new thread because setThreadPriority without a thread id
                    // applies to the calling thread. A failure is ignored, and the task still
                    // runs.
                    Process.setThreadPriority(mThreadPriority);
                } catch (Throwable e) {
                }
                runnable.run();
            }
        };
        return new Thread(wrapperRunnable, name);
    }
}
