package com.obvalin.xml;

import java.util.UUID;

/**
 * Makes globally unique ids.
 */
public class GuidGenerator {

	private static final GuidGenerator instance = new GuidGenerator();

	public static GuidGenerator getInstance() {
		return instance;
	}

	/**
	 * A random UUID, "xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx".
	 */
	public String newGuid() {
		return UUID.randomUUID().toString();
	}
}
