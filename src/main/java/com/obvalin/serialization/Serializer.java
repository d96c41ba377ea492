package com.obvalin.serialization;

import com.obvalin.serialization.protobuf.ProtoEntity;

import java.io.IOException;

/**
 * Decodes a packet body into the entity class that its command names.
 */
public class Serializer {

	/**
	 * Returns a new instance of type (a ProtoEntity with a no-argument constructor) read from data.
	 */
	public static Object decode(Class<?> type, byte[] data)
			throws IOException, InstantiationException, IllegalAccessException {
		return ProtoEntity.parseFrom((ProtoEntity) type.newInstance(), data);
	}
}
