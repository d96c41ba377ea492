/*
 * A single shared instance hands out group message ids, each a new random UUID from GuidGenerator.
 */
package com.obvalin.xml;

/**
 * Makes the ids of group messages.
 */
public class MessageIdGenerator {

	private static final MessageIdGenerator instance = new MessageIdGenerator();

	public static MessageIdGenerator getInstance() {
		return instance;
	}

	public String nextId() {
		return GuidGenerator.getInstance().newGuid();
	}
}
