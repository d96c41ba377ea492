/*
 * Builds and reads one binary packet, which is a 21-byte header, then option bytes, then the body.
 * wrapper serializes a PBObject, optionally compressing and then encrypting the body.
 * parserProtocolEntity reads the same layout from a stream, and parserBody decrypts, decompresses
 * and decodes the body into a PBObject. The static key set by setEncryptedKey is shared by both
 * directions and must be set before encrypted packets are written or read.
 */
package cn.com.prinofen.protobuf;

import com.obvalin.serialization.Serializer;
import com.obvalin.serialization.protobuf.ProtoEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * 协议解析和封装过程
 */
public class ProtocolInferface {
	/**
	 * When this key is null or blank, wrapper skips encryption even if the PBObject asks for it.
	 */
	private static String EncryptedKey;
	
	public static void setEncryptedKey(String key){
		EncryptedKey = key;
	}
	
	/**
	 * 格式标志，1字节
	 */
	public static final byte FORMAT = 0;
	
	/**
	 * Written into header byte 2 of every outgoing packet.
	 */
	public static final byte VERSION = 30;
	
	/**
	 * 无实体的包体长度
	 */
	public static final int EMPTYBODYLENGTH = 4 * 2 + 1 * 5 + 4 * 2;
	
	/**
	 * 组合封装数据包
	 */
	public static byte[] wrapper( PBObject pb ) throws Exception {
		byte[] bodyByte = null;
		
		//将PBObject中的数据实体转换为byte[]
		byte zipEncryptFlag = 0;
		if( pb.getEntity() != null ) {
			bodyByte = pb.getEntity().toByteArray();
			try{
				// Bodies over 512 bytes are compressed and set flag bit 1, and encryption sets bit
				// 2, so 3 means compressed then encrypted, and parserBody undoes this in reverse
				// order.
				if( bodyByte != null && bodyByte.length > 512 ) {
					bodyByte = BitConverter.compress(bodyByte);
					zipEncryptFlag = 1;
				}
				if(pb.needEncrypte() && EncryptedKey != null && !EncryptedKey.trim().equals(""))
				{
					bodyByte = BitConverter.Encrypt(bodyByte, EncryptedKey);
					zipEncryptFlag = (byte) (zipEncryptFlag | 2);
				}
			}catch(Exception e){
				e.printStackTrace();
				// If compression throws and no encryption is wanted, the body goes out
				// uncompressed with flag 0 instead of failing.
				if(pb.needEncrypte() && EncryptedKey != null && !EncryptedKey.trim().equals(""))
					throw e;
			}
		}

		int packageSize = EMPTYBODYLENGTH + (bodyByte == null ? 0 : bodyByte.length);
		// The size field counts the header, the options and the body, so a 100-byte body with 3
		// option bytes gives 21 + 3 + 100 = 124.
		int realLength = packageSize + (pb.getOption() != null ? pb.getOption().length : 0 );
		ByteArrayOutputStream baos = null;
		
		try {
			baos = new ByteArrayOutputStream( realLength );
			baos.write( BitConverter.getBytes( (short)realLength ) );	//2字节-包大小
			baos.write( VERSION );										//1字节-版本号
			baos.write( BitConverter.getBytes( pb.getUserId() ) );	//4字节-用户id
			baos.write( BitConverter.getBytes( pb.getCMD() ) );	//4字节--命令id
			
			if( pb.getResponseSeq() != -1 ) {
				//响应 SeqID
				baos.write( BitConverter.getBytes( pb.getResponseSeq() ) ); 
			}else{
				//获取RequestSeqID
				baos.write( BitConverter.getBytes( pb.getSeq() ) );
			}
				
			if( pb.getOption() != null && pb.getOption().length > 0 ) {
				// The offset says where the body starts, so 10 option bytes give 31, and since it
				// is cast to a byte, 21 plus the option length must stay at or below 255.
				baos.write( (byte)(EMPTYBODYLENGTH + pb.getOption().length) );		//1字节-偏移值
			} else {
				baos.write( EMPTYBODYLENGTH );					//1字节-偏移值
			}
			// Any format other than 0 is written as 128, which parserBody reads as a response.
			baos.write( new byte[] { pb.getFormat() != FORMAT ? (byte)128 : FORMAT } );	//1字节-格式
			baos.write( zipEncryptFlag );//压缩加密标志
			
			if(ClientInfoMap.hasType(pb.getClientType())){
				baos.write( BitConverter.getBytes( (short)ClientInfoMap.getTypeIdFromType(pb.getClientType()) ) );
			}else{
				throw new IllegalAccessError("wrapper, not found client type map key, clientType= " + pb.getClientType());
			}
			if(pb.getClientVersion() != null){
				// Only major.minor is looked up, so a version of 5.0.1 is looked up as 5.0.
				String[] clientV = pb.getClientVersion().split("[.]");
				String cv = null;
				if(clientV != null && clientV.length >= 2){
					cv = clientV[0] + "." + clientV[1];
				}
				if(ClientInfoMap.hasVersion(cv)){
					baos.write( BitConverter.getBytes( (short)ClientInfoMap.getVersionIdFromVersion(cv) ) );
				}else{
					throw new IllegalAccessError("wrapper, not found client version map key, clientVersion= " + pb.getClientVersion());
				}
			}else{
				throw new IllegalAccessError("wrapper, client version is null, clientVersion= " + pb.getClientVersion());
			}
			// This last zero byte is header byte 20 and completes the 21-byte header.
			baos.write(0);
			
			if(pb.getOption() != null && pb.getOption().length > 0)
				baos.write(pb.getOption());
			
			if( bodyByte != null && bodyByte.length > 0 )
				baos.write( bodyByte );
				
			return baos.toByteArray();
		} finally {
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 解析协议的头部,可能需要多次读取才能完成
	 */
	public static int parserHeader(InputStream is, ProtocolEntity protocol) throws IOException {
		byte[] headerByte = new byte[EMPTYBODYLENGTH];
		int c = 0, len = 0;
		// A read may return fewer bytes than asked for, so the loop keeps reading until the header
		// is full or the stream ends.
		while (c != headerByte.length && (len = is.read(headerByte, c, headerByte.length - c)) != -1) {
			c += len;
		}

		// A -1 here means the stream ended before 21 bytes arrived.
		if(len == -1)
			return -1;

		protocol.packageSize = BitConverter.getUshort(headerByte, 0);			//包总长度
		protocol.ver = 0xFF & headerByte[2];									//协议版本号
		protocol.userId = (int)BitConverter.getUnInt(headerByte, 3);			//用户 Id
		protocol.cmd = (int)BitConverter.getUnInt(headerByte, 7);				//服务器 Id 命令标识
		// Only 2 bytes are read for the sequence, at bytes 11 and 12, and the offset byte follows
		// at 13.
		protocol.seq = BitConverter.getUshort(headerByte, 11);					//序列号 
		protocol.offset = 0xFF & headerByte[13];								//Option section 偏移位置
		protocol.format = 0xFF & headerByte[14];								//格式
		protocol.zipFlag = 0xFF & headerByte[15];								//压缩加密标志
		protocol.ct = BitConverter.getUshort(headerByte, 16);					//客户端类型
		protocol.cv = BitConverter.getUshort(headerByte, 18);					//客户端版本
		
		return 0;
	}
	
	/**
	 * 解析多选项部分
	 */
	private static int parserOpt(InputStream is, ProtocolEntity protocol) throws IOException {
		// The option section is the bytes between the header and the offset, so an offset of 24
		// reads 3 bytes, and the caller calls this only when the offset is above 21.
		byte[] bodyByte = new byte[protocol.offset - EMPTYBODYLENGTH];
		protocol.opt = bodyByte;
		int c = 0, len = 0;
		while (c != bodyByte.length && (len = is.read(bodyByte, c, bodyByte.length - c)) != -1) {
			c += len;
		}
		// It returns -1 when the stream ended early, and otherwise returns the length of the last
		// read.
		return len;
	}
	
	/**
	 * 解析协议传输
	 */
	public static ProtocolEntity parserProtocolEntity(InputStream is) throws IOException {
		ProtocolEntity protocol = new ProtocolEntity();

		if(-1 == parserHeader(is, protocol))
			return null;
		
		// Without this check, an offset larger than the size would make the body length below
		// negative.
		if(protocol.offset > protocol.packageSize)
			throw new IOException("invalid package header, packageSize= " + protocol.packageSize + ", offset= " + protocol.offset);
		
		if(protocol.offset > EMPTYBODYLENGTH && -1 == parserOpt(is, protocol) )
			return null;
		
		// For example, a size of 124 with an offset of 24 leaves a body of 100 bytes, and a
		// zero-length body skips the loop and still returns the entity.
		protocol.bodyLength = protocol.packageSize - protocol.offset;
		protocol.body = new byte[protocol.bodyLength];
		int c = 0, len = 0;
		while (c != protocol.body.length && (len = is.read(protocol.body, c, protocol.body.length - c)) != -1) {
			c += len;
		}
		
		// Any early end of stream gives null rather than a short body.
		if(len == -1)
			return null;
		
		return protocol;
	}
	
	/**
	 * 解析协议实体内容部分
	 */
	public static PBObject parserBody(ProtocolEntity protocol) throws Exception {
		// Format 128 is the value wrapper writes for a non-zero format, and it marks a response.
		boolean isResponse = protocol.format == 128;
		
		PBObject pb = null;
		String className = null;
		// These defaults are used only when the client type id is unknown, and in that case the
		// version id is ignored too.
		String cType = "AndroidPad";
		String cVersion ="5.0.0";
		if(ClientInfoMap.hasTypeId(protocol.ct)) {
			cType = ClientInfoMap.getTypeFromTypeId(protocol.ct);
			cVersion = ClientInfoMap.getVersionFromVersionId(protocol.cv);
		}
		
		pb = new PBObject(protocol.cmd, (byte) 2, isResponse, protocol.userId, cType, cVersion);
		// The sequence is narrowed to a short, so values above 32767 become negative.
		pb.setMsgId((short)protocol.seq);
		
		if(isResponse) {
			// The command picks the entity class name, with separate tables for responses and
			// requests.
			className = ClientInfoMap.getRspProtoEntityFromCmd(protocol.cmd);
		} else {
			className = ClientInfoMap.getReqProtoEntityFromCmd(protocol.cmd);
		}
		
		if(className != null) {
			pb.setOption(protocol.opt);
			if((protocol.zipFlag & 2) > 0)
			{
				// Decryption comes before decompression because wrapper compresses first and then
				// encrypts.
				protocol.body = BitConverter.Decrypt(protocol.body, EncryptedKey);
			}
			if((protocol.zipFlag & 1) > 0)
			{
				protocol.body = BitConverter.decompress(protocol.body);
			}
			// The class is loaded by name, so a table entry naming a class that is not present
			// throws ClassNotFoundException to the caller.
			pb.setEntity((ProtoEntity) Serializer.decode(Class.forName(className), protocol.body));		//解析数据
			pb.setPackageSize(protocol.packageSize);		//设置包大小
		} else {
			// With no class mapped for the command, the packet is logged and dropped by returning
			// null.
			System.err.println("parserBody.className = " + className + ", entity = "
					+ protocol);
			return null;
		}
		return pb;
	}
	
	/**
	 * 协议实体
	 */
	public static class ProtocolEntity {
		/**
		 * All fields stay at -1 until parserHeader fills them, and opt stays null when the packet
		 * has no options.
		 */
		public int packageSize = -1;	//包大小
		public int ver = -1; //协议版本号
		public int userId = -1; //用户 Id
		public int cmd = -1; //服务器 Id 命令标识
		public int seq = -1;	//序列号
		public int offset = -1;	//Option section 偏移位置
		public int format = -1;	//格式
		public int zipFlag = -1;	//压缩加密标志
		public int ct = -1;	//客户端类型
		public int cv = -1;	//客户端版本
		public byte[] opt; //Option section
		public int bodyLength = -1;
		public byte[] body; //Body section
		@Override
		public String toString() {
			return "ProtocolEntity [packageSize=" + packageSize + ", ver="
					+ ver + ", userId=" + userId + ", cmd=" + cmd + ", seq="
					+ seq + ", offset=" + offset + ", format=" + format
					+ ", zipFlag=" + zipFlag + ", ct=" + ct + ", cv=" + cv
					+ ", opt=" + Arrays.toString(opt) + ", bodyLength="
					+ bodyLength + ", body="
					+ (body == null ? null : new String(body)) + "]";
		}
		
	}
}
