/*
 * Callback that is handed the absolute path of a downloaded image file.
 */
package cn.com.prinofen.util.image;

public interface DownloadCallback {

    void onDownloaded(String path);

}
