/*
 * Not a BaseData, so it has neither serialization nor the field-listing toString.
 */
package com.obvalin.beside.model;

/**
 * 把long数组包成JSON对象{"lang":[...]}.
 */
public class LongModel {
	public long[] lang;
}
