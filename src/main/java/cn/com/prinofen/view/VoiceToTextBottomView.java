/*
 * A view that draws a filled circle whose radius grows with a volume value, while also driving a
 * speech recognizer and collecting its text. The volume comes either from the recognizer's
 * onVolumeChanged callback or from random values posted every 100 ms through mHandler, between
 * startAutoChange and stopAutoChange. Recognized fragments are appended to mRecogResult as they
 * arrive. When recognition ends, the text is cleared on error; otherwise a trailing full stop is
 * trimmed, the KedaListener is notified and the stop sound plays. kedaStartListening fetches the
 * recognizer created in init, starts it and stops the random animation.
 */
package cn.com.prinofen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import cn.com.prinofen.dialog.ToastHelper;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.util.NetworkUtil;

import com.iflytek.speech.DataUploader;
import com.iflytek.speech.RecognizerListener;
import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechConfig;
import com.iflytek.speech.SpeechError;
import com.iflytek.speech.SpeechListener;
import com.iflytek.speech.SpeechRecognizer;

import java.util.ArrayList;
import java.util.Random;

public class VoiceToTextBottomView extends View {

	private Context mContext;

	Paint mPaint;

	/**
	 * Seeded with a fixed value, so the sequence of fake volumes repeats on every run.
	 */
	Random random = new Random(VOLUME_RANDOM_VALUE);

	public static final String KE_DA_XUN_FEI_APP_ID = "YOUR_APP_ID";

	private KedaListener mListener;

	private SpeechRecognizer mRecognizer;

	private DataUploader uploader;

	/**
	 * Each MESSAGE_WHAT message sets a random volume in 0..29 and reposts itself after 100 ms, so
	 * the loop runs until stopAutoChange removes the pending message.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_WHAT:
				int volume = random.nextInt(VOLUME_RANDOM_VALUE);
				setVolume(volume);
				mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT, 100);
				break;
			default:
				break;
			}
		}
	};

	private String mRecogResult = "";

	private float mVolume;

	static final long ANIMATION_INTERVAL = 70;

	public VoiceToTextBottomView(Context context) {
		super(context);
		init(context);
	}

	public VoiceToTextBottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	void init(Context context) {

		mContext = context;
		kedaInit(context);

		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(context.getResources().getColor(
				R.color.audio_record_color_gray));
	}

	public void setVolume(float volume) {
		mVolume = volume;
		invalidate();// 重绘
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		final int width = getWidth();
		final int height = getHeight();
		// The radius is a quarter of the height at zero volume, otherwise that plus volume plus
		// 20: a 200 px high view at volume 10 draws radius 80. The -20 from stopAutoChange gives
		// exactly the resting radius.
		float radius = height / 4;
		if( mVolume != 0 ){
			radius = (height / 4) + mVolume + 20;
		}
		canvas.drawCircle(width / 2, height / 2, radius, mPaint);
		// Schedules another redraw 70 ms later on every draw, so the view keeps redrawing even
		// when the volume does not change.
		postInvalidateDelayed(ANIMATION_INTERVAL);
	}

	private static final int MESSAGE_WHAT = 510;
	private static final int VOLUME_RANDOM_VALUE = 30;

	public void startAutoChange() {
		mHandler.sendEmptyMessage(MESSAGE_WHAT);
	}

	public void stopAutoChange() {
		if (mHandler.hasMessages(MESSAGE_WHAT)) {
			mHandler.removeMessages(MESSAGE_WHAT);
		}
		setVolume(-20);
	}

	public String getRecogResult() {
		return mRecogResult;
	}

	/**
	 * Shows a toast saying whether a login ended with or without an error.
	 */
	SpeechListener loginListener = new SpeechListener() {

		@Override
		public void onEvent(int eventType, Bundle params) {
		}

		@Override
		public void onEnd(SpeechError error) {
			if (null == error) {
				ToastHelper.makeText(getContext(), "login ok !!!",
						Toast.LENGTH_SHORT).show();
			} else {
				ToastHelper.makeText(getContext(), "login error:" + error.toString(),
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onData(byte[] data) {
		}
	};

	private final SpeechListener mUploadListener = new SpeechListener() {
		@Override
		public void onEvent(int type, Bundle params) {
		}

		@Override
		public void onData(byte[] data) {
		}

		@Override
		public void onEnd(SpeechError error) {
			if (null == error) {
				ToastHelper.makeText(getContext(), "upload key words ok !!!",
						Toast.LENGTH_SHORT).show();
			} else {
				ToastHelper.makeText(getContext(), "upload error:" + error.toString(),
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	private final RecognizerListener mRecoListener = new RecognizerListener() {

		@Override
		public void onBeginOfSpeech() {
			NetworkUtil.playSound(mContext, R.raw.startrecord);
		}

		@Override
		public void onCancel() {
		}

		@Override
		public void onEndOfSpeech() {
			if (null != mListener) {
				mListener.onSpeechEnd();
			}
		}

		@Override
		public void onResults(ArrayList<RecognizerResult>  result, boolean islast) {

			// Fragments accumulate across calls and sessions until kedaClearResult, kedaCancel or
			// an error resets the text.
			for (int i = 0; i < result.size(); i++) {
				RecognizerResult nowResult = result.get(i);
				mRecogResult += nowResult.text;
			}
		}

		@Override
		public void onVolumeChanged(int volume) {
			setVolume(volume);
		}

		@Override
		public void onEnd(SpeechError error) {
			// An error discards all collected text; an empty result ends with no callback and no
			// sound.
			if (null != error) {
				mRecogResult = "";
			} else if (!TextUtils.isEmpty(mRecogResult)) {

				// drop a trailing ideographic full stop
				if( mRecogResult.charAt(mRecogResult.length()-1) == '。'){
					mRecogResult = mRecogResult.substring(0,mRecogResult.length() - 1);
				}
				
				if (null != mListener) {
					mListener.onResult();
				}
				NetworkUtil.playSound(mContext, R.raw.stoprecord);
			}
		}
	};

	public interface KedaListener {
		abstract public void onResult();

		abstract public void onSpeechEnd();
	}

	private void kedaInit(Context context) {
		mRecognizer = SpeechRecognizer.createRecognizer(context,
				"appid=YOUR_APP_ID");
	}

	public void kedaStartListening() {
		// Replaces the field with whatever getRecognizer returns; if that is null nothing starts,
		// but the random animation is still stopped and the volume reset.
		mRecognizer = SpeechRecognizer.getRecognizer();
		if( mRecognizer != null ){
			mRecognizer.setSampleRate(SpeechConfig.RATE.rate16k);
			mRecognizer.startListening(mRecoListener, "sms", null,null);
		}
		stopAutoChange();
	}

	public void kedaChangeStatueToRecognizeing() {
		startAutoChange();
	}

	public void kedaStopListening() {
		if (null != mRecognizer) {
			mRecognizer.stopListening();
		}
	}

	public void kedaCancel() {
		if (null != mRecognizer) {
			mRecognizer.cancel();
		}
		// Cancelling also drops any text already collected.
		kedaClearResult();
	}

	public void kedaClearResult() {
		mRecogResult = "";
	}

	public void kedaFinishAndReset() {
		kedaClearResult();
		stopAutoChange();
	}
	
	public void setOnKedaListener( KedaListener listener ){
		mListener = listener;
	}
}
