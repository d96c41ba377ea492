package com.chinamobile.icloud.im.sync.provider;

import android.net.Uri;

/**
 * 同步状态表: SyncState maps each raw contact of a user to its server id and the version it
 * had at the last sync (columns raw_contact_id, server_id, userid, version); GroupState holds
 * each group's version at the last sync (_id, version). SyncStateProvider serves both.
 */
public final class SyncStateContract {
	public static final String AUTHORITY = "com.chinamobile.icloud.im.terminal.sync";

	private static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

	private SyncStateContract() {
	}

	public static final class SyncState {
		public static final String TABLE = "sync_state";
		public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE);
	}

	public static final class GroupState {
		public static final String TABLE = "group_state";
		public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE);
	}
}
