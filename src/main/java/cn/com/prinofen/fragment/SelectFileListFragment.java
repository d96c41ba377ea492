/*
 * Lists files the user can pick from. The title comes from the TITLE argument. The contents come
 * from a media query when a URI argument is present, and otherwise from the downloaded-files
 * directory. initData builds the list and adapter once, and each tap toggles a file in the shared
 * SelectedFileManager selection, with the limit read from the manager rather than fixed here.
 */
package cn.com.prinofen.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Toast;

import cn.com.prinofen.adapter.SelectLocalFileAdapter;
import cn.com.prinofen.dialog.ToastHelper;
import cn.com.prinofen.filetransfer.FileTransferUtil;
import cn.com.prinofen.model.FileBean;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.SelectFileUtils;
import cn.com.prinofen.util.SelectedFileManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SelectFileListFragment extends BaseSelectFileFragment implements AdapterView.OnItemClickListener{
    
    private SelectLocalFileAdapter adapter;
    private ListView listView;
    private ArrayList<FileBean> list;
    
    @Override
    public View onPrinofenCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = super.onPrinofenCreateView(inflater, container, savedInstanceState);
        initData();
        return view;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View getContentView(LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.fragment_select_file_list, null);
        listView = (ListView) rootView.findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        return rootView;
    }
    
    /**
     * Needs an arguments bundle and a listView already set by getContentView;
     * SelectLocalDirFragment passes TITLE always, and adds URI for media categories.
     */
    private void initData(){
        // The selection is cleared on entry only when the performance-test flag and isTest are
        // both set.
        if (StoreConfig.isPerformanceTestOpen() && isTest) {
            SelectedFileManager.getInstance().clear();
        }
        Bundle bundle = getArguments();
        setTitle(bundle.getString("TITLE"));
        if (bundle.getParcelable("URI") != null) {
            list = SelectFileUtils.queryFiles(getActivity(),
                    (Uri) bundle.getParcelable("URI"));
        } else {
            list = getDownloadedFileList();
        }
        adapter = new SelectLocalFileAdapter(this, getActivity(), list);
        listView.setAdapter(adapter);
    }
    
    /**
     * Reads the message-files directory directly, and a missing or empty directory gives an empty
     * list. Entries come in listFiles order, which is not sorted.
     */
    private ArrayList<FileBean> getDownloadedFileList() {
        ArrayList<FileBean> downloadedFiles = new ArrayList<FileBean>();
        File fileFolder = StoreConfig.getPublicDir(StoreConfig.messageFilesDirPath);
        File[] files = null;
        FileBean tmpFileBean = null;
        if (fileFolder.exists()) {
            files = fileFolder.listFiles();
        }
        if (files != null && files.length > 0) {
            File file;
            for (int i = 0; i < files.length; i++) {
                // Lock and temp files are skipped with the same filter SelectLocalDirFragment uses
                // when counting downloads, so the count shown there matches this list.
                if (files[i].getName().endsWith(".lck") || files[i].getName().endsWith(".temp")) {
                    continue;
                }
                file = files[i];
                tmpFileBean = new FileBean();
                tmpFileBean.setName(file.getName());
                tmpFileBean.setPath(file.getAbsolutePath());
                // Same MM-dd HH:mm form as the recent-files list, so times from both sources look
                // alike.
                tmpFileBean.setTime(new SimpleDateFormat("MM-dd HH:mm").format(new Date(file.lastModified())));
                tmpFileBean.setSize(file.length());
                // Every downloaded entry gets this one fixed type, whatever its extension.
                tmpFileBean.setFileType("application/cyfile");
                downloadedFiles.add(tmpFileBean);
            }

        }
        return downloadedFiles;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            // Rebinds the rows on return so they reflect selection changes made elsewhere.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CheckBox mCheckBox = (CheckBox) view.findViewById(R.id.checkbox);
        FileBean fileBean = (FileBean) mCheckBox.getTag();
        if (mCheckBox.isChecked()) {
            SelectedFileManager.getInstance().removeFile(fileBean);
            mCheckBox.setChecked(false);
            if(SelectedFileManager.getInstance().selectedFiles!=null&&SelectedFileManager.getInstance().selectedFiles.size()<=0){
                fileSend.setClickable(false);
            }
        } else {
            if(!FileTransferUtil.isFileExists(fileBean.getPath())){
                ToastHelper.makeText(getActivity(), "该文件不存在！", Toast.LENGTH_SHORT).show();
            }else if (SelectedFileManager.getInstance().addFile(fileBean)) {
                mCheckBox.setChecked(true);
            } else {
                if (isFromSmsCenter) {
                    ToastHelper.makeText(getActivity(), getString(R.string.sms_upload_limit_toast), Toast.LENGTH_SHORT).show();
                } else {
                    ToastHelper.makeText(getActivity(), getString(R.string.beyond_max_file_num_toast, SelectedFileManager.getInstance().getMaxCount() + ""), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

}
