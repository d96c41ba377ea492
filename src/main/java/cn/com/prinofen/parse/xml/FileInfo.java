/*
 * Serializable record of a file's descriptive fields: name, counts, links, authorship, dates and
 * tags. The fields are package-private, so classes in this package can read or write them
 * directly. From outside, the first eleven fields have getters, the rest have only setters, and
 * flags has neither.
 */
package cn.com.prinofen.parse.xml;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding or renaming a
 * field makes older serialized copies fail to read.
 */
public class FileInfo implements Serializable {
	String name;
	int count;
	String url;
	String cover;
	String author;
	String summary;
	String category;
	/**
	 * Date and time are kept as separate strings, with no parsing or format check.
	 */
	String date;
	String time;
	String tags;
	String owner;
	String sharedWith;
	String fileName;
	int likes;
	String preview;
	String icon;
	int rank;
	int views;
	String note;
	/**
	 * Set to 0 explicitly, which is also the default; nothing in this class changes it.
	 */
	int flags = 0;
	
	public String getName() {
		return name;
	}
	
	public int getCount() {
		return count;
	}
	
 	public String getUrl() {
		return url;
	}
 	
 	public String getCover() {
		return cover;
	}
 	
 	public String getAuthor() {
		return author;
	}
 	
 	public String getSummary() {
		return summary;
	}
 	
 	public String getCategory() {
		return category;
	}
 	
 	public String getDate() {
		return date;
	}
 	
 	public String getTime() {
		return time;
	}
 	
 	public String getTags() {
		return tags;
	}
 	
 	public String getOwner() {
		return owner;
	}
 	
 	public void setName(String name) {
		this.name = name;
	}
 	
 	public void setCount(int count) {
		this.count = count;
	}

 	public void setUrl(String url) {
		this.url = url;
	}
 	
 	public void setCover(String cover) {
		this.cover = cover;
	}
 	
 	public void setAuthor(String author) {
		this.author = author;
	}
 	
 	public void setSummary(String summary) {
		this.summary = summary;
	}
 	
 	public void setCategory(String category) {
		this.category = category;
	}
 	
 	public void setDate(String date) {
		this.date = date;
	}
 	
 	public void setTime(String time) {
		this.time = time;
	}
 	
 	public void setTags(String tags) {
		this.tags = tags;
	}
 	public void setOwner(String owner) {
		this.owner = owner;
	}
 	
 	public void setSharedWith(String sharedWith) {
		this.sharedWith = sharedWith;
	}
 	
 	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
 	
 	public void setLikes(int likes) {
		this.likes = likes;
	}
 	
 	public void setPreview(String preview) {
		this.preview = preview;
	}
 	
 	public void setIcon(String icon) {
		this.icon = icon;
	}
 	
 	public void setRank(int rank) {
		this.rank = rank;
	}
 	
 	public void setViews(int views) {
		this.views = views;
	}
 	
 	public void setNote(String note) {
		this.note = note;
	}
}
