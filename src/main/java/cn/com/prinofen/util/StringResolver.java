/*
 * Resolves a string either by integer resource id or by name.
 */
package cn.com.prinofen.util;

public interface StringResolver {
	public String getStringById(int resId);
	public String getStringByName(String name);
}
