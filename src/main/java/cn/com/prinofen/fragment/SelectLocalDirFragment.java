/*
 * Shows the local-file directory menu: three media categories built from parallel arrays, plus an
 * entry for downloaded files whose label carries a count. Tapping a category or the downloads
 * entry opens SelectFileListFragment in the third layout. A category passes its media URI, while
 * the downloads entry passes none, so that fragment reads the download directory instead.
 */
package cn.com.prinofen.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.prinofen.adapter.SelectLocalDirAdapter;
import cn.com.prinofen.model.SelectFileDirBean;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.common.StatisticsLogger;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.FragmentNavigator;
import cn.com.prinofen.util.NetworkUtil;
import cn.com.prinofen.util.SelectFileUtils;

import java.io.File;
import java.util.List;

public class SelectLocalDirFragment extends BaseSelectFileFragment implements View.OnClickListener {

    private SelectLocalDirAdapter adapter;
    private ListView listView;
    private LinearLayout llytDownloadFile;
    private TextView tvDownloadFileName;
    private List<SelectFileDirBean> data;
    private String title;

    /**
     * resIds, names and uris are parallel arrays: index i of each describes the same category, and
     * the click handler indexes uris by list position.
     */
    private final int[] resIds = {R.drawable.select_file_pic, R.drawable.select_file_audio, R.drawable.select_file_video};
    private final String[] names = {"图片", "音频", "视频"};
    private final Uri[] uris = {MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.EXTERNAL_CONTENT_URI};

    @Override
    public View onPrinofenCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = super.onPrinofenCreateView(inflater, container, savedInstanceState);
        setTitle(R.string.local_file);
        initData();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View getContentView(LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.fragment_select_local_file_dir, null);
        listView = (ListView) rootView.findViewById(R.id.listview);
        tvDownloadFileName = (TextView) rootView.findViewById(R.id.tvDownloadFileName);
        llytDownloadFile = (LinearLayout) rootView.findViewById(R.id.llytDownloadFile);
        llytDownloadFile.setOnClickListener(this);
        return rootView;
    }

    private void initData() {
        data = SelectFileUtils.buildSelectFileDirs(getActivity(), resIds, names, uris);
        // The adapter starts empty and receives the built entries only after the click listener is
        // attached.
        adapter = new SelectLocalDirAdapter(getActivity(), null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SelectFileDirBean dirBean = (SelectFileDirBean) adapter.getItem(position);
                // Identity comparison works because uris holds the MediaStore constants
                // themselves, and each category logs its own statistics event; this relies on the
                // adapter rows keeping the array order.
                if (uris[position] == MediaStore.Images.Media.EXTERNAL_CONTENT_URI) {
                    StatisticsLogger.onEvent(1110030093);
                } else if (uris[position] == MediaStore.Audio.Media.EXTERNAL_CONTENT_URI) {
                    StatisticsLogger.onEvent(1110030094);
                } else if (uris[position] == MediaStore.Video.Media.EXTERNAL_CONTENT_URI) {
                    StatisticsLogger.onEvent(1110030095);
                }
                SelectFileListFragment fragment = new SelectFileListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("TITLE", dirBean.name);
                // The URI argument makes SelectFileListFragment query that media store instead of
                // the download directory.
                bundle.putParcelable("URI", uris[position]);
                fragment.setArguments(bundle);
                FragmentNavigator.addFragmentToThirdLayout(fragment);
                NetworkUtil.hideSoftInput(getActivity(), null);
            }
        });
        adapter.update(data);
        // For example, a folder with five entries, one ending in .lck and one in .temp, puts 3 in
        // the label.
        tvDownloadFileName.setText(getResources().getString(R.string.select_file_down_file, String.valueOf(getDownloadedNum())));
    }

    /**
     * Counts directory entries minus lock and temp files, using the same filter as
     * SelectFileListFragment so the label matches the list it opens; a missing folder or a null
     * listing gives 0.
     */
    private int getDownloadedNum() {
        File fileFolder = StoreConfig.getPublicDir(StoreConfig.messageFilesDirPath);
        File[] files = null;
        int count = 0, sundry = 0;
        if (fileFolder.exists()) {
            files = fileFolder.listFiles();
            if (files != null && files.length > 0) {
                count = files.length;
                for (int i = 0; i < files.length; i++) {
                    if (files[i].getName().endsWith(".lck") || files[i].getName().endsWith(".temp")) {
                        sundry++;
                    }
                }
            }
        }

        return count - sundry;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llytDownloadFile:
                StatisticsLogger.onEvent(1110030096);
                SelectFileListFragment fragment = new SelectFileListFragment();
                Bundle bundle = new Bundle();
                // No URI is put in this bundle, and that is what makes the opened list show
                // downloaded files.
                bundle.putString("TITLE", "已下载的文件");
                fragment.setArguments(bundle);
                FragmentNavigator.addFragmentToThirdLayout(fragment);
                NetworkUtil.hideSoftInput(getActivity(), null);
                break;
            default:
        }

    }

}
