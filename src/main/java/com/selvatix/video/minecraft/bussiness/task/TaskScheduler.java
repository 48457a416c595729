/*
 * Single-thread FIFO queue for background jobs such as download fetches, so jobs run one at a time
 * in the order they were submitted.
 */
package com.selvatix.video.minecraft.bussiness.task;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskScheduler {

	private static final TaskScheduler instance = new TaskScheduler();

	private final BlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
	private final ThreadPoolExecutor worker = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, queue);

	public static TaskScheduler getInstance() {
		return instance;
	}

	public void execute(Runnable task) {
		// Adding to the queue directly skips the executor's thread start, so tasks only run after
		// start() has prestarted the worker thread.
		queue.add(task);
	}

	public void start() {
		worker.prestartCoreThread();
	}
}
