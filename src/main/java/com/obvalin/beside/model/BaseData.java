/*
 * Base for Beside data objects: serializable, with a reflective toString that lists each public
 * instance field by name and value.
 */
package com.obvalin.beside.model;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Beside数据对象的基类: 可序列化, toString列出全部公有字段.
 */
public class BaseData implements Serializable {

	private static final long serialVersionUID = 1L;

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(getClass().getSimpleName()).append(" [");
		// getFields includes inherited public fields, in no guaranteed order; a GroupMemberInfo
		// prints like "GroupMemberInfo [userid=5, nickname=null, ..., ]", trailing comma included.
		for (Field field : getClass().getFields()) {
			if (Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			try {
				sb.append(field.getName()).append('=').append(field.get(this)).append(", ");
			} catch (IllegalAccessException e) {
				// public fields only
			}
		}
		return sb.append(']').toString();
	}
}
