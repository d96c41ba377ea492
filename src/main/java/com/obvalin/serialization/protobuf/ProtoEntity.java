package com.obvalin.serialization.protobuf;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.WireFormat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of every protobuf entity. The fields marked with {@link ProtoMember} are written in the
 * protobuf wire format under their tags: int, long, boolean (and Integer, Long, Boolean) as
 * varints, String, byte[] and nested entities length-delimited, a List as one field per element.
 * A primitive field at its default and a null field are left out; an empty list is left out too,
 * so it is read back as null. Unknown tags are skipped when reading.
 */
public abstract class ProtoEntity {
	private static final Map<Class<?>, Field[]> FIELDS = new ConcurrentHashMap<Class<?>, Field[]>();

	public byte[] toByteArray() {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			CodedOutputStream out = CodedOutputStream.newInstance(baos);
			for (Field field : fields(getClass())) {
				int tag = field.getAnnotation(ProtoMember.class).value();
				Object value = field.get(this);
				if (value instanceof List) {
					for (Object element : (List<?>) value) {
						if (element != null)
							write(out, tag, element);
					}
				} else if (value != null && !(field.getType().isPrimitive() && isDefault(value))) {
					write(out, tag, value);
				}
			}
			out.flush();
			return baos.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Reads data into instance and returns it. A repeated field that is present becomes an ArrayList.
	 * A nested entity class needs a public no-argument constructor.
	 */
	public static <T extends ProtoEntity> T parseFrom(T instance, byte[] data)
			throws InvalidProtocolBufferException, InstantiationException, IllegalAccessException {
		try {
			CodedInputStream in = CodedInputStream.newInstance(data == null ? new byte[0] : data);
			Field[] fields = fields(instance.getClass());
			int key;
			while ((key = in.readTag()) != 0) {
				Field field = find(fields, WireFormat.getTagFieldNumber(key));
				if (field == null) {
					in.skipField(key);
				} else if (List.class.isAssignableFrom(field.getType())) {
					Class<?> elementType = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
					@SuppressWarnings("unchecked")
					List<Object> list = (List<Object>) field.get(instance);
					if (list == null) {
						list = new ArrayList<Object>();
						field.set(instance, list);
					}
					if (WireFormat.getTagWireType(key) == WireFormat.WIRETYPE_LENGTH_DELIMITED && isScalar(elementType)) {
						// packed repeated scalars
						int limit = in.pushLimit(in.readRawVarint32());
						while (!in.isAtEnd())
							list.add(read(in, elementType));
						in.popLimit(limit);
					} else {
						list.add(read(in, elementType));
					}
				} else {
					field.set(instance, read(in, field.getType()));
				}
			}
			return instance;
		} catch (InvalidProtocolBufferException e) {
			throw e;
		} catch (IOException e) {
			throw new InvalidProtocolBufferException(e);
		}
	}

	private static void write(CodedOutputStream out, int tag, Object value) throws IOException {
		if (value instanceof Integer) {
			out.writeInt32(tag, (Integer) value);
		} else if (value instanceof Long) {
			out.writeInt64(tag, (Long) value);
		} else if (value instanceof Boolean) {
			out.writeBool(tag, (Boolean) value);
		} else if (value instanceof String) {
			out.writeString(tag, (String) value);
		} else if (value instanceof byte[]) {
			out.writeByteArray(tag, (byte[]) value);
		} else if (value instanceof ProtoEntity) {
			out.writeByteArray(tag, ((ProtoEntity) value).toByteArray());
		} else {
			throw new IllegalArgumentException("unsupported field type " + value.getClass().getName());
		}
	}

	private static Object read(CodedInputStream in, Class<?> type)
			throws IOException, InstantiationException, IllegalAccessException {
		if (type == int.class || type == Integer.class)
			return in.readInt32();
		if (type == long.class || type == Long.class)
			return in.readInt64();
		if (type == boolean.class || type == Boolean.class)
			return in.readBool();
		if (type == String.class)
			return in.readString();
		if (type == byte[].class)
			return in.readByteArray();
		if (ProtoEntity.class.isAssignableFrom(type))
			return parseFrom((ProtoEntity) type.newInstance(), in.readByteArray());
		throw new InvalidProtocolBufferException("unsupported field type " + type.getName());
	}

	private static boolean isScalar(Class<?> type) {
		return type == Integer.class || type == Long.class || type == Boolean.class;
	}

	private static boolean isDefault(Object value) {
		if (value instanceof Boolean)
			return !((Boolean) value);
		return ((Number) value).longValue() == 0;
	}

	private static Field find(Field[] fields, int tag) {
		for (Field field : fields) {
			if (field.getAnnotation(ProtoMember.class).value() == tag)
				return field;
		}
		return null;
	}

	/**
	 * The annotated fields of the class and its superclasses, ordered by tag.
	 */
	private static Field[] fields(Class<?> type) {
		Field[] result = FIELDS.get(type);
		if (result == null) {
			List<Field> list = new ArrayList<Field>();
			for (Class<?> c = type; c != ProtoEntity.class && c != null; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					if (field.isAnnotationPresent(ProtoMember.class) && !Modifier.isStatic(field.getModifiers())) {
						field.setAccessible(true);
						list.add(field);
					}
				}
			}
			result = list.toArray(new Field[list.size()]);
			Arrays.sort(result, new Comparator<Field>() {
				@Override
				public int compare(Field a, Field b) {
					return Integer.compare(a.getAnnotation(ProtoMember.class).value(), b.getAnnotation(ProtoMember.class).value());
				}
			});
			FIELDS.put(type, result);
		}
		return result;
	}
}
