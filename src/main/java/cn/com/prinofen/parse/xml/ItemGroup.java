/*
 * Serializable group with a title, note and label that collects Subject items in insertion order.
 */
package cn.com.prinofen.parse.xml;

import java.io.Serializable;
import java.util.ArrayList;

public class ItemGroup implements Serializable {

	private String title;
	
	private String note;
	
	private String label;
	
	private final ArrayList<Subject> items = new ArrayList<Subject>();

	public void setTitle(String title) {
		this.title = title;
	}

	public void setNote(String note) {
		this.note = note;
	}
	
	/**
	 * Returns the live list, so additions and removals made by callers change this group.
	 */
	public ArrayList<Subject> getItems() {
		return items;
	}

	/**
	 * Null and duplicate subjects are both accepted.
	 */
	public void addItem(Subject subject) {

		if (items != null) {
			items.add(subject);
		}
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
	
}
