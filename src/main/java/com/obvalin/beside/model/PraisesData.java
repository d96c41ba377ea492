/*
 * Holds one praise on a broadcast or post: the praising user's id, name and portrait.
 */
package com.obvalin.beside.model;

public class PraisesData extends BaseData {

	private static final long serialVersionUID = 2583239633502709636L;

	public long userid;
	public long sid; // 广播或者论坛的id
	public String portraituri;
	public String name;
}
