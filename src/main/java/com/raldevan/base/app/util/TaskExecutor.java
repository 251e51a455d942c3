/*
 * Runs submitted Runnables on one shared fixed-size thread pool held by a lazily created
 * singleton. The pool's core and maximum size are both twice the processor count plus one, and its
 * queue is unbounded. Its threads come from NamedThreadFactory, which numbers their names and
 * makes them non-daemon at normal priority.
 */
package com.raldevan.base.app.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 一个单例的线程池工具
 * */
public class TaskExecutor {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed pool
     * holder.
     */
    private static volatile TaskExecutor instance;

    public static TaskExecutor getInstance() {
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor();
                }
            }
        }
        return instance;
    }

    private ThreadPoolExecutor executor;
    private String TAG = this.getClass().getName();

    private final long keepAliveTime = 10*1000L;
    private TimeUnit keepAliveUnit = TimeUnit.SECONDS;
    /**
     * On a 4-core device this is 2*4+1 = 9 threads.
     */
    private final int poolSize = 2 * Runtime.getRuntime().availableProcessors() + 1;

    private final int maxPoolSize = poolSize;
    //线程池简述 运行逻辑
    //当线程少于corePoolSize时，新的线程会被创建来出来新的任务（即使还有其他线程处于闲置状况）；
    //当线程数大于corePoolSize但小于maximumPoolSize时，只要workQueue(阻塞队列)没有满，就将任务放入队列；
    //当workQueue(阻塞队列)放满之后，就创建新的线程处理；
    //当线程数大于maximumPoolSize时，新的任务将被reject
    private TaskExecutor() {
        // 使用ThreadPoolExecutor构造函数来进行创建
        executor = new ThreadPoolExecutor(//线程池中保持的核心线程数
                maxPoolSize,
                //最大线程数
                maxPoolSize,
                // 空闲线程存活的时间
                10 * 1000,
                keepAliveUnit,
                //线程池中包含的任务队列，
                new LinkedBlockingQueue<Runnable>(),
                // 线程工厂，可以用来创建线程，这里简单的设置了线程的名字
                new NamedThreadFactory(Thread.NORM_PRIORITY,"thread-pool-"),
                // 线程池的拒绝策略，这里选择了拒绝时抛出异常
                new ThreadPoolExecutor.AbortPolicy());
    }

    /**
     * 执行任务
     * @param r
     * */
    public void execute(Runnable r) {
        if (executor == null) {
            executor = new ThreadPoolExecutor(
                    poolSize,
                    maxPoolSize,
                    10 * 1000,
                    TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(),
                    // 线程工厂，可以用来创建线程，这里简单的设置了线程的名字
                    new NamedThreadFactory(Thread.NORM_PRIORITY,"thread-pool-"),

                    new ThreadPoolExecutor.AbortPolicy());

        }

        // A null task is ignored. With an unbounded queue and core equal to max, extra tasks wait
        // in the queue instead of adding threads, and AbortPolicy throws
        // RejectedExecutionException only once the pool is shut down. Core threads do not time out
        // by default, so started threads stay alive.
        if (r != null) {
            executor.execute(r);
        }
    }

    // 创建一个ThreadFactory的实现类
    private static class NamedThreadFactory implements ThreadFactory {
        /**
         * Static, so each new factory gets the next number: the first uses the prefix
         * thread-pool-1-thread-, the next thread-pool-2-thread-.
         */
        private static final AtomicInteger groupCounter = new AtomicInteger(1);
        /**
         * Per factory, so its threads are named ...-thread-1, ...-thread-2 and so on.
         */
        private final AtomicInteger threadCounter = new AtomicInteger(1);

        private final int priority;
        private final ThreadGroup group;
        private final String namePrefix;

        NamedThreadFactory(int priority, String namePrefix) {
            this.priority = priority;
            // Threads join the group of the thread that builds the factory, which is the caller
            // that first triggers getInstance.
            this.group = Thread.currentThread().getThreadGroup();
            this.namePrefix = namePrefix + groupCounter.getAndIncrement() + "-thread-";
        }

        @Override
        public Thread newThread(Runnable r) {
            // A stack size of 0 means the platform default. Daemon status inherited from the
            // creating thread is cleared, and the factory's priority is applied.
            Thread t = new Thread(group, r, namePrefix + threadCounter.getAndIncrement(), 0);
            if (t.isDaemon())
                t.setDaemon(false);
            t.setPriority(priority);
            return t;
        }
    }


}
