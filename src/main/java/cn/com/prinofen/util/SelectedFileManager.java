/*
 * Keeps one shared, process-wide list of files the user has picked, bounded by a maximum count,
 * and tells registered listeners the total size and count after each change. Two entries count as
 * the same file when both have a message id and the ids are equal, or when neither has one and
 * their paths are equal; addFile, removeFile and containsFile all apply this rule. The list starts
 * null, is created by the first addFile and is set back to null by clear.
 */
package cn.com.prinofen.util;

import android.text.TextUtils;

import cn.com.prinofen.model.FileBean;

import java.util.ArrayList;
import java.util.List;

public class SelectedFileManager {
    /**
     * maxCount defaults to 0, so addFile refuses every file until setMaxCount is called.
     */
    private int maxCount;
    private static SelectedFileManager instance;
    private List<SelectFileListener> listeners;

    public ArrayList<FileBean> selectedFiles;

    public static SelectedFileManager getInstance() {
        if (instance == null) {
            instance = new SelectedFileManager();
        }
        return instance;
    }

    public void setMaxCount(int maxcount) {
        this.maxCount = maxcount;
    }

    public int getMaxCount() {
        return this.maxCount;
    }

    public boolean addFile(FileBean bean) {
        boolean result = false;
        if (selectedFiles == null) {
            selectedFiles = new ArrayList<FileBean>();
        }

        // With maxCount 2 and one entry with msgId "m1": adding another "m1" returns true but adds
        // nothing and notifies no one; adding a path-only file appends it and notifies; a third
        // add finds size 2 and returns false.
        if (selectedFiles.size() < maxCount) {
            result = true;
            for (int i = 0; i < selectedFiles.size(); i++) {
                if (selectedFiles.get(i) != null && bean != null) {
                    if (!TextUtils.isEmpty(bean.getMsgId())) {
                        if (!TextUtils.isEmpty(selectedFiles.get(i).getMsgId())
                                && selectedFiles.get(i).getMsgId().equals(bean.getMsgId())) {
                            return result;
                        }
                    } else if (!TextUtils.isEmpty(bean.getPath())) {
                        if (TextUtils.isEmpty(selectedFiles.get(i).getMsgId())
                                && !TextUtils.isEmpty(selectedFiles.get(i).getPath())
                                && bean.getPath().equals(selectedFiles.get(i).getPath())) {
                            return result;
                        }
                    }
                }
            }
            result = true;
            selectedFiles.add(bean);
            notifyListeners();
        }

        return result;
    }

    public void removeFile(FileBean bean) {
        // Removes only the first matching entry and notifies listeners only when something was
        // removed.
        if (selectedFiles == null || bean == null)
            return;
        boolean result = false;
        for (int i = 0; i < selectedFiles.size(); i++) {
            if (selectedFiles.get(i) != null) {
                if (!TextUtils.isEmpty(bean.getMsgId())) {
                    if (!TextUtils.isEmpty(selectedFiles.get(i).getMsgId())
                            && selectedFiles.get(i).getMsgId().equals(bean.getMsgId())) {
                        result = true;
                        selectedFiles.remove(i);
                        break;
                    }
                } else if (!TextUtils.isEmpty(bean.getPath())) {
                    if (!TextUtils.isEmpty(selectedFiles.get(i).getPath())
                            && TextUtils.isEmpty(bean.getMsgId())
                            && TextUtils.isEmpty(selectedFiles.get(i).getMsgId())
                            && selectedFiles.get(i).getPath().equals(bean.getPath())) {
                        result = true;
                        selectedFiles.remove(i);
                        break;
                    }
                }
            }
        }
        if (result) {
            notifyListeners();
        }
    }

    public void clear() {
        // Drops the list rather than emptying it, so getSelectedFiles returns null afterwards;
        // listeners always receive (0, 0).
        selectedFiles = null;
        notifyListeners();
    }

    public void addListener(SelectFileListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<SelectFileListener>();
        }
        listeners.add(listener);
    }

    public void removeListener(SelectFileListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public void notifyListeners() {
        if (listeners == null || listeners.size() == 0) {
            return;
        }
        for (int i = 0; i < listeners.size(); i++) {

            // Size and count are recomputed for each listener; entries with sizes 100 and 250 give
            // notifySelectFile(350, 2).
            long size = totalSize();
            int num = (selectedFiles == null || selectedFiles.size() == 0)
                    ? 0 : selectedFiles.size();
            listeners.get(i).notifySelectFile(size, num);
        }
    }

    public long totalSize() {
        long size = 0;
        if (selectedFiles == null || selectedFiles.size() == 0) {
            return size;
        }
        for (int i = 0; i < selectedFiles.size(); i++) {
            size += selectedFiles.get(i).getSize();
        }

        return size;
    }

    /**
     * Returns the live list itself, or null before the first add and after clear; changes made
     * through it bypass maxCount and notify no listener.
     */
    public ArrayList<FileBean> getSelectedFiles() {
        return this.selectedFiles;
    }

    public boolean containsFile(FileBean bean) {
        if (selectedFiles == null || bean == null)
            return false;
        // An entry with a msgId never matches a path-only bean, and a path-only entry never
        // matches a bean with a msgId, even when their paths agree.
        for (int i = 0; i < selectedFiles.size(); i++) {
            if (selectedFiles.get(i) != null) {
                if (!TextUtils.isEmpty(bean.getMsgId())) {
                    if (!TextUtils.isEmpty(selectedFiles.get(i).getMsgId())
                            && selectedFiles.get(i).getMsgId().equals(bean.getMsgId())) {
                        return true;
                    }
                } else if (!TextUtils.isEmpty(selectedFiles.get(i).getPath())
                        && !TextUtils.isEmpty(bean.getPath())
                        && selectedFiles.get(i).getPath().equals(bean.getPath())) {
                    if (TextUtils.isEmpty(selectedFiles.get(i).getMsgId())
                            && TextUtils.isEmpty(bean.getMsgId())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // ---------------------------------------------------
    // 接口
    // ---------------------------------------------------
    public interface SelectFileListener {
        /**
         * Called once per listener after each successful add, each removal and each clear, with
         * the summed getSize of all entries and their count.
         */
        void notifySelectFile(long totalSize, int selectFileCount);
    }
}
