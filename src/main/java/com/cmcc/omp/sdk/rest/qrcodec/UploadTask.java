/*
 * Runs QrScanner's first-run status query in the background. It calls BarcodeService.queryStatus
 * with the device's WAP setting and, only when a reply arrives with status 0, calls
 * setFirstRun(true) on the scanner's FirstRunPrefs.
 */
package com.cmcc.omp.sdk.rest.qrcodec;

import android.os.AsyncTask;

import com.cmcc.omp.sdk.rest.qrcodec.common.DeviceNetworkUtil;
import com.cmcc.omp.sdk.rest.qrcodec.net.BarcodeService;
import com.cmcc.omp.sdk.rest.qrcodec.net.ServerResponse;

final class UploadTask extends AsyncTask
{
	private QrScanner scanner;

	UploadTask(QrScanner scanner)
	{
		this.scanner = scanner;
	}

	@Override
	protected final Object doInBackground(Object... params)
	{
		BarcodeService service = new BarcodeService();
		boolean wapProxy = DeviceNetworkUtil.isWapProxy(scanner.activity);

		ServerResponse resp = service.queryStatus(wapProxy, scanner.activity);
		if ((resp != null) && (resp.status == 0))
		{
			scanner.checker.setFirstRun(Boolean.valueOf(true));
		}

		return null;
	}
}
