/*
 * Turns raw scan text into usable content in two ways: resolveContent sends the text to the server
 * through BarcodeService.submitBarcode and returns the decoded reply as a URL-like string, while
 * parseType, stripHeader and extractUrl work locally on a length-prefixed header found by
 * readHeaderPrefix. The header's first character must be "0" and its characters 1-2 choose the
 * QrCodeType; data without a valid header gives NONE, or is returned unchanged by stripHeader and
 * extractUrl.
 */
package com.cmcc.omp.sdk.rest.qrcodec;

import android.content.Context;

import com.cmcc.omp.sdk.rest.qrcodec.common.DeviceNetworkUtil;
import com.cmcc.omp.sdk.rest.qrcodec.common.QrCodeType;
import com.cmcc.omp.sdk.rest.qrcodec.common.QrScanResult;
import com.cmcc.omp.sdk.rest.qrcodec.net.BarcodeService;

/**
 * 辅助解析类，类具二维码返回内容的解析方法，可帮助客户判断二维码编译信息的信息类型
 * 
 */
public class ContentParser {
	private Context context;

	/**
	 * 返回辅助解析类的实例对象
	 * @param context   应用程序上下文
	 */
	public ContentParser(Context context){
		this.context = context;
	}
	/**
	 * 直接返回扫码的结果数据
	 * @param result   扫码内容
	 * @return string 返回扫码内容里的数据值 ，当不包含有效数据时，则返回null 解析结果,若扫码失败或扫描内容未包含有效数据，则返回null
	 */
	public String resolveContent(String result){
		String content = null; 
		// 1. 扫码结果预处理
		QrScanResult qrScanResult = new QrScanResult();
		BarcodeService service = new BarcodeService();
		boolean wapProxy = DeviceNetworkUtil.isWapProxy(context);
		// Blocks for the whole HTTP round trip, so resolveContent should be called off the UI
		// thread.
		qrScanResult = service.submitBarcode(0, result, "", wapProxy, context);

		if (qrScanResult.type != null && qrScanResult.type.status == 0)
		{	
			content = DeviceNetworkUtil.extractUrl(qrScanResult.content);
			if (content == "")
				content = qrScanResult.content;
			
			if (content != null && 
				content.length() >= 5 &&
				!content.substring(0, 4).equalsIgnoreCase("http"))
				content = "http://" + content;
		}

		return content;
	}

	public String stripHeader(String content)
	{
		return content.substring(readHeaderPrefix(content).length());
	}
	
	public String extractUrl(String content)
	{
		String resultStr = content.substring(readHeaderPrefix(content).length());
		if (resultStr.contains("URL:"))
		{
			// Keeps only the text after the last "URL:", so "NAME:a;URL:b" becomes "b".
			resultStr = resultStr.substring(resultStr.lastIndexOf("URL:") + 4);
		}
		return resultStr;
	}
	
	/**
	 * 解析二维码编译的具体数据内容的类型
	 * @param content 扫码内容（扫码获取的二维码编译数据,若没有加解码方法则是加密过），若扫描的结果非二维码数据（填入的非有效的二维码），则返回 NONE
	 * @return QrCodeType   
	 */
	public QrCodeType parseType(String content)
	{
		QrCodeType result = QrCodeType.NONE;
		
		try
		{
			String header = readHeaderPrefix(content);
			if (header.length() > 0)
			{
				String signal = header.substring(0, 1);
				String flag = header.substring(1, 3);
				
				result = QrCodeType.NONE;
				if (flag.equals("01")) // url
				{
					result = QrCodeType.URL;
				}
				else if (flag.equals("02")) // card
				{
					result = QrCodeType.CARD;
				}
				else if (flag.equals("03")) // sms
				{
					result = QrCodeType.SMS;
				}
				else if (flag.equals("04")) // mail
				{
					result = QrCodeType.MAIL;
				}
				else if (flag.equals("05")) // txt
				{
					result = QrCodeType.TXT;
				}
				else if (flag.equals("06")) // tel
				{
					result = QrCodeType.TEL;
				}
				else if (flag.equals("07")) // website
				{
					result = QrCodeType.WEBSITE;
				}
				else if (flag.equals("08")) // video
				{
					result = QrCodeType.VIDEO;
				}
					
				// A first header character other than "0", or a flag with no match above, gives
				// NONE.
				if (!signal.equals("0") || result == QrCodeType.NONE)
					result = QrCodeType.NONE;
				
			}
		}
		catch(Exception e)
		{
			result = QrCodeType.NONE;
		}
		return result;
	}
	
	public String readHeaderPrefix(String data)
	{
		String t = "";

		try
		{
			// characters 3..5 hold the header length
			int len = Integer.parseInt(data.substring(3, 3 + 3));

			// Example: characters 3-5 of "030" give a 30-character header. A length under 26
			// returns "". Non-numeric length characters, or data shorter than the length, throw
			// and also return "".
			t = data.substring(0, len);

			if (t.length() < 26)
				t = "";
		}
		catch (Exception e)
		{
			t = "";
		}

		return t;
	}
	

	

}
