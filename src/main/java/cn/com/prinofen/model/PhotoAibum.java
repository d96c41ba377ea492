/*
 * Describes one local photo album: its directory id, name, cover path and id, a count, and its
 * photo items. The item list is made with the object and never replaced, so callers fill it
 * through getBitList.
 */
package cn.com.prinofen.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个本地相册。
 */
public class PhotoAibum implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 相册中的图片
	 */
	private final List<PhotoItem> bitList = new ArrayList<PhotoItem>();

	/**
	 * 相册目录ID
	 */
	private String dirId;

	/**
	 * 相册名称
	 */
	private String name;

	/**
	 * 封面图片路径
	 */
	private String path;

	/**
	 * 封面图片ID
	 */
	private int bitmap;

	/**
	 * 图片数目
	 */
	private int count;

	public String getDirId() {
		return dirId;
	}

	public void setDirId(String dirId) {
		this.dirId = dirId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setBitmap(int bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * The count is stored on its own: setting it does not touch bitList, and adding to bitList
	 * does not change it.
	 */
	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * Returns the live list, not a copy, so items the caller adds or removes change the album
	 * itself.
	 */
	public List<PhotoItem> getBitList() {
		return bitList;
	}
}
