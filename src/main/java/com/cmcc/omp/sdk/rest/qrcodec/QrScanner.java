package com.cmcc.omp.sdk.rest.qrcodec;

import android.app.Activity;
import android.text.TextUtils;

import com.cmcc.omp.sdk.rest.qrcodec.common.FirstRunPrefs;
import com.cmcc.omp.sdk.rest.qrcodec.net.UploadBarcodesTask;

public class QrScanner {

	Activity activity;
	FirstRunPrefs checker;
	int pendingResult = -1;
	
	// Minimum interval (ms) between two status queries
	static int MIN_INTERVAL_MS = 30000;
	
	// Time of the latest status query, used to throttle queries to one per interval
	static long lastScanTime = 0;
	

	public QrScanner(Activity a){
		activity = a;
		long currentTime = System.currentTimeMillis();
		if(currentTime - lastScanTime > MIN_INTERVAL_MS) {
			lastScanTime = currentTime;
			startUpload();
		}
	}

	/**
	 * Checks the first-run flag and queries the server status.
	 */
	private void startUpload()
	{
		// first run process
		checker = new FirstRunPrefs(activity);
		if (checker.isFirstRun())
		{			
			new UploadTask(this).execute(new Void[0]);
		}
	}

	/**
	 * @param data
	 */
	private void uploadDecoded(byte[] data)
	{
		try
		{
			String result = decodeBytes(data);
			
			if(!TextUtils.isEmpty(result))
			{
				new UploadBarcodesTask(activity).execute(new String[]{result});
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * @param data
	 */
	private String decodeBytes(byte[] data)
	{
		String header = new String(data, 0, 4);
		String result = "";
		String empty = new String(new byte[4], 0, 4);
		
		try
		{
			if (!empty.equals(header))
			{
				int len = Integer.parseInt(header);
				if (isUtf8(data) == true)
				{
					result = new String(data, 4, len, "UTF-8");
				}
				else
				{
					result = new String(data, 4, len, "GBK");
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			result = null;
		}
		
		return result;
	}

	/**
	 * decode method
	 * 
	 * @param width
	 * @param height
	 * @param bitsPerPixel
	 * @param source
	 * @param dest
	 * @return
	 */
	public int decode(int width, int height, int bitsPerPixel, final byte[] source, byte[] dest)
	{
		NativeDecoder decoder = new NativeDecoder(activity);
		int result = decoder.decode(width, height, bitsPerPixel, source, dest);
		if(result == 0)
		{
			uploadDecoded(dest);
		}

		return result;
	}

	public Boolean isUtf8(byte[] s)
	{
		Boolean bAllAscii = Boolean.valueOf(true);
		int nBytes = 0;
		for (int i = 0; i < s.length; i++)
		{
			if ((s[i] & 0x80) == 0x80)
			{
				bAllAscii = Boolean.valueOf(false);
			}
			if (nBytes == 0)
			{
				if ((s[i] & 0x80) != 0)
				{
					if ((s[i] & 0xc0) == 0xc0)
					{
						// each further leading 1 bit after the first two adds one continuation byte
						byte lead = (byte) (s[i] << 2);
						nBytes = 1;
						while ((lead & 0x80) == 0x80)
						{
							lead <<= 1;
							nBytes++;
						}
					}
					else
					{
						return false;
					}
				}
			}
			else
			{
				if ((s[i] & 0xc0) == 0x80)
				{
					nBytes--;
				}
				else
				{
					return false;
				}
			}
		}
		if (nBytes != 0)
		{
			return false;
		}
		if (bAllAscii.booleanValue())
		{
			return false;
		}
		return true;
	}

}
