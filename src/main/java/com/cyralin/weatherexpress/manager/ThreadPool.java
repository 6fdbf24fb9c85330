/*
 * Process-wide cached thread pool. execute gives each task to an idle thread or to a new one, so
 * tasks run concurrently in no set order.
 */
package com.cyralin.weatherexpress.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool {
    private static final ThreadPool INSTANCE = new ThreadPool();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static ThreadPool getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
