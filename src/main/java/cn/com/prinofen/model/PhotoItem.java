/*
 * Describes one image file for selection and thumbnail display: its id, path, owning directory id,
 * a selected flag, a source flag and a display rotation, plus a file length fixed at construction.
 */
package cn.com.prinofen.model;

import java.io.Serializable;

public class PhotoItem implements Serializable {

	private static final long serialVersionUID = 8682674788506891598L;

	/**
	 * 图片ID
	 */
	private int photoID;
	
	/**
	 * 标识当前选中状态
	 */
	private boolean select;
	
	/**
	 * 文件路径
	 */
	private String path;
	
	/**
	 * 用于显示缩略图的旋转角度（不是exif中定义的方向）
	 */
	private int rotation = 0;
	
	private boolean isSource = false;
	
	/**
	 * Final and set only in the constructor, so the length stays as given even if setPath later
	 * points elsewhere.
	 */
	private final long fileLength;
	
	private String parentDirId;

	public PhotoItem(String parentDirId,int photoID,String path,long fileLength) {
		this.parentDirId = parentDirId;
		this.photoID = photoID;
		this.select = false;
		this.path = path;
		this.fileLength = fileLength;
	}
	
	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getPhotoID() {
		return photoID;
	}

	public void setPhotoID(int photoID) {
		this.photoID = photoID;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public int getRotation() {
		return rotation;
	}

	public void setRotation(int degrees) {
		// Adding 360 before the remainder maps -90 to 270 and 450 to 90. Inputs at or below -360
		// stay negative, since -450 gives -90 with Java's sign-keeping remainder.
		this.rotation = (degrees + 360) % 360;
	}

	public long getFileLength() {
		return fileLength;
	}

    /**
     * @return the isSource
     */
    public boolean isSource() {
        return isSource;
    }

    /**
     * @param isSource the isSource to set
     */
    public void setSource(boolean isSource) {
        this.isSource = isSource;
    }

    public String getParentDirId() {
        return parentDirId;
    }

    public void setParentDirId(String parentDirId) {
        this.parentDirId = parentDirId;
    }

    @Override
	public String toString() {
		return "PhotoItem [photoID=" + photoID + ", select=" + select
				+ ", rotation=" + rotation + "]";
	}

}
