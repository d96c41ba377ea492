/*
 * Builds the XML request bodies for BarcodeService. wrapEnvelope wraps each body in a cmcc element
 * with a head carrying the action code, a timestamp and SDK ids from GlobalData, followed by a
 * device element. Action 108 is used for one scan, 100 for a status query with an empty body, and
 * 111 for the queued list. Barcode text is base64-encoded inside CDATA.
 */
package com.cmcc.omp.sdk.rest.qrcodec.net;

import android.app.Activity;
import android.content.Context;

import com.cmcc.omp.sdk.rest.qrcodec.common.Base64Codec;
import com.cmcc.omp.sdk.rest.qrcodec.common.DeviceNetworkUtil;
import com.cmcc.omp.sdk.rest.qrcodec.common.GlobalData;
import com.cmcc.omp.sdk.rest.qrcodec.model.BarcodeRecord;

import java.util.List;

/**
 * 用于构建 XML 格式的数据
 * 
 * 
 */
public class XmlBuilder
{
	/**
	 * 构建采集图片上传的 XML 格式
	 * 
	 * @param type
	 * @param content
	 * @param mobile
	 * @param context
	 * @return
	 */
	public static String buildSubmitXml(int type, String content, String mobile, Context context)
	{
		String v = "";
		v = "<internet type=\"" + type + "\" mobile=\"" + mobile + "\">";
		// getBytes uses the platform default charset before base64 encoding.
		v += "<![CDATA[" + new String(Base64Codec.encode(content.getBytes(), 0)) + "]]>";
		v += "</internet>";

		// Action 108 marks a single-scan submission; submitBarcode reads the reply.
		return wrapEnvelope(v, 108, context).toString();
	}

	/**
	 * 构建状态查询的 XML 格式数据
	 * 
	 * @param activity
	 * @return
	 */
	public static String buildStatusXml(Activity activity)
	{
		return wrapEnvelope("", 100, activity).toString();
	}

	/**
	 * 构建待上传图片列表
	 * 
	 * @param barcodes
	 * @param activity
	 * @return
	 */
	public static String buildListXml(List barcodes, Activity activity)
	{
		String v = "";
		if (barcodes != null && barcodes.size() > 0)
		{
			// Example: two records give <barcodelist count="2"> followed by two <barcode>
			// elements.
			v = v + "<barcodelist count=\"" + barcodes.size() + "\">";

			for (BarcodeRecord item : (List<BarcodeRecord>) barcodes)
			{
				v = v + "<barcode mobile=\"" + item.mobile + "\" time=\"" + item.time
						+ "\">";
				v = v + "<![CDATA[" + new String(Base64Codec.encode(item.barcode.getBytes(), 0))
						+ "]]>";
				v = v + "</barcode>";
			}

			v = v + "</barcodelist>";
		}
		else
		{
			// A null or empty list still produces a request, with count 0.
			v = "<barcodelist count=\"0\"/>";
		}

		return wrapEnvelope(v, 111, activity).toString();
	}

	private static StringBuilder wrapEnvelope(String body, int action, Context activity)
	{
		GlobalData glob = new GlobalData(activity);
		StringBuilder xml = new StringBuilder();

		xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>").append("<cmcc version=\"1.1.0\">");
		xml.append(
				"<head action=\"" + action + "\" timestamp=\""
						+ DeviceNetworkUtil.formatDate("") + "\" softname=\"" + glob.sdkName + "\" softver=\"1.0\" "
						+ "clientid=\"" + glob.sdkCode + "\" channelid=\"" + glob.productCode
						+ "\" />").append("<body>");
		xml.append(
				"<device ua=\"" + glob.deviceModel + "\" os=\"" + glob.osVersion + "\" screen=\""
						+ glob.screenSize + "\" deviceid=\"" + glob.deviceId + "\" imsi=\"" + glob.simSerial + "\"/>");
		xml.append(body);
		xml.append("</body>").append("</cmcc>");
		return xml;
	}
}
