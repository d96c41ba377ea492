/*
 * Base receiver that turns file transfer broadcasts into four callbacks keyed by message id, which
 * subclasses implement. Each of the four actions maps to one callback, and missing extras are read
 * with fixed defaults. The receiver only hears these actions if it is registered for them.
 */
package cn.com.prinofen.filetransfer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 把文件传输的广播（BaseMessageLogic.LOAD_IMAGE_PERCENT*、ACTION_FILE_MESSAGE_SEND_CALLBACK）
 * 分成进度、完成、失败和发送结果四种回调，按消息 id 区分。
 */
public abstract class FTReceiver extends BroadcastReceiver {
	private static final String EXTRA_ID = "cn.com.prinofen.logic.sendpic.id";
	private static final String EXTRA_INDEX = "cn.com.prinofen.logic.sendpicindex";
	private static final String EXTRA_MAX = "cn.com.prinofen.logic.sendpicmax";
	private static final String EXTRA_IS_DOWNLOAD = "cn.com.prinofen.logic.BaseMessageLogic.IS_FILE_DOWNLOAD";
	private static final String EXTRA_SEND_SUCCESS = "cn.com.prinofen.logic.IS_FILE_MESSAGE_SEND_SUCCESS";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// A broadcast without an id reaches the callbacks with -1.
		long messageId = intent.getLongExtra(EXTRA_ID, -1);
		// A missing direction flag counts as a download; the progress callback gets the inverse as
		// isUpload, so a missing flag reports isUpload false.
		boolean isDownload = intent.getBooleanExtra(EXTRA_IS_DOWNLOAD, true);
		// Each action is compared against the four names in turn; any other action is ignored.
		if ("cn.com.prinofen.logic.BaseMessageLogic.LOAD_IMAGE_PERCENT".equals(action)) {
			// Transferred length and total size default to 0, so a progress broadcast without them
			// reports 0 of 0.
			onTransferProgress(messageId, intent.getLongExtra(EXTRA_INDEX, 0), intent.getLongExtra(EXTRA_MAX, 0), !isDownload);
		} else if ("cn.com.prinofen.logic.BaseMessageLogic.LOAD_IMAGE_PERCENT_SUCCESS".equals(action)) {
			onTransferDone(messageId, isDownload);
		} else if ("cn.com.prinofen.logic.BaseMessageLogic.LOAD_IMAGE_PERCENT_FAILED".equals(action)) {
			onTransferError(messageId, isDownload);
		} else if ("cn.com.prinofen.logic.ACTION_FILE_MESSAGE_SEND_CALLBACK".equals(action)) {
			// A send result without the success extra is reported as a failure.
			onSendResult(messageId, intent.getBooleanExtra(EXTRA_SEND_SUCCESS, false));
		}
	}

	protected abstract void onTransferProgress(long messageId, long length, long size, boolean isUpload);

	protected abstract void onTransferDone(long messageId, boolean isDownload);

	protected abstract void onTransferError(long messageId, boolean isDownload);

	protected abstract void onSendResult(long messageId, boolean isSuccess);
}
