package com.obvalin.xml;

/**
 * Makes the ids of discussion group messages.
 */
public class IdGenerator {

	private static final IdGenerator instance = new IdGenerator();

	public static IdGenerator getInstance() {
		return instance;
	}

	public String nextId() {
		return GuidGenerator.getInstance().newGuid();
	}
}
