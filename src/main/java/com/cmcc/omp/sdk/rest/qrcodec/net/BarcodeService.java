/*
 * Sends the SDK's requests to the clientServer. Each public method builds XML with XmlBuilder and
 * posts it with HttpUtil; if a post through the WAP proxy returns an empty body, it posts once
 * more without the proxy. Replies are XML, converted by org.json's XML.toJSONObject and read by
 * parseResponse into a ServerResponse. submitBarcode also decodes the base64 internet content into
 * a QrScanResult.
 */
package com.cmcc.omp.sdk.rest.qrcodec.net;

import android.app.Activity;
import android.content.Context;

import com.cmcc.omp.sdk.rest.qrcodec.common.Base64Codec;
import com.cmcc.omp.sdk.rest.qrcodec.common.QrScanResult;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

public class BarcodeService
{
	/** The setting (a system property) that points the SDK at another clientServer than the default. */
	public static final String ADDRESS_PROPERTY = "qrcodec.server.address";

	/**
	 * Read on every call, so setting the system property at runtime redirects later requests.
	 */
	private static String address()
	{
		return System.getProperty(ADDRESS_PROPERTY, "http://203.0.113.10:80/clientServer");
	}

	private static ServerResponse parseResponse(String xml)
	{
		ServerResponse response = new ServerResponse();
		response.text = "";
		response.unused = "";
		response.picData = "";
		response.assistNumber = "";
		// A reply of five characters or fewer, including the empty string from a failed post,
		// returns the defaults above, with code and status left at 0.
		if (xml.length() > 5)
		{
			try
			{
				JSONObject json = XML.toJSONObject(xml);
				if (json != null)
				{
					// Expects the path cmcc > body > status; if an element is missing,
					// JSONException is thrown and caught below.
					JSONObject envelope = json.getJSONObject("cmcc");
					JSONObject body = envelope.getJSONObject("body");
					JSONObject resp = body.getJSONObject("status");
					if (resp != null)
					{
						// This is a new object, so its string fields stay null unless they are set
						// below.
						response = new ServerResponse();
						try
						{
							response.status = response.code = Integer.parseInt(resp.getString("code"));
							response.text = resp.getString("text");
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}

						JSONObject resultdata;
						// ResData is looked up on the cmcc element, not on body. If it is absent,
						// getJSONObject throws and the outer catch returns the response with code
						// and text already filled.
						if (response.code == 10000 && (resultdata = envelope.getJSONObject("ResData")) != null)
						{
							try
							{
								response.picData = resultdata.getString("PicData");
								response.assistNumber = resultdata.getString("AssistNumber");
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					}
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return response;
	}

	public ServerResponse submitList(List barcodes, boolean wap, Activity activity)
	{
		String xml = XmlBuilder.buildListXml(barcodes, activity);
		String respStr = HttpUtil.post(address(), xml, wap);
		// 切换wap代理服务器是，如果无数据返回 则尝试使用非wap模式
		if (wap && respStr.length() == 0)
		{
			respStr = HttpUtil.post(address(), xml, false);
		}

		return parseResponse(respStr);
	}

	public ServerResponse queryStatus(boolean wap, Activity activity)
	{
		String xml = XmlBuilder.buildStatusXml(activity);

		String respStr = HttpUtil.post(address(), xml, wap);

		// 切换wap代理服务器是，如果无数据返回 则尝试使用非wap模式
		if (wap && respStr.length() == 0)
		{
			respStr = HttpUtil.post(address(), xml, false);
		}

		// Returns null only when both attempts gave an empty body.
		if (!"".equals(respStr))
		{
			return parseResponse(respStr);
		}
		else
		{
			return null;
		}
	}

	public QrScanResult submitBarcode(int type, String content, String mobile, boolean wap,
			Context context)
	{
		QrScanResult qrScanResult = new QrScanResult();
		String xml = XmlBuilder.buildSubmitXml(type, content, mobile, context);

		String respStr = HttpUtil.post(address(), xml, wap);

		// 切换wap代理服务器是，如果无数据返回 则尝试使用非wap模式
		if (wap && respStr.length() == 0)
		{
			respStr = HttpUtil.post(address(), xml, false);
		}

		// 解析返回数据
		ServerResponse respType = parseResponse(respStr);
		qrScanResult.type = respType;
		if (respType != null && respType.status == 0)
		{
			try
			{
				// The reply is parsed a second time to reach body > internet > content, which is
				// base64 and is decoded with the platform default charset.
				JSONObject json = XML.toJSONObject(respStr);
				if (json != null)
				{
					JSONObject t = json.getJSONObject("cmcc");
					JSONObject body = t.getJSONObject("body");
					JSONObject inter = body.getJSONObject("internet");
					qrScanResult.content = new String(Base64Codec.decode(
							inter.getString("content"), 0));
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}

		return qrScanResult;
	}
}
