/*
 * Holds a group shared-multimedia notification received from the server: the group URI, a
 * PGShareMultimediaFile, a long Require and a supported string, each tied to a ProtoMember number.
 * Getters and setters read and write the fields directly, with no checks.
 */
package cn.com.prinofen.protobuf.receiver;

import cn.com.prinofen.protobuf.pgroup.PGShareMultimediaFile;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

/**
 *
 * 
 * 从服务器接收#_NotifyPGShareMultimedia 通知请求消息 
 * 
 * 
 */
@Deprecated
public class BNPGReceiveShareMultimediaReqArgs extends ProtoEntity {

	/**
	 * setSupported keeps whatever it is given, so supported holds this value only when a caller
	 * passes it in.
	 */
	public static final String HISTORYMSG = "historymsg";

	@ProtoMember(1)
	private String fromGroupUri;

	@ProtoMember(2)
	private PGShareMultimediaFile shareMultimediaFile;

	@ProtoMember(3)
	private long Require;

	/**
	 * 支持的功能，目前值设为 historymsg 
	 */
	@ProtoMember(4)
	private String supported;

	@Override
	public String toString() {
		// Prints only the group URI and the file; Require and supported are left out of the text.
		return "PGReceiveShareMultimediaReqArgs [fromGroupUri=" + fromGroupUri
		        + ", shareMultimediaFile=" + shareMultimediaFile + "]";
	}

	public String getFromGroupUri() {
		return fromGroupUri;
	}

	public void setFromGroupUri(String fromGroupUri) {
		this.fromGroupUri = fromGroupUri;
	}

	public PGShareMultimediaFile getShareMultimediaFile() {
		return shareMultimediaFile;
	}

	public void setShareMultimediaFile(PGShareMultimediaFile shareMultimediaFile) {
		this.shareMultimediaFile = shareMultimediaFile;
	}

	public long getRequire() {
		return Require;
	}

	/**
	 * The parameter is lower-case require, so the unqualified Require below refers to the field.
	 */
	public void setRequire(long require) {
		Require = require;
	}

	public String getSupported() {
		return supported;
	}

	public void setSupported(String supported) {
		this.supported = supported;
	}
}
