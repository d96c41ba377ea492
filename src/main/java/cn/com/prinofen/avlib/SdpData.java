/*
 * Builds and reads the SDP text for audio and video calls. generateSDPBody writes a session with
 * the device's first non-loopback IPv4 address and fixed RTP ports. parseMediaSdpData takes the
 * peer's host and audio port from a received SDP and reports whether it offers video. One shared
 * instance from getInstance keeps the payload ids, video settings, peer address and call flag
 * between calls, so the setters must run before a body is generated for their values to appear in
 * it.
 */
package cn.com.prinofen.avlib;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 音视频会话的 SDP：生成本端的邀请和应答，解析对端的 SDP（对端地址和是否有视频）。
 */
public class SdpData {
	/**
	 * 本端的 RTP 端口
	 */
	private static final int AUDIO_PORT = 9000;
	/**
	 * The video port sits next to the audio port, 9002 beside 9000.
	 */
	private static final int VIDEO_PORT = 9002;

	/**
	 * The instance is created lazily under the class lock on the first getInstance call.
	 */
	private static SdpData instance;

	private String localeAudioID = "0";
	private String localeVideoID = "1";
	private int localeVideoProtection;
	private String videoFramerate = "10";
	private String maxVideoRate = "160";
	private String peerUri;
	private boolean acceptInvite;

	public static synchronized SdpData getInstance() {
		if (instance == null) {
			instance = new SdpData();
		}
		return instance;
	}

	/**
	 * An invite is always version 0 and always carries audio.
	 */
	public String generateInviteSDPBody(boolean withVideo) {
		return generateSDPBody(0, true, withVideo);
	}

	/**
	 * @param version o= 行的会话版本
	 */
	public String generateSDPBody(int version, boolean withAudio, boolean withVideo) {
		String address = getLocalAddress();
		StringBuilder sdp = new StringBuilder();
		sdp.append("v=0\r\n");
		sdp.append("o=- 0 ").append(version).append(" IN IP4 ").append(address).append("\r\n");
		sdp.append("s=-\r\n");
		sdp.append("c=IN IP4 ").append(address).append("\r\n");
		sdp.append("t=0 0\r\n");
		if (withAudio) {
			sdp.append("m=audio ").append(AUDIO_PORT).append(" RTP/AVP ").append(localeAudioID).append("\r\n");
		}
		if (withVideo) {
			// With the defaults the video block reads m=video 9002 RTP/AVP 1, b=AS:160,
			// a=framerate:10 and a=protection:0.
			sdp.append("m=video ").append(VIDEO_PORT).append(" RTP/AVP ").append(localeVideoID).append("\r\n");
			sdp.append("b=AS:").append(maxVideoRate).append("\r\n");
			sdp.append("a=framerate:").append(videoFramerate).append("\r\n");
			sdp.append("a=protection:").append(localeVideoProtection).append("\r\n");
		}
		return sdp.toString();
	}

	/**
	 * 记下对端的地址（"host:音频端口"）
	 * 
	 * @return 对端是否发送视频（有端口不为 0 的 m=video 行）
	 */
	public boolean parseMediaSdpData(String sdp, boolean isPeer) {
		boolean hasVideo = false;
		if (sdp == null) {
			return false;
		}
		String host = null;
		String audioPort = null;
		// Both CRLF and bare LF endings are split. When there are several c= lines or m=audio
		// lines, the last one wins.
		for (String line : sdp.split("\r?\n")) {
			line = line.trim();
			if (line.startsWith("c=")) {
				String[] parts = line.substring(2).split(" ");
				host = parts[parts.length - 1];
			} else if (line.startsWith("m=")) {
				String[] parts = line.substring(2).split(" ");
				if (parts.length > 1 && "audio".equals(parts[0])) {
					audioPort = parts[1];
				} else if (parts.length > 1 && "video".equals(parts[0]) && !"0".equals(parts[1])) {
					hasVideo = true;
				}
			}
		}
		if (isPeer && host != null) {
			// Without an m=audio line only the host is stored. A non-peer SDP, or one with no c=
			// line, leaves the previous peerUri as it was.
			peerUri = audioPort == null ? host : host + ":" + audioPort;
		}
		return hasVideo;
	}

	public String getPeerUri() {
		return peerUri;
	}

	public void setAcceptInvite(boolean acceptInvite) {
		this.acceptInvite = acceptInvite;
	}

	/**
	 * 已接受一个邀请，正在通话
	 */
	public boolean isLiving() {
		return acceptInvite;
	}

	public void setLocaleAudioID(String localeAudioID) {
		this.localeAudioID = localeAudioID;
	}

	public void setLocaleVideoID(String localeVideoID) {
		this.localeVideoID = localeVideoID;
	}

	public void setLocaleVideoProtection(int localeVideoProtection) {
		this.localeVideoProtection = localeVideoProtection;
	}

	public void setVideFramerate(String videoFramerate) {
		this.videoFramerate = videoFramerate;
	}

	public void setMaxVideoRate(String maxVideoRate) {
		this.maxVideoRate = maxVideoRate;
	}

	/**
	 * 第一个不是回环的 IPv4 地址，没有时是 127.0.0.1
	 */
	private static String getLocalAddress() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
		}
		return "127.0.0.1";
	}
}
