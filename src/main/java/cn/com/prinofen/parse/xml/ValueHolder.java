/*
 * Holds one mutable String, null until setValue is called.
 */
package cn.com.prinofen.parse.xml;

public class ValueHolder {
	
	private String value;
	
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
