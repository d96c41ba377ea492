/*
 * Serializable holder for two strings, written through setters and readable only within this
 * package.
 */
package cn.com.prinofen.parse.xml;

import java.io.Serializable;

public class TextPair implements Serializable {

	String first;

	String second;

	public void setFirst(String first) {
		this.first = first;
	}

	public void setSecond(String second) {
		this.second = second;
	}

}
