/*
 * Reads and writes fields and calls methods by name through reflection, turning off access checks
 * so private members work. Lookups use getDeclared*, which sees only members declared by cls
 * itself, not inherited ones. Any exception is logged as a warning and becomes a null result, so a
 * failed call and a real null look alike.
 */
package cn.com.prinofen.util;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtils
{
	private static final String TAG = ReflectUtils.class.getName();

	public static Object getField(Class<?> cls, String fieldName, Object instance)
	{
		Object obj;
		try
		{
			Field field = cls.getDeclaredField(fieldName);
			field.setAccessible(true);
			obj = field.get(instance);
		}
		catch (Exception e)
		{
			Log.w(TAG, Log.getStackTraceString(e));
			obj = null;
		}
		return obj;
	}

	public static void setField(Class<?> cls, String fieldName, Object instance, Object value)
	{
		try
		{
			Field field = cls.getDeclaredField(fieldName);
			field.setAccessible(true);
			field.set(instance, value);
		}
		catch (Exception e)
		{
			Log.w(TAG, Log.getStackTraceString(e));
		}
	}

	public static Object invokeMethod(Class<?> cls, String methodName,
			Class<?>[] argTypes, Object instance, Object... argVals)
	{
		Object obj;
		try
		{
			Method m = cls.getDeclaredMethod(methodName, argTypes);
			m.setAccessible(true);
			obj = m.invoke(instance, argVals);
		}
		catch (Exception e)
		{
			Log.w(TAG, Log.getStackTraceString(e));
			obj = null;
		}
		return obj;
	}

}
