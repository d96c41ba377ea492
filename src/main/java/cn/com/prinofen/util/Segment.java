/*
 * Holds a text label with an int start and end; no relation between start and end is checked.
 */
package cn.com.prinofen.util;

public class Segment {

	private String label;
	private int start;
	private int end;
	
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public int getStart() {
		return start;
	}
	public void setStart(int start) {
		this.start = start;
	}
	public int getEnd() {
		return end;
	}
	public void setEnd(int end) {
		this.end = end;
	}
}
