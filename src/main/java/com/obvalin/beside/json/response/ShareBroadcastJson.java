/*
 * Pairs a shared broadcast item with an integer share type.
 */
package com.obvalin.beside.json.response;

import com.obvalin.beside.model.BroadCastNews;

public class ShareBroadcastJson {
    public int sharetype;
    public BroadCastNews sharecontent;
}
