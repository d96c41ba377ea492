/*
 * Carries one protocol packet: header values fixed at construction, plus a sequence number,
 * response sequence, option bytes, body entity and packet size that can be set later. A new object
 * has sequence 0 and response sequence -1 until the setters change them.
 */
package cn.com.prinofen.protobuf;

import com.obvalin.serialization.protobuf.ProtoEntity;

/**
 * 一个协议包：包头各项与包体实体。由 ProtocolInferface.wrapper 封装，由 parserBody 生成。
 */
public class PBObject {
	private final int cmd;
	/**
	 * 包体类型，2 为 protobuf
	 */
	private final byte bodyType;
	private final boolean isResponse;
	private final int userId;
	private final String clientType;
	private final String clientVersion;
	/**
	 * A short, so sequence numbers range from -32768 to 32767; getSeq returns this field.
	 */
	private short msgId;
	/**
	 * Starts at -1, so a new object reads as not a response until setResponseSeq is called.
	 */
	private short responseSeq = -1;
	private byte[] option;
	private ProtoEntity entity;
	private int packageSize;

	/**
	 * 序列号由发送方 setMsgId 设定；收到的包由 parserBody 设为包头的序列号
	 */
	public PBObject(int cmd, byte bodyType, boolean isResponse, int userId, String clientType, String clientVersion) {
		this.cmd = cmd;
		this.bodyType = bodyType;
		this.isResponse = isResponse;
		this.userId = userId;
		this.clientType = clientType;
		this.clientVersion = clientVersion;
	}

	public int getCMD() {
		return cmd;
	}

	public int getUserId() {
		return userId;
	}

	public short getSeq() {
		return msgId;
	}

	public void setMsgId(short msgId) {
		this.msgId = msgId;
	}

	/**
	 * 应答所对应请求的序列号，-1 表示不是应答
	 */
	public short getResponseSeq() {
		return responseSeq;
	}

	public void setResponseSeq(short responseSeq) {
		this.responseSeq = responseSeq;
	}

	/**
	 * 应答为 128，请求与推送为 0
	 */
	public byte getFormat() {
		// (byte) 128 is -128 as a Java byte, with bit pattern 0x80; compare against (byte) 128 or
		// mask with 0xFF, not against the int 128.
		return isResponse ? (byte) 128 : 0;
	}

	public String getClientType() {
		return clientType;
	}

	public String getClientVersion() {
		return clientVersion;
	}

	public byte[] getOption() {
		return option;
	}

	public void setOption(byte[] option) {
		this.option = option;
	}

	public ProtoEntity getEntity() {
		return entity;
	}

	public void setEntity(ProtoEntity entity) {
		this.entity = entity;
	}

	/**
	 * 客户端不加密发送
	 */
	public boolean needEncrypte() {
		// Returns false whatever the fields hold.
		return false;
	}

	public void setPackageSize(int packageSize) {
		this.packageSize = packageSize;
	}
}
