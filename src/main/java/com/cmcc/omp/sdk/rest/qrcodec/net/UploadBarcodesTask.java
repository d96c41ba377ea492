/*
 * Saves one decoded barcode string and uploads the pending queue in the background. uploadPending
 * first inserts the string through BarcodeDao. If the network is available, it then submits every
 * stored row in one list request and, when the reply has status 0, deletes exactly those rows'
 * ids; otherwise the rows stay queued for a later run. Exceptions are printed and swallowed.
 */
package com.cmcc.omp.sdk.rest.qrcodec.net;

import android.app.Activity;
import android.os.AsyncTask;

import com.cmcc.omp.sdk.rest.qrcodec.common.DeviceNetworkUtil;
import com.cmcc.omp.sdk.rest.qrcodec.common.FirstRunPrefs;
import com.cmcc.omp.sdk.rest.qrcodec.common.GlobalData;
import com.cmcc.omp.sdk.rest.qrcodec.db.BarcodeDao;
import com.cmcc.omp.sdk.rest.qrcodec.model.BarcodeRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于上传或保存当前采集的图片信息
 * 
 * 
 */
public class UploadBarcodesTask extends AsyncTask
{
	private Activity activity;
	private BarcodeDao dao;

	/**
	 * 构造方法.
	 * 
	 * @param activity
	 */
	public UploadBarcodesTask(Activity activity)
	{
		this.activity = activity;

		new GlobalData(activity);
		new FirstRunPrefs(activity);
		this.dao = new BarcodeDao(this.activity);
	}

	// 在后台默认运行
	protected Void uploadPending(String... params)
	{
		
		try
		{
			// 先记录到sqlite
			BarcodeRecord item = new BarcodeRecord();
			item.mobile = "";
			item.barcode = params[0];
			item.time = DeviceNetworkUtil.formatDate("");
			dao.insert(item);
			// 然后如果网络畅通，立刻上传
			if(DeviceNetworkUtil.isNetworkAvailable(activity))
			{
				List barcodes = new ArrayList();
				BarcodeService service = new BarcodeService();
				
				// Includes the row just inserted plus any rows left by earlier failed uploads.
				barcodes = dao.queryAll();
				
				if(barcodes != null && barcodes.size() > 0 && DeviceNetworkUtil.isNetworkAvailable(activity))
				{
					// 提交上传
					ServerResponse response = service.submitList(barcodes,
							DeviceNetworkUtil.isWapProxy(activity), activity);
					if (response != null && response.status == 0)
					{
						String ids = "";
						String log = "";
						for (Object it : barcodes)
						{
							BarcodeRecord num = (BarcodeRecord) it;
							// Builds a comma-separated list of the uploaded ids; for example, rows
							// 3 and 7 give "3,7".
							ids += (ids == "" ? String.valueOf(num.id) : ("," + String.valueOf(num.id)));
							log += num.barcode + " : ";
						}
						dao.deleteByIds(ids);
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}

	@Override
	protected Object doInBackground(Object... params)
	{
		// The cast requires that execute was called with a String[], as QrScanner does.
		return uploadPending((String[]) params);
	}
}
