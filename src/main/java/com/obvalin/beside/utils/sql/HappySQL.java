/*
 * Converts between plain objects and ContentProvider rows by reflection. Every query runs through
 * sql2VOList, which turns each cursor row into a new object with cursor2VO and always closes the
 * cursor. sql2VO keeps only the first result, and querySendQueueData runs one extra attachment
 * query for each request it returns. Inserts and updates first build a ContentValues with
 * vo2ContentValues.
 */
package com.obvalin.beside.utils.sql;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.obvalin.beside.model.Attachment;
import com.obvalin.beside.model.SendRequest;
import com.obvalin.beside.provider.BesideContract;
import com.obvalin.beside.utils.log.LogSystem;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 数据对象(VO)与BesideProvider表行的互转: 对象的公有字段与同名的列对应. 写入时只写
 * 基本类型和String字段, 跳过_id和调用者排除的字段; 读出时只填与列同名的字段.
 */
public class HappySQL {

	private static final String TAG = "HappySQL";

	/**
	 * All-null arguments ask for every column and every row, in the provider's default order.
	 */
	public static List sql2VOList(ContentResolver resolver, Uri uri, Class clazz) {
		return sql2VOList(resolver, uri, clazz, null, null, null, null);
	}

	public static <T> List<T> sql2VOList(ContentResolver resolver, Uri uri, Class<T> clazz, String[] projection,
			String selection, String[] selectionArgs, String sortOrder) {
		List<T> list = new ArrayList<T>();
		// The resolver can return null here, and that case gives an empty list.
		Cursor cursor = resolver.query(uri, projection, selection, selectionArgs, sortOrder);
		if (cursor == null) {
			return list;
		}
		try {
			while (cursor.moveToNext()) {
				list.add(cursor2VO(cursor, clazz));
			}
		} catch (ReflectiveOperationException e) {
			LogSystem.e(TAG, "sql2VOList " + clazz.getName(), e);
		} finally {
			cursor.close();
		}
		return list;
	}

	public static Object sql2VO(ContentResolver resolver, Uri uri, Class clazz) {
		return sql2VO(resolver, uri, clazz, null, null, null, null);
	}

	/**
	 * 查询结果的第一行, 没有时返回null.
	 */
	public static Object sql2VO(ContentResolver resolver, Uri uri, Class clazz, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		List list = sql2VOList(resolver, uri, clazz, projection, selection, selectionArgs, sortOrder);
		// Every matching row is still converted, so callers narrow the query with selection when
		// only one row matters.
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 插入一行, 返回新行的id(插入失败时为null).
	 */
	public static String addVO(ContentResolver resolver, Uri uri, Object vo, String... excludeFields) {
		Uri inserted = resolver.insert(uri, vo2ContentValues(vo, excludeFields));
		return inserted == null ? null : inserted.getLastPathSegment();
	}

	/**
	 * A null or empty array returns 0 without calling the provider. No fields can be excluded
	 * here.
	 */
	public static int addVOBatch(ContentResolver resolver, Uri uri, Object[] vos) {
		if (vos == null || vos.length == 0) {
			return 0;
		}
		ContentValues[] values = new ContentValues[vos.length];
		for (int i = 0; i < vos.length; i++) {
			values[i] = vo2ContentValues(vos[i]);
		}
		return resolver.bulkInsert(uri, values);
	}

	public static int updateVO(ContentResolver resolver, Uri uri, Object vo, String where, String[] selectionArgs) {
		// No fields are excluded, so a null String field is written as NULL and overwrites the
		// column in every matched row.
		return resolver.update(uri, vo2ContentValues(vo), where, selectionArgs);
	}

	/**
	 * 删除uri下符合条件的行; id大于0时只删uri/id这一行.
	 */
	public static int deleteData(ContentResolver resolver, Uri uri, String where, long id) {
		// With id 7 the target is uri/7. With 0 or a negative id the where clause alone picks the
		// rows. selectionArgs is always null, so where must not contain ? placeholders.
		Uri target = id > 0 ? ContentUris.withAppendedId(uri, id) : uri;
		return resolver.delete(target, where, null);
	}

	/**
	 * 发送队列的请求, 每个请求带上附件表中broadcastUuid为其uuid的附件.
	 */
	public static List<SendRequest> querySendQueueData(ContentResolver resolver, Uri uri, String[] projection,
			String selection, String[] selectionArgs, String sortOrder) {
		List<SendRequest> requests = sql2VOList(resolver, uri, SendRequest.class, projection, selection, selectionArgs,
				sortOrder);
		for (SendRequest request : requests) {
			// One attachment query runs per request, so N requests cost N+1 queries.
			List<Attachment> attachments = sql2VOList(resolver, BesideContract.AttachmentDB.CONTENT_URI, Attachment.class,
					null, "broadcastUuid = ?", new String[] { String.valueOf(request.uuid) }, null);
			request.attachments = new ArrayList<Attachment>(attachments);
		}
		return requests;
	}

	private static <T> T cursor2VO(Cursor cursor, Class<T> clazz) throws ReflectiveOperationException {
		// The no-argument constructor sets the starting values, and any column that is missing or
		// NULL leaves them unchanged.
		T vo = clazz.getDeclaredConstructor().newInstance();
		for (int i = 0; i < cursor.getColumnCount(); i++) {
			Field field;
			try {
				// getField sees only public fields, inherited ones included. A column with no such
				// field is ignored.
				field = clazz.getField(cursor.getColumnName(i));
			} catch (NoSuchFieldException e) {
				continue;
			}
			// Static and final fields are never assigned, and a NULL column keeps the
			// constructor's value.
			if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers()) || cursor.isNull(i)) {
				continue;
			}
			Class<?> type = field.getType();
			if (type == String.class) {
				field.set(vo, cursor.getString(i));
			} else if (type == int.class) {
				field.setInt(vo, cursor.getInt(i));
			} else if (type == long.class) {
				field.setLong(vo, cursor.getLong(i));
			} else if (type == double.class) {
				field.setDouble(vo, cursor.getDouble(i));
			} else if (type == float.class) {
				field.setFloat(vo, cursor.getFloat(i));
			} else if (type == short.class) {
				field.setShort(vo, cursor.getShort(i));
			} else if (type == byte.class) {
				// The int is cut to its low byte, so 300 becomes 44.
				field.setByte(vo, (byte) cursor.getInt(i));
			} else if (type == boolean.class) {
				// Any non-zero value counts as true, matching the 1/0 that vo2ContentValues
				// writes.
				field.setBoolean(vo, cursor.getInt(i) != 0);
			}
		}
		return vo;
	}

	private static ContentValues vo2ContentValues(Object vo, String... excludeFields) {
		ContentValues values = new ContentValues();
		// A caller can pass a null array explicitly, and that is treated as no exclusions.
		List<String> excludes = excludeFields == null ? new ArrayList<String>() : Arrays.asList(excludeFields);
		// Transient fields are skipped on write, but cursor2VO still fills them on read when a
		// column matches.
		for (Field field : vo.getClass().getFields()) {
			int modifiers = field.getModifiers();
			String name = field.getName();
			if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || "_id".equals(name)
					|| excludes.contains(name)) {
				continue;
			}
			try {
				Object value = field.get(vo);
				Class<?> type = field.getType();
				if (type == String.class) {
					values.put(name, (String) value);
				} else if (type == int.class || type == short.class || type == byte.class) {
					// short and byte are widened to int, and cursor2VO narrows them back.
					values.put(name, ((Number) value).intValue());
				} else if (type == long.class) {
					values.put(name, (Long) value);
				} else if (type == double.class || type == float.class) {
					// float is widened to double, and cursor2VO reads it back with getFloat.
					values.put(name, ((Number) value).doubleValue());
				} else if (type == boolean.class) {
					values.put(name, ((Boolean) value) ? 1 : 0);
				}
			} catch (IllegalAccessException e) {
				// Only the failing field is left out; the other fields still go into values.
				LogSystem.e(TAG, "vo2ContentValues " + name, e);
			}
		}
		return values;
	}
}
