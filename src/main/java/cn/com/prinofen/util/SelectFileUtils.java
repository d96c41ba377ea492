/*
 * Builds per-category counts and file lists from media content URIs for a file picker.
 * buildSelectFileDirs pairs each icon, name and URI by index and counts that URI's rows through
 * countFiles; queryFiles turns each row of a media query into a FileBean with name, path, size and
 * a modified-time label.
 */
package cn.com.prinofen.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Files.FileColumns;

import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.model.FileBean;
import cn.com.prinofen.model.SelectFileDirBean;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SelectFileUtils {

    public static List<SelectFileDirBean> buildSelectFileDirs(Context ctx, int[] resId, String[] names, Uri[] mdeiaTypes) {

        List<SelectFileDirBean> list = null;
        // Returns null, after logging, when mdeiaTypes is null, when both resId and names are
        // null, or when the three lengths differ; otherwise a list with one bean per index.
        if ((resId == null && names == null) || mdeiaTypes == null) {
            PrinofenLog.log("SelectFileControl", "resIds or names or mdeiaTypes = null");
            return list;
        }
        if (resId.length == names.length && resId.length == mdeiaTypes.length) {
            list = new ArrayList<SelectFileDirBean>();
            int size = resId.length;
            for (int i = 0; i < size; i++) {
                SelectFileDirBean bean = new SelectFileDirBean();
                bean.iconResId = resId[i];
                bean.name = names[i];
                bean.num = countFiles(ctx, mdeiaTypes[i]);
                list.add(bean);
            }
        } else {
            PrinofenLog.log("SelectFileControl", "resIds or names or mdeiaTypes lenths error");
            return list;
        }

        return list;
    }

    private static int countFiles(Context ctx, Uri contentUri) {
        int count = 0;
        // The count is the row total of an unfiltered query over all columns; a null cursor counts
        // as 0.
        Cursor cursor = ctx.getContentResolver().query(contentUri, null, null, null, null);
        if (cursor != null) {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

    public static ArrayList<FileBean> queryFiles(Context ctx, Uri media) {

        ArrayList<FileBean> beans = new ArrayList<FileBean>();
        String[] columns = { FileColumns.DATA, FileColumns.DISPLAY_NAME, FileColumns.SIZE };
        Cursor cursor = ctx.getContentResolver().query(media, columns, null, null, null);
        // An empty result or a null cursor gives an empty list, never null; column indexes are
        // looked up once before the loop.
        if (cursor != null && cursor.moveToFirst()) {
            int pId = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
            int pName = cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME);
            int pSize = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
            do {
                FileBean bean = new FileBean();
                bean.setName(cursor.getString(pName));
                bean.setPath(cursor.getString(pId));
                if (cursor.getString(pId) != null) {
                    File file = new File(cursor.getString(pId));
                    // File.lastModified is 0 for a missing file, so such an entry is labelled with
                    // the epoch in local time rather than skipped.
                    long timeStamp = file.lastModified();
                    SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm");
                    bean.setTime(df.format(new Date(timeStamp)));
                }
                bean.setSize(cursor.getLong(pSize));
                // Every bean gets the fixed type "application/cyfile", whatever media URI was
                // queried.
                bean.setFileType("application/cyfile");
                beans.add(bean);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }

        return beans;
    }
}
