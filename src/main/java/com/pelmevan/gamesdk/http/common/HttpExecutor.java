/*
 * Runs tasks on one shared static thread pool that every caller of execute uses.
 */
package com.pelmevan.gamesdk.http.common;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class HttpExecutor {

	private static int corePoolSize = 8;
	private static int maxPoolSize = 64;
	private static int keepAliveSeconds = 5;
	private static BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<>(64);
	/**
	 * Threads past the eight core ones start only once the 64-slot queue fills; beyond that,
	 * execute throws RejectedExecutionException.
	 */
	private static ThreadPoolExecutor executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveSeconds, TimeUnit.SECONDS, workQueue);
	
	public static void execute(final Runnable runnable) {
		executor.execute(runnable);
	}
}
