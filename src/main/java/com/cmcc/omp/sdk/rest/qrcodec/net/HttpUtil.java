/*
 * Sends one blocking HTTP POST with a UTF-8 string body and returns the reply body as text. Each
 * call builds a new client from newHttpClient and shuts it down in finally, so no connection is
 * reused. Any exception or non-200 status gives an empty string, which BarcodeService takes as the
 * cue to retry without the WAP proxy.
 */
package com.cmcc.omp.sdk.rest.qrcodec.net;

import java.io.IOException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * 用于处理 HTTP 协议相关的实现
 * 
 * 
 * 
 */
public class HttpUtil
{
	/**
	 * 以 HTTP 协议向指定的服务器 URL 地址提交 POST 请求，并接收服务器响应的结果
	 * 
	 * @param url POST 请求的 URL
	 * @param content POST 请求的内容
	 * @param useProxy 是否使用代理服务器（处理cmwap 网络）
	 * @return
	 */
	public static String post(String url, String content, boolean useProxy)
	{
		String strResult = "";
		// 构建 HTTP-POST 请求
		HttpPost httpPost = new HttpPost(url);
		HttpClient httpClient = null;

		try
		{
			// 设置请求内容(UTF-8)
			httpPost.setEntity(new StringEntity(content, "UTF-8"));

			// 设置代理参数
			HttpResponse httpResponse = null;
			httpClient = newHttpClient();
			// In proxy mode the proxy is set as the route default and also passed as the execute
			// target, so the request goes to the proxy and carries the full URL.
			if (useProxy == true)
			{
				// 此处设置代理服务器IP和地址
				HttpHost proxy = new HttpHost("10.0.0.172", 80);

				// 设置代理信息
				httpPost.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);

				// 通过代理方式发送请求
				httpResponse = httpClient.execute(proxy, httpPost);
			}
			else
			{
				// 通过默认方式发送请求
				httpResponse = httpClient.execute(httpPost);
			}

			// 处理返回操作
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
			{
				// Only a 200 reply fills the result; any other status leaves it empty.
				strResult = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
			}
		}
		catch (ClientProtocolException e)
		{
			strResult = "";
			e.printStackTrace();
		}
		catch (IOException e)
		{
			strResult = "";
			e.printStackTrace();
		}
		catch (Exception e)
		{
			strResult = "";
			e.printStackTrace();
		}
		finally
		{
			if (httpClient != null)
			{
				httpClient.getConnectionManager().shutdown();
			}
		}

		return strResult;
	}

	public static HttpClient newHttpClient()
	{
		// 设置 HTTP_CONNECTION 参数
		BasicHttpParams params = new BasicHttpParams();
		// The connect timeout and the read timeout are each 20 s, so one post can block for tens
		// of seconds, and a WAP retry in BarcodeService adds another post.
		HttpConnectionParams.setConnectionTimeout(params, 20 * 1000);
		HttpConnectionParams.setSoTimeout(params, 20 * 1000);
		HttpConnectionParams.setSocketBufferSize(params, 8 * 1024);

		// 设置重定向检测
		HttpClientParams.setRedirecting(params, true);

		// 指定 USER_AGENT
		HttpProtocolParams.setUserAgent(
				params,
				"Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6 founder 1.0");

		return new DefaultHttpClient(params);
	}
}
