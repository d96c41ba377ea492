/*
 * Builds the send-local-file screen: an entry row that opens the local directory picker, and a
 * list of up to 20 recent file messages whose files still exist on the device. getContentView
 * binds the views, then the listener, then loads data, and that order matters because initData
 * writes into the list view, adapter and tip view that initView finds. Selection state lives in
 * the shared SelectedFileManager singleton, which onCreate caps at nine files and each load
 * clears. Tapping a row toggles it in that selection. A long press offers to delete the message
 * through the target conversation fragment, and the list reloads afterwards.
 */
package cn.com.prinofen.fragment;

import android.database.Cursor;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.prinofen.adapter.ConversationAdapter;
import cn.com.prinofen.adapter.SelectLocalFileAdapter;
import cn.com.prinofen.dialog.PopupWindowManager;
import cn.com.prinofen.dialog.ToastHelper;
import cn.com.prinofen.filetransfer.FileTransferUtil;
import cn.com.prinofen.model.FileBean;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.parse.xml.CaiyunFileInfo;
import cn.com.prinofen.common.StatisticsLogger;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.util.NetworkUtil;
import cn.com.prinofen.util.FragmentNavigator;
import cn.com.prinofen.util.ObjectXmlUtils;
import cn.com.prinofen.util.SelectedFileManager;
import cn.com.prinofen.utils.popwindowutils.BubblePopupWindow;

import java.util.ArrayList;

public class SelectFileFragment extends BaseSelectFileFragment {
    private static final String fTag = "SelectFileFragment";
    public static final String SELECT_FILE_ACT_TITLE = "select_file_act_title";
    private SelectLocalFileAdapter adapter = null;
    private ArrayList<FileBean> list;
    private ImageView icon;
    private TextView name;
    private ListView lvRecentlyFile;
    private View localFile;
    protected BubblePopupWindow bubbleContextMenu;
    /**
     * Shown in place of the list when no recent file survives loading.
     */
    private View layoutDefauleTip = null;
    protected PointF downPoint = new PointF();
    /**
     * Message id of the row last long-pressed, held until the popup's delete item is tapped and
     * reset to null after the delete.
     */
    private Long mTargetUserId;

    @Override
    public View onPrinofenCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = super.onPrinofenCreateView(inflater, container, savedInstanceState);
        setTitle(R.string.send_local_file);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cap is set on the shared manager, not on this fragment, and the limit toast in the
        // item click handler passes the same 9 as text.
        SelectedFileManager.getInstance().setMaxCount(9);
    }

    @Override
    public View getContentView(LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.fragment_select_file, null);
        initView(rootView);
        initListener();
        initData();
        return rootView;
    }

    private void initData() {
        // Any earlier selection is dropped each time the list loads, including the reload after a
        // delete.
        SelectedFileManager.getInstance().clear();
        list = new ArrayList<FileBean>();
        Cursor cursor = null;
        try {
            // Only messages of type 25 or 26 are read, and those are the two types parsed into
            // file info below.
            String selection = "message_type = ? or message_type = ?";
            String[] selArgs = new String[]{"25", "26"};
            // Sorts descending on the require column; the limit clause sits inside the sort string
            // so at most 20 rows come back.
            String orderBy = "require desc limit 0,20";
            cursor = getActivity().getContentResolver().query(PrinofenProviderUris.messageViewUri,
                    null, selection, selArgs, orderBy);
            // Visibility is set again after the loop, so the tip shows when every row is skipped
            // because its file is missing.
            if (cursor != null && cursor.getCount() > 0) {
                lvRecentlyFile.setVisibility(View.VISIBLE);
                layoutDefauleTip.setVisibility(View.GONE);
                while (cursor.moveToNext()) {
                    try {
                    String msgId = cursor.getString(cursor.getColumnIndex("_id"));
                    String formatedContent = cursor.getString(cursor.getColumnIndex("formated_content"));
                    String content = cursor.getString(cursor.getColumnIndex("content"));
                    String type = cursor.getString(cursor.getColumnIndex("message_type"));
                    String mediaType = cursor.getString(cursor.getColumnIndex("content_type"));
                    String timeStr = cursor.getString(cursor.getColumnIndex("create_date"));
                    String size_sds = cursor.getString(cursor.getColumnIndex("size"));
                    if (TextUtils.isEmpty(type)) {
                        continue;
                    }
                    // Defaults used when the formatted content is empty or yields no file info:
                    // size 0 and no name.
                    String fileSize = "0";
                    String fileName = "";
                    if (!TextUtils.isEmpty(formatedContent)) {
                        CaiyunFileInfo caiyunFileInfo = null;
                        // parseInt throws on a non-numeric type; such a row is skipped and the
                        // rest still load.
                        if (25 == Integer.parseInt(type)) {
                            // Type 25 rows hold an object element and type 26 rows a file element;
                            // any other type leaves caiyunFileInfo null and the defaults stand.
                            caiyunFileInfo = ObjectXmlUtils.parseObjectElement(formatedContent);
                        } else if (26 == Integer.parseInt(type)) {
                            caiyunFileInfo = ObjectXmlUtils.parseFileElement(formatedContent);
                        }

                        if (caiyunFileInfo != null) {
                            fileSize = caiyunFileInfo.fileSize;
                            fileName = caiyunFileInfo.fileName;
                        }
                    }

                    FileBean fileBean = new FileBean();
                    fileBean.setFileType(mediaType);
                    fileBean.setFormatContent(formatedContent);
                    // The content column is used as the file path, and it is what the existence
                    // check below tests.
                    fileBean.setPath(content);
                    fileBean.setMsgId(msgId);
                    if (!TextUtils.isEmpty(timeStr)) {
                        // Drops the first five characters and keeps the next eleven, so
                        // "yyyy-MM-dd HH:mm:ss" becomes "MM-dd HH:mm". This matches the format
                        // used for downloaded files. A string shorter than 16 characters throws
                        // and that row is skipped.
                        fileBean.setTime(timeStr.substring(5, 16));
                    }
                    if (!TextUtils.isEmpty(fileName)) {
                        // &quot; becomes a straight quote. &amp; is decoded last, so
                        // double-escaped text keeps exactly one level of escaping.
                        fileName = fileName.replaceAll("&quot;", "\"");
                        fileName = fileName.replaceAll("&gt;", ">");
                        fileName = fileName.replaceAll("&apos;", "\'");
                        fileName = fileName.replaceAll("&lt;", "<");
                        fileName = fileName.replaceAll("&amp;", "&");
                        fileBean.setName(fileName);
                    }
                    if (!TextUtils.isEmpty(fileSize)) {
                        // A size from the parsed XML that is not a plain number throws and that
                        // row is skipped.
                        fileBean.setSize(Long.parseLong(fileSize));
                    }
                    // Rows whose file is no longer on disk are dropped, so the list can end up
                    // shorter than the cursor, or empty.
                    if (FileTransferUtil.isFileExists(fileBean.getPath())) {
                        list.add(fileBean);
                    }
                    } catch (Exception e) {
                        // Catching inside the loop stops one bad row from ending the load for the
                        // rows after it.
                        Log.w(fTag, "skipping unreadable file message", e);
                    }
                }
                // The adapter was built with no data in initView and gets its list here.
                adapter.update(list);
                lvRecentlyFile.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
                layoutDefauleTip.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            } else {
                lvRecentlyFile.setVisibility(View.GONE);
                layoutDefauleTip.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // A failure outside the per-row catch is only logged, and finally still closes the
            // cursor.
            Log.e(fTag, "failed to load recent files", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void initListener() {
        localFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == localFile.getId()) {//本机文件
                    StatisticsLogger.onEvent(1110030092);
                    // Opens the local directory picker in the third layout with an empty argument
                    // bundle, then hides the soft keyboard.
                    SelectLocalDirFragment fragment = new SelectLocalDirFragment();
                    fragment.setArguments(new Bundle());
                    FragmentNavigator.addFragmentToThirdLayout(fragment);
                    NetworkUtil.hideSoftInput(getActivity(), null);
                }

            }
        });
    }

    /**
     * Must run before initListener and initData, which use the views and the adapter set here.
     */
    private void initView(View rootView) {
        localFile = rootView.findViewById(R.id.local_file);
        name = (TextView) rootView.findViewById(R.id.name);
        icon = (ImageView) rootView.findViewById(R.id.icon);
        lvRecentlyFile = (ListView) rootView.findViewById(R.id.lvRecentlyFile);
        lvRecentlyFile.setOnItemClickListener(mItemClickListener);
        lvRecentlyFile.setOnItemLongClickListener(mItemLongClickListener);
        adapter = new SelectLocalFileAdapter(this, getActivity(), null);
        lvRecentlyFile.setAdapter(adapter);
        icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_local_file));
        name.setText(getResources().getString(R.string.local_file));
        layoutDefauleTip = rootView.findViewById(R.id.layoutDefauleTip);
    }

    /**
     * Toggles a row in the shared selection. The row's FileBean comes from the checkbox tag, so
     * the adapter must tag each checkbox with its bean.
     */
    private final AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CheckBox mCheckBox = (CheckBox) view.findViewById(R.id.checkbox);
            FileBean fileBean = (FileBean) mCheckBox.getTag();
            if (mCheckBox.isChecked()) {
                SelectedFileManager.getInstance().removeFile(fileBean);
                mCheckBox.setChecked(false);
                // Once the last file is removed, the send button stops responding to clicks.
                if (SelectedFileManager.getInstance().selectedFiles != null
                        && SelectedFileManager.getInstance().selectedFiles.size() <= 0) {
                    fileSend.setClickable(false);
                }
            } else {
                // The file is checked again at selection time because it may have been removed
                // since the list loaded.
                if (!FileTransferUtil.isFileExists(fileBean.getPath())) {
                    ToastHelper.makeText(getActivity(), "该文件不存在！", Toast.LENGTH_SHORT).show();
                } else if (SelectedFileManager.getInstance().addFile(fileBean)) {
                	StatisticsLogger.onEvent(1110030097);
                    mCheckBox.setChecked(true);
                } else {
                    if (isFromSmsCenter) {
                        ToastHelper.makeText(getActivity(), getActivity().getString(R.string.sms_upload_limit_toast), Toast.LENGTH_SHORT).show();
                    } else {
                        ToastHelper.makeText(getActivity(), getActivity().getString(R.string.beyond_max_file_num_toast, "9"), Toast.LENGTH_SHORT).show();
                    }
                }
            }

        }
    };

    /**
     * Offers to delete the pressed message. The bean's message id is parsed into a long. Returning
     * true consumes the press, so the item click does not also toggle the row.
     */
    private final AdapterView.OnItemLongClickListener mItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view,
                                       int position, long id) {
            CheckBox mCheckBox = (CheckBox) view.findViewById(R.id.checkbox);
            FileBean fileBean = (FileBean) mCheckBox.getTag();
            mTargetUserId = Long.parseLong(fileBean.getMsgId());

            PopupWindowManager.getInstance().initDefault(getActivity())
                    .setText(R.id.pop_base_item, getText(R.string.activity_contact_info_delete_msg));

            // A new listener is set on each long press, and it reads mTargetUserId, which holds
            // the id of the most recent press.
            PopupWindowManager.getInstance().setItemOnClickListener(R.id.pop_base_item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    PopupWindowManager.getInstance().dismiss();
                    if (mTargetUserId != null) {
                        ((ConversationAdapter) ((BaseConversationUiFragment) getTargetFragment()).mAdapter).deleteMessage(mTargetUserId, null, null);
                        mTargetUserId = null;
                        initData();
                    }
                }
            });

            // Shows the popup shifted up by 30 dp converted to pixels, for example -60 px at a
            // density of 2.
            PopupWindowManager.getInstance().showAt(view, 0, -(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics()));


            StatisticsLogger.onEvent(1110030005);
            return true;
        }

    };

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            // Rebinds the rows on return, since other fragments may have changed the shared
            // selection in the meantime.
            adapter.notifyDataSetChanged();
        }
    }

}
