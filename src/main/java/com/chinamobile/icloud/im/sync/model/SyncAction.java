package com.chinamobile.icloud.im.sync.model;

/**
 * 同步状态: what a contact needs on this side (ADD, REP, DEL, EQUAL) and what the server did
 * with what it was sent (SeverADD, SeverREP, ServerEQUAL, ServerDEL).
 */
public final class SyncAction {
	public static final int ADD = 1;
	public static final int REP = 2;
	public static final int DEL = 3;
	public static final int EQUAL = 4;
	public static final int SeverADD = 5;
	public static final int SeverREP = 6;
	public static final int ServerDEL = 7;
	public static final int ServerEQUAL = 8;

	private SyncAction() {
	}
}
