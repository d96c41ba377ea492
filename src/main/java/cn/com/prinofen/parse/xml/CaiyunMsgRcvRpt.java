/*
 * Pairs one UniMsg with an array of receipts, each a receiver string and an int status, and
 * renders both as one line of text in toString.
 */
package cn.com.prinofen.parse.xml;

/**
 * 描述 ： 彩云消息回执解析后的实体
 */
public class CaiyunMsgRcvRpt {
	
	/** 彩云消息  */
	private UniMsg uniMsg;
	
	/**
	 * There is no getter, so the receipts can only be seen through toString.
	 */
	private RcvStat[] receipts;

	public UniMsg getUniMsg() {
		return uniMsg;
	}

	public void setUniMsg(UniMsg uniMsg) {
		this.uniMsg = uniMsg;
	}

	public void setReceipts(RcvStat[] receipts) {
		this.receipts = receipts;
	}

	class RcvStat {
		private String rcv;
		
		private int stat;

		public String getRcv() {
			return rcv;
		}

		public void setRcv(String rcv) {
			this.rcv = rcv;
		}

		public int getStat() {
			return stat;
		}

		public void setStat(int stat) {
			this.stat = stat;
		}
		
		public String toString() {
			return "rcv = " + this.getRcv() + " ; stat = " + this.getStat();
		}
		
	}
	
	public String toString() {
		// rcv数组信息
		StringBuffer rcvBuffer = new StringBuffer();
		if (receipts != null) {
			for (RcvStat rcv : receipts) {
				// Two receipts ("a", 0) and ("b", 1) give "[rcv = a ; stat = 0] [rcv = b ; stat =
				// 1] ", with the trailing space included.
				rcvBuffer.append("[" + rcv.toString() + "] ");
			}
		} else {
			rcvBuffer.append("empty");
		}
		// uniMsg must be set first, because a null value throws here; UniMsg has no toString of
		// its own, so it prints as its class name and hash code.
		return "CaiyunUniMsg = " + uniMsg.toString() + " ; CaiyunMsgRcvRpt = " + rcvBuffer;
	}
	
}
