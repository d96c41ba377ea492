/*
 * Splits one file into 65536-byte blocks and moves each block over HTTP as a separate task on one
 * of two shared fixed pools, one for downloads and one for uploads. Each block's progress, in
 * bytes, is kept as a string in blockSet and saved to a comma-separated ".lck" file beside
 * savePath when the task fails, so a later start with the same paths skips finished blocks and
 * resumes partial ones. The static maps countTaskPackage and maxCountTaskPackage hold, per task
 * id, how many blocks are done and how many there are. The block whose completion makes the two
 * counts equal calls finalcallback(true), which renames the ".temp" download into place or reports
 * the server URL of an upload. startTask must be called once, after construction, to begin.
 */
package cn.com.prinofen.protocol.http;

import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.codec.io.FileUtil;
import cn.com.prinofen.http.HttpClient2;
import cn.com.prinofen.http.HttpRequest2;
import cn.com.prinofen.http.HttpResponse2;
import cn.com.prinofen.protocol.http.UpDownloader.DownloadCallback;
import cn.com.prinofen.protocol.http.UpDownloader.UploadCallback;
import cn.com.prinofen.util.RegexUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 多线程上传和下载文件
 */
public class HttpUpAndDownloadCenter {
    // 最大线程数
    private final int maxThreads = 5;

    // 分块大小
    private final long blockSize = 65536;
    // 已传输的字节数
    private final AtomicLong downloaded = new AtomicLong(0);
    // 已回调过的最大进度
    private long downloadSign = 0;
    /**
     * Read buffer size, in bytes, for block downloads and for reading response bodies.
     */
    private final int mBufferSize = 6144;
    /**
     * Tag used only for the header and body log written after each upload response.
     */
    private final String logTag = "HttpDownloader";
    // 上传还是下载的type
    public static int TYPE_PRINOFEN_DOWNLOAD = 1;
    /**
     * The type picks the request style: TYPE_DOWNLOAD fetches destUrl as is with a Range header,
     * TYPE_PRINOFEN_DOWNLOAD appends a range or thumb query parameter, and TYPE_PRINOFEN_UPLOAD
     * posts file ranges.
     */
    public static int TYPE_DOWNLOAD = 2;
    public static int TYPE_PRINOFEN_UPLOAD = 3;
    /**
     * Set by every constructor; each later branch tests it against the TYPE values.
     */
    private int type = 0;
    // SP类型type
    public static String SP_2_PEOPLE = "1";
    public static String SP_GROUP = "2";
    public static String SP_PUBLIC_PLATFORM = "3";

    // 缩略图的type
    public static String THUMB_WEEK = "thumb-weak";
    /**
     * Values meant for thumb, which DownloadThread appends as the thumb query parameter.
     */
    public static String THUMB_STRONG = "thumb-strong";
    /**
     * When non-null, the task is a single-block thumbnail download whose real length is read from
     * the response's Content-Length.
     */
    public String thumb = null;

    /**
     * Set by stop() and by a failing finalcallback; block loops test it between reads or pieces,
     * and threads that start later report failure instead of transferring.
     */
    private boolean stopDown = false;
    // 最大尝试次数
    public int MAX_TRY_TIME = 3;

    /**
     * Key into the two static count maps and the id passed to onStart and onSucceed; tasks built
     * with the same id share those map entries.
     */
    public int id;

    /**
     * Counts only the blocks found already complete when the task starts, and seeds
     * countTaskPackage with that number.
     */
    public int successCount = 0;

    /**
     * Static and shared by every instance: finished blocks per task id, written by block threads
     * under this map's lock and removed by finalcallback.
     */
    public static HashMap<Integer, Integer> countTaskPackage =new HashMap<Integer, Integer>();
    /**
     * Total blocks per task id; a task finishes when its count in countTaskPackage equals this
     * value.
     */
    public static HashMap<Integer, Integer> maxCountTaskPackage =new HashMap<Integer, Integer>();
    /**
     * Once true, finalcallback does nothing; callers set it only after finalcallback(false)
     * returns, so that first failure call still runs in full.
     */
    public boolean hasfailCallback = false;

    /**
     * Template whose method, headers and timeouts are copied into each block request, except for
     * TYPE_DOWNLOAD.
     */
    public HttpRequest2 httpRequest;
    private final String destUrl;
    private final String savePath;

    /**
     * savePath plus ".lck"; its presence marks a resumable earlier run, and on failure it receives
     * the comma-separated block progress.
     */
    private File lockFile;
    /**
     * Total bytes to move; the last block ends here, and progress callbacks report against it.
     */
    private long fileLength;

    /**
     * Always equal to blocks; the name counts block tasks, while real concurrency is capped by the
     * pool size maxThreads.
     */
    private int threads;

    // 块集合
    private String[] blockSet;

    /**
     * Upload progress as bytes are sent; it is copied into blockSet only after the server answers
     * below 400, so blockSet holds only acknowledged progress.
     */
    private String[] blockSetCopy;
    // 分块数量
    private int blocks;
    // 临时文件后缀
    public String TEMP=".temp";
    private UploadCallback uploadCallback;
    private DownloadCallback downLoadCallback;
    // 上传的特别东西
    public String target;
    /**
     * sp, target and fileType are appended by UploadThread as the sp, tid and type query
     * parameters.
     */
    public String sp;
    public String fileType;

    // 文件已失效
    public boolean expired = false;
    /**
     * Server URL of an uploaded file, taken from the first file element of a successful response
     * and passed to onSucceed.
     */
    public String url;

    /**
     * Shared by the thumbnail and upload constructors; each static pool is created only while it
     * is still null, so all instances submit to the same two pools of maxThreads threads.
     */
    private HttpUpAndDownloadCenter(int id, String destUrl, String savePath, int type, long fileLength,
            HttpRequest2 httpRequest) {
        this.id = id;
        this.type = type;
        this.destUrl = destUrl;
        this.savePath = savePath;
        this.fileLength = fileLength;
        this.httpRequest = httpRequest;
        if (downloadExecutorFile == null) {
            downloadExecutorFile = Executors.newFixedThreadPool(maxThreads);
        }
        if (uoloadExecutorFile == null) {
            uoloadExecutorFile =Executors.newFixedThreadPool(maxThreads);
            
        }
    }

    /**
     * Plain-download constructor: it fetches fileLength from the server at once through
     * getFileLength, on the calling thread, and builds no request template because TYPE_DOWNLOAD
     * requests are built per block.
     */
    public HttpUpAndDownloadCenter(int id, String destUrl, String save, int type,
            DownloadCallback downLoadCallback) {
        this.id = id;
        this.destUrl = destUrl;
        this.savePath = save;
        this.type = type;
        fileLength = getFileLength();
        this.downLoadCallback = downLoadCallback;
        if (downloadExecutorFile == null) {
            downloadExecutorFile = Executors.newFixedThreadPool(maxThreads);
        }
    }

    /**
     * Thumbnail or ranged download constructor; a non-null thumb forces a single block in
     * downloadOrUpdownload.
     */
    public HttpUpAndDownloadCenter(int id, String destUrl, String savePath, long fileLength, int type,
            String thumb, HttpRequest2 httpRequest, DownloadCallback downLoadCallback) {
        this(id, destUrl, savePath, type, fileLength, httpRequest);
        this.downLoadCallback = downLoadCallback;
        this.thumb = thumb;
        // With a thumbnail and no known length, fileLength starts at 65536, exactly one block;
        // download replaces it with the response's Content-Length.
        if (thumb != null && fileLength == 0) {
            this.fileLength = 65536;
        }
    }

    /**
     * Upload constructor: savePath names the source file, and the extra strings become query
     * parameters of every block request.
     */
    public HttpUpAndDownloadCenter(int id, String destUrl, String savePath, long fileLength, int type, String sp,
            String target, String fileType, HttpRequest2 httpRequest, UploadCallback uploadCallback) {
        this(id, destUrl, savePath, type, fileLength, httpRequest);
        this.uploadCallback = uploadCallback;
        this.target = target;
        this.type = type;
        this.sp = sp;
        this.fileType = fileType;
    }

    // 启动
    public void startTask() {
        // Setup, including the lock file and the block plan, runs on the caller's thread; only the
        // block transfers run on the pools.
        downloadOrUpdownload();
    }

    // 开启线程执行下载任务
    private void downloadOrUpdownload() {
        // 如果文件大小为0，那么放弃下载。
        if(fileLength==0&& type == TYPE_DOWNLOAD){
            // Only a TYPE_DOWNLOAD of zero length fails here; other types with zero length go on
            // as one block.
            if (downLoadCallback != null) {
                downLoadCallback.onFailed();
            }
        }else{
           
        PrinofenLog.log("doload", "下载文件" + destUrl + ",保存路径=" + savePath);
        try {
            // Uploads read savePath directly; downloads write savePath plus ".temp" and are
            // renamed only when every block is done.
            File localFile=null;
            if (TYPE_PRINOFEN_UPLOAD == type) {
                localFile=new File(savePath);
            }else{
                localFile=new File(savePath+TEMP);
            }

            // The lock file is per target path, so two tasks for the same savePath share one
            // progress record.
            lockFile = new File(savePath + ".lck");
            // A lock file that exists but cannot be written aborts the start; the catch below
            // reports onFailed for the type.
            if (lockFile.exists() && !lockFile.canWrite()) {
                throw new Exception("文件被锁住，或许已经在下载中了");
            }
            // 如果目录不存在，那么新建目录
            File parentFile = localFile.getParentFile();
            // If mkdirs fails, the canWrite check below finds the directory missing and throws.
            if (!parentFile.exists()) {
                parentFile.mkdirs();
                PrinofenLog.log("doload", "创建目录=" + parentFile.getAbsolutePath());
            }

            // 如果目录不可写，那么抛出异常并返回
            if (!parentFile.canWrite()) {
                throw new Exception("保存目录不可写");
            }

            PrinofenLog.log("doload", "下载文件的大小:" + fileLength);
            // Blocks are fileLength divided by blockSize, rounded up: 150000 bytes gives 2 full
            // blocks (131072 bytes) plus a remainder of 18928, so 3 blocks.
            if (fileLength > 0&&thumb == null) {
                // 计算分块数量
                blocks = (int) (fileLength / blockSize);
                blocks = fileLength % blockSize > 0 ? blocks + 1 : blocks;
            } else {
                blocks = 1;
            }
            // One task per block; the pool runs at most maxThreads of them at once and queues the
            // rest.
            threads = blocks;

            // These entries must exist before any block thread runs, since countFinishedBlock
            // reads the count for this id and adds one.
            countTaskPackage.put(id, 0);
            maxCountTaskPackage.put(id, threads);
            // Must follow the threads assignment, because prepareBlockSet sizes the progress array
            // by threads.
            prepareBlockSet(localFile);

            UploadThread uploadThread = null;
            File uploadFile = null;
            if (type == TYPE_PRINOFEN_UPLOAD) {
                 uploadFile=new File(savePath);
            }
            // 启动多个上传或下载线程
            // The count map's lock is held until every block is counted or started, so blocks that
            // finish meanwhile are counted after the ones finished before, and the last one counted
            // sees the whole count.
            synchronized (countTaskPackage) {
                // For each block, the start is its first byte plus the bytes already saved: block
                // 2 with "1000" saved begins at 131072 + 1000 = 132072.
                for (int i = 0; i < threads; i++) {

                    long blockBegin;
                    if(blockSet[i]==null){
                        blockBegin = 0 + i * blockSize;
                    }else{
                        blockBegin = 0 + i * blockSize + Long.parseLong(blockSet[i]);
                    }
                    // blockEnd is exclusive; the download loop stops when blockBegin reaches it,
                    // and for the last block it becomes fileLength.
                    long blockEnd = (i + 1) * blockSize;

                    boolean finished = true;

                    // The last block is done when its saved bytes reach what remains of the file:
                    // with 150000 bytes and i = 2, that is 150000 - 131072 = 18928.
                    if (i == threads - 1) {
                        blockEnd = fileLength;
                        if (Long.valueOf(blockSet[i]) < fileLength - i * blockSize) {
                            finished = false;
                        }
                    } else {
                        if (Long.valueOf(blockSet[i]) < blockSize) {
                            finished = false;
                        }
                    }

                    // 此块已经传输完毕，不需要再传输
                    if (finished) {
                        // A finished block starts no thread and is only counted, so a resumed task
                        // transfers just its unfinished blocks.
                        PrinofenLog.log("doload", "所有块已经下载完毕." + "Begin=" + blockBegin + ",End=" + blockEnd);
                        successCount++;
                        countTaskPackage.put(id, successCount);
                    } else {
                        if (type == TYPE_PRINOFEN_DOWNLOAD||type == TYPE_DOWNLOAD) {
                            // onStart is called once per unfinished block, so a callback may
                            // receive it several times for one id.
                            downLoadCallback.onStart(id);
                            // The thread gets only its index, end and type; it reads its start
                            // from blockSet when it runs, so progress saved in between is used.
                            DownloadThread downloadThread = new DownloadThread(i, blockEnd, type);
                            downloadExecutorFile.execute(downloadThread);
                        } else {
                            uploadCallback.onStart(id);
                            // The start is computed in the constructor from blockSet and computed
                            // again in run.
                            uploadThread = new UploadThread(i, blockEnd,uploadFile);
                            uoloadExecutorFile.execute(uploadThread);
                        }
                    }

                }
            }
        } catch (Exception e) {
            // Setup errors are reported through the callback for this type and do not pass through
            // finalcallback, so no progress is written to the lock file here.
            e.printStackTrace();
            if (type == TYPE_PRINOFEN_DOWNLOAD||type == TYPE_DOWNLOAD) {
                PrinofenLog.log("doload", "downloadOrUpdownload下载失败回调-----" + id + "------------" + savePath);
                if (downLoadCallback != null) {
                    downLoadCallback.onFailed();
                }
            } else {
                PrinofenLog.log("doload", "downloadOrUpdownload上传失败回调-----" + id + "------------" + savePath);
                if (uploadCallback != null) {
                    uploadCallback.onFailed();
                }
            }
        }
        PrinofenLog.log("doload", "方法走完-------" + "threads" + threads + "-----" + id + "------------" + savePath);
        }
    }

    /**
     * 执行完毕回调
     * 
     * @param finished
     *            是否完成
     */
    synchronized private void finalcallback(boolean finished) {

        if(!hasfailCallback){
            // Removing both entries means later blocks of this id find null counts and cannot
            // trigger a second success.
            countTaskPackage.remove(id);
            maxCountTaskPackage.remove(id);
            if (finished) {
                PrinofenLog.log("doload", "删除进度文件:" + lockFile.getAbsolutePath());
                // Deleting the lock file on success makes the next start with these paths plan a
                // fresh transfer.
                lockFile.delete();
                // 下载完毕后，重命名目标文件名
                if(type != TYPE_PRINOFEN_UPLOAD){
                    File file=new File(savePath+TEMP);
                    PrinofenLog.log("doload", "1换文件名:" + file.getAbsolutePath());
                    file.renameTo(new File(savePath));
                    PrinofenLog.log("doload", "2换文件名:" + file.getAbsolutePath() +"/n"+savePath);
                }
                if (type == TYPE_PRINOFEN_DOWNLOAD||type == TYPE_DOWNLOAD) {
                    PrinofenLog.log("doload", "下载成功回调-----" + id + "------------" + savePath);
                    downLoadCallback.onSucceed(id + "", savePath);
                } else {
                    PrinofenLog.log("doload", "上传成功回调-----" + id + "------------" + savePath);
                    // The upload reports the server URL parsed from a response, not the local
                    // path.
                    uploadCallback.onSucceed(url);
                }
            } else {
                // Setting stopDown makes the other running blocks leave their loops, and queued
                // ones report failure, so one failed block ends the whole task.
                stopDown=true;
                if (type == TYPE_PRINOFEN_DOWNLOAD||type == TYPE_DOWNLOAD) {
                    PrinofenLog.log("doload", "下载失败回调-----" + id + "------------" + savePath);
                    // An expired file already got onExpired from parseDownloadResponse, so
                    // onFailed is not sent as well.
                    if (!expired){
                        downLoadCallback.onFailed();
                    }
                } else {
                    PrinofenLog.log("doload", "上传失败回调-----" + id + "------------" + savePath);
                    uploadCallback.onFailed();
                }
                // Saves each block's byte count joined by commas, such as "65536,1000,0" for three
                // blocks, which loadPrevious reads back on the next start.
                StringBuffer str = new StringBuffer();
                for (int i = 0; i < threads; i++) {
                    str.append(blockSet[i] + ",");
                }
                FileUtil.writeString(lockFile, str.substring(0, str.length() - 1));
            }
        }
    }

    // 初始化块集合
    private void prepareBlockSet(File file) throws Exception, IOException {

        // An existing target file plus a lock file means resume; any other writable or missing
        // file starts every block at "0".
        if (file.exists()) {
            if (file.canWrite()) {
                PrinofenLog.log("doload", "检查之前下载的文件");
                if (lockFile.exists()) {
                    PrinofenLog.log("doload", "加载之前下载进度");
                    loadPrevious();
                } else {
                    // Creating the lock file now means a later start finds it and resumes, even if
                    // this run stops before finishing.
                    lockFile.createNewFile();
                    if (blockSet == null) {
                        blockSet = new String[threads];
                        for (int i = 0; i < threads; i++) {
                            blockSet[i] = "0";
                        }
                    }
                }
            } else {
                // An existing target that cannot be written aborts the start, and
                // downloadOrUpdownload reports onFailed.
                throw new Exception("保存文件不可写,无法继续下载");
            }
        } else {
            lockFile.createNewFile();
            if (blockSet == null) {
                blockSet = new String[threads];
                for (int i = 0; i < threads; i++) {
                    blockSet[i] = "0";
                }
            }
        }
        // blockSetCopy starts equal to blockSet so upload progress can run ahead of acknowledged
        // progress without changing blockSet.
        blockSetCopy = Arrays.copyOf(blockSet, blockSet.length);
    }

    /**
     * 如果存在之前下载的文件，那么读取已经下载的信息，并重建块集合
     */
    private void loadPrevious() throws Exception {
        // Reads the whole lock file into memory; it holds only a short comma-separated list.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        InputStream is = null;
        try {
            is = new FileInputStream(lockFile);
            int len = -1;
            byte[] buffer = new byte[4096];
            while (-1 != (len = is.read(buffer))) {
                baos.write(buffer, 0, len);
            }

            baos.flush();
            // String.split drops trailing empty strings, so "65536,0," yields two entries, while
            // an empty file yields one empty entry.
            blockSet = baos.toString().split(",");

            StringBuffer loggrr = new StringBuffer();
            // A record with fewer entries than there are blocks, for example one written when the
            // file had a different length, is discarded and every block restarts at "0"; longer
            // records are kept and only their first threads entries are used.
            if (blockSet != null && blockSet.length < threads) {
                lockFile.delete();
                lockFile.createNewFile();
                blockSet = new String[threads];
                for (int i = 0; i < threads; i++) {
                    blockSet[i] = "0";
                }
            } else {
                for (int i = 0; i < blockSet.length; i++) {
                    // Empty entries become "0", so an empty lock file with one block resumes from
                    // its start instead of failing to parse.
                    if (blockSet[i] == null||"".equals(blockSet[i])) {
                        blockSet[i] = "0";
                    }
                    loggrr.append(blockSet[i] + ",");
                    // downloaded starts at the total of saved progress, so progress callbacks
                    // continue from the resumed position rather than from zero.
                    downloaded.addAndGet(Long.parseLong(blockSet[i]));
                    PrinofenLog.log("doload", "已下载过的文件" + Long.parseLong(blockSet[i]));
                }
            }

            PrinofenLog.log("doload", "之前的文件大小应该是:" + loggrr.toString() + "downloaded.longValue()" + downloaded.longValue());
        } finally {
            if (baos != null) {
                baos.close();
            }
            if (is != null) {
                is.close();
            }
        }
    }

    // 下载
    private void download(HttpRequest2 httpRequest, DownloadCallback downLoadCallback, long blockBegin, long blockEnd, int blockIndex)
            throws IOException {

        // A stopped task reports failure without opening a connection.
        if (!stopDown) {
            
            int responseCode = 0;
            HttpURLConnection conn = null;
            InputStream is = null;
            ByteArrayOutputStream baos = null;
            OutputStream os = null;
            // Each block opens its own handle on the temp file and seeks to its resume offset, so
            // blocks write disjoint regions and never need a shared file pointer; "rw" creates the
            // file if it is missing.
            RandomAccessFile outputFile = new RandomAccessFile(savePath+TEMP, "rw");
            outputFile.seek(blockBegin);
            try {

                URL url = HttpClient2.parseUrl(httpRequest.getUrl());

                conn = (HttpURLConnection) url.openConnection();
                // 设置连接超时
                conn.setConnectTimeout(httpRequest.getConnectTimeout() == 0 ? 10000 : httpRequest
                        .getConnectTimeout());
                // 设置读取超时
                conn.setReadTimeout(httpRequest.getReadTimeout() == 0 ? 60 * 1000 : httpRequest
                        .getReadTimeout());

                // 设定请求的方法
                conn.setRequestMethod(httpRequest.getMethod());

                // 读取流
                conn.setDoInput(true);

                // 处理其他http header
                Map<String, String> headers = httpRequest.getHeaders();
                if (headers != null && !headers.isEmpty()) {
                    for (Entry<String, String> entry : headers.entrySet()) {
                        conn.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                }

                HttpResponse2 httpResponse2 = new HttpResponse2();

                // 获取响应码
                responseCode = conn.getResponseCode();
                httpResponse2.setResponseCode(responseCode);

                PrinofenLog.log("doload", "下载块=" + blockIndex + "responseCode" + responseCode);

                // 获取图片的大小
                if (null != thumb) {
                    // A thumbnail is written as one piece from offset 0 to the length the server
                    // reports; if the header is missing, parseLong throws and DownloadThread
                    // retries.
                    fileLength = Long.parseLong(conn.getHeaderField("Content-Length"));
                    blockBegin = 0;
                    blockEnd = fileLength;
                }

                // A code of 400 or more reads no body, goes to the failure branch below, and the
                // finally block then throws so DownloadThread retries.
                if (400 <= responseCode) {
                    is = null;
                } else {
                    is = conn.getInputStream();
                    PrinofenLog.log("doload", "下载块=" + blockIndex);
                    byte[] buffer = new byte[mBufferSize];
                    boolean shouldBreak = false;
                    int offset = 0;
                    int length = 0;
                    // A 205 response carries an XML status instead of file bytes, so its body is
                    // parsed rather than written.
                    if (responseCode != 205) {

                        while (true) {
                            // offset stays 0, so each read fills the buffer from its start with up
                            // to mBufferSize bytes.
                            length = is.read(buffer, offset, mBufferSize);
                            if (length == -1) {
                                break;
                            } else if (stopDown) {
                                break;
                            } else if (length >= blockEnd - blockBegin) {
                                // 重新设置length大小，防止下次读取时，不该读取这么多，却读取了，导致下一次继续下载的时候，起始点计算错误。
                                length = (int) (blockEnd - blockBegin);
                                shouldBreak = true;
                            }
                            // With 2000 bytes left in the block and a read of 6144, only 2000 are
                            // written and the loop ends, so the next block's bytes are not written
                            // into this one.
                            outputFile.write(buffer, 0, length);
                            blockBegin += length;
                            // 累计已下载
                            downloaded.addAndGet(length);

                            // downloadSign keeps the highest total seen; after a failed block
                            // subtracts its bytes, progress is not reported again until the total
                            // climbs back to that mark.
                            if (downloaded.longValue() >= downloadSign) {
                                downloadSign = downloaded.longValue();
                            }
                            if (downloaded.longValue() <= fileLength && downloaded.longValue() >= downloadSign) {
                                PrinofenLog.log("progress", downloaded.longValue() + "/" + fileLength);
                                // Called from pool threads, so the callback runs off the caller's
                                // thread.
                                downLoadCallback.onProgressUpdate(downloaded.longValue(), fileLength);
                            }

                            // 实时更新记录文件中的当前块的下载位置
                            blockSet[blockIndex] = "" + (blockBegin - 0 - (blockIndex * blockSize));
                            //debug data
                             PrinofenLog.log("doload", "下载到------id----" + blockIndex + "---blockBegin--- "
                                     + blockBegin + "---- blockEnd---" + blockEnd + "----downloaded.longValue():" + downloaded.longValue());
                            // Leaving only after the write, the progress update and the blockSet
                            // update means the trimmed final chunk is recorded before the loop
                            // ends.
                            if (shouldBreak) {
                                break;
                            }
                            
                        }

                    } else {

                        // The whole status body is buffered because the pull parser reads from a
                        // byte stream.
                        baos = new ByteArrayOutputStream();
                        byte[] picbuff = new byte[mBufferSize];

                        while (true) {
                            length = is.read(picbuff, 0, mBufferSize);
                            if (length == -1) {
                                break;
                            }
                            baos.write(picbuff, 0, length);
                        }

                        baos.flush();

                        httpResponse2.setBody(baos.toByteArray());
                        parseDownloadResponse(httpResponse2, downLoadCallback);
                        // Returning here neither counts this block nor fails it, unless
                        // parseDownloadResponse found a 404 status; the finally block still closes
                        // everything.
                        return;
                    }
                }

                // `&&` binds tighter than `||`, so 200 always counts as success, while 206 counts
                // only for TYPE_DOWNLOAD. Any other code below 400, such as 206 for
                // TYPE_PRINOFEN_DOWNLOAD, is reported as a failure.
                if (responseCode == 200 || responseCode == 206&&this.type == TYPE_DOWNLOAD) { 
                    // A transfer cut short by stop() fails the task; blockSet keeps the bytes
                    // reached, so finalcallback saves them for a resume.
                    if(!stopDown){
                        countFinishedBlock();
                    }else{
                        
                        PrinofenLog.log("CallBack", "onFailed");
                        finalcallback(false);
                        hasfailCallback = true;
                    }
                } else {
                    PrinofenLog.log("CallBack", "onFailed");
                    finalcallback(false);
                    hasfailCallback = true;
                }
                // After counting, the thread checks whether all blocks of this id are now counted;
                // only the one that completes the count calls finalcallback(true).
                Integer countpackage = countTaskPackage.get(id);
                if (countpackage != null) {
                    if (maxCountTaskPackage.get(id) != null
                            && countTaskPackage.get(id).intValue() == maxCountTaskPackage.get(id).intValue()) {
                        if (responseCode == 200) {
                            finalcallback(true);
                        } else if (responseCode == 206&&this.type == TYPE_DOWNLOAD) {
                           
                            finalcallback(true);
                        }

                    }
                }
                PrinofenLog.log("doload", ":下载结束" + countTaskPackage.get(id) + "------------------------"
                        + maxCountTaskPackage.get(id));
            } finally {
                if (os != null) {
                    os.close();
                }
                if (baos != null) {
                    baos.close();
                }
                if (is != null) {
                    is.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }
                if (outputFile != null) {
                    outputFile.close();
                }

                // The exception is raised after cleanup so DownloadThread's catch can retry the
                // block; when stopped it is not raised, since the task already failed.
                if (400 <= responseCode && !stopDown) {
                    throw new RuntimeException();
                }
            }
        } else {
            // A block whose turn comes after a stop reports failure through finalcallback, which
            // saves progress to the lock file.
            PrinofenLog.log("CallBack", "onFailed");
            finalcallback(false);
            hasfailCallback = true;
        }

    }

    //上传
    private void upload(HttpRequest2 httpRequest2, UploadCallback uploadCallback, long blockBegin, long blockEnd, int blockIndex)
            throws IOException {
        // Unlike download, a stopped upload returns without calling any callback.
        if (!stopDown) {
            // 生命变量
            InputStream is = null;// 输入流
            ByteArrayOutputStream baos = null;// 输出已接收字节流
            HttpURLConnection conn = null;
            OutputStream os = null;

            try {

                // 打开链接
                URL url;
                url = HttpClient2.parseUrl(httpRequest2.getUrl());
                conn = (HttpURLConnection) url.openConnection();

                // 设置连接超时
                conn.setConnectTimeout(httpRequest2.getConnectTimeout() == 0 ? 10000 : httpRequest2
                        .getConnectTimeout());
                // 设置读取超时
                conn.setReadTimeout(httpRequest2.getReadTimeout() == 0 ? 60 * 1000 : httpRequest2.getReadTimeout());
                // 设定请求的方法
                conn.setRequestMethod(httpRequest2.getMethod());
                //开启读取流
                conn.setDoInput(true);
                // 设置分块流模式，减少内存消耗
                conn.setFixedLengthStreamingMode((int) (blockEnd - blockBegin));
                // 设置请求体
                byte[] body = null;
                // Only a POST sends the body; with any other method body stays null and nothing is
                // written.
                if (HttpRequest2.POST_METHOD.equals(conn.getRequestMethod())) {
                    conn.setDoOutput(true);
                    body = httpRequest2.getBody();
                    if (body != null && body.length > 0) {
                        conn.setRequestProperty("Content-Length", String.valueOf(body.length));
                    }
                }
                //设置请求头
                Map<String, String> headers = httpRequest2.getHeaders();
                if (headers != null && !headers.isEmpty()) {
                    for (Entry<String, String> entry : headers.entrySet()) {
                        conn.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                }            
                //上传文件
                if (null != body) {
                    os = conn.getOutputStream();                    
                    InputStream mmm = new ByteArrayInputStream(body);
                    // The body is sent in pieces of up to 10240 bytes: an 18928-byte block goes as
                    // 10240 and then 8688, each piece updating progress.
                    int mmminCount = Math.min(mmm.available(), 10240);
                    byte[] blockByte = new byte[mmminCount];
                    int pakedBlock = mmm.read(blockByte, 0, mmminCount);

                    // When the body is used up, available() is 0, read asks for 0 bytes and
                    // returns 0, which ends the loop.
                    while (pakedBlock > 0 && !stopDown) {                                           
                        os.write(blockByte, 0, mmminCount);
                        blockBegin += mmminCount;
                        downloaded.addAndGet(mmminCount);
                        if (downloaded.longValue() >= downloadSign) {
                            downloadSign = downloaded.longValue();
                        }

                        // Upload progress is reported only when the total equals the highest mark
                        // seen, so a total that drops after a failed block stays silent until it
                        // catches up.
                        if (downloaded.longValue() <= fileLength && downloaded.longValue() == downloadSign) {
                            uploadCallback.onProgressUpdate(downloaded.longValue(), fileLength);
                        }
                        PrinofenLog.log("doload", "上传线程id：" + blockIndex + id + "------------" + savePath
                                + "/n-----------上传进度：" + downloaded.longValue() + "文件大小：" + fileLength);
                         //实时更新记录文件中的当前块的上传位置                      
                        blockSetCopy[blockIndex] = "" + (blockBegin - 0 - (blockIndex * blockSize));  
                        // 控制长度
                        mmminCount = Math.min(mmm.available(), 10240);
                        // 读取下一段数据
                        pakedBlock = mmm.read(blockByte, 0, mmminCount);
                    }
                    // Flushing before getResponseCode makes sure the whole fixed-length body has
                    // been handed to the connection before the reply is read.
                    os.flush();
                }
                
                StringBuffer httpLog = new StringBuffer();
                HttpResponse2 httpResponse2 = new HttpResponse2();

                // Reading the response code completes the request; an exception here goes to
                // UploadThread's retry.
                int responseCode = conn.getResponseCode();
                httpResponse2.setResponseCode(responseCode);
                byte[] result = null;
                // A code of 400 or more leaves the body null, so parseResponse below fails the
                // task.
                if (400 <= responseCode) {
                    is = null;
                } else {
                    //修改进度                   
                    blockSet[blockIndex] = blockSetCopy[blockIndex];                   
                    is = conn.getInputStream();
                    // The whole reply is buffered so it can be logged and then parsed as XML.
                    baos = new ByteArrayOutputStream();
                    byte[] buf = new byte[mBufferSize];
                    int length = -1;
                    while (true) {
                        length = is.read(buf, 0, mBufferSize);
                        if (length == -1) {
                            break;
                        }

                        baos.write(buf, 0, length);
                    }

                    baos.flush();
                    result = baos.toByteArray();

                    httpResponse2.setBody(result);
                }
                // 将服务器回应的头部信息经过处理封装到响应对象
                Map<String, List<String>> headers2 = conn.getHeaderFields();               
                // Logs the code, URL and every response header, followed by the body size and text
                // when there is a body.
                httpLog.append("send.responseCode = ").append(responseCode).append(", url = ")
                        .append(conn.getURL().toString());
                for (Entry<String, List<String>> entry : headers2.entrySet()) {
                    httpLog.append("    ");
                    if (null != entry.getKey()) {
                        httpLog.append(entry.getKey()).append(": ");
                    }
                    for (String value : entry.getValue()) {
                        httpLog.append(value);
                    }
                }
                if (null != result) {
                    httpLog.append("result.length = " + FileUtil.formatSize(result.length) + ", result = " + new String(result));
                }
                PrinofenLog.log(logTag, httpLog.toString());
                httpLog.setLength(0);
                httpResponse2.setHeaders(headers2);
                    // The server's XML reply, not the HTTP code, decides whether the block counts
                    // and whether the task is finished.
                    parseResponse(httpResponse2, uploadCallback);
                }
                finally {
                // Streams and the connection are closed even when sending or parsing throws,
                // before the exception reaches UploadThread's retry.
                if (os != null) {
                    os.close();
                }
                if (baos != null) {
                    baos.close();
                }
                if (is != null) {
                    is.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }
    /**
     * Counts one more finished block of this task. Blocks finish on several threads; counting under
     * the map's lock loses none.
     */
    private void countFinishedBlock() {
        synchronized (countTaskPackage) {
            int successCountTemp=countTaskPackage.get(id)+1;
            countTaskPackage.put(id,successCountTemp);
        }
    }

    /**
     * 解析上传响应体
     */
    private void parseResponse(HttpResponse2 httpResponse2, UploadCallback uploadCallback) {
        // A missing reply, including every reply with a code of 400 or more, fails the whole task.
        if (null == httpResponse2 || null == httpResponse2.getBody()) {            
            finalcallback(false);
            hasfailCallback = true;
            return;
        }
        final byte[] body = httpResponse2.getBody();
        String code = null;

        XmlPullParserFactory parserFactory;
        XmlPullParser parser;
        try {
            parserFactory = XmlPullParserFactory.newInstance();
            parser = parserFactory.newPullParser();
            // The reply is expected to hold a results element with a resultcode attribute and, on
            // success, a file element with a url attribute.
            parser.setInput(new ByteArrayInputStream(body, 0, body.length), "UTF-8");
            for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String tagName = parser.getName();  
                        // A resultcode of "200" counts this block; any other value fails the whole
                        // task.
                        if ("results".equals(tagName)){                              
                            code =parser.getAttributeValue(null, "resultcode");
                            if ("200".equals(code)) { 
                                countFinishedBlock();
                            }else{
                                PrinofenLog.log("CallBack", "onFailed");
                                finalcallback(false);
                                hasfailCallback = true;
                            }
                             
                            PrinofenLog.log("doload", "HttpUpAndDownloadCenter.countTaskPackage.get(id)"+String.valueOf(countTaskPackage.get(id))
                                    +" -----------HttpUpAndDownloadCenter.maxCountTaskPackage.get(id)"+String.valueOf(maxCountTaskPackage.get(id)) +"----url:"+url);
                            // Finishing here needs url from an earlier reply; when the URL first
                            // arrives in this reply, the file branch below performs the same
                            // check.
                            if (countTaskPackage.get(id) != null && maxCountTaskPackage.get(id) != null
                                    && countTaskPackage.get(id).intValue() == maxCountTaskPackage.get(id).intValue() && url != null) {
                                finalcallback(true);
                            }                               
                                                   
                        } else if ("file".equals(tagName)) {
                            // 使用results标签中的结果码
                            if (RegexUtil.isNumeric(code) && 200 == Integer.parseInt(code)) {                              
                               // Only the first URL received is kept; later replies do not replace
                               // it.
                               if (url == null) {
                                    url = parser.getAttributeValue(null, "url");
                                }
                                PrinofenLog.log("doload", "file---------url:"+url);
                                // With 3 blocks, the last reply counts to 3 at results, then sets
                                // url at file, and this check calls finalcallback(true).
                                if (url != null && countTaskPackage.get(id) != null
                                        && maxCountTaskPackage.get(id) != null
                                        && countTaskPackage.get(id).intValue() == maxCountTaskPackage.get(id).intValue()) {
                                    finalcallback(true);
                                }
                            } 
                        }

                        break;
                    case XmlPullParser.END_TAG:
                        break;
                    default:
                        break;
                }
            }
        } catch (XmlPullParserException e) {
            // A reply that fails to parse is only printed: the block is neither counted nor
            // failed.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }      

    /**
     * 解析下载响应体
     */
    private void parseDownloadResponse(HttpResponse2 httpResponse2, DownloadCallback downloadCallback) {

        // A 205 reply with no body fails the task.
        if (null == httpResponse2 || null == httpResponse2.getBody()) {
            finalcallback(false);
            hasfailCallback = true;
            return;
        }
        final byte[] body = httpResponse2.getBody();

        XmlPullParserFactory parserFactory;
        XmlPullParser parser;
        try {
            parserFactory = XmlPullParserFactory.newInstance();
            parser = parserFactory.newPullParser();
            parser.setInput(new ByteArrayInputStream(body, 0, body.length), "UTF-8");
            for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();

                        if ("results".equals(name)) {
                            String c = parser.getAttributeValue(null, "resultcode");
                            // Only a resultcode of "404" acts: it reports onExpired and marks the
                            // task expired, so finalcallback(false) does not also send onFailed;
                            // other codes change nothing.
                            if ("404".equals(c)) {
                                downloadCallback.onExpired();
                                expired = true;
                                finalcallback(false);
                                hasfailCallback = true;
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                    default:
                        break;

                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a plain request to destUrl and reads its Content-Length header; a missing header, a
     * bad URL or any I/O error gives 0.
     */
    private long getFileLength() {
        long fileLength = 0;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(destUrl);
            connection = (HttpURLConnection) url.openConnection();
            if (null != connection.getHeaderField("Content-Length")) {
                fileLength = Long.parseLong(connection.getHeaderField("Content-Length"));
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        return fileLength;
    }

    /**
     * 下载线程
     * 
     */
    private class DownloadThread implements Runnable {
        
        /**
         * Recomputed on each run from blockSet; after a failure the catch resets the entry to "0",
         * so a retry restarts the block at its first byte.
         */
        private long blockBegin;
        private final long blockEnd;
        private String destUrl;

        /**
         * The block index within the file, not the task id of the outer class.
         */
        private int id = 0;
        private int tryTimes = 0;
        /**
         * Copied from the task, so the request style is fixed for the life of the thread.
         */
        private int type = 1;
        public DownloadThread(int id, long pos, int type) throws Exception {
            this.id = id;
            this.blockEnd = pos;
            this.type = type;

        }

        private String getThreadName() {
            return "DownloadThread-" + this.id + "=>";
        }

        @Override
        public void run() {
            // A block whose turn comes after a stop fails the task instead of connecting.
            if(stopDown){
                PrinofenLog.log("CallBack", "onFailed");
                finalcallback(false);
                hasfailCallback = true;
            }else{
                this.blockBegin = 0 + id * blockSize + Long.parseLong(blockSet[id]);
                try {
                    PrinofenLog.log("doload", getThreadName() + "下载线程." + this.toString());

                    PrinofenLog.log("doload", getThreadName() + ":定位文件位置.Pos=" + blockBegin * 1L);
                    PrinofenLog.log("doload", getThreadName() + ":开始下载" + ".[ " + blockBegin + " - " + blockEnd + "]");

                    // Block 1 of a 150000-byte TYPE_PRINOFEN_DOWNLOAD asks for
                    // "&range=65536-131072"; a thumbnail asks for the whole image by thumb type
                    // instead.
                    if (type == TYPE_DOWNLOAD) {
                        destUrl = HttpUpAndDownloadCenter.this.destUrl;
                    } else {
                        // 将要下载的各个块缩略图的请求拼装起来
                        if (null != thumb) {
                            destUrl = HttpUpAndDownloadCenter.this.destUrl + "&thumb=" + thumb;
                        } else {
                            destUrl = HttpUpAndDownloadCenter.this.destUrl + "&range=" + blockBegin + "-" + blockEnd;
                        }
                    }
                    HttpRequest2 request;
                    if (type == TYPE_DOWNLOAD) {
                        request = new HttpRequest2(destUrl, HttpRequest2.GET_METHOD);
                        request.setUrl(destUrl);
                        // The open-ended range "bytes=65536-" asks for the rest of the file; the
                        // read loop in download stops at blockEnd, and a 206 reply counts as
                        // success only for this type.
                        request.addHeader("RANGE", "bytes=" + blockBegin + "-");
                        request.setConnectTimeout(6000);
                        request.setReadTimeout(30 * 1000);
                    } else {
                        // Method, headers and timeouts come from the template request, so every
                        // block is sent the same way.
                        request = new HttpRequest2(destUrl, httpRequest.getMethod());
                        Map<String, String> headers = httpRequest.getHeaders();
                        if (headers != null && !headers.isEmpty()) {
                            for (Entry<String, String> entry : headers.entrySet()) {
                                request.addHeader(entry.getKey(), entry.getValue());
                            }
                        }
                        request.setConnectTimeout(httpRequest.getConnectTimeout());
                        request.setReadTimeout(httpRequest.getReadTimeout());
                    }
                    download(request, downLoadCallback, blockBegin, blockEnd, id);
                    PrinofenLog.log("doload", getThreadName() + "下载完成.");
                } catch (Exception e) {
                    PrinofenLog.log("doload", getThreadName() + "下载错误:" + e.getMessage()+"-----tryTimes:"+tryTimes);
                    
                    // 在这里将已经下载的减去
                    downloaded.addAndGet(-Long.parseLong(blockSet[id]));  
                    blockSet[id] ="0";
                    blockSetCopy[id] ="0";
                    // Retries call run again on the same pool thread; with MAX_TRY_TIME at 3, a
                    // block gets up to 4 attempts before the task fails.
                    if (tryTimes < MAX_TRY_TIME) {
                        tryTimes++;
                       
                        run();
                    } else {
                        // After the last attempt the failure saves progress in which this block is
                        // "0", so a later resume fetches it again.
                        finalcallback(false);
                        hasfailCallback = true;
                    }
                    e.printStackTrace();
                }
            }
        }

    }
    /**
     * 上传线程
     * 
     */
   
    private class UploadThread implements Runnable {
        // 供给服务器端的url
        public String destUrl;
        
        private long blockBegin;
        private final long blockEnd;
        public File file;
        private int id = 0;
        public int tryTimes = 0;

        public UploadThread(int id, long blockEnd, File file) throws Exception {
            this.id = id;
            // Computed at construction from blockSet, then computed again at the start of run from
            // the same value.
            this.blockBegin = 0 + id * blockSize + Long.parseLong(blockSet[id]);
            this.blockEnd = blockEnd;
            this.file = file;
        }

        private String getThreadName() {
            return "DownloadThread-" + this.id + "=>";
        }

        @Override
        public void run() {
            try {
                if(!stopDown){
                    PrinofenLog.log("doload", getThreadName() + "上传线程." + this.toString());
                    PrinofenLog.log("doload", getThreadName() + ":定位文件位置.Pos=" + blockBegin);
                    PrinofenLog.log("doload", getThreadName() + ":开始下载" + ".[ " + blockBegin + " - " + blockEnd + "]");                
                    // blockSet holds only bytes the server acknowledged, so a resumed block begins
                    // after the last confirmed piece.
                    blockBegin = 0 + id * blockSize + Long.parseLong(blockSet[id]);
                    // Block 0 with 1000 acknowledged bytes sends "&range=1000-65536" with the tid,
                    // type and sp values, plus "&retag=1" because it resumes partway.
                    destUrl = HttpUpAndDownloadCenter.this.destUrl + "&range=" + blockBegin + "-" + blockEnd + "&tid="
                            + target + "&type=" + fileType + "&sp=" + sp
                            + (Long.parseLong(blockSet[id])>0?"&retag=1":"");
                    
                    HttpRequest2 request = new HttpRequest2(destUrl,httpRequest.getMethod());
                    Map<String, String> headers = httpRequest.getHeaders();
                    if (headers != null && !headers.isEmpty()) {
                        for (Entry<String, String> entry : headers.entrySet()) {
                            request.addHeader(entry.getKey(), entry.getValue());
                        }
                    }
                    // The declared length is the rest of the block, which matches the fixed-length
                    // streaming mode set in upload.
                    request.addHeader("Content-Length", "" + (blockEnd - blockBegin));
                    request.setConnectTimeout(httpRequest.getConnectTimeout());
                    request.setReadTimeout(httpRequest.getReadTimeout());
                    // The body holds only this block's byte range of the file, read from file at
                    // request time.
                    request.setBody(FileUtil.openRange(file, blockBegin, blockEnd));             
                    upload(request, uploadCallback, blockBegin, blockEnd, id);
                    PrinofenLog.log("doload", getThreadName() + "上传完成.");
                    
                }                
            } catch (Exception e) {
                PrinofenLog.log("doload", getThreadName() + "下载错误:" + e.getMessage() + "-----tryTimes:" + tryTimes);
                // 在这里将已经上传的减去
                PrinofenLog.log("doload", downloaded.get() + "downloaded value");
                // blockSetCopy includes bytes sent but not acknowledged, so subtracting it removes
                // all of this block's bytes from the running total.
                downloaded.addAndGet(-Long.parseLong(blockSetCopy[id]));                   
                PrinofenLog.log("doload", downloaded.get() + "----downloaded value");
                // Resetting blockSet makes the retry start the block from its first byte;
                // blockSetCopy is overwritten as the new attempt sends.
                blockSet[id] ="0";                
                if (tryTimes < MAX_TRY_TIME) {
                    tryTimes++;
                    
                    // Up to MAX_TRY_TIME retries on the same pool thread; after that the task
                    // fails and writes its progress.
                    run();
                } else {
                    finalcallback(false);
                    hasfailCallback = true;
                }
                e.printStackTrace();
            }

        }
    }

    /**
     * Running blocks end at their next read or piece, and blocks not yet started report failure
     * when their turn comes.
     */
    public void stop() {
        this.stopDown = true;
    }

    /**
     * Drops the first and last characters, then splits on ';' into entries and on '|' into key and
     * value: "{a|1;b|2}" gives a=1 and b=2.
     */
    public static HashMap<String, String> getUrl(String xml) {
        if (xml == null){
            return null;            
        }else{
            HashMap<String, String> map = new HashMap<String, String>();
            xml = xml.substring(1,xml.length()-1);
            String[] keyValues = xml.split(";");
            for (String s : keyValues) {
                String[] key_value=s.split("\\|");
                map.put(key_value[0], key_value[1]);
            }
            return map;
        }
    }    
    /**
     * Read by each thread when it fails, so a change takes effect for retries that happen after
     * the call.
     */
    public void setMaxTryTime(int maxTryTime) {
        MAX_TRY_TIME = maxTryTime;
    }
    
    /**
     * Static pools shared by every instance and created by the constructors; tasks from all
     * transfers queue on the same maxThreads threads.
     */
    public static ExecutorService downloadExecutorFile;
    public static ExecutorService uoloadExecutorFile;
}
