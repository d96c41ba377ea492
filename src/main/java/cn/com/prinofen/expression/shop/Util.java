/*
 * Static helpers that copy assets to disk, measure and delete directory trees, read and write JSON
 * files, download a URL into a file, and extract zip archives. A download can fetch the whole
 * body, or resume from the current length of the target file. Both download methods use the fixed
 * HTTP proxy only when isNetworkConnectedByCmwap reports true. The class keeps no state; each call
 * acts only on the paths and context it is given. The stream methods report failure by throwing
 * IOException, and the JSON helpers report it by returning null or false.
 */
package cn.com.prinofen.expression.shop;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.util.Enumeration;
import java.util.Scanner;

public class Util {
    /**
     * HTTP proxy at a fixed address on port 80, passed to openConnection by both download methods
     * when isNetworkConnectedByCmwap is true.
     */
    public static final Proxy EMSHOP_PROXY_CMWAP = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.172", 80));

    /**
     * The descriptor is opened only to read its length and is then closed. openFd throws
     * IOException for an asset it cannot open as a descriptor, so 0 comes back only if the
     * descriptor itself is null.
     */
    public static long getAssetsFileLength(Context context, String name) throws IOException {
        AssetFileDescriptor descriptor = context.getAssets().openFd(name);
        long length = 0;

        if (descriptor != null) {
            length = descriptor.getLength();
            descriptor.close();
        }

        return length;
    }

    /**
     * 获取sdcard的空闲空间大小
     *
     * @return
     */
    public static long getSdcardFreeSpace() {
        // getUsableSpace counts the bytes this process may use on the volume that holds the
        // external storage directory, and gives 0 if the path names no partition.
        File dirFile = Environment.getExternalStorageDirectory();
        return dirFile.getUsableSpace();
    }

    /**
     * 获取指定文件夹的大小
     *
     * @return 返回计算出的大小
     */

    public static long getFolderSize(File f) {
        // Walks the tree depth first and adds up only file lengths; a directory adds nothing for
        // itself. For a folder holding a 100-byte file and a subfolder with a 50-byte file, the
        // result is 150. A missing path gives 0; an existing path must be a readable directory,
        // since its listing is iterated directly.
        long size = 0;
        if (f.exists()) {
            File flist[] = f.listFiles();
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isDirectory()) {
                    size = size + getFolderSize(flist[i]);
                } else {
                    size = size + flist[i].length();
                }
            }
        }
        return size;
    }

    /**
     * 将assets中的文件释放到指定路径
     *
     * @param context
     */
    public static void releaseAssetsFile(Context context, String assetsFile, String targetFile) throws IOException {
        // The input is opened before the try, so if the target cannot be created (for example, its
        // parent directory is missing) the finally block still closes it. An existing target is
        // truncated and overwritten.
        InputStream in = new BufferedInputStream(context.getAssets().open(assetsFile));
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(targetFile));
            int b;
            while ((b = in.read()) != -1)
                out.write(b);
            out.flush();
        } finally {
            if (in != null)
                in.close();
            if (out != null)
                out.close();
        }
    }

    /**
     * 递归删除目录及其中的所有文件
     *
     * @param dir
     */
    private static void deleteDirImplement(File dir) {
        // Children are removed first because File.delete removes a directory only when it is
        // empty. The results of delete are not checked.
        if (dir.exists()) {
            for (File subFile : dir.listFiles()) {
                if (subFile.isFile())
                    subFile.delete();
                else if (subFile.isDirectory()) {
                    deleteDirImplement(subFile);
                }
            }
            dir.delete();
        }
    }

    /**
     * Removes the tree at dir, including dir itself; a missing path does nothing.
     */
    public static void deleteDir(String dir) {
        deleteDirImplement(new File(dir));
    }

    /**
     * Empties dir but keeps the directory itself: a holding x.txt and sub/y.txt ends as an empty
     * a. Unlike deleteDir there is no existence check, so dir must be an existing directory.
     */
    public static void deleteDirSubFile(String dir) {
        for (File subFile : new File(dir).listFiles()) {
            if (subFile.isFile())
                subFile.delete();
            else if (subFile.isDirectory()) {
                deleteDirImplement(subFile);
            }
        }
    }

    public static void deleteFile(String file) {
        new File(file).delete();
    }

    /**
     * Rejoins the lines with '\n' and parses the text as a single JSON object, reading it in the
     * platform default charset. Returns null when the file cannot be opened or the text is not a
     * JSON object.
     */
    public static JSONObject readJSONObject(String jsonFile) {
        JSONObject object = null;
        try {
            Scanner s = new Scanner(new FileInputStream(jsonFile));
            String json = "";
            while (s.hasNextLine()) {
                json = json + s.nextLine() + '\n';
            }
            s.close();
            object = new JSONObject(json);
        } catch (FileNotFoundException e) {
            object = null;
        } catch (JSONException e) {
            object = null;
        }

        return object;
    }

    /**
     * 将字符串写到指定文件
     *
     * @param object
     * @param jsonFile
     * @return
     */
    public static boolean writeJSONObject(JSONObject object, String jsonFile) {
        // Truncates the file and writes the object's compact toString bytes in the default
        // charset. Returns true only after both write and flush succeed; a failed close is printed
        // and does not change the result.
        boolean successed = false;
        OutputStream out = null;

        try {
            out = new FileOutputStream(jsonFile);
            out.write(object.toString().getBytes());
            out.flush();
            successed = true;
        } catch (FileNotFoundException e) {
            successed = false;
        } catch (IOException e) {
            successed = false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return successed;
    }

    /**
     * 下载指定文件，支持断点下载
     *
     * @param context
     * @param url
     * @param filePath
     * @throws IOException
     */
    public static void resumeDownloadResource(Context context, String url, String filePath) throws IOException {
        // Resumes a download by asking for bytes from the current length of filePath onward: a
        // 1000-byte file sends bytes=1000-, and a missing file sends bytes=0-. A 206 reply is
        // appended to the file. A 200 reply, where the server ignored the range, rewrites the
        // file. A 416 reply leaves the file as it is and counts as done. Any other status outside
        // 200–299 disconnects and throws IOException.
        URL resourceUrl = new URL(url);
        HttpURLConnection conn;
        if (isNetworkConnectedByCmwap(context)) {
            conn = (HttpURLConnection) resourceUrl.openConnection(EMSHOP_PROXY_CMWAP);
        } else {
            conn = (HttpURLConnection) resourceUrl.openConnection();
        }

        // Both the connect and each blocking read give up after 30 seconds, throwing
        // SocketTimeoutException, which is an IOException.
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(30000);
        conn.setDoInput(true);
        conn.setRequestMethod("GET");
        conn.setRequestProperty("RANGE", String.format("bytes=%s-", new File(filePath).length()));
        conn.setRequestProperty("Accept-Encoding", "identify");
        conn.connect();

        int statusCode = conn.getResponseCode();

        if (statusCode == 416) {
            conn.disconnect();
        } else {
            if (statusCode < 200 || statusCode >= 300) {
                conn.disconnect();
                throw new IOException("connect response code exception with code " + statusCode);
            }
            InputStream in = conn.getInputStream();
            // Append mode is on only for 206 Partial Content.
            OutputStream out = new BufferedOutputStream(new FileOutputStream(filePath, statusCode == HttpURLConnection.HTTP_PARTIAL));
            try {
                int c;
                byte[] buffer = new byte[8 * 1024];
                while ((c = in.read(buffer)) != -1)
                    out.write(buffer, 0, c);
                out.flush();
                conn.disconnect();
            } finally {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            }
        }
    }

    /**
     * Uses the same connection setup as resumeDownloadResource but sends no Range header, so the
     * body always replaces filePath entirely.
     */
    public static void downloadResource(Context context, String url, String filePath) throws IOException {
        URL resourceUrl = new URL(url);
        HttpURLConnection conn;
        if (isNetworkConnectedByCmwap(context)) {
            conn = (HttpURLConnection) resourceUrl.openConnection(EMSHOP_PROXY_CMWAP);
        } else {
            conn = (HttpURLConnection) resourceUrl.openConnection();
        }

        conn.setConnectTimeout(30000);
        conn.setReadTimeout(30000);
        conn.setDoInput(true);
        conn.setRequestMethod("GET");
        conn.connect();

        int statusCode = conn.getResponseCode();
        if (statusCode < 200 || statusCode >= 300) {
            conn.disconnect();
            throw new IOException("connect response code exception with code " + statusCode);
        }

        InputStream in = conn.getInputStream();
        OutputStream out = new BufferedOutputStream(new FileOutputStream(filePath));
        try {
            int c;
            byte[] buffer = new byte[8 * 1024];
            while ((c = in.read(buffer)) != -1)
                out.write(buffer, 0, c);
            out.flush();
            conn.disconnect();
        } finally {
            if (in != null)
                in.close();
            if (out != null)
                out.close();
        }
    }

    /**
     * 获取文件路径的上一级目录
     *
     * @return
     */
    public static String getDirPath(String filePath) {
        // Keeps everything up to and including the last '/': a/b/c.txt gives a/b/. A path with no
        // '/' gives an empty string, because lastIndexOf returns -1 and the end index becomes 0.
        return filePath.substring(0, filePath.lastIndexOf('/') + 1);
    }

    /**
     * 返回url地址中的param指定参数的值
     *
     * @param url
     * @param param
     * @return
     */
    public static String getUrlParameter(String url, String param) {
        // Splits the raw query on '&' and each pair on '=', then returns the first match without
        // decoding it. For ?a=1&b, param a gives 1 and b gives an empty string. Returns null for a
        // malformed URL, a URL with no query, or an absent name.
        URL urlObj;
        try {
            urlObj = new URL(url);
        } catch (MalformedURLException e) {
            return null;
        }
        String query = urlObj.getQuery();
        if (query == null)
            return null;

        String[] subQuerys = query.split("&");

        for (String subQuery : subQuerys) {
            String[] items = subQuery.split("=");
            if (items[0].equals(param)) {
                return items.length == 2 ? items[1] : "";
            }
        }
        return null;
    }

    /**
     * 将url进行编码作为文件名
     *
     * @param url
     * @return
     */
    public static String encodeUrlAsFileName(String url) {
        return MD5Util.getMD5String(url);
    }

    /**
     * 读取文件的内容并将其转换为字符串utf-8
     *
     * @param file
     * @return
     * @throws Exception
     */
    public static String fileToString(String file) throws Exception {
        // Reads the whole file into memory and decodes it as UTF-8. When the file starts with the
        // UTF-8 byte order mark EF BB BF, those three bytes are dropped, so the text does not
        // begin with U+FEFF.
        InputStream is = null;
        ByteArrayOutputStream bos = null;

        try {
            is = new BufferedInputStream(new FileInputStream(file));
            bos = new ByteArrayOutputStream();
            int c;
            while ((c = is.read()) != -1)
                bos.write(c);
            byte[] bytes = bos.toByteArray();
            if (bytes.length >= 3 && bytes[0] == (byte) 0xEF && bytes[1] == (byte) 0xBB && bytes[2] == (byte) 0xBF)
                return new String(bytes, 3, bytes.length - 3, "utf-8");
            else
                return new String(bytes, "utf-8");
        } finally {
            if (bos != null)
                bos.close();
            if (is != null)
                is.close();
        }
    }

    /**
     * 解压缩文件
     *
     * @param fileName
     * @param dectFile
     * @throws IOException
     */
    public static void unzipfile(String fileName, String dectFile) throws IOException {
        // Writes every accepted entry under dectFile and overwrites existing files. The ZipFile is
        // closed in the outer finally even if an entry fails, and each entry's streams are closed
        // in the inner one.
        ZipFile zf = new ZipFile(fileName);
        try {
        Enumeration<ZipEntry> zipEntries = (Enumeration<ZipEntry>) zf.entries();
        // The trailing separator keeps a sibling such as /data/out2 from passing the prefix check
        // against the root /data/out.
        String destRoot = new File(dectFile).getCanonicalPath() + File.separator;

        byte[] buffer = new byte[1024];
        while (zipEntries.hasMoreElements()) {
            ZipEntry item = zipEntries.nextElement();
            // 跳过解压后会落在目标目录之外的条目
            if (!new File(dectFile + '/' + item.getName()).getCanonicalPath().startsWith(destRoot)) {
                // For example, an entry named ../x.txt resolves next to the target and is dropped
                // without any error.
                continue;
            }
            // Directory entries create only their last level. File entries below create their
            // whole parent chain, so archives with no directory entries, or with entries out of
            // order, still extract.
            if (item.isDirectory()) {
                new File(dectFile + '/' + item.getName()).mkdir();
            } else {
                File subDirs = new File(Util.getDirPath(dectFile + '/' + item.getName()));
                if (!subDirs.exists())
                    subDirs.mkdirs();

                OutputStream out = new BufferedOutputStream(new FileOutputStream(dectFile + '/' + item.getName()));
                InputStream in = new BufferedInputStream(zf.getInputStream(item));
                try {
                    int c;
                    while ((c = in.read(buffer)) != -1)
                        out.write(buffer, 0, c);
                } finally {
                    if (in != null)
                        in.close();
                    if (out != null)
                        out.close();
                }
            }
        }
        } finally {
            zf.close();
        }
    }

    /**
     * 检查cmwap网络情况
     * @param context
     * @return
     */
    public static boolean isNetworkConnectedByCmwap(Context context) {
        // True only when the mobile network exists, is connected, and its extra info contains
        // cmwap in any letter case. Other network types are not checked.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        if (info != null && info.isConnected()) {
            if (info.getExtraInfo() != null) {
                String extra = info.getExtraInfo().toLowerCase();
                return extra.contains("cmwap");
            }
        }

        return false;
    }
}
