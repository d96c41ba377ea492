/*
 * Adds an array of markers in data to the inherited status fields.
 */
package com.obvalin.beside.json.response;

import com.obvalin.beside.model.Marker;

/**
 * 地标列表的应答.
 */
public class MarkerResponse extends GenericResponse {
	public Marker[] data;
}
