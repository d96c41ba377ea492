/*
 * Immutable holder for one pushed packet: the three fields are set once in the constructor, and
 * getSequence and getArgs return the same values as getSeq and getBody.
 */
package cn.com.prinofen.http;

/**
 * 服务器推送的一个包：命令号、序列号和解出的实体，交给 ReceiverLogic.onSocketResponse 处理。
 */
public class Packet {
	private final int cmd;
	private final int seq;
	/**
	 * Declared as Object; a reader must cast it to the entity it expects.
	 */
	private final Object body;

	public Packet(int cmd, int seq, Object body) {
		this.cmd = cmd;
		this.seq = seq;
		this.body = body;
	}

	public int getCmd() {
		return cmd;
	}

	/**
	 * 回复这个推送时要带回的序列号
	 */
	public int getSeq() {
		return seq;
	}

	public int getSequence() {
		return seq;
	}

	public Object getBody() {
		return body;
	}

	public Object getArgs() {
		return body;
	}

	@Override
	public String toString() {
		return "Packet [cmd=" + cmd + ", seq=" + seq + ", body=" + body + "]";
	}
}
