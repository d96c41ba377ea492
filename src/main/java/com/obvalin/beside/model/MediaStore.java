/*
 * Plain row holder with no methods; it is not Android's own MediaStore provider.
 */
package com.obvalin.beside.model;

/**
 * 已缓存的媒体文件: 地址url对应目录dirname下的文件key. 字段即mediastore表的列.
 */
public class MediaStore {
	public String url;
	public String key;
	public String dirname;
	public int type;
}
