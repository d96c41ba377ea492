package cn.com.prinofen.parse.xml;

/**
 * File arguments read from an "args" XML document.
 */
public class FileArgs {
	/**
	 * Each field holds the value attribute of the args element with the matching key, or null.
	 */
	public String fileName;
	public String url;
	public String fileSize;
	public String time;
}
