/*
 * Shows one file message with its name, size and transfer controls, and lets the user download,
 * pause, resume, retry or open the file. onPrinofenCreateView reads the message id, local path and
 * progress from the arguments. loadPreviewData then reads the message row, parses its formatted
 * content into pFInfo and derives mState through initState, and setTrsfCtrlArea renders that
 * state. mState is shared by the button handlers and by mReceiver, which reacts only to broadcasts
 * for fileInfo.messageId. Each state change is followed by setTrsfCtrlArea. The receiver is
 * registered while the view is created and unregistered in onDestroy.
 */
package cn.com.prinofen.fragment;

import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.dialog.AlertDialogF;
import cn.com.prinofen.dialog.ToastHelper;
import cn.com.prinofen.filetransfer.FTReceiver;
import cn.com.prinofen.filetransfer.FileTransferInfo;
import cn.com.prinofen.filetransfer.FileTransferUtil;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.parse.xml.CaiyunFileInfo;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.util.NetworkUtil;

import java.io.File;

/**
 * Acts as the click listener for both the pause/resume image button and the main action button.
 */
public class FilePreViewFragment extends BaseFragment implements View.OnClickListener {
    
    /**
     * View state of the single transfer shown here, written by initState, setSendDoneState, the
     * receiver callbacks and the invoke methods; setTrsfCtrlArea turns it into one of three view
     * modes.
     */
    private enum TransferState {
        unknown, download_pause, upload_pause, download_done, send_done, upload_done, downloading, uploading, not_download, download_faild, upload_faild, send_faild
    };
    
    private TextView mFileNameView;
    private TextView mFileSizeView;
    private ImageView mFileIconView;
    private Button mFileTrsfBtn;
    
    private LinearLayout mFileTrsfPBLayout;
    private ImageButton mFileTrsfCtrBtn;
    private ProgressBar mFileTrsfPB;
    private TextView mFileTrsfPercentView;
    private TextView mFileTrsfStateView;
    private TextView mCannotPreViewTipView;
    private ImageButton mButtonForward;
    
    /**
     * Holds the message id, local path, message type, send flag, statuses and progress; messageId
     * is the key for provider queries, receiver filtering and every action intent, and is -1 for a
     * file opened by path alone.
     */
    private final FileTransferInfo fileInfo = new FileTransferInfo();
    /**
     * Name and size string for the preview area; stays null when loadPreviewData finds no row, no
     * formatted content or an unsupported type, and initPreViewArea then leaves the views as
     * inflated.
     */
    private CaiyunFileInfo pFInfo; 
    /**
     * Remains unknown if loading returns early, and setTrsfCtrlArea has no case for unknown, so
     * the transfer area keeps its layout defaults.
     */
    private TransferState mState = TransferState.unknown;
    
    private final IntentFilter mIntentFilter = new IntentFilter();
    
    public static final String TAG = "FilePreViewFragment";
    
    /**
     * Picks the cloud message table in loadPreviewData and is forwarded to the download-side
     * controlTransfer calls; upload-side calls use the overload without it.
     */
    private boolean isCloudMsg = false;
    
    /**
     * Passed on unchanged in the resend intent built by invokeUploadRetryAction.
     */
    private String mTargetUrl;
    
    /**
     * Every callback first compares the broadcast message id with fileInfo.messageId, so transfers
     * of other messages never change this screen.
     */
    private final FTReceiver mReceiver = new FTReceiver() {
        
        @Override
        protected void onTransferError(long messageId, boolean isDownload) {
            if (messageId == fileInfo.messageId) {
                if (isDownload) {
                    mState = TransferState.download_faild;
                    // Download failures pass code 3 with the cloud flag, while upload failures
                    // below use the two-argument overload with the same code.
                    FileTransferUtil.controlTransfer(getActivity(), 3, messageId, isCloudMsg);
                } else {
                    mState = TransferState.upload_faild;
                    FileTransferUtil.controlTransfer(getActivity(), 3, messageId);
                }
                setTrsfCtrlArea();
            }
        }
        
        @Override
        protected void onTransferDone(long messageId, boolean isDownload) {
            // Only a finished download changes mState; a finished upload just re-renders the
            // current state.
            if (messageId == fileInfo.messageId) {
                if (isDownload) {
                    mState = TransferState.download_done;
                }
                setTrsfCtrlArea();
            }
        }
        
        @Override
        protected void onTransferProgress(long messageId, long length, long size, boolean isUpload) {
            if (messageId == fileInfo.messageId) {
                // Stores the transferred length in the same unit as the size, so
                // setTransferProgress can use it directly against fileSize.
                fileInfo.progress = length;
                setTrsfCtrlArea();
            }
        }
        
        @Override
        protected void onSendResult(long messageId, boolean isSuccess) {
            // A successful send goes through setSendDoneState, which yields send_done only when
            // the file still exists locally.
            if (messageId == fileInfo.messageId) {
                if (isSuccess) {
                    setSendDoneState();
                } else {
                    mState = TransferState.send_faild;
                }
                setTrsfCtrlArea();
            }
        }
        
    };
    
    @Override
    public View onPrinofenCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_file_preview, container, false);
        
        setBackgroundResource(R.drawable.activity_information_bg);
        
        // The offline notice is informational only; the screen still loads, and actions re-check
        // the network when clicked.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            ToastHelper.makeText(getActivity(), R.string.hint_network_disconnected_setting, Toast.LENGTH_LONG).show();
        }
        
        getArguments().getString("cn.com.prinofen.fragment.BaseConversationFragment.CONVERSATION_TITLE");
        setTitle(getActivity().getResources().getString(R.string.file_trsf_activity_title));
        
        // These actions are the broadcasts mReceiver reacts to; registering here pairs with the
        // unregister in onDestroy.
        mIntentFilter.addAction("cn.com.prinofen.logic.BaseMessageLogic.LOAD_IMAGE_PERCENT_SUCCESS");
        mIntentFilter.addAction("cn.com.prinofen.logic.BaseMessageLogic.LOAD_IMAGE_PERCENT");
        mIntentFilter.addAction("cn.com.prinofen.logic.BaseMessageLogic.LOAD_IMAGE_PERCENT_FAILED");
        mIntentFilter.addAction("cn.com.prinofen.logic.ACTION_FILE_MESSAGE_SEND_CALLBACK");
        getActivity().registerReceiver(mReceiver, mIntentFilter);
        
        // -1 marks a missing message id; together with a non-empty path it selects the
        // external-file branch in loadPreviewData.
        fileInfo.messageId = getArguments().getLong("MESSAGE_ID", -1);
        isCloudMsg = getArguments().getBoolean("cloud_conversation", false);
        mTargetUrl = getArguments().getString("CONVERSATION_TARGET_URI");
        fileInfo.progress = getArguments().getInt("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_FILE_TRANSFER_PROGRESS", 0);
        fileInfo.filePath = getArguments().getString("cn.com.prinofen.logic.MessageLogic.EXTRA_FILE_PATH");
        // With neither an id nor a path the failure is only logged, and loading continues against
        // id -1.
        if (-1 == fileInfo.messageId && TextUtils.isEmpty(fileInfo.filePath)) {
            PrinofenLog.error(TAG, "not found message _id");
        }
        // loadPreviewData touches no views, so it can run before initView, but initPreViewArea and
        // setTrsfCtrlArea need both the views and the loaded data and must come after both.
        loadPreviewData();
        
        initView(view);
        initPreViewArea();
        setTrsfCtrlArea();
        
        return view;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override
    public void onDestroy() {
        // Balances the registerReceiver call made in onPrinofenCreateView.
        if (mReceiver != null) {
            getActivity().unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }
    
    private void initView(View view) {
        mFileIconView = (ImageView) view.findViewById(R.id.iv_file_trsf_ficon);
        mFileNameView = (TextView) view.findViewById(R.id.iv_file_trsf_fname);
        mFileSizeView = (TextView) view.findViewById(R.id.tv_file_trsf_fsize);
        
        mFileTrsfPBLayout = (LinearLayout) view.findViewById(R.id.ll_file_trsf_pb_layout);
        mFileTrsfPB = (ProgressBar) view.findViewById(R.id.pb_file_trsf);
        mFileTrsfCtrBtn = (ImageButton) view.findViewById(R.id.btn_file_trsf_ctrbtn);
        mFileTrsfPercentView = (TextView) view.findViewById(R.id.tv_file_trsf_percent);
        mFileTrsfStateView = (TextView) view.findViewById(R.id.tv_file_trsf_state);
        
        mFileTrsfBtn = (Button) view.findViewById(R.id.btn_file_trsf_btn);
        mCannotPreViewTipView = (TextView) view.findViewById(R.id.tv_file_trsf_cannot_preview);
        
        mFileTrsfCtrBtn.setOnClickListener(this);
        mFileTrsfBtn.setOnClickListener(this);
    }
    
    /**
     * Fills fileInfo, pFInfo and mState from one of three sources: a local path with no message
     * id, the cloud message row, or the regular message view row.
     */
    private void loadPreviewData() {
        Cursor cursor = null;
        // Example: path "/sdcard/a.pdf" with id -1 marks the file as downloaded and builds pFInfo
        // from the File; if the file is missing, mState is still download_done but pFInfo stays
        // null.
        if (!TextUtils.isEmpty(fileInfo.filePath) && fileInfo.messageId == -1) {
            // 从外部打开的文件,且文件已经下载保存在本地
            mState = TransferState.download_done;
            File file = new File(fileInfo.filePath);
            if (file.exists()) {
                fileInfo.messageType = 25;
                pFInfo = new CaiyunFileInfo();
                pFInfo.fileName = file.getName();
                pFInfo.fileSize = String.valueOf(file.length());
            }
            // Returns before the parsing step, so initState never runs for a path-only file.
            return;
        } else {
            if (isCloudMsg) {
                try {
                    cursor = getActivity().getContentResolver().query(ContentUris.withAppendedId(PrinofenProviderUris.cloudMessageUri, fileInfo.messageId), null, null, null, null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            fileInfo.filePath = cursor.getString(cursor.getColumnIndex("content"));
                            fileInfo.messageType = cursor.getInt(cursor.getColumnIndex("message_type"));
                            fileInfo.formatedContent = cursor.getString(cursor.getColumnIndex("formated_content"));
                            
                            // Cloud rows always use the receive side, so their status is read from
                            // receive_status.
                            fileInfo.sendFlag = 1;
                            if (fileInfo.sendFlag == 0) {
                                fileInfo.status = cursor.getInt(cursor.getColumnIndex("send_status"));
                            } else if (1 == fileInfo.sendFlag) {
                                
                                fileInfo.status = cursor.getInt(cursor.getColumnIndex("receive_status"));
                            }
                        } else {
                            // A missing row or null cursor returns with pFInfo and mState
                            // unchanged; the finally block still closes any cursor.
                            return;
                        }
                    } else {
                        return;
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } else {
                try {
                    cursor = getActivity().getContentResolver().query(ContentUris.withAppendedId(PrinofenProviderUris.messageViewUri, fileInfo.messageId), null, null, null, null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            fileInfo.filePath = cursor.getString(cursor.getColumnIndex("content"));
                            fileInfo.messageType = cursor.getInt(cursor.getColumnIndex("message_type"));
                            fileInfo.formatedContent = cursor.getString(cursor.getColumnIndex("formated_content"));
                            // The row's send_flag decides whether send_status or receive_status
                            // becomes the status; any other value leaves status as it was.
                            fileInfo.sendFlag = cursor.getInt(cursor.getColumnIndex("send_flag"));
                            
                            if (fileInfo.sendFlag == 0) {
                                fileInfo.status = cursor.getInt(cursor.getColumnIndex("send_status"));
                                // receiveStatus is only read for sent messages whose send_status
                                // is 1; setSendDoneState consults it when the sent file is no
                                // longer on disk.
                                if (fileInfo.status == 1) {
                                    fileInfo.receiveStatus = cursor.getInt(cursor.getColumnIndex("receive_status"));
                                }
                            } else if (1 == fileInfo.sendFlag) {
                                
                                fileInfo.status = cursor.getInt(cursor.getColumnIndex("receive_status"));
                            }
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
        
        // Only types 25 and 26 are parsed, each with its own type argument; any other type logs
        // and returns without calling initState, leaving mState unknown.
        if (!TextUtils.isEmpty(fileInfo.formatedContent)) {
            if (25 == fileInfo.messageType) {
                pFInfo = FileTransferInfo.parseFileInfo(fileInfo.formatedContent, 25);
            } else if (26 == fileInfo.messageType) {
                pFInfo = FileTransferInfo.parseFileInfo(fileInfo.formatedContent, 26);
            } else {
                PrinofenLog.error(TAG, "位置未知的文件：" + fileInfo.messageType);
                return;
            }
            initState(); // 初始化本地文件传输状态
        } else {
            PrinofenLog.error(TAG, "文件消息原始体未入库，format_content字段为空！");
        }
    }
    
    /**
     * The size string is parsed as a long and formatted, for example "2048" becomes
     * formatSize(2048); a null size shows as empty text.
     */
    private void initPreViewArea() {
        if (pFInfo == null) {
            return;
        }
        FileTransferUtil.setFileIcon(mFileIconView, pFInfo.fileName);
        mFileNameView.setText(pFInfo.fileName);
        if (pFInfo.fileSize != null) {
            mFileSizeView.setText(FileTransferUtil.formatSize(Long.valueOf(pFInfo.fileSize)));
        } else {
            mFileSizeView.setText("");
        }
    }
    
    /**
     * Each state maps to a button, a progress bar, or nothing; unknown and upload_done fall into
     * default and leave the views as they are.
     */
    private void setTrsfCtrlArea() {
        switch (mState) {
            case not_download:
                setTrsfBtnView(R.string.file_trsf_download);
                break;
            case download_done:
                setTrsfBtnView(R.string.file_trsf_open_file);
                break;
            case download_pause:
                // Paused states show the bar with the resume icon (isPause true); active states
                // show the pause icon.
                setTransferProgress(R.string.file_trsf_state_pause, (int) fileInfo.progress, true);
                PrinofenLog.debug(TAG, "暂停下载");
                break;
            case downloading:
                setTransferProgress(R.string.file_trsf_state_downloading, (int) fileInfo.progress, false);
                break;
            case download_faild:
                setTrsfBtnView(R.string.file_trsf_retry_download);
                break;
            case send_done:
                setTrsfBtnView(R.string.file_trsf_open_file);
                break;
            case upload_pause:
                setTransferProgress(R.string.file_trsf_state_pause, (int) fileInfo.progress, true);
                PrinofenLog.debug(TAG, "暂停上传");
                break;
            case uploading:
                setTransferProgress(R.string.file_trsf_state_uploading, (int) fileInfo.progress, false);
                break;
            // Both failure kinds on the sending side offer the same resume-upload button.
            case upload_faild:
            case send_faild:
                setTrsfBtnView(R.string.file_trsf_resume_upload);
                break;
            default:
                break;
        }
    }
    
    /**
     * Each of the three view setters shows exactly one of the button, the progress layout and the
     * cannot-preview tip, and hides the other two.
     */
    private void setTrsfBtnView(int strId) {
        mFileTrsfPBLayout.setVisibility(View.GONE);
        mCannotPreViewTipView.setVisibility(View.GONE);
        
        mFileTrsfBtn.setVisibility(View.VISIBLE);
        mFileTrsfBtn.setText(getString(strId));
    }

    /**
     * Tip mode shows the given message in place of the button and the progress layout.
     */
    private void setNotPreView(int strId) {
        mFileTrsfPBLayout.setVisibility(View.GONE);
        mFileTrsfBtn.setVisibility(View.GONE);

        mCannotPreViewTipView.setVisibility(View.VISIBLE);
        mCannotPreViewTipView.setText(getString(strId));
    }
    
    /**
     * Reads pFInfo.fileSize, so it expects pFInfo to be set before any progress state is rendered.
     */
    private void setTransferProgress(int strId, int progress, boolean isPause) {
        mFileTrsfBtn.setVisibility(View.GONE);
        mCannotPreViewTipView.setVisibility(View.GONE);
        
        mFileTrsfPBLayout.setVisibility(View.VISIBLE);
        if (isPause) {
            mFileTrsfCtrBtn.setImageResource(R.drawable.send_message_repay);
        } else {
            mFileTrsfCtrBtn.setImageResource(R.drawable.send_message_pause);
        }
        // fileSize is parsed as a long and used as the bar maximum, so progress and size share one
        // unit. For example, fileSize "2048" with progress 512 fills a quarter of the bar.
        // Sizes beyond the int range are scaled down together with the progress; an empty size counts as 0.
        long size = TextUtils.isEmpty(pFInfo.fileSize) ? 0 : Long.valueOf(pFInfo.fileSize);
        // Worked example: size 5,000,000,000 gives 5,000,000,000 / 2,147,483,647 = 2, plus 1, so
        // scale is 3 and max is 1,666,666,666; any size up to Integer.MAX_VALUE gives scale 1.
        int scale = (int) (size / Integer.MAX_VALUE) + 1;
        mFileTrsfPB.setMax((int) (size / scale));
        mFileTrsfPB.setProgress(progress / scale);
        // The text shows transferred and total sizes, both formatted, rather than a computed
        // percentage.
        mFileTrsfPercentView.setText(getString(R.string.file_trsf_percent, FileTransferUtil.formatSize(progress), FileTransferUtil.formatSize(size)));
        mFileTrsfStateView.setText(getString(strId));
    }
    
    /**
     * Maps sendFlag and status onto mState. The same status number means different things per
     * side: status 2 is uploading when sendFlag is 0 but download_done when sendFlag is 1; for
     * example sendFlag 1 with status 4 gives download_pause.
     */
    private void initState() {
        switch (fileInfo.sendFlag) {
            case 0:
                switch (fileInfo.status) {
                    case 2:
                        mState = TransferState.uploading;
                        break;
                    case 3:
                        mState = TransferState.send_faild;
                        break;
                    case 1:
                    // Statuses 1 and 32 both defer to setSendDoneState, which looks at the local
                    // file and receiveStatus.
                    case 32:
                        setSendDoneState();
                        break;
                    case 4:
                        mState = TransferState.upload_pause;
                        break;
                    // On the sending side, status 0 also yields not_download, so the main button
                    // offers a download.
                    case 0:
                        mState = TransferState.not_download;
                        break;
                    default:
                        PrinofenLog.error(TAG, "send file should not come here!!!!");
                        break;
                }
                break;
            case 1:
                switch (fileInfo.status) {
                    case 1:
                        mState = TransferState.downloading;
                        break;
                    case 3:
                        mState = TransferState.download_faild;
                        break;
                    case 2:
                        mState = TransferState.download_done;
                        break;
                    case 4:
                        mState = TransferState.download_pause;
                        break;
                    case 0:
                        mState = TransferState.not_download;
                        break;
                    // An unlisted status only logs and leaves mState as it was.
                    default:
                        PrinofenLog.error(TAG, "receive file should not come here!!");
                        break;
                }
                break;
            default:
                PrinofenLog.error(TAG, "未知操作类型！");
                break;
        }
    }
    
    /**
     * A sent file still on disk opens directly; otherwise receiveStatus decides the download-side
     * state, and any unlisted value falls to not_download. For status 32, or after onSendResult,
     * receiveStatus keeps whatever value it held before.
     */
    private void setSendDoneState() {
        if (FileTransferUtil.isFileExist(fileInfo.filePath)) {
            mState = TransferState.send_done;
        } else {
            switch (fileInfo.receiveStatus) {
                case 1:
                    mState = TransferState.downloading;
                    break;
                case 3:
                    mState = TransferState.download_faild;
                    break;
                case 2:
                    mState = TransferState.download_done;
                    break;
                case 4:
                    mState = TransferState.download_pause;
                    break;
                default:
                    mState = TransferState.not_download;
                    break;
            }
        }
    }
    
    /**
     * Refreshes only the path and status from the message view, choosing the column by the already
     * loaded sendFlag; it does not change mState or the views.
     */
    private void loadTranferState() {
        Cursor cursor = null;
        try {
            cursor = getActivity().getContentResolver().query(ContentUris.withAppendedId(PrinofenProviderUris.messageViewUri, fileInfo.messageId),
                    new String[] {"content", "send_status", "receive_status"}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    fileInfo.filePath = cursor.getString(cursor.getColumnIndex("content"));
                    
                    if (fileInfo.sendFlag == 0) {
                        fileInfo.status = cursor.getInt(cursor.getColumnIndex("send_status"));
                    } else if (1 == fileInfo.sendFlag) {
                        
                        fileInfo.status = cursor.getInt(cursor.getColumnIndex("receive_status"));
                    }
                } else {
                    return;
                }
            } else {
                return;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
        // The pause/resume button needs a network before acting; the main button leaves the
        // network checks to onTrsfBtnClick for each state.
        switch (view.getId()) {
            case R.id.btn_file_trsf_ctrbtn:
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    invokePauseOrResumeAction();
                } else {
                    ToastHelper.makeText(getActivity(), R.string.hint_network_disconnected_setting, Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.btn_file_trsf_btn:
                onTrsfBtnClick();
                break;
        }
    }
    
    /**
     * True for a path-only file (id -1), or for a sent message whose state is neither send_done
     * nor upload_done.
     */
    private boolean isNeedReUploadFile() {
        return fileInfo.messageId == -1 || ("0".equals(String.valueOf(fileInfo.sendFlag)) && 
                                           mState != TransferState.send_done && mState != TransferState.upload_done);
    }
    
    /**
     * Acts on the current state. Paths that go offline return before the final re-render; every
     * other path ends in setTrsfCtrlArea.
     */
    private void onTrsfBtnClick() {
        switch (mState) {
            case not_download:
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    // 流量提醒
                    if (!NetworkUtil.isWifi(getActivity()) && FileTransferUtil.getFileSize(pFInfo.fileSize) > (5 * 1024 * 1024)) {
                        // show() returns immediately, so the re-render at the end of this method
                        // sees not_download; after a positive answer the new downloading state
                        // appears on the next setTrsfCtrlArea, for example from a progress
                        // broadcast.
                        new AlertDialogF.Builder(getActivity()).setTitle(R.string.dialog_liuliang_tip_title).setMessage(R.string.dialog_liuliang_tip_content).setPositiveButton(R.string.dialog_liuliang_btn_ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                invokeDownloadFile();
                            }
                            
                        }).setNegativeButton(R.string.dialog_liuliang_btn_cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                    } else {
                        invokeDownloadFile();
                    }
                } else {
                    ToastHelper.makeText(getActivity(), R.string.hint_network_disconnected_setting, Toast.LENGTH_LONG).show();
                    return;
                }
                break;
            case download_done:
            // A downloaded file and a sent file that still exists locally both open in an external
            // viewer.
            case send_done:
                openWithOtherApp();
                break;
            case download_faild:
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    invokeDownloadRetryAction();
                } else {
                    ToastHelper.makeText(getActivity(), R.string.hint_network_disconnected_setting, Toast.LENGTH_LONG).show();
                    return;
                }
                break;
            // upload_faild first requires the local file and then falls through into the
            // send_faild network check; send_faild skips the file check.
            case upload_faild:
                if (!FileTransferUtil.isFileExist(fileInfo.filePath)) {
                    ToastHelper.makeText(getActivity(), R.string.file_trsf_file_not_exist, Toast.LENGTH_LONG).show();
                    return;
                }
            case send_faild:
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    invokeUploadRetryAction();
                } else {
                    ToastHelper.makeText(getActivity(), R.string.hint_network_disconnected_setting, Toast.LENGTH_LONG).show();
                    return;
                }
                break;
            default:
                break;
        }
        setTrsfCtrlArea();
    }
    
    /**
     * Calls loadPreviewData again so filePath reflects the latest row content; this also re-runs
     * initState and may change mState before the view intent is built.
     */
    private void openWithOtherApp() {
        loadPreviewData();
        String openFilePath = fileInfo.filePath;
        if (openFilePath != null && FileTransferUtil.isFileExist(openFilePath)) {
            String type = FileTransferUtil.getMimeType(getActivity(), openFilePath);
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            // Builds an ACTION_VIEW intent from a file Uri and the MIME type the utility derives
            // from the path; if no app can handle it, ActivityNotFoundException is caught and a
            // toast is shown.
            intent.setDataAndType(Uri.fromFile(new File(openFilePath)), type);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ToastHelper.makeText(getActivity(), R.string.file_trsf_cannot_preview_tip, Toast.LENGTH_SHORT).show();
            }
        } else {
            ToastHelper.makeText(getActivity(), "文件不存在！", Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * Toggles between the paused and active forms of the current transfer. Each branch sets mState
     * before notifying the transfer code; any other state only logs, and the view is re-rendered
     * either way.
     */
    private void invokePauseOrResumeAction() {
        switch (mState) {
            case download_pause:
                invokeDownloadResumeAction();
                break;
            case downloading:
                invokeDownloadPauseAction();
                break;
            case upload_pause:
                invokeUploadResumeAction();
                break;
            case uploading:
                invokeUploadPauseAction();
                break;
            default:
                PrinofenLog.error(TAG, "invokePauseOrResumeAction should not come here!!!!");
                break;
        }
        setTrsfCtrlArea();
    }
    
    /**
     * Pausing sends code 4 to controlTransfer for both directions, then broadcasts the pause
     * action keyed by the message id.
     */
    private void invokeDownloadPauseAction() {
        mState = TransferState.download_pause;
        FileTransferUtil.controlTransfer(getActivity(), 4, fileInfo.messageId, isCloudMsg);
        sendPauseAction();
    }
    
    private void invokeUploadPauseAction() {
        mState = TransferState.upload_pause;
        FileTransferUtil.controlTransfer(getActivity(), 4, fileInfo.messageId);
        sendPauseAction();
    }
    
    private void invokeUploadResumeAction() {
        mState = TransferState.uploading;
        FileTransferUtil.controlTransfer(getActivity(), 2, fileInfo.messageId);
        sendResumeAction();
    }
    
    /**
     * Resuming a download reuses code 1, the code a fresh download sends, but skips the name and
     * space checks and sends only the resume action rather than a download intent.
     */
    private void invokeDownloadResumeAction() {
        mState = TransferState.downloading;
        FileTransferUtil.controlTransfer(getActivity(), 1, fileInfo.messageId, isCloudMsg);
        sendResumeAction();
    }
    
    /**
     * Checks a non-empty name and enough free space before starting; for example a size of
     * 10,000,000 against 8,000,000 available shows the no-space toast and leaves mState unchanged.
     */
    private void invokeDownloadFile() {
        if (TextUtils.isEmpty(pFInfo.fileName)) {
            ToastHelper.makeText(getActivity(), "文件名格式错误", Toast.LENGTH_LONG).show();
        } else if (FileTransferUtil.getFileSize(pFInfo.fileSize) > FileTransferUtil.getAvailableSpace()) {
            ToastHelper.makeText(getActivity(), R.string.file_trsf_no_space, Toast.LENGTH_LONG).show();
        } else {
            mState = TransferState.downloading;
            FileTransferUtil.controlTransfer(getActivity(), 1, fileInfo.messageId, isCloudMsg);
            Intent intent = new Intent();
            // Cloud messages are flagged in the intent so the download is matched against the
            // cloud record.
            if (isCloudMsg) {
                intent.putExtra("cn.com.prinofen.BaseMessageLogic.IS_FILE_MESSAGE_CLOUD_RECORD", true);
            }
            if (25 == fileInfo.messageType) {
                intent.setAction("cn.com.prinofen.logic.MessageLogic.ACTION_DOWNLOAD_FILES");
                // The message id is sent as a string under the conversation-id extra key; type 26
                // uses the same extra with a different action.
                intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONVERSATION_ID", String.valueOf(fileInfo.messageId));
                sendAction(intent);
            } else if (26 == fileInfo.messageType) {
                intent.setAction("cn.com.prinofen.logic.MessageLogic.ACTION_DOWNLOAD_OLD_FILES");
                intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONVERSATION_ID", String.valueOf(fileInfo.messageId));
                sendAction(intent);
            }
        }
    }
    
    /**
     * A retry runs the same checks and actions as a first download.
     */
    private void invokeDownloadRetryAction() {
        invokeDownloadFile();
    }
    
    /**
     * Sets uploading and code 2, then asks for a resend; the id is narrowed to int for the "_id"
     * extra and sent together with the target URI.
     */
    private void invokeUploadRetryAction() {
        mState = TransferState.uploading;
        FileTransferUtil.controlTransfer(getActivity(), 2, fileInfo.messageId);
        Intent intent = new Intent();
        intent.setAction("cn.com.prinofen.logic.MessageLogic.ACTION_SEND_OFFLINE");
        intent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.RE_SEND_MESSAGE", true);
        intent.putExtra("CONVERSATION_TARGET_URI", mTargetUrl);
        intent.putExtra("_id", (int) fileInfo.messageId);
        sendAction(intent);
    }
    
    /**
     * Pause and resume broadcasts carry the message id as a string under the same extra key the
     * download intents use.
     */
    private void sendPauseAction() {
        Intent intent = new Intent();
        intent.setAction("cn.com.prinofen.logic.MessageLogic.ACTION_FILE_PAUSE");
        intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONVERSATION_ID", String.valueOf(fileInfo.messageId));
        sendAction(intent);
    }
    
    private void sendResumeAction() {
        Intent intent = new Intent();
        intent.setAction("cn.com.prinofen.logic.MessageLogic.ACTION_FILE_RESUME");
        intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONVERSATION_ID", String.valueOf(fileInfo.messageId));
        sendAction(intent);
    }
}
