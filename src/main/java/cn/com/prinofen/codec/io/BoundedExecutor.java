/*
 * Thread pool that passes every constructor argument unchanged to ThreadPoolExecutor, so sizing,
 * keep-alive, queueing and rejection behave exactly as that class defines them.
 */
package cn.com.prinofen.codec.io;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A thread pool with a bounded number of threads.
 */
public class BoundedExecutor extends ThreadPoolExecutor {

	public BoundedExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
			BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
		// ThreadPoolExecutor throws for negative or inconsistent pool sizes and for a null queue,
		// factory or handler.
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
	}
}
