/*
 * A file-picker directory entry with public fields; getFileNum just returns num.
 */
package cn.com.prinofen.model;

/**
 * 选择文件时的一类本地文件目录。
 */
public class SelectFileDirBean {

	/**
	 * 图标资源ID
	 */
	public int iconResId;

	/**
	 * 目录名称
	 */
	public String name;

	/**
	 * 文件数目
	 */
	public int num;

	public int getFileNum() {
		return num;
	}
}
