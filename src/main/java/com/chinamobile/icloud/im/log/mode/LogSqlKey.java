/*
 * Names the log table and its columns, one constant per LogEntity field, with _id as the row key
 * column.
 */
package com.chinamobile.icloud.im.log.mode;

/**
 * 日志表的表名和列名
 */
public final class LogSqlKey {
	public static final String table_name = "icloud_log";
	public static final String id = "_id";
	public static final String mode_type = "mode_type";
	public static final String mode_name = "mode_name";
	public static final String operate_type = "operate_type";
	public static final String erro_msg = "erro_msg";
	public static final String erro_code = "erro_code";
	public static final String reserve = "reserve";
	public static final String status = "status";

	private LogSqlKey() {
	}
}
