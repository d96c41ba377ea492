/*
 * Plain holder for one log row, with one field per column named in LogSqlKey. Callers fill it
 * through setters and read it back through getters; nothing here checks values or sets defaults
 * beyond those of Java.
 */
package com.chinamobile.icloud.im.log.mode;

/**
 * 日志表的一行
 */
public class LogEntity {
	private int id;
	private String mode_type;
	private String mode_name;
	private String operate_type;
	private String erro_msg;
	private String erro_code;
	private String reserve;
	/**
	 * Plain int with no fixed set of values here; 0 until set.
	 */
	private int status;

	public void setId(int id) {
		this.id = id;
	}

	public String getMode_type() {
		return mode_type;
	}

	public void setMode_type(String mode_type) {
		this.mode_type = mode_type;
	}

	public String getMode_name() {
		return mode_name;
	}

	public void setMode_name(String mode_name) {
		this.mode_name = mode_name;
	}

	public String getOperate_type() {
		return operate_type;
	}

	public void setOperate_type(String operate_type) {
		this.operate_type = operate_type;
	}

	public String getErro_msg() {
		return erro_msg;
	}

	public void setErro_msg(String erro_msg) {
		this.erro_msg = erro_msg;
	}

	public String getErro_code() {
		return erro_code;
	}

	public void setErro_code(String erro_code) {
		this.erro_code = erro_code;
	}

	public String getReserve() {
		return reserve;
	}

	public void setReserve(String reserve) {
		this.reserve = reserve;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
