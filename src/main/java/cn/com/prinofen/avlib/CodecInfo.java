/*
 * A plain holder for a codec's name, pltype and index, passed to the codec getters.
 */
package cn.com.prinofen.avlib;

public class CodecInfo {
	public String name;
	public int pltype;
	public int index;
}
