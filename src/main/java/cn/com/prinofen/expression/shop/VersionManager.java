/*
 * Keeps a local HTML bundle under emshopPath/Html up to date with a server. getVersionInfo reads
 * the bundle's version from Html/config.xml and sends it to a version-check URL. It saves the JSON
 * reply briefly to version.json and reads from it whether a newer archive exists. versionCheck
 * then downloads that archive, with resume support, and unpacks it over Html. releaseLocalVersion
 * seeds Html from the html.zip in the app's assets; a check needs it (or an earlier update) to
 * have supplied config.xml. The paths live in static fields that every new instance overwrites.
 */
package cn.com.prinofen.expression.shop;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class VersionManager {
    /**
     * Result of one check: whether the server calls the local bundle the latest, and the archive
     * URL when it does not.
     */
    private static class VersionInfo {
        boolean mLocalIsNewVersion;
        String mNewVersionUrl;
    }

    /**
     * Filled with the host and then the local version; the version is inserted without URL
     * encoding.
     */
    private static String mVersionCheckUrl = "%s/hipapi/HipapiServlet?method=versionCheckV2&type=android&version=%s";
    private static String mVersionCheckHost;

    private final Context mContext;
    private final String mEmShopPath;
    private final XmlHelper mXmlHelper;

    private static String mLocalVersionPath;
    private static String mLocalVersionConfigPath;
    private static String mLocalVersionZipPath;
    private static String mVersionInfo;

    public VersionManager(Context context, String emshopPath, String versionCheckHost) throws ParserConfigurationException {
        mContext = context;
        mEmShopPath = emshopPath;
        mXmlHelper = new XmlHelper();

        mLocalVersionPath = mEmShopPath + "/Html/";
        // Joining "/Html/" with "/config.xml" gives a double slash, which File treats as a single
        // separator.
        mLocalVersionConfigPath = mLocalVersionPath + "/config.xml";
        mLocalVersionZipPath = mEmShopPath + "/html.zip";
        mVersionInfo = mEmShopPath + "/version.json";
        mVersionCheckHost = versionCheckHost;
    }

    public boolean localVersionExist() {
        return new File(mLocalVersionPath).exists();
    }

    /**
     * 获取本地版本号
     *
     * @return
     * @throws IOException
     */
    public String getLocalVersion() throws IOException {
        Document doc = mXmlHelper.readDoc(mLocalVersionConfigPath);
        Node versionNode = mXmlHelper.getDocNode(doc, "/config/version");
        if (versionNode == null) {
            throw new IOException("emshop config.xml version doesn't exists");
        }
        // Uses the trimmed text of the version element's first child, so <version> 1.2 </version>
        // gives 1.2.
        return versionNode.getFirstChild().getTextContent().trim();
    }

    /**
     * 将assets中的html.zip解压至本地版本目录Html下
     *
     * @throws IOException
     */
    public void releaseLocalVersion() throws IOException {
        Util.releaseAssetsFile(mContext, "html.zip", mLocalVersionZipPath);
        Util.unzipfile(mLocalVersionZipPath, mLocalVersionPath);
        new File(mLocalVersionZipPath).delete();
    }

    /**
     * 将版本文件：downloadUrl下载到path目录，不做检查
     *
     * @param downloadUrl
     * @throws IOException
     */
    public void downloadServerVersion(String downloadUrl) throws IOException {
        // The archive is named after the URL-encoded download URL. A .tmp file left by an earlier
        // attempt at the same URL is therefore resumed, and a finished archive that still exists
        // is unpacked without another download.
        String downloadFile = mEmShopPath + '/' + URLEncoder.encode(downloadUrl, "utf-8");
        String downloadTmpFile = downloadFile + ".tmp";
        if (!new File(downloadFile).exists()) {
            Util.resumeDownloadResource(mContext, downloadUrl, downloadTmpFile);
            new File(downloadTmpFile).renameTo(new File(downloadFile));

            // 如果还有.tmp结尾的文件存在，则删除
            File shopPath = new File(mEmShopPath);
            // After the rename, every .tmp file directly in the shop directory is removed,
            // including ones for other URLs.
            for (File file : shopPath.listFiles()) {
                if (file.isFile() && file.getAbsolutePath().endsWith(".tmp"))
                    file.delete();
            }
        }

        // 解压到本地版本目录
        Util.unzipfile(downloadFile, mLocalVersionPath);
        new File(downloadFile).delete();
    }

    /**
     * 获取最新版本信息
     *
     * @return
     */
    public VersionInfo getVersionInfo() {
        // Returns null if reading the local version, the request, or the JSON fails, because those
        // exceptions are swallowed. The reply file is deleted in every case.
        VersionInfo versionInfo = null;
        try {
            String version = getLocalVersion();
            String url = String.format(mVersionCheckUrl, mVersionCheckHost, version);
            Util.downloadResource(mContext, url, mVersionInfo);
            JSONObject json = Util.readJSONObject(mVersionInfo);
            if (json != null) {
                // latest must be present; downloadurl is read only when latest is false.
                boolean localIsNewVersion = json.getBoolean("latest");
                versionInfo = new VersionInfo();
                versionInfo.mLocalIsNewVersion = localIsNewVersion;
                if (!localIsNewVersion) {
                    versionInfo.mNewVersionUrl = json.getString("downloadurl");
                }
            }
        } catch (IOException e) {

        } catch (JSONException e) {
        } finally {
            new File(mVersionInfo).delete();
        }

        return versionInfo;
    }

    /**
     * 版本更新检查
     *
     * @throws IOException
     */
    public void versionCheck() throws IOException {
        VersionInfo versionInfo = getVersionInfo();
        // A null result from a failed check is handled the same way as being up to date.
        if (versionInfo != null && !versionInfo.mLocalIsNewVersion) {
            downloadServerVersion(versionInfo.mNewVersionUrl);
        }
    }
}
