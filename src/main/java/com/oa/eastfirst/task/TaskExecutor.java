package com.oa.eastfirst.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The background threads the old screens hand their work to. */
public class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();
    private final ExecutorService pool = Executors.newFixedThreadPool(3);

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        pool.execute(task);
    }
}
