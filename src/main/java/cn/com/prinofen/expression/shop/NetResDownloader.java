/*
 * Downloads URLs to files on one background HandlerThread. init must run before download, because
 * download posts to the handler that init creates. shutdown stops the copy loop and quits the
 * thread. Each URL is mapped to a file name; a cached file whose MD5 matches the URL's md5
 * parameter is reported at once. Otherwise a task is queued at the front of the worker's queue.
 * The worker streams into a .dat file, renames it when complete, and reports a path under the
 * report directory.
 */
package cn.com.prinofen.expression.shop;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import cn.com.prinofen.PrinofenLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络资源下载器 NetResDownloader.java
 */
public class NetResDownloader {
    /**
     * On a cache hit onDownloaded runs on the thread that called download; otherwise both methods
     * run on the worker thread.
     */
    public static interface ICallback {
        /**
         * 下载完成回调
         * @param url
         *            资源路径
         * @param localPath
         *            资源的存放路径
         */
        public void onDownloaded(String url, String localPath);

        /**
         * 下载错误回调。
         * @param url
         *            资源路径
         * @param e
         *            报错信息
         */
        public void onDownloadError(String url, Exception e);
    }

    private Handler mWorkHandler;
    private HandlerThread mWorkThread;
    private Context mContext;
    /**
     * Volatile because shutdown writes it from another thread while the worker reads it in the
     * copy loop.
     */
    private volatile boolean mExit;
    private final Handler.Callback mWorkCallBack = new Handler.Callback() {

        public boolean handleMessage(Message msg) {
            DownloadTask task = (DownloadTask) msg.obj;
            OutputStream output = null;
            InputStream input = null;
            HttpURLConnection connection = null;

            try {
                // A URL that yields no file name drops the task without any callback.
                String fileName = Util.encodeUrlAsFileName(task.mUrl);
                if (fileName == null)
                    return true;

                String filePath = mDownloadPath + "/" + fileName;
                File file = new File(mDownloadPath);
                if (!file.exists())
                    file.mkdirs();

                file = new File(filePath);

                boolean downloadSuccessFlag = false;
                PrinofenLog.log("netresdownloader", "downloading " + task.mUrl);
                URL url = new URL(task.mUrl);
                // Under a CMWAP connection the request goes through Util.EMSHOP_PROXY_CMWAP;
                // otherwise it connects directly.
                if (Util.isNetworkConnectedByCmwap(mContext)) {
                    connection = (HttpURLConnection) url
                            .openConnection(Util.EMSHOP_PROXY_CMWAP);
                } else {
                    connection = (HttpURLConnection) url.openConnection();
                }
                // Connect and read each time out after 30 s. A timeout surfaces as an IOException,
                // which is reported through onDownloadError.
                connection.setConnectTimeout(30000);
                connection.setReadTimeout(30000);
                connection.setDoInput(true);
                connection.setRequestMethod("GET");

                PrinofenLog.log("netresdownloader", "open connection " + task.mUrl);
                connection.connect();
                int response_code = connection.getResponseCode();

                // Only 2xx responses are saved. Other codes throw and, like every failure here,
                // are reported through onDownloadError.
                if (response_code >= 200 && response_code < 300) {
                    input = connection.getInputStream();

                    // write downloaded stream to file
                    output = new BufferedOutputStream(new FileOutputStream(
                            filePath + ".dat"));
                    // The loop ends at end of stream or when mExit is set. Success needs the last
                    // read to return -1, so a shutdown mid-copy, or even before the first read
                    // (count stays 0), leaves only the .dat file and sends no callback.
                    byte buffer[] = new byte[8192];
                    int count = 0;
                    downloadSuccessFlag = false;
                    while (!mExit && (count = input.read(buffer)) != -1) {
                        output.write(buffer, 0, count);
                    }
                    downloadSuccessFlag = count == -1;
                    output.flush();
                } else {
                    throw new IOException(
                            "connect response code exception with code "
                                    + response_code);
                }

                PrinofenLog.log("netresdownloader", task.mUrl
                                + " exit while with done = " + downloadSuccessFlag);
                if (downloadSuccessFlag) {
                    File downloadedFile = new File(filePath + ".dat");
                    // The old target is deleted before the rename so the finished .dat file takes
                    // its name.
                    File targetFile = new File(filePath);
                    targetFile.delete();
                    downloadedFile.renameTo(targetFile);
                    if (task.mCallback != null)
                        task.mCallback.onDownloaded(task.mUrl, mReportPath + "/"
                                + fileName);
                }
            } catch (IOException e) {
                // Only IOException is caught; a malformed URL or a non-2xx code lands here as
                // well.
                PrinofenLog.log("netresdownloader", task.mUrl + " download exception " + e.toString());
                if (task.mCallback != null)
                    task.mCallback.onDownloadError(task.mUrl, e);
            } finally {
                // Streams are closed and the connection dropped on every path, whether the copy
                // succeeded or failed.
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (connection != null)
                    connection.disconnect();
            }

            // Returning true marks the message as handled by this callback.
            return true;
        }
    };
    /**
     * Both paths stay empty until init sets them.
     */
    private String mDownloadPath = "";
    private String mReportPath = "";

    public NetResDownloader() {
        mExit = false;
    }

    /**
     * Each call starts a new worker thread and resets the exit flag.
     */
    public void init(Context context, String downloadPath, String reportPath) {
        mExit = false;
        mContext = context;
        mReportPath = reportPath;
        mDownloadPath = downloadPath;
        mWorkThread = new HandlerThread("netresdownloader");
        mWorkThread.start();
        mWorkHandler = new Handler(mWorkThread.getLooper(), mWorkCallBack);
    }

    public void shutdown() {
        mExit = true;
        // quit discards queued tasks; a running download stops at its next loop check.
        mWorkThread.quit();
    }

    /**
     * 针对单个url下载文件，下载完成后调用回调。
     * @param url
     *            资源路径
     * @param callback
     *            回调接口
     * @param checkCache
     *            是否先校验本地已有文件的md5，一致时直接回调
     */
    public void download(String url, ICallback callback, boolean checkCache) {

        DownloadTask task;
        // The same URL always maps to the same file name, so a repeat download overwrites the
        // earlier file.
        String fileName = Util.encodeUrlAsFileName(url);
        String filePath;

        if (fileName == null) {
            return;
        }

        PrinofenLog.log("netresdownloader", "start download " + url);
        filePath = mDownloadPath + "/" + fileName;
        File file = new File(filePath);

        // The cache is used only when the URL carries an md5 parameter equal to the file's MD5. A
        // hashing IOException is ignored and the file is downloaded again.
        if (checkCache && file.exists()) {
            String sourceMd5 = Util.getUrlParameter(url, "md5");
            try {
                String fileMd5 = MD5Util.getFileMD5String(file);
                if (sourceMd5 != null && sourceMd5.equals(fileMd5)) {
                    if (callback != null)
                        callback.onDownloaded(url, mReportPath + "/"
                                + fileName);
                    return;
                }

            } catch (IOException e) {
            }
        }

        task = new DownloadTask();
        task.mUrl = url;
        task.mCallback = callback;

        Message msg = Message.obtain(mWorkHandler);
        msg.obj = task;
        // Front-of-queue posting makes the newest request run next, ahead of older pending ones.
        mWorkHandler.sendMessageAtFrontOfQueue(msg);

    }

    /**
     * Holds one queued request: the URL and the callback to notify.
     */
    private static class DownloadTask {
        public String mUrl;
        public ICallback mCallback;
    };
}
