/*
 * Writes the transfer state of file messages to the content provider and offers helpers for
 * showing a file. Uploads set send_status on the message row found by id. Downloads set
 * receive_status either on the cloud record found by id or on the rich text rows whose
 * conversation_id equals the given id. The remaining helpers parse and format sizes, report free
 * external storage, and map a path to its name, MIME type or icon.
 */
package cn.com.prinofen.filetransfer;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import cn.com.prinofen.codec.io.FileUtil;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.store.PrinofenProviderUris;

import java.io.File;

/**
 * 文件消息的工具：传输状态写库、大小格式化、文件图标和类型。
 * 状态：1 下载中，2 上传中，3 失败，4 暂停。
 */
public class FileTransferUtil {

	/**
	 * 上传（发出的消息）：写 send_status
	 */
	public static void updateStatus(Context context, int status, long messageId) {
		update(context, PrinofenProviderUris.messageUri, messageId, "send_status", status);
	}

	/**
	 * 下载（收到的消息或云端记录）：写 receive_status，消息的在 rich_text_message（按 conversation_id），云端记录的在 cloud_message
	 */
	public static void updateStatus(Context context, int status, long messageId, boolean isCloudRecord) {
		// Cloud records and chat messages sit in different tables, so the flag picks both the
		// table and the way the row is matched.
		if (isCloudRecord) {
			update(context, PrinofenProviderUris.cloudMessageUri, messageId, "receive_status", status);
		} else {
			ContentValues values = new ContentValues();
			values.put("receive_status", status);
			// Matches on conversation_id rather than on the row id, so every rich text row with
			// that conversation_id gets the new status.
			context.getContentResolver().update(PrinofenProviderUris.richTextMessageUri, values, "conversation_id = ?",
					new String[] { String.valueOf(messageId) });
		}
	}

	public static void controlTransfer(Context context, int status, long messageId) {
		updateStatus(context, status, messageId);
	}

	public static void controlTransfer(Context context, int status, long messageId, boolean isCloudRecord) {
		updateStatus(context, status, messageId, isCloudRecord);
	}

	/**
	 * The id is appended to the table URI, so only that single row is updated and no selection is
	 * needed.
	 */
	private static void update(Context context, Uri uri, long messageId, String column, int status) {
		ContentValues values = new ContentValues();
		values.put(column, status);
		context.getContentResolver().update(ContentUris.withAppendedId(uri, messageId), values, null, null);
	}

	public static String formatSize(long size) {
		return FileUtil.formatSize(size);
	}

	/**
	 * 不是数字时为 0
	 */
	public static long parseSize(String size) {
		try {
			// Trims before parsing, so " 1024 " gives 1024; null, an empty string or text such as
			// "12kb" gives 0 instead of throwing.
			return TextUtils.isEmpty(size) ? 0 : Long.parseLong(size.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static long getFileSize(String size) {
		return parseSize(size);
	}

	/**
	 * 外部存储的可用空间，字节
	 */
	public static long getAvailableSpace() {
		try {
			// StatFs rejects a path it cannot read with IllegalArgumentException, for example when
			// storage is unmounted; free space is then reported as 0.
			StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
			return stat.getAvailableBytes();
		} catch (IllegalArgumentException e) {
			return 0;
		}
	}

	public static boolean isFileExist(String path) {
		return !TextUtils.isEmpty(path) && new File(path).exists();
	}

	public static boolean isFileExists(String path) {
		return isFileExist(path);
	}

	/**
	 * 路径中的文件名
	 */
	public static String getDisplayName(String path) {
		if (path == null) {
			return "";
		}
		// Takes everything after the last slash: "/sdcard/a/b.txt" gives "b.txt", and a path with
		// no slash is returned whole because lastIndexOf gives -1.
		return path.substring(path.lastIndexOf('/') + 1);
	}

	public static String getMimeType(Context context, String path) {
		String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(path)).toString());
		String type = TextUtils.isEmpty(extension) ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
		return type == null ? "*/*" : type;
	}

	/**
	 * 按扩展名显示文件图标，与选择文件列表的图标一致
	 */
	public static void setFileIcon(ImageView view, String fileName) {
		// Lowercasing makes "Photo.JPG" match "jpg". Suffixes are tested without the dot and in
		// this order, so the first group that matches wins, e.g. "a.docx" gives the Word icon,
		// while "a.pptx" and any unlisted suffix give the unknown icon.
		String name = fileName == null ? "" : fileName.toLowerCase();
		int icon;
		if (name.endsWith("jpg") || name.endsWith("jpeg") || name.endsWith("png") || name.endsWith("gif") || name.endsWith("bmp")) {
			icon = R.drawable.select_file_pic;
		} else if (name.endsWith("wav") || name.endsWith("amr") || name.endsWith("mp3") || name.endsWith("wma")
				|| name.endsWith("aac") || name.endsWith("midi") || name.endsWith("m4a")) {
			icon = R.drawable.select_file_audio;
		} else if (name.endsWith("mp4") || name.endsWith("avi") || name.endsWith("3gp") || name.endsWith("wmv")
				|| name.endsWith("rmvb")) {
			icon = R.drawable.select_file_video;
		} else if (name.endsWith("xls") || name.endsWith("xlsx")) {
			icon = R.drawable.icon_excel_file;
		} else if (name.endsWith("doc") || name.endsWith("docx")) {
			icon = R.drawable.icon_word_file;
		} else if (name.endsWith("ppt")) {
			icon = R.drawable.icon_ppt_file;
		} else if (name.endsWith("txt")) {
			icon = R.drawable.icon_txt_file;
		} else if (name.endsWith("rar") || name.endsWith("zip")) {
			icon = R.drawable.icon_zip_file;
		} else if (name.endsWith("pdf")) {
			icon = R.drawable.icon_pdf_file;
		} else {
			icon = R.drawable.icon_unknown_file;
		}
		view.setImageResource(icon);
	}
}
