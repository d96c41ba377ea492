/*
 * Loads the fxavlib native library once, when the class is first initialized, and exposes its
 * device, audio processing, camera, codec, transport and channel controls as native methods. Most
 * of these return an int, and the device getters return a String. The only state on the Java side
 * is mContext. It is set by the constructor and dropped by clear(). TransportReport uses it to end
 * an ongoing video chat when a statistics report shows that no bytes were received.
 */
package cn.com.prinofen.avlib;

import android.content.Context;

import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.accountsync.AppDirectories;
import cn.com.prinofen.activity.VideoChatActivity;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.util.ActionLogger;

import java.util.ArrayList;

import org.webrtc.videoengine.VideoCaptureDeviceInfoAndroid;

public class AVSession {
	/**
	 * Only TransportReport reads this. After clear() it is null, so instanceof fails and a
	 * zero-byte report no longer closes any activity.
	 */
	private Context mContext = null;
	static {
		// The static block runs once, before any native method on this class can be linked. If
		// loadLibrary cannot find fxavlib, it throws UnsatisfiedLinkError and the class fails to
		// initialize.
		if (PrinofenLog.debugEnabled) {
			PrinofenLog.log("fxavlib", "Loading fxavlib...");
		}
		System.loadLibrary("fxavlib");
		if (PrinofenLog.debugEnabled) {
			PrinofenLog.log("fxavlib", "Loading fxavlib end");
		}
	}

	public static final int PARTTIMERMS = 10;
	/**
	 * Transport mode codes, numbered 0 to 3.
	 */
	public static final int FX_AVLIB_TRANSPORT_UDP_GERNAL = 0; // 一般的UDP模式
	public static final int FX_AVLIB_TRANSPORT_UDP_RELAY = 1; // UDP中继模式
	public final static int FX_AVLIB_TRANSPORT_TCP_RELAY = 2; // TCP中继模式
	public final static int FX_AVLIB_TRANSPORT_HTTP_RELAY = 3; // HTTP中继模式

	public final static int FX_AVLIB_VIDEO_PROTECTION_NONE = 0; // 不使用带有保护功能的Video传输
	public final static int FX_AVLIB_VIDEO_PROTECTION_NACK = 1; // Video传输采用NACK
	public final static int FX_AVLIB_VIDEO_PROTECTION_FCE = 2; // Video传输采用FCE
	/**
	 * The value 3 equals NACK (1) and FCE (2) combined as bits, since 1 | 2 = 3.
	 */
	public final static int FX_AVLIB_VIDEO_PROTECTION_NACK_FCE = 3; // Video传输采用NACK和FCE

	public final static String FXAVLIB_LOG_TAG = "fxavlib";
	/**
	 * Built once, when the class is initialized, from the value AppDirectories.baseDir has at that
	 * moment. For example, a baseDir of "/sdcard/app" gives "/sdcard/app/fxavlib.txt".
	 */
	public final static String FXAVLIB_LOG_PATH = AppDirectories.baseDir + "/" + FXAVLIB_LOG_TAG + ".txt";

	/**
	 * The context is kept only so that TransportReport can reach a VideoChatActivity.
	 */
	public AVSession(Context cxt) {
		this.mContext = cxt;
	}

	/**
	 * Releases the context reference. The native session is not touched.
	 */
	public void clear() {
		mContext = null;
	}

	// Common functions
	public native int Init(Context cntxt);

	public native int Fini();

	public native int SetTraceFilePath(String path, int filter);

	// Device control functions
	public native int SetCaptureDevice(int nIndex);

	public native String GetCaptureDevice(int nIndex);

	public native int SetMicDevice(int nIndex);

	public native String GetMicDevice(int nIndex);

	public native int SetSpeakerDevice(int nIndex);

	public native String GetSpeakerDevice(int nIndex);

	public native int GetCaptureDeviceNum();

	public native int GetMicDeviceNum();

	public native int GetSpeakerDeviceNum();

	public native int SetECEnable(int nEC);

	public native int GetECEnable();

	public native int SetNSEnable(int nNS);

	public native int GetNSEnable();

	public native int SetMicVolume(int nVolume);

	public native int GetMicVolume();

	public native int SetSpeakerVolume(int nVolume);

	public native int GetSpeakerVolume();

	public native int SetMicVolumeAutoGain(int nAutoGain);

	public native int GetMicVolumeAutoGain();

	public native int SetLoudSpeakerEnable(int nLoudSpkEnable);

	public native int GetLoudSpeakerEnable();

	public native int StartCamera(int nIndex, int nCaptureWidth, int nCaptureHeight);

	public native int StopCamera(int nIndex);

	public native int SetRotation(int nIndex, int nRotateDegree);

	public native int GetCameraOrientation(int nIndex);

	public native int SetVideoProtectionMethod(int nMethod);

	// Get the supported codecs
	public native int GetAudioCodecNum();

	public native int GetAudioCodec(CodecInfo codec);

	public native int GetVideoCodecNum();

	public native int GetVideoCodec(CodecInfo codec);

	// Transport functions
	public native int StartTransport(int dwType, String szLocalAddr, int nLocalPort, String szRemoteAddr,
			int nRemotePort, Object receiver, int dwReceiverId, Object receiver1, int dwReceiverId1, int nSessionId);

	public native int StopTransport();

	// AVLib controls on local Audio/Video.
	public native int CreateLocalAudio(AudioChannelInfo pChannelInfo);

	public native int DeleteLocalAudio(int nChannelId);

	public native int StartSendLocalAudio(int nChannelId);

	public native int StopSendLocalAudio(int nChannelId);

	public native int CreateLocalVideo(VideoChannelInfo pChannelInfo);

	public native int DeleteLocalVideo(int nChannelId);

	public native int ChangeLocalRender(Object render);

	public native int StartSendLocalVideo(int nChannelId);

	public native int StopSendLocalVideo(int nChannelId);

	// AVLib controls on remote Audio/Video.
	public native int CreateRemoteAudio(AudioChannelInfo pChannelInfo);

	public native int DeleteRemoteAudio(int nChannelId);

	public native int StartRecvRemoteAudio(int nChannelId);

	public native int StopRecvRemoteAudio(int nChannelId);

	public native int CreateRemoteVideo(VideoChannelInfo pChannelInfo);

	public native int DeleteRemoteVideo(int nChannelId);

	public native int ChangeRemotelRender(Object render);

	public native int StartRecvRemoteVideo(int nChannelId);

	public native int StopRecvRemoteVideo(int nChannelId);

	// Video
	public ArrayList<VideoCaptureDeviceInfoAndroid.CameraSupportVideoSize> GetCameraSupportVideoSize() {
		// Delegates to the static helper, so the result does not depend on this session's state.
		return VideoCaptureDeviceInfoAndroid.GetCameraSupportVideoSize();
	}

	public String CameraVideoSizeToStr(int width, int height) {
		return VideoCaptureDeviceInfoAndroid.CameraVideoSizeToStr(width, height);
	}

	// 统计信息回调
	public int TransportReport(	
			int recvByte,int sendByte,int audio_fraction_lost,int audio_cumulative_lost,
			int audio_bytes_sent,int audio_packets_sent,int audio_bytes_received,int audio_packets_received,
			int video_fraction_lost,int video_cumulative_lost,int video_bytes_sent,int video_packets_sent,
			int video_bytes_received,int video_packets_received){
		// The full statistics line is logged only when debug logging is on.
		if (PrinofenLog.debugEnabled) {
            PrinofenLog.log("fxavlibtest", "===recvByte->" + recvByte + ",sendByte->" + sendByte + "===" + "audio_fraction_lost->"
                    + audio_fraction_lost + ",audio_cumulative_lost->" + audio_cumulative_lost + "," + "audio_bytes_sent->"
                    + audio_bytes_sent + ",audio_packets_sent->" + audio_packets_sent + "," + "audio_bytes_received->"
                    + audio_bytes_received + ",audio_packets_received->" + audio_packets_received + "===" + "video_fraction_lost->"
                    + video_fraction_lost + ",video_cumulative_lost->" + video_cumulative_lost + "," + "video_bytes_sent->"
                    + video_bytes_sent + ",video_packets_sent->" + video_packets_sent + "," + "video_bytes_received->"
                    + video_bytes_received + ",video_packets_received->" + video_packets_received);
        }
		// A report with recvByte equal to 0 is taken as a lost connection. The chat tip is built
		// from a fixed message, the hang-up string resource and the chronometer's current text.
		// The session is then closed before the activity is finished. Non-zero reports, or a
		// context that is not a VideoChatActivity, skip all of this.
		if(recvByte == 0 && mContext instanceof VideoChatActivity){
			((VideoChatActivity)mContext).addVideoChatTip("由于网络原因，视频聊天已结束，" +
					mContext.getString(R.string.notify_server_hangup)
					+((VideoChatActivity)mContext).mChronometer.getText());
			if(ActionLogger.enabled)
				ActionLogger.logVideo("对方网络异常后的网络中断");
			((VideoChatActivity)mContext).closeAVSession();
			((VideoChatActivity)mContext).finish();
		}
		// Returns 0 whether or not the chat was ended.
		return 0;
	}
}
