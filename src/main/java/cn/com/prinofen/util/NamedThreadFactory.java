package cn.com.prinofen.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the threads it makes after a prefix and a number.
 */
public class NamedThreadFactory implements ThreadFactory {

	private final String prefix;
	private final AtomicInteger count = new AtomicInteger(1);

	public NamedThreadFactory(String prefix) {
		this.prefix = prefix;
	}

	@Override
	public Thread newThread(Runnable runnable) {
		return new Thread(runnable, prefix + "-" + count.getAndIncrement());
	}
}
