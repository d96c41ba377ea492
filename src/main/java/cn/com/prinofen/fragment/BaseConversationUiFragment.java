/*
 * Base fragment for one chat screen: it inflates a shared layout, wires the input bar, toolbar,
 * expressions and hold-to-record audio, and pages through messages for the peer in mTarget.
 * onPrinofenCreateView builds the shared views, calls the subclass's initView, then starts
 * ConversationLoadTask. That task loads carrier data and the target cursor off the UI thread, then
 * sets the title and calls initViewWithData. History pages come from limit/offset queries that
 * ConversationQueryHandler installs into the adapter from getConversationAdapter; cloud mode first
 * broadcasts a request and CloudBroadcastReceiver starts the query. Recording and speech-to-text
 * results reach the UI through CountDownHandler, and drafts live per target in two static maps.
 */
package cn.com.prinofen.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.AsyncQueryHandler;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.prinofen.AccountInfo;
import cn.com.prinofen.App;
import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.activity.AmsBrowserActivity;
import cn.com.prinofen.activity.BrowseImageActivity;
import cn.com.prinofen.activity.BurnAfterReadingAudioActivity;
import cn.com.prinofen.activity.ImageActivity;
import cn.com.prinofen.activity.MapActivity;
import cn.com.prinofen.activity.MultPhotoActivity;
import cn.com.prinofen.activity.VideoChatActivity;
import cn.com.prinofen.activity.VideoPlayActivity;
import cn.com.prinofen.adapter.BaseConversationAdapter;
import cn.com.prinofen.adapter.BaseSyncLoadAdapter;
import cn.com.prinofen.adapter.ConversationAdapter;
import cn.com.prinofen.adapter.ExpressionPagerAdapter;
import cn.com.prinofen.adapter.PrinofenOpenApiViewPagerFragmentAdapter;
import cn.com.prinofen.bean.ClusterGroupItem;
import cn.com.prinofen.bean.CommunicationItem;
import cn.com.prinofen.bean.ContactsItem;
import cn.com.prinofen.bean.DiscussionGroupItem;
import cn.com.prinofen.config.ServerConfig;
import cn.com.prinofen.common.StatisticsLogger;
import cn.com.prinofen.dialog.AlertDialogF;
import cn.com.prinofen.dialog.ProgressDialogF;
import cn.com.prinofen.dialog.ToastHelper;
import cn.com.prinofen.expression.shop.Em;
import cn.com.prinofen.filetransfer.FileTransferInfo;
import cn.com.prinofen.filetransfer.FileTransferUtil;
import cn.com.prinofen.codec.io.BitmapLoader;
import cn.com.prinofen.codec.io.FileDigest;
import cn.com.prinofen.codec.io.FileUtil;
import cn.com.prinofen.model.FileBean;
import cn.com.prinofen.model.PhotoItem;
import cn.com.prinofen.notification.MessageNotifier;
import cn.com.prinofen.openapi.OpenAppLauncher;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.parse.xml.CaiyunFileInfo;
import cn.com.prinofen.protocol.http.HttpUpAndDownloadCenter;
import cn.com.prinofen.protocol.socket.ObjectMsg;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.AudioFileToText;
import cn.com.prinofen.util.EmotionParser;
import cn.com.prinofen.util.FragmentNavigator;
import cn.com.prinofen.util.HtmlUrlUtils;
import cn.com.prinofen.util.MediaObject;
import cn.com.prinofen.util.MultiMediaPlayer;
import cn.com.prinofen.util.NetworkUtil;
import cn.com.prinofen.util.ObjectXmlUtils;
import cn.com.prinofen.util.OpenCloudChatHelper;
import cn.com.prinofen.util.TextFormatter;
import cn.com.prinofen.util.audio.AudioRecordThread;
import cn.com.prinofen.view.AnimationTextView;
import cn.com.prinofen.view.ConversationToolbarView;
import cn.com.prinofen.view.ConversationToolbarView.ToolbarItem;
import cn.com.prinofen.view.PrinofenConversationTitleRightContextView;
import cn.com.prinofen.view.PrinofenEditText;
import cn.com.prinofen.view.PrinofenExpressionViewPager;
import cn.com.prinofen.view.PullDownRefreshListView;
import cn.com.prinofen.view.VolumeAnimationView;
import cn.com.prinofen.view.gif.EmotionParserV5;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.webrtc.videoengine.AVControlLogic;

/**
 * 会话界面基类
 * 下面是所有子类都需要实现的方法:
 * <ul>
 * <li> protected void initView(View view)
 * <li> protected void initViewWithData()
 * <li> protected void createTitleRigthBtn()
 * <li> protected String getConversationTitle(Cursor target)
 * <li> protected Cursor getTargetCursor()
 * <li> protected void onTargetDataChanged(Cursor target)
 * <li> protected CommunicationItem getTargetCommunicationItem(Cursor target)
 * <li> protected void initDataInBackground()
 * </ul>
 */
@SuppressLint("ClickableViewAccessibility")
public abstract class BaseConversationUiFragment extends BaseFragment implements View.OnClickListener,
		CommunicationItemSelectFragment.OnCommunicationItemSelectedListener {

	private static final String TAG = BaseConversationUiFragment.class.getSimpleName();

	/**
	 * Bit flags OR-ed into mPrinofenFeatures by requestPrinofenFeature. Each is a different power
	 * of two, so any mix fits in one int (FEATURE_MESSAGE | FEATURE_SMS = 6) and
	 * hasPrinofenFeature can test each bit on its own.
	 */
	public static final int FEATURE_AUDIO = 1;// 音频消息
	public static final int FEATURE_SMS = 2;// 飞信短信
	public static final int FEATURE_MESSAGE = 4;// 普通文本消息
	public static final int FEATURE_CUSTOM_DEFINED_MENU = 8;// 自定义菜单

	/**
	 * Argument key read in initBaseView; its boolean is handed to the toolbar's
	 * enableInviteToDiscuss.
	 */
	public static final String ENABLE_INVITE_TO_DISCUSS = "enable_invite_to_discuss";
	/**
	 * 此标记为云会话记录识别标志
	 */
	public static final String CLOUD_RECORD_CONVERSATION = "cloud_conversation";

	/** 此标记用来标识进入聊天室窗口的传入参数 */
	public static final String COME_FORM_CONVSERSATION = "ComeFormConversation";
	/** 最大连续发表情数量 */
	public static int MAX_EXPRESS_NUM = 15;

	/**
	 * Values of mInputMode. The text watcher, the send button and changeMessageSmsBtn branch on it
	 * to pick the length limit, the draft map and the send path (sendPrinofenMessage versus
	 * sendPrinofenSMSMessage).
	 */
	protected static final int INPUT_MODE_COMMON = 0;
	protected static final int INPUT_MODE_SMS = 1;

	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult. The gallery
	 * and camera codes both lead on to SHOW_IMAGE_ON_ACTIVITY_REQUEST, and the edited image
	 * returned under that code is what gets sent.
	 */
	public static final int SHOW_GALARY_IMAGE_ON_ACTIVITY_REQUEST = 100;
	public static final int OPEN_CAMERA_REQUEST = 101;
	public static final int SHOW_IMAGE_ON_ACTIVITY_REQUEST = 102;
	public static final int SHOW_MAP = 103;
	public static final int REQUEST_CODE_OPEN_API = 104;
	public static final int SHOW_SMS_BIBLE = 105;
	public static final int SHOW_MULT_CHOOSE_IMAGE_ON_ACTIVITY_REQUEST = 106;
	/** 带回邀请联系人建立讨论组的请求码 */
	public static final int INVITE_FRIEND_CREATE_DISCUSSION_REQUEST_CODE = 20;
	/** 发送名片请求码 */
	public static final int SEND_BUSINESS_CARD_REQUEST_CODE = 21;
	/** 转发名片请求码 */
	public static final int TRANSPOND_BUSINESS_CARD_REQUEST_CODE = 22;
	/** 转发位置请求码 */
	public static final int TRANSPOND_LOCATION_REQUEST_CODE = 23;
	/** 转发文件请求码 */
	public static final int SEND_BUSINESS_FILE_REQUEST_CODE = 24;

	/**
	 * Values a subclass stores in mTypeOfActivity. They select which toolbar buttons are enabled,
	 * the message type and peer id sent for cloud history, where the speech-to-text popup anchors,
	 * and which statistics event is logged. The field's default of -1 matches none of them and
	 * falls into the default branches.
	 */
	public static final int TYPE_CONVERSATIONACTIVITY = 2;
	public static final int TYPE_DISCUSSGROUPCONVERSATIONACTIVITY = 3;
	public static final int TYPE_PGGROUPCONVERSATIONACTIVITY = 4;
	public static final int TYPE_PUBLICFRIENDCONVERSATIONACTIVITY = 5;

	/**
	 * The only message handled by mTipViewHandler; receiving it hides the SMS tip view.
	 */
	private static final int NOTIFY_HIDE_VIEW = 0;

	/**
	 * Delay in milliseconds before the local page query posted by doGetNextPageRecorderDelay runs,
	 * used both for the first page and for each pull-to-refresh.
	 */
	private static final int GET_RECORDER_DELAY_LENGTH_LONG = 500;

	public static final String KEY_IS_FROM_NOTIFICATION = "KEY_IS_FROM_NOTIFICATION";
	/**
	 * Argument key for the peer id copied into mTarget in onCreate; the same key carries the
	 * target in the send, resend and forward intents built here.
	 */
	public static final String CONVERSATION_TARGET = "cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET";
	/** 对方URI */
	public static final String CONVERSATION_TARGET_URI = "CONVERSATION_TARGET_URI";
	public static final String CONVERSATION_TARGET_DATA = "cn.com.prinofen.fragment.BaseConversationFragment.CONVERSATION_TARGET_DATA";
	public static final String CONVERSATION_TITLE = "cn.com.prinofen.fragment.BaseConversationFragment.CONVERSATION_TITLE";
	/** 判断是否从未注册用户转成好友 */
	public static final String CONVERSATION_TARGET_IS_FROM_UNREGISTERED = "CONVERSATION_TARGET_IS_FROM_UNREGISTERED";
	/** 选中文件列表的参数名 */
	public static final String EXTRA_FILES = "KEY_IS_FROM_EXTRA_FILES";
	/** 从文件选择界面返回的广播 */
	public static final String SELECT_FILE_BROADCAST = "KEY_IS_FROM_SELECT_FILE_BROADCAST";
	/** 会话草稿箱 */
	public static HashMap<String, String> mapMessageDraft = new HashMap<String, String>();
	/**
	 * Draft stores keyed by mTarget. Being static, they outlive this fragment, so reopening the
	 * same chat restores the text in initConversationList. The text watcher puts or removes
	 * entries only in the map of the current input mode.
	 */
	public static HashMap<String, String> mapSmsDraft = new HashMap<String, String>();
	/** 标记每页的记录数为10条 */
	public static final int RECORDER_COUNT_PERPAGE = 10;

	/**
	 * Tokens handed to mQueryHandler.startQuery. onQueryComplete branches on them: the next-page
	 * token checks for older rows and ends the refresh, the update token just swaps the cursor.
	 */
	public static final int TOKEN_QUERY_CONVERSATION_TITLE = 0;
	public static final int TOKEN_QUERY_NEXTPAGE_CHATRECORDER = 1;
	public static final int TOKEN_QUERY_MESSAGE_UPDATEUI = -2;

	/**
	 * Message codes for CountDownHandler. The recording thread and the speech recognizer post them
	 * so the dialog, toasts and popup change on the handler's thread instead of the worker's.
	 */
	protected static final int WHAT_AUDIO_TIME_TOO_SHORT = 4;

	protected static final int WHAT_UPDATE_VOLUME_VIEW = 1;
	private static final int WHAT_AUDIO_RECORD_STOP = 6;
	protected static final int WHAT_AUDIO_RECORD_TO_COUNTDOWN = 5;

	private static final int WHAT_AUDIO_START_TO_RECORD = 7;
	private static final int WHAT_AUDIO_RECORD_STOP_DELAY = 8;

	private static final int WHAT_SHOW_BOTTOM_LAYOUT = 9;

	private static final int WHAT_AUDIO_FILE_TO_TEXT = 10;

	/**
	 * Static, so one recognizer reference is shared by every instance. It is set when an
	 * audio-to-text request starts and cancelled from the popup's dismiss listener.
	 */
	private static AudioFileToText mAudioFileToTextUtil;

	/**
	 * Kept in fields so onDestroy can remove them from mHandler and no queued run touches views
	 * after destruction.
	 */
	private Runnable gifAnimationRunnable;
	private Runnable nextPageRunnable;
	private Runnable nameChangedRunnable;

	/** 监听音频传感器的变化 */
	private SensorEventListener mSensorEventListener;

	/**
	 * Set, together with mSensor and mSensorEventListener, in the MessageBodyClickListener
	 * constructor. mSensor stays null on devices without a proximity sensor, and each use checks
	 * for that.
	 */
	private SensorManager mSensorManager;

	private Sensor mSensor;

	/**
	 * Non-null while a voice message started by loadAudioMessage is playing. stopMediaPlay tests
	 * it to decide whether the adapter's playing marker must be reset, and the player's stop
	 * callback clears it.
	 */
	private View mClickPlayView;

	/**
	 * Shown while the record button is held; AudioTouchListener shows it and stopRecord or
	 * cancelRecord dismisses it.
	 */
	private Dialog mRecordAudioDialog;

	private ImageView mRecordAutioPlay;

	private VolumeAnimationView volumeAnimationView;
	private MultiMediaPlayer mOpenMediaPlayer;

	/** 传感器实际的值 */
	private float mCurValue = -1.0F;
	/** 听筒状态值 */
	private float mFartherValue = -1.0F;

	/**
	 * Chat kind set by subclasses to one of the TYPE_ constants. initViewLayout and initBaseView
	 * read it while the view is built, so it has to be set before onPrinofenCreateView to affect
	 * the SMS switch and the toolbar.
	 */
	public int mTypeOfActivity = -1;
	/**
	 * Bitmask of FEATURE_ flags; requestPrinofenFeature writes it and hasPrinofenFeature reads it.
	 */
	private int mPrinofenFeatures = 0;

	private ProgressDialogF mProgressDialog;

	/**
	 * Peer id for this chat. Personal chats parse it as an int for cloud history and the open-api
	 * launch. Group kinds take the substring from index 6 to the first '@' and parse that.
	 * startVideo skips targets starting with "sip:".
	 */
	protected String mTarget = "";
	protected String mTitle = "";
	protected String mSid = "";
	protected String mContactUri;
	public String mLastMsgId = "";
	protected int newMsgCount;
	protected int mInputMode = INPUT_MODE_COMMON;
	public boolean isCloudRecord = false;
	/**
	 * Length limits for SMS and plain messages. ConversationLoadTask replaces the defaults from
	 * App settings. The input filter is set one above them, so the text watcher sees an over-long
	 * text and truncates it with a toast.
	 */
	protected int maxSmsLength = 500;
	private int maxMsgLength = 2000;
	/**
	 * Set to true each time doGetNextPageRecorderDelay asks for another page; public so other
	 * classes can read it.
	 */
	public boolean isPullRefresh = false;
	/**
	 * Number of history pages requested so far. It is raised before each next-page query, so the
	 * first query asks for one page. CloudBroadcastReceiver treats 0 as the first load when
	 * deciding whether to show the empty-cloud view.
	 */
	private int mCurrentPage = 0;
	private Dialog mPictureChooserDialog;

	protected PullDownRefreshListView mConversationListView;
	/**
	 * Created from the first query result through getConversationAdapter, and after that its
	 * cursor is replaced; onDestroy nulls it. Several paths cast it to ConversationAdapter or
	 * BaseConversationAdapter.
	 */
	protected CursorAdapter mAdapter;
	protected ConversationQueryHandler mQueryHandler;
	private ConversationToolbarView mConversationToolbar;
	private LinearLayout mHideBottomLayout;

	protected MessageBodyClickListener mMessageBodyClickListener = null;
	protected NameChangeObserver mNameChangeObserver;
	protected ImageView mShowMoreBarBtn;
	protected Button mSendMessageBtn;
	private PrinofenExpressionViewPager mExpressionViewPager;
	protected RelativeLayout mRootLinearLayout;
	protected TextView mRecordAudioHint;
	protected TextView mRecordAudioOver;
	protected LinearLayout mInputBar;
	/** 自定义菜单 */
	protected LinearLayout mLlCustomMenu;
	protected View smsscheduleview;
	private RelativeLayout rl_cloud;

	private IntentFilter mIntentFilter;
	private BroadcastReceiver mReceiver;

	private Cursor mTargetCursor;
	private CommunicationItem mCommunicationItem;
	protected Button mMessageSmsSwitchBtn;
	protected PrinofenEditText mMessageInputEditText;

	/**
	 * True while the bottom toolbar area is expanded. The more button toggles between showMoreBtn
	 * and hideMoreBtn according to it.
	 */
	private boolean bMoreBarShowState;
	private RelativeLayout mSendMessageToSmsTipView;
	/**
	 * The speech-to-text popup built most recently. Its hashCode tags recognizer results so
	 * CountDownHandler applies them only to this popup.
	 */
	private AudioToTextPopupWindow mAudioToTextPopupWindow;

	/**
	 * 音频文件转换为文本的popwindow消失时，是否需要取消语音识别的监听;<br>
	 * true,取消， false，不取消
	 * **/
	private boolean isCancelRecognizeListener = true;
	/**
	 * Content view, progress bar and result text of the speech-to-text popup; initPopWindow
	 * rebuilds all three each time it runs.
	 */
	private View mPopupWindowContentView;
	private ProgressBar mAudioToTextProgressbar;
	private TextView mAudioToTextResult;
	/**
	 * popupWindow需要放置的全局位置
	 * */
	private int[] mPos;

	/** 音频文件转换为文本popwindow的宽度 **/
	private int mPopupWindowWidth;
	private ImageView mAudioToTextImageView;

	/** 每页的会话记录数 **/
	private final int retrievePPRecordNum = RECORDER_COUNT_PERPAGE;

	/**
	 * Peer SMS state. A friend may receive SMS only when it equals the fixed string compared in
	 * onClick and setMessageSmsStatus.
	 */
	protected String mSmsOnline = null;
	protected boolean mIsFreeSms = true;
	protected boolean mIsFriend = false;
	protected String mTargetCarrier = null;
	protected int mTargetCarrierStatus = 0;
	protected boolean mTargetIsUnregister = false;
	/**
	 * Own carrier, uri and nick name, filled by ConversationLoadTask from the user row. The uri
	 * and nick name become the sender fields of forwarded messages.
	 */
	protected String myCarrier, myUri, myNickName;// 我的网络运营商
	protected int myCarrierStatus;// 我的网络计费状态
	/**
	 * Created in initBaseView; it holds only a weak reference to this fragment.
	 */
	private Handler mCountDownHandler;
	private PopupWindow mMorePopupWindow;
	private Bundle savedInstanceState = null;
	LayoutInflater inflater = null;

	/**
	 * Bound to the looper of the thread that creates the fragment. It runs the gif, next-page and
	 * error-toast work and receives the NameChangeObserver callbacks.
	 */
	private final Handler mHandler = new Handler();
	private boolean mShowOrHideBottomAudioLayout = true;
	/**
	 * Last file-related toast, cancelled before a new one is shown so repeated taps don't stack
	 * messages.
	 */
	private Toast singleToast;

	/** 底部更多弹出窗口的动画 */
	protected Animation bottomBarInAnim;

	/**
	 * Background loader started by initBaseData and cancelled in onDestroy.
	 */
	private ConversationLoadTask mBaseAsyncTask;

	/**
	 * Whether the soft keyboard is believed open. It is set when the input is tapped and cleared
	 * wherever the code hides the keyboard, so onPause and the list touch handler hide it only
	 * when this is set.
	 */
	private boolean isSoftInputShow;// 判断软键盘是否显示

	/**
	 * startRecord makes a new thread for each press of the record button; stopRecord and
	 * cancelRecord act on the latest one.
	 */
	AudioRecordThread mAudioRecordThread;
	private boolean isRecording = false;

	/**
	 * Camera output file. onSaveInstanceState saves it and initBaseView rebuilds it, so the path
	 * survives the fragment being recreated while the camera app is in front.
	 * onCameraRequestResponse reads mCameraPicture.
	 */
	private File mAutoCameraPicture;
	private File mCameraPicture;

	/**
	 * Hides the SMS tip view if it is showing. setMessageSmsStatus posts here three seconds after
	 * showing the tip, and switching back to message mode posts at once.
	 */
	private final Handler mTipViewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == NOTIFY_HIDE_VIEW) {
				if (mSendMessageToSmsTipView != null) {
					if (mSendMessageToSmsTipView.getVisibility() == View.VISIBLE) {
						mSendMessageToSmsTipView.setVisibility(View.GONE);
					}
				}
			}
		}
	};

	/**
	 * Starts gif animation in each visible row's message text. Rows without that text view or
	 * without a gif drawable are skipped, and any exception is swallowed with a debug log. onStart
	 * posts this with a 500 ms delay.
	 */
	private void startGifAnimation() {
		try {
			int count = mConversationListView.getChildCount();
			for (int i = 0; i <= count - 1; i++) {
				if (mConversationListView.getChildAt(i) == null) {
					continue;
				} else {
					AnimationTextView text = (AnimationTextView) mConversationListView.getChildAt(i).findViewById(
							R.id.textview_msg_text);
					if (text == null) {
						continue;
					} else {
						if (text.getGifDrawable() == null) {
							continue;
						} else {
							// The drawable's started flag is set only when not already set, before
							// the view's animation starts.
							if (!text.getGifDrawable().isOnStarted()) {
								text.getGifDrawable().setOnStarted(true);
							}
							text.startGifAnimation();
						}
					}
				}
			}
		} catch (Exception e) {
			if (PrinofenLog.debugEnabled) {
				PrinofenLog.debug(TAG, " class PullDownRefreshListView method onScrollStateChanged has exception:" + e);
			}
		}
	}

	/**
	 * 有新消息时重新查询当前页的会话记录
	 */
	protected void doUpdateUIForNewMsg() {
		// 设置非下一页
		if (mAdapter != null) {
			((ConversationAdapter) mAdapter).setIsNextPage(false);
		}
		// Reloads the loaded window plus newly arrived messages. limit is pages times 10 plus
		// newMsgCount, and offset is this target's row count minus that same number, so the newest
		// rows come back. Example: 2 pages, 3 new, 50 rows gives limit 23 offset 27, rows 28-50.
		// With fewer rows than the limit the offset is negative, which SQLite treats as zero.
		int limit = mCurrentPage * retrievePPRecordNum + newMsgCount;
		// The order argument carries a sort column named require plus LIMIT/OFFSET. mTarget is
		// inlined through sqlEscapeString because it sits inside raw SQL rather than in a bound
		// argument.
		String order = "require" + " limit " + limit + " offset " + "((select count(0) from message_view where target="
				+ DatabaseUtils.sqlEscapeString(mTarget) + " and ower_id=" + getUserId(-1) + ")-"
				+ (mCurrentPage * retrievePPRecordNum + newMsgCount) + ")";
		// The update token makes onQueryComplete swap the cursor without the 'no older records'
		// check and without ending the refresh.
		mQueryHandler.startQuery(TOKEN_QUERY_MESSAGE_UPDATEUI, null, PrinofenProviderUris.messageViewUri, null, "target = ? ", new String[] { mTarget }, order);
	}

	/**
	 * Called on the UI thread with mTargetCursor, which is null when getTargetCursor returned
	 * null.
	 */
	protected abstract String getConversationTitle(Cursor target);

	/**
	 * Runs on the background thread of ConversationLoadTask. The returned cursor is owned by this
	 * class: it gets a NameChangeObserver and is closed in onDestroy.
	 */
	protected abstract Cursor getTargetCursor();

	/**
	 * Called after mTargetCursor has been requeried because the observed data changed, before the
	 * title is refreshed.
	 */
	protected abstract void onTargetDataChanged(Cursor target);

	/** 根据游标获取目标的信息 */
	protected abstract CommunicationItem getTargetCommunicationItem(Cursor target);

	/** 创建标题右侧按钮 */
	protected abstract void createTitleRigthBtn();

	/** onPrinofenCreateView中初始化基础界面后调用 */
	protected abstract void initView(View view);

	/** 使用数据初始化view */
	protected abstract void initViewWithData();

	/** 初始化数据，运行在后台线程(不能操作UI) **/
	protected abstract void initDataInBackground();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// mTarget, mSid and mContactUri come from the arguments. Without arguments they keep their
		// defaults: mTarget and mSid stay empty and mContactUri stays null.
		Bundle args = getArguments();
		if (args != null) {
			mTarget = args.getString(CONVERSATION_TARGET);
			mSid = args.getString("cn.com.prinofen.logic.MessageLogic.EXTRA_SID");
			mContactUri = args.getString(CONVERSATION_TARGET_URI);
		}

		// Kept because initBaseView, run later from onPrinofenCreateView, restores the camera file
		// paths from it.
		this.savedInstanceState = savedInstanceState;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected final View onPrinofenCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		if (args != null) {
			isCloudRecord = args.getBoolean(CLOUD_RECORD_CONVERSATION, false);
		}
		isSoftInputShow = false; // 初始化
		View view = inflater.inflate(R.layout.fragment_base_conversation_ui, container, false);
		this.inflater = inflater;

		setBackgroundResource(R.drawable.activity_information_bg);

		bottomBarInAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.bottombar_in_anim);

		initBaseView(view);
		initView(view);

		initBaseData();

		return view;
	}

	/** 异步加载初始化的Task类 */
	class ConversationLoadTask extends AsyncTask<Void, Void, Void> {
		/**
		 * doInBackground delegates to loadConversationInfo and onPostExecute to
		 * onConversationLoaded. A cancelled task gets no onPostExecute, so the view is not filled
		 * after onDestroy cancels it.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			return loadConversationInfo(params);
		}

		@Override
		protected void onPostExecute(Void result) {
			onConversationLoaded(result);
		}

		/** 加载会话的信息，本方法运行在后台 **/
		protected Void loadConversationInfo(Void... params) {
			// Reads the length limits and the current user's carrier row, obtains and watches the
			// target cursor, then lets the subclass load its data. The carrier cursor is closed in
			// finally. If a query throws, initDataInBackground is not reached.
			Cursor cCarrier = null;
			try {
				maxMsgLength = App.getMaxMsgLength(getActivity());
				maxSmsLength = App.getMaxSmsLength(getActivity());

				// Looks up the logged-in user's row by id. The four fields feed the SMS checks and
				// the sender fields of forwarded messages; a missing row leaves them null or 0.
				cCarrier = getActivity().getContentResolver().query(ContentUris.withAppendedId(PrinofenProviderUris.userUri, Long.valueOf(StoreConfig.getUserId()).longValue()),
						new String[] { "carrier", "uri", "nick_name", "carrier_status" }, null, null, null);
				if (cCarrier != null && cCarrier.moveToFirst()) {
					myCarrier = cCarrier.getString(cCarrier.getColumnIndex("carrier"));
					myUri = cCarrier.getString(cCarrier.getColumnIndex("uri"));
					myNickName = cCarrier.getString(cCarrier.getColumnIndex("nick_name"));
					myCarrierStatus = cCarrier.getInt(cCarrier.getColumnIndex("carrier_status"));
				}
				mTargetCursor = getTargetCursor();
				// 加载目标
				if (mTargetCursor != null) {
					mCommunicationItem = getTargetCommunicationItem(mTargetCursor);
					// 注册监听
					mNameChangeObserver = new NameChangeObserver(mHandler);
					mTargetCursor.registerContentObserver(mNameChangeObserver);
				}
			} finally {
				if (cCarrier != null) {
					cCarrier.close();
				}
			}
			initDataInBackground();

			return null;
		}

		/**
		 * Runs on the UI thread after the load: it sets the title from the target cursor, then
		 * calls the subclass's initViewWithData.
		 */
		protected void onConversationLoaded(Void result) {
			initBaseViewWithData();
		}
	}

	/**
	 * Builds the shared pieces in order: input bar and dialogs, restored drafts and the list, the
	 * subclass's title button, the receiver and filter, handlers, then the first history request
	 * and the toolbar button state.
	 */
	private void initBaseView(View view) {
		initViewLayout(view);

		initConversationList(view);

		createTitleRigthBtn();
		// Cloud records get the cloud receiver and have the expression and input areas hidden;
		// other chats get the normal message receiver.
		if (isCloudRecord) {
			mReceiver = new CloudBroadcastReceiver();
			rl_cloud = (RelativeLayout) view.findViewById(R.id.noCloudMsg);
			view.findViewById(R.id.expression_layout).setVisibility(View.GONE);
			view.findViewById(R.id.input_layout).setVisibility(View.GONE);

		} else {
			mReceiver = new BaseConversationBroadcastReceiver();
		}
		// One filter serves both receiver kinds, and each receiver ignores actions it doesn't
		// handle. The receiver is registered in onResume and removed in onPause.
		mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("cn.com.prinofen.logic.MessageLogic.ACTION_SEND_OFFLINE");
		mIntentFilter.addAction("cn.com.prinofen.logic.ReceiverLogic.ACTION_DELETE_BUDDY");
		mIntentFilter.addAction("cn.com.prinofen.logic.UserLogic.ACTION_NEW_DYNAMIC_EMOTION_DOWNLOADED");
		mIntentFilter.addAction("cn.com.prinofen.logic.UserLogic.ACTION_NEW_DYNAMIC_EMOTION_DOWNLOADED_FAULT");
		mIntentFilter.addAction("cn.com.prinofen.logic.PGroupLogic.ACTION_PG_IMAGESENDPERCENT");
		mIntentFilter.addAction("cn.com.prinofen.logic.BaseMessageLogic.LOAD_IMAGE_PERCENT");
		mIntentFilter.addAction("cn.com.prinofen.logic.MessageLogic.ACTION_DOWNLOAD_CLOUD_RECORD");
		mIntentFilter.addAction("cn.com.prinofen.logic.UserLogic.ACTION_UPDATE_CONTACTLISTINFO");// 更新好友头像信息
		mIntentFilter.addAction(SELECT_FILE_BROADCAST);// 文件选择界面返回

		// 处理消息体的点击事件
		mMessageBodyClickListener = new MessageBodyClickListener();
		mOpenMediaPlayer = new MultiMediaPlayer();

		mQueryHandler = new ConversationQueryHandler(getActivity());

		mCountDownHandler = new CountDownHandler(this);

		Bundle args = getArguments();
		boolean enableInvite = false;
		if (args != null) {
			mTitle = args.getString(CONVERSATION_TITLE);
			enableInvite = args.getBoolean(ENABLE_INVITE_TO_DISCUSS);
		}

		mHideBottomLayout = (LinearLayout) view.findViewById(R.id.hideBottomLayout);

		// In cloud mode a progress dialog shows until CloudBroadcastReceiver gets the download
		// reply and closes it.
		if (isCloudRecord)
			showLoadingDialog();

		// First page request: cloud mode broadcasts a roaming request at once, local mode posts
		// the query 500 ms later.
		doGetNextPageRecorderDelay(GET_RECORDER_DELAY_LENGTH_LONG);
		// Restores camera paths from the bundle kept in onCreate; empty or missing strings leave
		// the fields null.
		if (savedInstanceState != null) {
			if (!TextUtils.isEmpty(savedInstanceState.getString("mAutoCameraPicture"))) {
				mAutoCameraPicture = new File(savedInstanceState.getString("mAutoCameraPicture"));
			}
			if (!TextUtils.isEmpty(savedInstanceState.getString("mCameraPicture"))) {
				mCameraPicture = new File(savedInstanceState.getString("mCameraPicture"));
			}
		}
		if (mConversationToolbar != null) {
			mConversationToolbar.enableInviteToDiscuss(enableInvite);
		}
		// Resulting toolbar state: public-platform chats lose expressions, video, file and the
		// more view. Group kinds keep expressions but lose video and file. Every other kind keeps
		// video, and keeps file only when hasCloudCarrier is true. The second block rewrites
		// VIDEO_CHAT, so its value is the one that holds.
		if (mTypeOfActivity == TYPE_PUBLICFRIENDCONVERSATIONACTIVITY) {
			mConversationToolbar.enableFuncBtn(ToolbarItem.EXPRESSION, false);
			mConversationToolbar.enableFuncBtn(ToolbarItem.VIDEO_CHAT, false);
			mConversationToolbar.enableMoreView(false);
		} else {
			mConversationToolbar.enableFuncBtn(ToolbarItem.EXPRESSION, true);

			if (mTypeOfActivity == TYPE_DISCUSSGROUPCONVERSATIONACTIVITY || mTypeOfActivity == TYPE_PGGROUPCONVERSATIONACTIVITY) {
				mConversationToolbar.enableFuncBtn(ToolbarItem.VIDEO_CHAT, false);
			} else {
				mConversationToolbar.enableFuncBtn(ToolbarItem.VIDEO_CHAT, true);
			}

		}
		if (mTypeOfActivity == TYPE_DISCUSSGROUPCONVERSATIONACTIVITY || mTypeOfActivity == TYPE_PGGROUPCONVERSATIONACTIVITY || mTypeOfActivity == TYPE_PUBLICFRIENDCONVERSATIONACTIVITY) {
			mConversationToolbar.enableFuncBtn(ToolbarItem.VIDEO_CHAT, false);
			mConversationToolbar.enableFuncBtn(ToolbarItem.FILE, false);
		} else {
			mConversationToolbar.enableFuncBtn(ToolbarItem.VIDEO_CHAT, true);
			mConversationToolbar.enableFuncBtn(ToolbarItem.FILE, true);
			if (!OpenCloudChatHelper.getInstance().hasCloudCarrier(getActivity())) {
				mConversationToolbar.enableFuncBtn(ToolbarItem.FILE, false);
			}

		}
		// Picture and voice buttons are on for every kind. The bottom area starts expanded, with
		// the expression pager hidden.
		mConversationToolbar.enableFuncBtn(ToolbarItem.PICTURE, true);
		mConversationToolbar.enableFuncBtn(ToolbarItem.RECORD_AUDIO, true);
		bMoreBarShowState = true;
		mHideBottomLayout.setVisibility(View.VISIBLE);
		bMoreBarShowState = true;
		mConversationToolbar.setVisibility(View.VISIBLE);
		mExpressionViewPager.setVisibility(View.GONE);
		mShowMoreBarBtn.setImageResource(R.drawable.conversation_bottom_arrow_drawable_down);

	}

	private final void initBaseViewWithData() {
		setTitle(getConversationTitle(mTargetCursor));
		initViewWithData();
	}

	/**
	 * Starts the background load; the task object is kept so onDestroy can cancel it.
	 */
	private final void initBaseData() {
		mBaseAsyncTask = new ConversationLoadTask();
		mBaseAsyncTask.execute();
	}

	@Override
	public void onResume() {
		// The status text names this target while the screen is in front; onPause clears it again.
		mApp.setStatusText(mTarget);

		// Rebinds the toolbar, audio and expression listeners each time the fragment resumes.
		initInputView(mInputMode);

		// 注册广播接收器
		getActivity().registerReceiver(mReceiver, mIntentFilter);

		// 重置未读数
		if (resetUnReadCount() > 0)
			((MessageNotifier) getPrinofenManager(4097)).updateUnreadNotification(false);

		// Unread rows were reset above, and the unread notification was refreshed only if at least
		// one row actually changed.
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		// The runnable is made once and reused. Each start posts it with a 500 ms delay, and
		// onDestroy removes it.
		if (gifAnimationRunnable == null)
			gifAnimationRunnable = new Runnable() {
				@Override
				public void run() {
					startGifAnimation();
				}
			};
		mHandler.postDelayed(gifAnimationRunnable, 500L);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Camera paths are stored as absolute strings under the same keys that initBaseView reads
		// back.
		if (mAutoCameraPicture != null)
			outState.putString("mAutoCameraPicture", mAutoCameraPicture.getAbsolutePath());
		if (mCameraPicture != null)
			outState.putString("mCameraPicture", mCameraPicture.getAbsolutePath());
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onPause() {
		// 注销广播接收器
		getActivity().unregisterReceiver(mReceiver);

		// Follows the receiver removal that pairs with onResume's registration. Playback stops,
		// and the keyboard is hidden if it was marked open.
		stopMediaPlay();

		if (isSoftInputShow) {
			NetworkUtil.hideSoftInput(getActivity(), null);
		}
		mApp.setStatusText(null);
		super.onPause();
	}

	/**
	 * Resets the adapter's playing id to -1 and redraws only when a voice message was started
	 * here, then stops the player.
	 */
	private void stopMediaPlay() {
		if (mClickPlayView != null) {
			((BaseConversationAdapter) mAdapter).setMessae_ID_playing(-1L);
			((BaseConversationAdapter) mAdapter).notifyDataSetChanged();
		}
		mOpenMediaPlayer.stop();
	}

	@Override
	public void onDestroy() {
		// Teardown order: cancel the loader, clear the emotion cache, close the target and adapter
		// cursors, remove the queued runnables, then drop the adapter.
		if (mBaseAsyncTask != null) {
			mBaseAsyncTask.cancel(true);
			mBaseAsyncTask = null;
		}

		// 清除表情解析器的缓存
		EmotionParserV5.getInstance(getActivity()).clearCache();

		if (mTargetCursor != null) {
			mTargetCursor.close();
			mTargetCursor = null;
		}

		if (mAdapter != null && mAdapter.getCursor() != null) {
			mAdapter.getCursor().close();
		}

		if (mAdapter != null && mAdapter instanceof BaseSyncLoadAdapter) {
			((BaseSyncLoadAdapter) mAdapter).closeCursor();
		}

		if (gifAnimationRunnable != null)
			mHandler.removeCallbacks(gifAnimationRunnable);
		if (nextPageRunnable != null)
			mHandler.removeCallbacks(nextPageRunnable);
		if (nameChangedRunnable != null)
			mHandler.removeCallbacks(nameChangedRunnable);

		mAdapter = null;
		super.onDestroy();
	}

	/**
	 * Clears unread_count for this target in the recent-conversation table and returns the number
	 * of rows changed. The where clause matches only rows whose count is not zero, so an
	 * already-read chat returns 0. An empty target, a destroyed fragment or a cloud record returns
	 * 0 without any update.
	 */
	protected int resetUnReadCount() {
		int rows = 0;
		if (!TextUtils.isEmpty(mTarget) && !isDestroy()) {

			if (!isCloudRecord) {
				ContentValues CVs = new ContentValues(1);
				CVs.put("unread_count", 0);
				rows = getActivity().getContentResolver().update(PrinofenProviderUris.recentConversationUri, CVs, "target = ? AND unread_count!=0 ",
						new String[] { mTarget });
			}
		}
		return rows;
	}

	public int getInputMode() {
		return mInputMode;
	}

	public String getTarget() {
		return mTarget;
	}

	/**
	 * Hook for a custom right-side title view; the base returns null.
	 */
	protected PrinofenConversationTitleRightContextView onCreatePrinofenTitleRightContextView() throws Exception {
		return null;
	}

	/**
	 * 切换输入模式时调用<br/>
	 * 在此接口中指定OpenApi按钮列表
	 * 
	 * @param inputMode
	 */
	protected void onInputModeSwitch(int inputMode) {
		// The default clears every toolbar ability, and subclasses override to add buttons for the
		// new mode. It throws if the toolbar hasn't been looked up yet; initViewLayout does that
		// during view creation.
		if (mConversationToolbar == null) {
			throw new NullPointerException("mOpenApiViewPager 还未初始化，请在你的activity.onCreate方法中先调用super.onCreate");
		}

		// 默认没有按钮
		removeAllAbility();
	}

	/**
	 * 获取OpenApi按钮列表
	 * 
	 * @return 返回OpenApi按钮列表
	 */
	public List<Integer> getOpenApiAbility() {
		// Returns the toolbar's own list, so changes made through it, such as addAbility's, act on
		// the toolbar directly.
		if (mConversationToolbar == null) {
			throw new NullPointerException("mOpenApiViewPager 还未初始化，请在你的activity.onCreate方法中先调用super.onCreate");
		}
		return mConversationToolbar.getAbilities();
	}

	/**
	 * 添加OpenApi按钮
	 * 
	 * @param ability
	 */
	public void addAbility(int ability) {
		if (mConversationToolbar == null) {
			throw new NullPointerException("mOpenApiViewPager 还未初始化，请在你的activity.onCreate方法中先调用super.onCreate");
		}
		// Skips duplicates, so adding the same ability twice leaves one entry.
		if (!mConversationToolbar.getAbilities().contains(ability)) {
			mConversationToolbar.getAbilities().add(ability);
		}
	}

	/**
	 * 是否包含OpenApi按钮
	 * 
	 * @param ability
	 */
	public boolean containsAbility(int ability) {
		if (mConversationToolbar == null) {
			throw new NullPointerException("mOpenApiViewPager 还未初始化，请在你的activity.onCreate方法中先调用super.onCreate");
		}
		return mConversationToolbar.containsAbility(ability);
	}

	/**
	 * 移除所有OpenApi按钮
	 */
	public void removeAllAbility() {
		if (mConversationToolbar == null) {
			throw new NullPointerException("mOpenApiViewPager 还未初始化，请在你的activity.onCreate方法中先调用super.onCreate");
		}
		mConversationToolbar.getAbilities().clear();
	}

	/**
	 * 移除OpenApi按钮
	 * 
	 * @param ability
	 */
	public void removeAbility(int ability) {
		if (mConversationToolbar == null) {
			throw new NullPointerException("mOpenApiViewPager 还未初始化，请在你的activity.onCreate方法中先调用super.onCreate");
		}
		// Boxing selects List.remove(Object). Passing the bare int would remove by index instead;
		// for example, ability 6 would drop the seventh entry.
		mConversationToolbar.getAbilities().remove(Integer.valueOf(ability));
	}

	/**
	 * 移到底部确保listView可见
	 */
	public void positionListView() {
		if (mAdapter != null && mConversationListView != null) {
			// Selecting position getCount() scrolls to the end of the list.
			mConversationListView.setSelection(mAdapter.getCount());
		}
	}

	/**
	 * 修改语音消息的点击状态
	 * 
	 * @param conversation_id
	 */
	protected void updateAudioPlayStatus(long conversation_id) {
		// Marks the voice message as played by setting click_status to 1 on its conversation id.
		ContentValues cv = new ContentValues();
		cv.put("click_status", 1);
		getActivity().getContentResolver().update(PrinofenProviderUris.richTextMessageUri, cv, "conversation_id = ? ", new String[] { String.valueOf(conversation_id) });
	}

	private final void initViewLayout(View view) {
		// Looks up and configures the input bar, the send and switch buttons, the list, the
		// expression pager, the toolbar, the record dialog and the tip view. It must run before
		// initConversationList and initInputView, which use these fields.
		mProgressDialog = new ProgressDialogF(getActivity());
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mInputBar = (LinearLayout) view.findViewById(R.id.conversation_input_bar_layout);
		mMessageInputEditText = (PrinofenEditText) mInputBar.findViewById(R.id.edit_content_enter);
		// The edit text itself caps the number of expressions at MAX_EXPRESS_NUM and shows the
		// given message when the cap is reached.
		mMessageInputEditText.setLimitExpression(MAX_EXPRESS_NUM, getResources().getString(R.string.activity_conversation_max_express_num));

		mShowMoreBarBtn = (ImageView) mInputBar.findViewById(R.id.showMoreBtn);
		mShowMoreBarBtn.setOnClickListener(this);

		mMessageSmsSwitchBtn = (Button) mInputBar.findViewById(R.id.message_sms_switch_btn);
		mMessageSmsSwitchBtn.setOnClickListener(this);

		// send Btn
		mSendMessageBtn = (Button) mInputBar.findViewById(R.id.sendMessageBtn);
		mSendMessageBtn.setOnClickListener(this);
		// Send stays disabled until the text watcher sees non-empty text.
		mSendMessageBtn.setEnabled(false);

		// Group kinds hide the message/SMS switch.
		if (mTypeOfActivity == TYPE_DISCUSSGROUPCONVERSATIONACTIVITY || mTypeOfActivity == TYPE_PGGROUPCONVERSATIONACTIVITY) {
			mMessageSmsSwitchBtn.setVisibility(View.GONE);
		}
		mRootLinearLayout = (RelativeLayout) view.findViewById(R.id.conversationLayout);

		ArrayAdapter.createFromResource(getActivity(), R.array.smshourtime, android.R.layout.simple_spinner_item).setDropDownViewResource(android.R.layout.simple_list_item_1);

		mExpressionViewPager = (PrinofenExpressionViewPager) view.findViewById(R.id.expression_view_pager);

		mConversationToolbar = (ConversationToolbarView) view.findViewById(R.id.conversation_viewpager_openapi);

		// Message mode wins when both FEATURE_MESSAGE and FEATURE_SMS are requested.
		if (hasPrinofenFeature(FEATURE_MESSAGE)) {
			initInputView(INPUT_MODE_COMMON);
		} else if (hasPrinofenFeature(FEATURE_SMS)) {
			initInputView(INPUT_MODE_SMS);
		}

		// 公共属性控件设置
		mConversationListView = (PullDownRefreshListView) view.findViewById(R.id.mConversationListView);
		// Pulling the list down asks for the next older page.
		mConversationListView.setonRefreshListener(mOnRefreshListener);
		mMessageInputEditText.requestFocus();

		// After an editor action the keyboard is hidden. Returning false keeps the default action
		// handling.
		mMessageInputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				PrinofenLog.debug("WheelView", "hideBoard");
				isSoftInputShow = false;
				NetworkUtil.hideSoftInput(getActivity(), null);
				return false;
			}
		});

		// 监听输入框的变化
		mMessageInputEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s != null && s.length() > 0) {
					mSendMessageBtn.setEnabled(true);
					if (mInputMode == INPUT_MODE_COMMON) {
						// 限制输入长度
						if (s.length() > maxMsgLength) {
							Toast.makeText(getActivity(), getActivity().getString(R.string.pg_sms_size_limit, maxMsgLength), Toast.LENGTH_SHORT).show();
							String newStr = s.subSequence(0, maxMsgLength).toString();
							mMessageInputEditText.setText(newStr);
							mMessageInputEditText.setSelection(newStr.length());

							mapMessageDraft.put(mTarget, newStr);
						}
						// 放入会话草稿箱中
						else {
							mapMessageDraft.put(mTarget, s.toString());
						}
					} else {
						if (s.length() > maxSmsLength) {
							Toast.makeText(getActivity(), getActivity().getString(R.string.pg_sms_size_limit, maxSmsLength), Toast.LENGTH_SHORT).show();
							String newStr2 = s.subSequence(0, maxSmsLength).toString();
							mMessageInputEditText.setText(newStr2);
							mMessageInputEditText.setSelection(newStr2.length());
							mapSmsDraft.put(mTarget, newStr2);
						} else {
							mapSmsDraft.put(mTarget, s.toString());
						}
					}
				} else {
					mSendMessageBtn.setEnabled(false);
					if (mInputMode == INPUT_MODE_COMMON) {
						mapMessageDraft.remove(mTarget);
					} else {
						mapSmsDraft.remove(mTarget);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		mMessageInputEditText.setOnClickListener(this);

		mRecordAudioDialog = new Dialog(getActivity(), R.style.PrinofenTheme_Dialog);
		mRecordAudioDialog.setContentView(R.layout.dialog_conversation_record_audio);

		LayoutInflater inflater = getActivity().getLayoutInflater();
		// The dialog's content is replaced with this inflated layout, so the volume view,
		// animation and hint fields looked up below belong to what the dialog shows.
		View layout = inflater.inflate(R.layout.dialog_conversation_record_audio, null);
		mRecordAudioDialog.setContentView(layout);
		volumeAnimationView = (VolumeAnimationView) layout.findViewById(R.id.volumeAnimationView);
		mRecordAutioPlay = (ImageView) layout.findViewById(R.id.record_autio_play);
		mRecordAudioHint = (TextView) layout.findViewById(R.id.record_audio_hint);
		mRecordAudioOver = (TextView) layout.findViewById(R.id.record_audio_over);

		// The SMS tip starts hidden; setMessageSmsStatus may show it.
		mSendMessageToSmsTipView = (RelativeLayout) view.findViewById(R.id.toast_layout);
		mSendMessageToSmsTipView.setVisibility(View.GONE);

		mLlCustomMenu = (LinearLayout) view.findViewById(R.id.ll_conversation_custom_menu);

	}

	/**
	 * Empty hook for subclasses.
	 */
	protected void inputViewTouch() {

	}

	/**
	 * Attaches the audio touch, toolbar, expression and tab listeners, selects the first
	 * expression tab, and gives the pager the stored dynamic-emotion version (empty when none is
	 * stored). It is called from initViewLayout and again in each onResume.
	 */
	private void initInputView(int arg0) {
		/* 语音按钮的触摸监听 */
		mConversationToolbar.setAudioTouchListener(new AudioTouchListener());

		/* 底部功能按键点击事件 */
		mConversationToolbar.setOnToolbarItemClickListener(mOnToolbarItemClickListener);

		/* 表情点击监听器 */
		mExpressionViewPager.setOnPrinofenExpressionClickListener(mPrinofenExpressionClickListener);

		/* 表情页签点击监听器 */
		mExpressionViewPager.setOnExpressionTabClickListener(mOnExpressionTabClickListener);

		/* 默认选中第一个表情页签 */
		mExpressionViewPager.setTabSelect(0);

		mExpressionViewPager.setVersion(StoreConfig.UserConfig.getString("DYNAMIC_EMOTION_VERSION", ""));
	}

	/**
	 * The default allows any mode. It is consulted only for non-personal chat kinds when the
	 * switch is pressed.
	 */
	protected boolean canSwitchToInputMode(int inputMode) {
		return true;
	}

	/**
	 * Restores drafts and sets up the list. The SMS draft is applied first and the message draft
	 * after it, so when both exist the message text and mode win. mAdapter is normally still null
	 * here; ConversationQueryHandler installs the real one later.
	 */
	private final void initConversationList(View view) {
		if (!TextUtils.isEmpty(mTarget)) {
			// 恢复短信草稿
			String smsDraft = mapSmsDraft.get(mTarget);
			if (!TextUtils.isEmpty(smsDraft)) {
				mInputMode = INPUT_MODE_SMS;
				SpannableString draftText = new SpannableString(smsDraft);
				// Turns expression codes in the draft back into images before the text is shown.
				EmotionParserV5.getInstance(getActivity()).addSmiley(draftText, 2);
				mMessageInputEditText.setText(draftText);
				mMessageInputEditText.requestFocus();
				mMessageInputEditText.setSelection(mMessageInputEditText.getText().length());
				mMessageSmsSwitchBtn.setBackgroundResource(R.drawable.conversation_inputbar_message_btn_selector);
			}
			// 恢复消息草稿
			String messageDraft = mapMessageDraft.get(mTarget);
			if (!TextUtils.isEmpty(messageDraft)) {
				mInputMode = INPUT_MODE_COMMON;
				SpannableString draftText = new SpannableString(messageDraft);
				EmotionParserV5.getInstance(getActivity()).addSmiley(draftText, 2);
				// Message drafts get a leading space, the same way classic expressions are
				// inserted.
				SpannableString spacedText = appendWhiteSpace(draftText);
				mMessageInputEditText.setText(spacedText);
				mMessageInputEditText.requestFocus();
				mMessageInputEditText.setSelection(mMessageInputEditText.getText().length());
				mMessageSmsSwitchBtn.setBackgroundResource(R.drawable.conversation_inputbar_sms_btn_selector);
			}
		}
		mConversationListView.setAdapter(mAdapter);
		mConversationListView.setRecyclerListener(new ConversationListRecyclerListener());
		// Lifting a finger on the list collapses the bottom area and hides the keyboard; moving
		// only hides the keyboard. Returning false leaves scrolling and clicks to the list.
		mConversationListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					hideBottom();
					if (isSoftInputShow) {
						isSoftInputShow = false;
						NetworkUtil.hideSoftInput(getActivity(), null);
					}
					break;
				case MotionEvent.ACTION_MOVE:
					if (isSoftInputShow) {
						isSoftInputShow = false;
						NetworkUtil.hideSoftInput(getActivity(), null);
					}
					break;
				default:
					break;
				}
				return false;
			}
		});
	}

	/**
	 * Dispatches toolbar items by index: 0 expressions, 4 map, 6 open-api pager, 7 video, 8 and 9
	 * contact pickers for a discussion invite or a business card, 10 picture source, 11 file
	 * picker, 12 more menu. The contact pickers report back to this fragment with the matching
	 * request code.
	 */
	ConversationToolbarView.ItemClickListener mOnToolbarItemClickListener = new ConversationToolbarView.ItemClickListener() {
		@Override
		public void onItemClick(View view, int index) {
			switch (index) {
			case 0:
				switch (mTypeOfActivity) {
				case TYPE_CONVERSATIONACTIVITY:
					StatisticsLogger.logEvent(1110030010);
					break;
				case TYPE_DISCUSSGROUPCONVERSATIONACTIVITY:
					StatisticsLogger.logEvent(1110030061);
					break;
				case TYPE_PGGROUPCONVERSATIONACTIVITY:
					StatisticsLogger.logEvent(1110030039);
					break;
				default:
					break;
				}
				// Expressions replace the toolbar: the keyboard is hidden, the pager shown, and
				// the toolbar and bottom layout hidden.
				isSoftInputShow = false;
				NetworkUtil.hideSoftInput(getActivity(), null);
				mExpressionViewPager.setVisibility(View.VISIBLE);
				mConversationToolbar.setVisibility(View.GONE);

				mHideBottomLayout.setVisibility(View.GONE);
				break;
			case 4:
				StatisticsLogger.logEvent(1110030101);
				Intent mapIntent = new Intent(getActivity(), MapActivity.class);
				// onActivityResult handles the map result under SHOW_MAP and sends it as a
				// location.
				startActivityForResult(mapIntent, SHOW_MAP);
				break;
			case 5:
				if (!mShowOrHideBottomAudioLayout) {
					mShowOrHideBottomAudioLayout = true;
				}
				break;
			case 6:
				// 开放平台应用：已添加的应用和添加入口
				addAbility(ConversationToolbarView.OPEN_API_ADD);
				// A new adapter is set on each click, and the page listener keeps the adapter's
				// current page in step with the pager.
				ViewPager pager = (ViewPager) getView().findViewById(R.id.conversation_openapi_pager);
				final PrinofenOpenApiViewPagerFragmentAdapter openApiAdapter = new PrinofenOpenApiViewPagerFragmentAdapter(BaseConversationUiFragment.this);
				pager.setAdapter(openApiAdapter);
				pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						openApiAdapter.setCurrentPage(position);
					}
				});
				pager.setVisibility(View.VISIBLE);
				break;
			case 7:
				StatisticsLogger.logEvent(1110030016);
				mConversationToolbar.enableFuncBtn(ToolbarItem.VIDEO_CHAT, true);
				startVideo();
				break;
			case 8:
				Bundle arg = new Bundle();
				// Picker type 1, with the current peer passed in for the invite. The selection
				// arrives at onSelectedCommunicationItemConfirm with
				// INVITE_FRIEND_CREATE_DISCUSSION_REQUEST_CODE.
				arg.putInt(CommunicationItemSelectFragment.ARGS_TYPE, 1);
				arg.putParcelable(CommunicationItemSelectFragment.ARGS_INVITE_CONTACTS_ITEM, mCommunicationItem);
				CommunicationItemSelectFragment fragment1 = new CommunicationItemSelectFragment();
				fragment1.setArguments(arg);
				fragment1.setTargetFragment(BaseConversationUiFragment.this, INVITE_FRIEND_CREATE_DISCUSSION_REQUEST_CODE);
				FragmentNavigator.addFragmentToThirdLayout(fragment1);
				break;
			case 9:
				Bundle arg2 = new Bundle();
				arg2.putInt(CommunicationItemSelectFragment.ARGS_TYPE, 3);
				CommunicationItemSelectFragment fragment2 = new CommunicationItemSelectFragment();
				fragment2.setArguments(arg2);
				fragment2.setTargetFragment(BaseConversationUiFragment.this, SEND_BUSINESS_CARD_REQUEST_CODE);
				FragmentNavigator.addFragmentToThirdLayout(fragment2);
				break;
			case 10:
				showPictureChooserDialog();
				break;
			case 11:
				StatisticsLogger.logEvent(1110030091);
				SelectFileFragment requestFilesFragment = new SelectFileFragment();
				requestFilesFragment.setArguments(null);
				requestFilesFragment.setTargetFragment(BaseConversationUiFragment.this, 0);
				FragmentNavigator.addFragmentToThirdLayout(requestFilesFragment);
				break;
			case 12:
				showMoreWindow(view);
				break;
			default:
				break;
			}
		}
	};
	PrinofenExpressionViewPager.OnExpressionTabClickListener mOnExpressionTabClickListener = new PrinofenExpressionViewPager.OnExpressionTabClickListener() {

		@Override
		public void onTabClick(int index) {
			// 动态表情页签
			if (3 == index) {
				// Opening tab 3 asks for dynamic emotions; the receiver reloads the pager or shows
				// the fault view when the download-done or download-failed broadcast arrives.
				sendAction(new Intent("cn.com.prinofen.logic.UserLogic.ACTION_GET_DYNAMIC_EMOTION"));
			}
		}
	};
	ExpressionPagerAdapter.ExpressionListener mPrinofenExpressionClickListener = new ExpressionPagerAdapter.ExpressionListener() {
		@Override
		public void onExpressionViewClick(int position, Em emotion, View itemView) {
		}

		@Override
		public void onExpressionSelected(int position, int type, Em emotion) {
			// Type 3 is a dynamic emotion, sent at once as its own message. Types 0-2 insert text
			// at the caret instead.
			String emotionVersionInfo = null;
			Spannable emotionString;

			// 插入的图片的起始位置
			int indexOfCode = mMessageInputEditText.getSelectionStart();

			if (3 != type) {
				switch (type) {
				case 0:
					String[] texts2 = getResources().getStringArray(R.array.new_fetionexpression_code_array);
					emotionString = new SpannableString(texts2[position]);
					EmotionParserV5.getInstance(getActivity()).inputPcSmiley(emotionString, 2);
					break;
				case 1:
					String[] texts1 = getResources().getStringArray(R.array.classic_fetionexpression_code_array);
					SpannableString classicString = new SpannableString(texts1[position]);
					EmotionParserV5.getInstance(getActivity()).inputClassicSmiley(classicString, 2);
					// Classic expressions are inserted with a leading space.
					emotionString = appendWhiteSpace(classicString);
					break;
				case 2:
					String charText = getResources().getStringArray(R.array.char_smiley_resid_array)[position];
					emotionString = new SpannableString(charText);
					break;
				default:
					emotionString = null;
					break;
				}

				// Counts the image spans already in the input; at MAX_EXPRESS_NUM or more the
				// insert is refused with a toast.
				if (mMessageInputEditText.getEditableText().getSpans(0, mMessageInputEditText.getEditableText().length(), ImageSpan.class).length >= MAX_EXPRESS_NUM) {
					Toast.makeText(getActivity(), R.string.activity_conversation_max_express_num, Toast.LENGTH_SHORT).show();
				} else {
					mMessageInputEditText.getText().insert(mMessageInputEditText.getSelectionStart(), emotionString);

					// Keeps the caret inside the allowed length. Example: caret 1995 plus an
					// inserted length of 10 gives 2005 > 2000, so the caret goes to 2000.
					if (emotionString.length() + indexOfCode > maxMsgLength) {
						mMessageInputEditText.setSelection(maxMsgLength);
					} else {
						mMessageInputEditText.setSelection(emotionString.length() + indexOfCode);
					}
				}
			} else {
				// 动态表情直接发送
				boolean isDymanicEmotionFile;// ce 格式的动态表情(.fae .fse)
				// The sent content is the tip, a fixed marker and the lower-cased id. An image
				// whose name contains .fae or .fse sets the flag passed as sendPrinofenMessage's
				// second argument.
				if (emotion != null) {
					String id = emotion.getmId();
					if (!TextUtils.isEmpty(id)) {
						emotionVersionInfo = emotion.getmTip() + "cn.com.prinofen.EXTRA.@&dynamic@&" + id.toLowerCase();
					}
					String image = emotion.getmImage();
					isDymanicEmotionFile = !TextUtils.isEmpty(image) && (image.contains(".fae") || image.contains(".fse"));
				} else {
					// Without an Em object, the key at this position in the parser's
					// dynamic-emotion map is sent, and the flag is false.
					emotionVersionInfo = EmotionParserV5.getInstance(getActivity()).mDynamicEmotionMaps.keySet().toArray()[position].toString();
					isDymanicEmotionFile = false;
				}
				sendPrinofenMessage(emotionVersionInfo, isDymanicEmotionFile, "text/ce");
				positionListView();

				if (mConversationListView != null) {
					mConversationListView.setSelection(mConversationListView.getCount());
				}
			}
		}

		@Override
		public void onDeleteClick() {
			// Simulates a DEL key press, so deletion follows the edit text's own backspace
			// handling.
			mMessageInputEditText.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));

		}

		@Override
		public void onDataChanged() {

		}
	};

	PullDownRefreshListView.OnRefreshListener mOnRefreshListener = new PullDownRefreshListView.OnRefreshListener() {
		@Override
		public void onRefresh() {
			doGetNextPageRecorderDelay(GET_RECORDER_DELAY_LENGTH_LONG);
		}
	};

	/**
	 * Inserts plain text at the caret end. With the caret inside the text the string is rebuilt
	 * around it, e.g. "abcd" with caret 2 and "X" gives "abXcd". With no caret, empty text, or the
	 * caret at the end, the text is appended.
	 */
	protected void insertText(String text) {
		if (mMessageInputEditText != null) {
			String oldText = mMessageInputEditText.getText().toString();
			int selectionEnd = mMessageInputEditText.getSelectionEnd();

			if (selectionEnd != -1 && !TextUtils.isEmpty(oldText) && selectionEnd != oldText.length()) {
				String start = oldText.substring(0, selectionEnd);
				String end = oldText.substring(selectionEnd);
				String newText = start + text;
				newText += end;
				mMessageInputEditText.setText(newText);
			} else {
				mMessageInputEditText.append(text);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Handles the shared buttons: custom menu, more toggle, input tap, message/SMS switch,
		// send, and back from the custom menu.
		switch (v.getId()) {
		case R.id.showCustomBtn:
			hideMoreBtn();
			mInputBar.setVisibility(View.GONE);
			mLlCustomMenu.setVisibility(View.VISIBLE);
			StatisticsLogger.logEvent(1110040245);
			break;
		case R.id.showMoreBtn:
			switch (mTypeOfActivity) {
			case TYPE_CONVERSATIONACTIVITY:
				StatisticsLogger.logEvent(1110030008);
				break;
			case TYPE_DISCUSSGROUPCONVERSATIONACTIVITY:
				StatisticsLogger.logEvent(1110030058);
				break;
			case TYPE_PGGROUPCONVERSATIONACTIVITY:
				StatisticsLogger.logEvent(1110030036);
				break;
			default:
				break;
			}
			if (bMoreBarShowState) {
				hideMoreBtn();
			} else {
				showMoreBtn();
			}
			break;
		case R.id.edit_content_enter:
			isSoftInputShow = true;
			hideBottom();
			break;
		case R.id.message_sms_switch_btn:
			StatisticsLogger.logEvent(1110030007);
			// The target mode is the other of the two. For chats other than
			// TYPE_CONVERSATIONACTIVITY the subclass's canSwitchToInputMode decides, and the
			// carrier checks below are skipped.
			int nextMode = mInputMode == INPUT_MODE_COMMON ? INPUT_MODE_SMS : INPUT_MODE_COMMON;
			// In a group chat the subclass decides whether the mode may change (group SMS)
			if (mTypeOfActivity != TYPE_CONVERSATIONACTIVITY) {
				if (canSwitchToInputMode(nextMode)) {
					mInputMode = nextMode;
					changeMessageSmsBtn();
					onInputModeSwitch(mInputMode);
				}
				break;
			}
			// 切换消息/短信输入模式，先检查双方运营商及短信状态
			if (TextUtils.isEmpty(myCarrier) || "NIL".equals(myCarrier)) {
				ToastHelper.makeText(getActivity(), getString(R.string.activity_conversation_no_send_sms), Toast.LENGTH_SHORT).show();
			} else {
				if (myCarrierStatus == 1) {
					ToastHelper.makeText(getActivity(), getString(R.string.public_error_arrearage), Toast.LENGTH_SHORT).show();
				} else {

					if (TextUtils.isEmpty(mTargetCarrier) || "NIL".equals(mTargetCarrier)) {
						ToastHelper.makeText(getActivity(), getString(R.string.activity_conversation_no_send_sms), Toast.LENGTH_SHORT).show();
					} else {
						if (mTargetCarrierStatus == 1) {
							ToastHelper.makeText(getActivity(), getString(R.string.activity_conversation_no_receive_sms_stop), Toast.LENGTH_SHORT).show();
						} else if (mTargetCarrierStatus == 2) {
							ToastHelper.makeText(getActivity(), getString(R.string.activity_conversation_no_receive_sms_destory), Toast.LENGTH_SHORT).show();
						} else {
							if (mIsFriend && !("0.0:0:0".equals(mSmsOnline))) {
								ToastHelper.makeText(getActivity(), getString(R.string.activity_conversation_no_receive_sms), Toast.LENGTH_SHORT).show();
							} else {
								// At least one of the two carriers must be one of the two listed
								// codes; otherwise SMS is refused.
								if (!"CMCC".equals(myCarrier) && !"CMHK".equals(myCarrier) && !"CMCC".equals(mTargetCarrier) && !"CMHK".equals(mTargetCarrier)) {
									ToastHelper.makeText(getActivity(), getString(R.string.activity_conversation_no_send_sms), Toast.LENGTH_SHORT).show();
								} else {
									if (mIsFriend || !TextUtils.isEmpty(NetworkUtil.getSmsGateway(getActivity(), mTarget))) {
										if (this.mInputMode == INPUT_MODE_COMMON) {
											mInputMode = INPUT_MODE_SMS;
											changeMessageSmsBtn();
											if (mIsFreeSms) {
												mMessageInputEditText.setHint(R.string.activity_conversation_send_sms_hint);
											} else {
												mMessageInputEditText.setHint(R.string.activity_conversation_send_charge_sms_hint);
											}
										} else {
											mInputMode = INPUT_MODE_COMMON;
											// Returning to message mode hides the SMS tip at once.
											mTipViewHandler.sendEmptyMessage(NOTIFY_HIDE_VIEW);
											changeMessageSmsBtn();
										}
									} else {
										ToastHelper.makeText(getActivity(), getString(R.string.activity_conversation_no_send_sms), Toast.LENGTH_SHORT).show();
									}
								}
							}
						}
					}
				}
			}
			break;
		case R.id.sendMessageBtn:
			// Sends the trimmed text. In message mode the input is cleared even when the trimmed
			// text was empty. In SMS mode empty text gets a toast, and non-empty text goes to
			// sendPrinofenSMSMessage without the input being cleared here.
			String message = mMessageInputEditText.getText().toString().trim();
			if (mInputMode == INPUT_MODE_COMMON) {
				if (mMessageInputEditText.getText() != null) {
					if (!TextUtils.isEmpty(message)) {
						sendPrinofenMessage(message, true, "text/plain");
						positionListView();
					}
					mMessageInputEditText.setText("");
				}
			} else {
				// send sms message
				if (TextUtils.isEmpty(message)) {
					ToastHelper.makeText(getActivity(), "发送短信不能为空", Toast.LENGTH_LONG).show();
				} else {
					sendPrinofenSMSMessage(message, true);
				}
			}
			break;
		case R.id.conversation_bottom_showCustomMenuView:
			mLlCustomMenu.setVisibility(View.GONE);
			mInputBar.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * show the more btn
	 */
	private void showMoreBtn() {
		// Expanding hides the keyboard and plays the slide-in animation; the expression pager is
		// hidden so only the toolbar shows.
		bMoreBarShowState = true;
		isSoftInputShow = false;
		NetworkUtil.hideSoftInput(getActivity(), null);
		mShowMoreBarBtn.setImageResource(R.drawable.conversation_bottom_arrow_drawable_down);
		mConversationToolbar.setVisibility(View.VISIBLE);
		mHideBottomLayout.setVisibility(View.VISIBLE);
		mHideBottomLayout.startAnimation(bottomBarInAnim);
		mExpressionViewPager.setVisibility(View.GONE);
	}

	/**
	 * hide the more btn
	 */
	protected void hideMoreBtn() {
		this.bMoreBarShowState = false;
		mShowMoreBarBtn.setImageResource(R.drawable.conversation_bottom_arrow_drawable_up);
		mConversationToolbar.setVisibility(View.GONE);
		mHideBottomLayout.setVisibility(View.GONE);
		mExpressionViewPager.setVisibility(View.GONE);
	}

	/**
	 * Each recording gets a new thread stamped with its start time. Playback is stopped so a voice
	 * message does not play during the recording.
	 */
	private void startRecord() {
		long startTime = System.currentTimeMillis();
		mAudioRecordThread = new AudioRecordThread(mAudioRecordInterface, startTime);
		mAudioRecordThread.start();
		stopMediaPlay();
	}

	/**
	 * Puts one space before the text. The builder keeps the text's spans, so an expression image
	 * span stays on the same characters, shifted by one.
	 */
	private SpannableString appendWhiteSpace(Spannable text) {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append(" ");
		builder.append(text);
		return new SpannableString(builder);
	}

	/***
	 * 返回发送消息的action，为空时不重发
	 */
	protected String getSendMessageAction() {
		// Subclasses return their send action. When this is null, resendMessage does nothing.
		return null;
	}

	/**
	 * Rebuilds a send intent for stored message _id. When an action is set, getMsgInfos must
	 * return at least two entries. Only the IMG and AUDIO upload types are forwarded. A stored
	 * html-fragment text message also gets its emoticons formatted from the database content.
	 */
	public void resendMessage(long _id, String uploadType) {
		if (TextUtils.isEmpty(getSendMessageAction()))
			return;
		String[] infos = getMsgInfos();
		Intent sendNewMsgIntent = new Intent(getSendMessageAction());
		sendNewMsgIntent.putExtra("_id", _id);

		if (!TextUtils.isEmpty(uploadType) && ("IMG".equals(uploadType) || "AUDIO".equals(uploadType))) {
			sendNewMsgIntent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_UPLOAD_TYPE", uploadType);
		}

		sendNewMsgIntent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.RE_SEND_MESSAGE", true);
		sendNewMsgIntent.putExtra(CONVERSATION_TARGET, mTarget);
		sendNewMsgIntent.putExtra(CONVERSATION_TARGET_URI, infos[0]);
		sendNewMsgIntent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_SID", mSid);
		sendNewMsgIntent.putExtra("CONVERSATION_MESSAGE_EVENT", infos[1]);
		sendNewMsgIntent.putExtra("CONVERSATION_SOURCE", AccountInfo.getSourceUri());
		sendNewMsgIntent.putExtra("CONVERSATION_SENDER_NICKNAME", AccountInfo.getNickName());

		// 重新发送的消息如果是表情消息，需要解析表情
		Uri uri = ContentUris.withAppendedId(PrinofenProviderUris.messageViewUri, _id);

		Cursor c = null;
		try {
			c = getActivity().getContentResolver().query(uri, null, null, null, null);
			if (c != null && c.moveToFirst()) {
				if (c.getInt(c.getColumnIndex("message_type")) == 1 && "text/html-fragment".equals(c.getString(c.getColumnIndex("content_type")))) {
					String messageContent = c.getString(c.getColumnIndex("content"));
					sendNewMsgIntent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_FORMAT_CONTENT", EmotionParser.getInstance(getActivity()).formatEmoticonText(messageContent));
				}
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		sendAction(sendNewMsgIntent);
	}

	/***
	 * 返回消息的部分信息，[0]为对方Uri，[1]为消息传输的协议类型
	 * 
	 * @return
	 */
	protected String[] getMsgInfos() {
		// Entry 0 is the peer uri and entry 1 the message event; resendMessage and
		// sendAudioMsgAction read both directly.
		return null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case SHOW_MULT_CHOOSE_IMAGE_ON_ACTIVITY_REQUEST:
			// Multi-select photos: the paths of all returned items go out together in one
			// sendPrinofenPicMessage call.
			if (resultCode == Activity.RESULT_OK && data != null) {
				@SuppressWarnings("unchecked")
				List<PhotoItem> urlList = (ArrayList<PhotoItem>) data.getSerializableExtra("cn.com.prinofen.activity.MultPhotoChooseActivity.EXTRA_IMAGE_ITEMS");

				List<String> pathList = new ArrayList<String>();

				for (PhotoItem item : urlList) {
					pathList.add(item.getPath());
					Log.i(TAG, item.getPath());
				}

				sendPrinofenPicMessage(pathList, "text/pic");
			}
			break;
		case SHOW_GALARY_IMAGE_ON_ACTIVITY_REQUEST:
			// Gallery pick: only JPEG or PNG paths go to ImageActivity for editing, and the edited
			// image returns as SHOW_IMAGE_ON_ACTIVITY_REQUEST. An empty path is ignored.
			if (data != null) {
				// 检查图片格式
				String uri = BitmapLoader.getImagePath(getActivity(), data);
				if (!TextUtils.isEmpty(uri)) {
					if (BitmapLoader.isJpegFile(uri) || BitmapLoader.isPngFile(uri)) {
						Intent intent = new Intent(getActivity(), ImageActivity.class);
						intent.setAction("ACTION_EDIT");
						intent.putExtra("EXTRA_URI", uri);
						startActivityForResult(intent, SHOW_IMAGE_ON_ACTIVITY_REQUEST);
					} else {
						ToastHelper.makeText(getActivity(), R.string.toast_conversation_send_picture_format, Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;
		case OPEN_CAMERA_REQUEST:
			if (resultCode == Activity.RESULT_OK) {
				// On camera success the saved file goes to the editor the same way.
				onCameraRequestResponse();
			}
			break;
		case SHOW_IMAGE_ON_ACTIVITY_REQUEST:
			// The edited image path is sent as a one-item list.
			if (resultCode == Activity.RESULT_OK && data != null) {
				String uri = data.getStringExtra("EXTRA_EDITED_URI");
				List<String> filepaths = new ArrayList<String>();
				filepaths.add(uri);
				sendPrinofenPicMessage(filepaths, "text/pic");
			}
			break;
		case SHOW_MAP:
			if (resultCode == Activity.RESULT_OK && data != null) {
				String address = data.getStringExtra("ADDRESS");
				// 经度
				float longitude = data.getFloatExtra("LONGITUDE", -1.0F);
				// 纬度
				float latitude = data.getFloatExtra("LATITUDE", -1.0F);
				// -1 is the default when an extra is absent, and a missing coordinate cancels
				// sending. The coordinates are written as "latitude,longitude", the order
				// loadMapMessage reads back.
				if (longitude == -1 || latitude == -1)
					return;
				sendPrinofenMessage(
						ObjectXmlUtils.buildObjectXml("LOCATION", null, null, latitude + "," + longitude, null, null, null, getString(R.string.tips_location, address), null, address, null, null, null, null),
						false, "text/location");
			}
			break;
		case REQUEST_CODE_OPEN_API:
			if (data != null && OpenAppLauncher.canOpen(data)) {
				// mTarget is parsed as an int here, so this path expects a numeric peer id.
				OpenAppLauncher.launch(getActivity(), data, Integer.parseInt(mTarget), false);
			}
			break;
		default:
			break;
		}
	}

	public void onCameraRequestResponse() {
		Intent intent = new Intent(getActivity(), ImageActivity.class);
		intent.setAction("ACTION_EDIT");
		// Passes null when no camera file is known, for example after a recreate without saved
		// state.
		intent.putExtra("EXTRA_URI", mCameraPicture == null ? null : mCameraPicture.getPath());
		startActivityForResult(intent, SHOW_IMAGE_ON_ACTIVITY_REQUEST);
	}

	/* 隐藏底部菜单 */
	protected void hideBottom() {
		// Leaves the same collapsed state as hideMoreBtn.
		mHideBottomLayout.setVisibility(View.GONE);
		mExpressionViewPager.setVisibility(View.GONE);
		bMoreBarShowState = false;
		mConversationToolbar.setVisibility(View.GONE);
		mShowMoreBarBtn.setImageResource(R.drawable.conversation_bottom_arrow_drawable_up);
	}

	private void stopRecordAudio() {
		// Acts only while recording. The stop itself needs the SD card, but the flag is cleared
		// either way, so a later release does not stop a second time.
		if (isRecording) {
			if (NetworkUtil.isSdCardAvailable()) {
				stopRecord();
			}
			isRecording = false;
		}
	}

	private void cancelRecordAudio() {
		// Same as stopRecordAudio, but the recording is discarded.
		if (isRecording) {
			if (NetworkUtil.isSdCardAvailable()) {
				cancelRecord();
			}
			isRecording = false;
		}
	}

	private void stopRecord() {
		// cancel followed by stopRecording keeps the file, which then reaches onFileReady and is
		// sent; cancelRecord below discards it instead. Both close the dialog and reset the volume
		// view to 0.
		mAudioRecordThread.cancel();
		mAudioRecordThread.stopRecording();
		if (mRecordAudioDialog != null && mRecordAudioDialog.isShowing()) {
			mRecordAudioDialog.dismiss();
		}
		volumeAnimationView.setVolume(0.0F);
	}

	private void cancelRecord() {
		mAudioRecordThread.cancel();
		mAudioRecordThread.discardRecording();
		if (mRecordAudioDialog != null && mRecordAudioDialog.isShowing()) {
			mRecordAudioDialog.dismiss();
		}
		volumeAnimationView.setVolume(0.0F);
	}

	private void doGetNextPageRecorder() {
		// The page counter rises before the query is built, so each query returns the whole loaded
		// window, not just the new page. Example: 35 rows and no new messages: page 1 gives limit
		// 10 offset 25, page 2 limit 20 offset 15. The handler swaps in each result as a new
		// cursor.
		mCurrentPage++;

		int limit = mCurrentPage * retrievePPRecordNum + newMsgCount;
		String order = "require" + " limit " + limit + " offset " + "((select count(0) from message_view where target="
				+ DatabaseUtils.sqlEscapeString(mTarget) + " and ower_id=" + getUserId(-1) + ")-"
				+ (mCurrentPage * retrievePPRecordNum + newMsgCount) + ")";
		mQueryHandler.startQuery(TOKEN_QUERY_NEXTPAGE_CHATRECORDER, null, PrinofenProviderUris.messageViewUri, null, "target = ? ", new String[] { mTarget }, order);

	}

	/** 延时调用{@link #doGetNextPageRecorder}请求会话记录，云记录则向服务器请求 */
	private void doGetNextPageRecorderDelay(int delayMillis) {
		// Starts loading one more page. Cloud records send a request broadcast for their chat kind
		// and return; the reply comes to CloudBroadcastReceiver. Local records tell the adapter a
		// next page is coming, with its current count, and post the query after delayMillis.
		isPullRefresh = true;
		if (isCloudRecord) {
			switch (mTypeOfActivity) {
			case TYPE_CONVERSATIONACTIVITY: // 个人
				Intent msgIntent = new Intent("cn.com.prinofen.logic.OpenCloudChatRecordLogic.ACTION_GET_ROAMING_MSG");
				msgIntent.putExtra("msgType", 0);
				msgIntent.putExtra("peerId", Integer.parseInt(mTarget));
				msgIntent.putExtra("lastMsgId", mLastMsgId);
				sendAction(msgIntent);
				break;
			case TYPE_DISCUSSGROUPCONVERSATIONACTIVITY: // 讨论组
				Intent discussGroupAction = new Intent("cn.com.prinofen.logic.OpenCloudChatRecordLogic.ACTION_GET_ROAMING_MSG");
				discussGroupAction.putExtra("msgType", 2);
				// Group ids are the substring of mTarget from index 6 to the first '@', parsed as
				// an int. msgType is 0 for personal chats, 2 for discussion groups and 1 for
				// groups.
				discussGroupAction.putExtra("peerId", Integer.parseInt(mTarget.substring(6, mTarget.indexOf('@'))));
				discussGroupAction.putExtra("lastMsgId", mLastMsgId);
				sendAction(discussGroupAction);
				break;
			case TYPE_PGGROUPCONVERSATIONACTIVITY: // 群
				Intent pgGroupAction = new Intent("cn.com.prinofen.logic.OpenCloudChatRecordLogic.ACTION_GET_ROAMING_MSG");
				pgGroupAction.putExtra("msgType", 1);
				pgGroupAction.putExtra("peerId", Integer.parseInt(mTarget.substring(6, mTarget.indexOf('@'))));
				pgGroupAction.putExtra("lastMsgId", mLastMsgId);
				sendAction(pgGroupAction);
				break;
			case TYPE_PUBLICFRIENDCONVERSATIONACTIVITY: // 公众号

				Intent openIntent = new Intent();
				openIntent.setAction("cn.com.prinofen.logic.PublicPlatformLogic.ACTION_GET_OP_HISTORYMESSAGE");
				openIntent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_SID", mSid);
				// Public-platform history is requested by page number, worked out from the rows
				// shown: 25 rows gives 25/10 + 1 = 3.
				openIntent.putExtra("cn.com.prinofen.logic.PublicPlatformLogic.EXTRA_PP_PAGE_NUM", (mAdapter != null ? mAdapter.getCount() : 0) / retrievePPRecordNum + 1);
				sendAction(openIntent);
				break;
			default:
				break;
			}
			return;
		}

		// The adapter records its count before the new cursor arrives, for its next-page handling.
		if (mAdapter != null) {
			((ConversationAdapter) mAdapter).setIsNextPage(true);
			((ConversationAdapter) mAdapter).setPreviousDataCount(mAdapter.getCount());
		}

		// The runnable is created once so onDestroy can remove it.
		if (nextPageRunnable == null) {
			nextPageRunnable = new Runnable() {
				@Override
				public void run() {
					doGetNextPageRecorder();
				}
			};
		}

		mHandler.postDelayed(nextPageRunnable, delayMillis);
	}

	private void startGalleryActivity() {
		try {
			// System.gc() is requested before the picker opens; if no activity matches, a toast is
			// shown instead.
			System.gc();
			startActivityForResult(new Intent(getActivity(), MultPhotoActivity.class), SHOW_MULT_CHOOSE_IMAGE_ON_ACTIVITY_REQUEST);
		} catch (ActivityNotFoundException e) {
			if (PrinofenLog.debugEnabled) {
				PrinofenLog.error(getClass().getCanonicalName(), "ActivityNotFoundException", e);
			}
			Toast.makeText(getActivity(), R.string.toast_conversation_setting_open_galary_fail, Toast.LENGTH_SHORT).show();
		}
	}

	private void startCameraActivity() {
		try {
			System.gc();
			// Standard image-capture intent; the "output" extra is the file URI the camera app
			// writes the picture to. The file is named from the current time plus the picture
			// suffix, in the public camera directory, and is prepared before launch.
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			String fileName = String.valueOf(System.currentTimeMillis()) + StoreConfig.PICTURE_SUFFIX;
			mCameraPicture = new File(StoreConfig.getPublicDir(StoreConfig.CAMERA_DIR), fileName);
			FileUtil.prepareFile(mCameraPicture);
			intent.putExtra("output", Uri.fromFile(mCameraPicture));
			startActivityForResult(intent, OPEN_CAMERA_REQUEST);
		} catch (ActivityNotFoundException e) {
			if (PrinofenLog.debugEnabled) {
				PrinofenLog.error(getClass().getCanonicalName(), "ActivityNotFoundException", e);
			}
			Toast.makeText(getActivity(), R.string.toast_conversation_setting_open_camera_fail, Toast.LENGTH_SHORT).show();
		}
	}

	private void startVideo() {
		String uri = null;
		// Video calls start only for targets without the "sip:" prefix. The peer's uri is looked
		// up in contacts by user_id and stays null when no row matches. The AV session starts as
		// caller before VideoChatActivity opens.
		if (!mTarget.startsWith("sip:")) {
			Cursor cursor = getActivity().getContentResolver().query(PrinofenProviderUris.contactUri, new String[] { "uri" }, "user_id=?", new String[] { mTarget }, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					uri = cursor.getString(0);
				}
				cursor.close();
			}
			AVControlLogic.getInstance(getActivity()).startAVSession(uri, true);
			AVControlLogic.getInstance(getActivity()).setmIsCaller(true);
			Intent intent = new Intent(getActivity(), VideoChatActivity.class);
			intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID", mTarget);
			intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_SID", mSid);
			intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_NICK_NAME", mTitleTextView.getText());
			intent.putExtra(COME_FORM_CONVSERSATION, true);
			startActivity(intent);
		}
	}

	protected final void requestPrinofenFeature(int feature) {
		// ORs the flag in, then requires message or SMS to be present, so the first call must
		// include one of them; requesting FEATURE_AUDIO alone first throws. Message mode is chosen
		// when both are present.
		mPrinofenFeatures |= feature;
		if (!hasPrinofenFeature(FEATURE_MESSAGE) && !hasPrinofenFeature(FEATURE_SMS)) {
			throw new IllegalArgumentException("没有申请任何特征，请使用this.requestPrinofenFeature申请");
		}
		if (hasPrinofenFeature(FEATURE_MESSAGE)) {
			mInputMode = INPUT_MODE_COMMON;
		} else if (hasPrinofenFeature(FEATURE_SMS)) {
			mInputMode = INPUT_MODE_SMS;
		}
	}

	public final boolean hasPrinofenFeature(int feature) {
		// True only when every bit of feature is set. Example: with features 6 (SMS|MESSAGE),
		// feature 4 gives true, while feature 5 gives 6&5 = 4, not 5, so false.
		return (mPrinofenFeatures & feature) == feature;
	}

	/**
	 * Subclasses build the list adapter over the given cursor; ConversationQueryHandler calls this
	 * for the first result and sets the adapter on the list.
	 */
	protected CursorAdapter getConversationAdapter(Cursor cursor) {
		return null;
	}

	private void updateConversationTitle() {
		// Skipped when the target cursor is missing or closed; moveToFirst must succeed before the
		// subclass reads the title.
		if (mTargetCursor == null || mTargetCursor.isClosed())
			return;
		if (mTargetCursor.moveToFirst()) {
			setTitle(getConversationTitle(mTargetCursor));
		}
	}

	public void deleteCloudMsgOnExit() {
		// Deletes every cloud message row of the current owner, not just this target's rows.
		if (isCloudRecord) {
			getActivity().getContentResolver().delete(PrinofenProviderUris.cloudMessageUri, "ower_id =? ", new String[] { "" + getUserId(-1) });
		}
	}

	/** 显示加载框 */
	public void showLoadingDialog() {
		// The dialog comes from initViewLayout.
		mProgressDialog.setMessage(getString(R.string.progress_loading_waiting));
		mProgressDialog.show();
	}

	/** 关闭加载框 */
	public void closeLoadingDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	private void doGetCloudNextPageRecorder() {
		// Cloud counterpart of doGetNextPageRecorder over the cloud_message table, without
		// newMsgCount. Example: page 2 with 30 rows gives limit 20 offset 10. Public-platform
		// chats sort by send_sort_key ascending, the others by require.
		mCurrentPage++;

		StringBuilder orderStr = new StringBuilder();

		if (mTypeOfActivity == TYPE_PUBLICFRIENDCONVERSATIONACTIVITY) {
			orderStr.append("send_sort_key asc");
		} else {
			orderStr.append("require");
		}
		orderStr.append(" limit ");
		orderStr.append(mCurrentPage * retrievePPRecordNum);
		orderStr.append(" offset ((select count(0) from ");
		orderStr.append("cloud_message");
		orderStr.append(" where ");
		orderStr.append("target");
		orderStr.append("=");
		orderStr.append(DatabaseUtils.sqlEscapeString(mTarget));
		orderStr.append(" and ");
		orderStr.append("ower_id");
		orderStr.append("=");
		orderStr.append(getUserId(-1));
		orderStr.append(")-");
		orderStr.append(mCurrentPage * retrievePPRecordNum);
		orderStr.append(")");

		// Each chat kind filters by its own message_category value. Personal chats match
		// message_al to mTarget, groups to the id cut from mTarget, and public-platform chats
		// match target. Any other kind starts no query.
		if (mTypeOfActivity == TYPE_CONVERSATIONACTIVITY) {
			mQueryHandler.startQuery(TOKEN_QUERY_NEXTPAGE_CHATRECORDER, null, PrinofenProviderUris.cloudMessageUri, null, "message_category = ? and message_al = ? ",
					new String[] { "1", mTarget }, orderStr.toString());
		} else if (mTypeOfActivity == TYPE_DISCUSSGROUPCONVERSATIONACTIVITY) {
			mQueryHandler.startQuery(TOKEN_QUERY_NEXTPAGE_CHATRECORDER, null, PrinofenProviderUris.cloudMessageUri, null, "message_category = ? and message_al = ? ",
					new String[] { "2", mTarget.substring(6, mTarget.indexOf('@')) }, orderStr.toString());
		} else if (mTypeOfActivity == TYPE_PGGROUPCONVERSATIONACTIVITY) {
			mQueryHandler.startQuery(TOKEN_QUERY_NEXTPAGE_CHATRECORDER, null, PrinofenProviderUris.cloudMessageUri, null, "message_category = ? and message_al = ? ",
					new String[] { "3", mTarget.substring(6, mTarget.indexOf('@')) }, orderStr.toString());
		} else if (mTypeOfActivity == TYPE_PUBLICFRIENDCONVERSATIONACTIVITY) {
			mQueryHandler.startQuery(TOKEN_QUERY_NEXTPAGE_CHATRECORDER, null, PrinofenProviderUris.cloudMessageUri, null, "message_category = ? and target = ? ",
					new String[] { "4", mTarget }, orderStr.toString());
		}
	}

	private void sendAudioMsgAction(MediaObject audioObj) {
		// Builds the audio or video send intent. A MediaObject of type VIDEO is marked text/video
		// and any other type text/audio; the title is added as the target name when set.
		String[] infos = getMsgInfos();
		Intent intent = new Intent();
		intent.setAction(getSendMessageAction());
		intent.putExtra(CONVERSATION_TARGET, mTarget);
		intent.putExtra(CONVERSATION_TARGET_URI, infos[0]);
		intent.putExtra("CONVERSATION_MESSAGE_EVENT", infos[1]);
		intent.putExtra("CONVERSATION_SENDER_NICKNAME", AccountInfo.getNickName());
		intent.putExtra("CONVERSATION_SOURCE", AccountInfo.getSourceUri());
		if (audioObj.getType().equals("VIDEO")) {
			intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONTENT_TYPE", "text/video");
		} else {
			intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONTENT_TYPE", "text/audio");
		}
		intent.putExtra("cn.com.prinofen.logic.MessageLogic.AudioMessageLogic.EXTRA_AUDIO_MSG_OBJ", audioObj);
		if (!TextUtils.isEmpty(mTitle)) {
			intent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET_NAME", mTitle);
		}
		sendAction(intent);
	}

	/**
	 * Receives one recognition result for one voice message and posts it to CountDownHandler,
	 * tagged with the popup's hashCode, so a result meant for a closed or replaced popup is
	 * ignored.
	 */
	private class AudioToTextCallback implements AudioFileToText.ResultCallback {

		private final String conversationId;
		private int popupHashCode;

		public void setPopupHashCode(int popupHashCode) {
			this.popupHashCode = popupHashCode;
		}

		public AudioToTextCallback(String conversationId) {
			this.conversationId = conversationId;
		}

		/**
		 * Success codes cache the text in the database. The listed failure codes show a failure
		 * message without caching it, so a later tap tries again. Any other code caches the
		 * 'cannot recognise' text. The result is then posted so the popup changes on the handler's
		 * thread.
		 */
		@Override
		public void onResult(String result, int errorCode) {
			// 识别完成的状态码
			final int RECOGNIZER_COMPLETE_STATUS = 200;
			final int RECOGNIZER_PUSH_UNKNOWERROR_STATUS = 201;
			final int RECOGNIZER_STARTFAILER_STATUS = 20001;
			final int RECOGNIZER_NONETWORKER_STATUS = 20002;
			final int RECOGNIZER_UNKNOWERROR_STATUS = 20003;
			final int RECOGNIZER_INITIALIZEERROR_STATUS = 20006;

			// 得到语音文件的识别结果
			if ((errorCode == RECOGNIZER_COMPLETE_STATUS) || (errorCode == RECOGNIZER_PUSH_UNKNOWERROR_STATUS)) {
				// 缓存结果
				saveAudioText(result);
			} else if ((errorCode == RECOGNIZER_STARTFAILER_STATUS) || (errorCode == RECOGNIZER_NONETWORKER_STATUS) || (errorCode == RECOGNIZER_UNKNOWERROR_STATUS)
					|| (errorCode == RECOGNIZER_INITIALIZEERROR_STATUS)) {
				result = getString(R.string.activity_base_conversation_ui_audio_file_to_text_failed);
			} else {
				// 无法识别，缓存提示文字
				result = getString(R.string.activity_base_conversation_ui_audio_file_can_not_to_text);
				saveAudioText(result);
			}

			mCountDownHandler.sendMessage(mCountDownHandler.obtainMessage(WHAT_AUDIO_FILE_TO_TEXT, 0, popupHashCode, result));
		}

		/** 将语音的识别结果保存到数据库表中 **/
		private void saveAudioText(String result) {
			// Stores the text on the rich-text row for this conversation id.
			ContentResolver cr = getActivity().getContentResolver();
			ContentValues values = new ContentValues();
			values.put("audio_content", result);
			cr.update(PrinofenProviderUris.richTextMessageUri, values, "conversation_id= ?", new String[] { conversationId });
		}
	}

	/**
	 * Callbacks from AudioRecordThread. UI changes are posted to CountDownHandler or mHandler,
	 * while database writes and the send intent happen inside the callback itself.
	 */
	AudioRecordThread.RecordListener mAudioRecordInterface = new AudioRecordThread.RecordListener() {

		@Override
		public void onFinish2(long time, String path) {
			// Records the final duration on the row saved at this path.
			ContentValues cv = new ContentValues();
			cv.put("time_long", time);
			getActivity().getContentResolver().update(PrinofenProviderUris.richTextMessageUri, cv, "save_path=?", new String[] { path });
		}

		@Override
		public void onFileReady(File saveFile, long time, long filesize, String audioId) {
			// A non-positive duration drops the file without sending. Otherwise a MediaObject with
			// the file's digest, name, id, size and duration is sent through sendAudioMsgAction.
			if (time <= 0) {
				PrinofenLog.warn("audio_msg", "send_audio: 录音文件小于0！");
				return;
			}
			MediaObject audioObj = new MediaObject("AUDIO", FileDigest.computeDigest(saveFile), saveFile.getName(), audioId, String.valueOf(filesize), String.valueOf(time),
					String.valueOf(7400), "...");
			sendAudioMsgAction(audioObj);
		}

		@Override
		public void onRecordEnd(boolean success) {
		}

		@Override
		public void onTimeout() {
			// Reaching the time limit stops and keeps the recording, as releasing the button
			// would.
			mCountDownHandler.sendEmptyMessage(WHAT_AUDIO_RECORD_STOP);
		}

		@Override
		public void onError(final int errorCode) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// Error code 1 gets the permission toast; any other code gets the generic
					// recording error.
					if (errorCode == 1) {
						ToastHelper.makeText(getActivity(), R.string.toast_audio_permission_deny_alert, Toast.LENGTH_SHORT).show();
					} else {
						ToastHelper.makeText(getActivity(), R.string.activity_conversation_record_audio_error, Toast.LENGTH_LONG).show();
					}
				}
			});
		}

		@Override
		public void onStart() {
			mCountDownHandler.sendEmptyMessage(WHAT_AUDIO_START_TO_RECORD);
		}

		@Override
		public void onTick2(long countDown) {
			// countDown is boxed as a Long, the type the handler casts msg.obj to.
			mCountDownHandler.sendMessage(mCountDownHandler.obtainMessage(WHAT_AUDIO_RECORD_TO_COUNTDOWN, countDown));
		}

		@Override
		public void onSaveDecision(boolean tooShort) {
			if (tooShort) {
				mCountDownHandler.sendMessage(mCountDownHandler.obtainMessage(WHAT_AUDIO_TIME_TOO_SHORT));
			}
		}

		@Override
		public void onLevel(byte decibel) {
			// The level is boxed as a Float to match the handler's cast.
			mCountDownHandler.sendMessage(mCountDownHandler.obtainMessage(WHAT_UPDATE_VOLUME_VIEW, Float.valueOf(decibel)));
		}
	};

	/***
	 * 弹出开通会员的提示框
	 */
	public void showRemoveobstaclesfromVip(Context context, boolean isGroup) {
		// The positive button opens the member page through AmsBrowserActivity.openVip; the
		// negative button only closes the dialog.
		new AlertDialogF.Builder(context).setTitle(R.string.dialog_title_alert).setMessage(isGroup ? R.string.pg_sms_toplimit_prompt_group : R.string.pg_sms_toplimit_prompt)
				.setPositiveButton(R.string.pg_sms_toplimit_prompt_dredge_prinofen, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						AmsBrowserActivity.openVip(getActivity());
					}
				}).setNegativeButton(R.string.pg_sms_toplimit_prompt_close, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}

	public void reloadAudioFile(long baseConversationId) {
		Intent resendIntent = null;
		// Both modes send the same reload action with the message id; cloud records also carry
		// is_cloud_audio.
		if (isCloudRecord) {
			resendIntent = new Intent("cn.com.prinofen.logic.MessageReceiverLogic.ACTION_MESSAGE_RELOAD_AUDIO");
			resendIntent.putExtra("_id", baseConversationId);
			resendIntent.putExtra("is_cloud_audio", true);

		} else {
			resendIntent = new Intent("cn.com.prinofen.logic.MessageReceiverLogic.ACTION_MESSAGE_RELOAD_AUDIO");
			resendIntent.putExtra("_id", baseConversationId);

		}
		sendAction(resendIntent);
	}

	/**
	 * 判断以何种输入模式初始化会话界面
	 * 
	 * @param smsStatus
	 */
	protected void setMessageSmsStatus(int smsStatus) {

		// Nothing changes for cloud records. An unregistered peer forces SMS mode with the switch
		// disabled and a length cap from server config. smsStatus 1 forces message mode. Otherwise
		// SMS is chosen only when the same carrier rules as the switch button pass and the peer is
		// a friend or has an SMS gateway. When they fail, mInputMode is left as it was.
		if (!isCloudRecord) {
			if (mTargetIsUnregister) {
				mInputMode = INPUT_MODE_SMS;
				// 短信
				mMessageInputEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(Integer.valueOf(ServerConfig.getValue(getActivity(), AccountInfo.getAccountId(), "max-sms-length", "" + maxSmsLength)).intValue() + 1) });
				mMessageSmsSwitchBtn.setBackgroundResource(R.drawable.conversation_inputbar_message_btn_selector);
				mMessageSmsSwitchBtn.setEnabled(false);
				if (mIsFreeSms) {
					mMessageInputEditText.setHint(R.string.activity_conversation_send_sms_hint);
				} else {
					mMessageInputEditText.setHint(R.string.activity_conversation_send_charge_sms_hint);
				}
			} else {
				if (smsStatus == 1) {
					mInputMode = 0;
					changeMessageSmsBtn();
					mSendMessageToSmsTipView.setVisibility(View.GONE);
				} else {
					// 对方运营商信息必须有值，自己也必须有运营商信息，且双方中有移动或香港移动用户；
					// 好友需要判断mSmsOnline状态值等于0.0:0:0
					if (!TextUtils.isEmpty(mTargetCarrier) && !("NIL".equals(mTargetCarrier)) && (!mIsFriend || (mIsFriend && ("0.0:0:0".equals(mSmsOnline)))) && !"NIL".equals(myCarrier)
							&& !TextUtils.isEmpty(myCarrier) && (myCarrierStatus == 0) && (mTargetCarrierStatus == 0) && ("CMCC".equals(myCarrier) || "CMHK".equals(myCarrier)
									|| "CMCC".equals(mTargetCarrier) || "CMHK".equals(mTargetCarrier))) {
						if (!mIsFriend && TextUtils.isEmpty(NetworkUtil.getSmsGateway(getActivity(), mTarget))) {
							mInputMode = 0;
							changeMessageSmsBtn();
							return;
						}

						mInputMode = 1;
						// 第一次进入时弹出离线提示
						if (ConversationFragment.sShowOfflineTip) {
							// Uses a static flag on ConversationFragment: the tip shows, hides
							// after three seconds, and is not shown again while that flag stays
							// false.
							mSendMessageToSmsTipView.setVisibility(View.VISIBLE);
							mTipViewHandler.sendEmptyMessageDelayed(NOTIFY_HIDE_VIEW, 3000L);
							ConversationFragment.sShowOfflineTip = false;
						}
						changeMessageSmsBtn();
						if (mIsFreeSms) {
							mMessageInputEditText.setHint(R.string.activity_conversation_send_sms_hint);
						} else {
							mMessageInputEditText.setHint(R.string.activity_conversation_send_charge_sms_hint);
						}
					}
				}
			}
		}
	}

	protected void changeMessageSmsBtn() {
		// Applies the current mode: a length filter at the limit plus one, the switch icon, focus,
		// and the hint (free or charged SMS hint in SMS mode, none in message mode).
		if (mInputMode == INPUT_MODE_COMMON) {
			mMessageInputEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxMsgLength + 1) });
			mMessageSmsSwitchBtn.setBackgroundResource(R.drawable.conversation_inputbar_sms_btn_selector);
			mMessageInputEditText.requestFocus();
			mMessageInputEditText.setHint("");
		} else {
			mMessageInputEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxSmsLength + 1) });
			mMessageSmsSwitchBtn.setBackgroundResource(R.drawable.conversation_inputbar_message_btn_selector);
			mMessageInputEditText.requestFocus();
			if (mIsFreeSms) {
				mMessageInputEditText.setHint(R.string.activity_conversation_send_sms_hint);
			} else {
				mMessageInputEditText.setHint(R.string.activity_conversation_send_charge_sms_hint);
			}
		}
	}

	protected void setBottomFuncBtn(boolean enabled) {
		// Turns the picture, invite, voice and video buttons on or off together.
		mConversationToolbar.enableFuncBtn(ToolbarItem.PICTURE, enabled);
		mConversationToolbar.enableFuncBtn(ToolbarItem.INVITE_DISCUSS, enabled);
		mConversationToolbar.enableFuncBtn(ToolbarItem.RECORD_AUDIO, enabled);
		mConversationToolbar.enableFuncBtn(ToolbarItem.VIDEO_CHAT, enabled);
	}

	protected void startWebviewActivity(String url) {
		// Opens url in ContentWebViewFragment, titled with this screen's title.
		String title = getTitle();
		ContentWebViewFragment fragment = new ContentWebViewFragment();
		Bundle args = new Bundle();
		args.putString("content_title", title);
		args.putString("content_url", url);
		fragment.setArguments(args);
		FragmentNavigator.showFragment(fragment);
	}

	private void showMoreWindow(View view) {
		// The popup is built once and reused. It is placed above the button and centred on it: x =
		// left + width/2 - popupWidth/2, y = top - popupHeight + height/3. Example: a 60x90 button
		// at (100,800) with a 200x150 popup gives (30,680).
		if (mMorePopupWindow == null) {
			View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.conversation_popup_more, null);
			contentView.findViewById(R.id.tv_more_clear_record).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mMorePopupWindow != null) {
						mMorePopupWindow.dismiss();
					}
					StatisticsLogger.logEvent(1110030107);
					doClearRecord();
				}
			});
			contentView.findViewById(R.id.tv_more_cloud_record).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mMorePopupWindow != null) {
						mMorePopupWindow.dismiss();
					}
					StatisticsLogger.logEvent(1110030106);
					checkCloudRecord();
				}
			});
			float height = getResources().getDimension(R.dimen.conversation_popup_more_height);
			float width = getResources().getDimension(R.dimen.conversation_popup_more_width);
			mMorePopupWindow = new PopupWindow(contentView, (int) width, (int) height);
		}
		mMorePopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.conversation_toolbar_item_tbrplaceholder));
		mMorePopupWindow.setOutsideTouchable(false);
		mMorePopupWindow.setFocusable(true);
		PrinofenLog.debug(TAG, "view.getWidth():" + view.getWidth() + ",view.getHeight():" + view.getHeight() + ",view.getLeft():" + view.getLeft() + ",view.getTop():"
				+ view.getTop() + ",mMorePopupWindow.getWidth():" + mMorePopupWindow.getWidth() + ",mMorePopupWindow.getHeight():" + mMorePopupWindow.getHeight());
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// 显示在按钮上方并水平居中
		mMorePopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] + view.getWidth() / 2 - mMorePopupWindow.getWidth() / 2,
				location[1] - mMorePopupWindow.getHeight() + view.getHeight() / 3);
	}

	/**
	 * Placeholders that only show a toast; subclasses override them to do the real work.
	 */
	protected void doClearRecord() {
		ToastHelper.makeText(getActivity(), "清空聊天记录", Toast.LENGTH_LONG).show();
	}

	protected void checkCloudRecord() {
		ToastHelper.makeText(getActivity(), "查看云端聊天记录", Toast.LENGTH_LONG).show();
	}

	private void showPictureChooserDialog() {
		// The dialog is built once and later calls reshow it. A stranger in a personal chat may
		// not send pictures. The gallery needs enough free space; the camera needs an SD card and
		// space.
		if (mPictureChooserDialog == null) {
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_picture_chooser, (ViewGroup) getView(), false);
			view.findViewById(R.id.btn_existing_image).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPictureChooserDialog.dismiss();
					switch (mTypeOfActivity) {
					case TYPE_CONVERSATIONACTIVITY:
						StatisticsLogger.logEvent(1110030011);
						break;
					case TYPE_DISCUSSGROUPCONVERSATIONACTIVITY:
						StatisticsLogger.logEvent(1110030062);
						break;
					case TYPE_PGGROUPCONVERSATIONACTIVITY:
						StatisticsLogger.logEvent(1110030040);
						break;
					default:
						break;
					}
					if (NetworkUtil.isStranger(getActivity(), mTarget) && mTypeOfActivity == TYPE_CONVERSATIONACTIVITY) {
						ToastHelper.makeText(getActivity(), R.string.activity_conversation_no_pic_for_stranger, Toast.LENGTH_SHORT).show();
					} else if (NetworkUtil.hasEnoughSpace()) {
						startGalleryActivity();
					} else {
						ToastHelper.makeText(getActivity(), R.string.toast_space_not_enough, Toast.LENGTH_SHORT).show();
					}
				}
			});
			view.findViewById(R.id.btn_photograph).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPictureChooserDialog.dismiss();
					switch (mTypeOfActivity) {
					case TYPE_CONVERSATIONACTIVITY:
						StatisticsLogger.logEvent(1110030012);
						break;
					case TYPE_DISCUSSGROUPCONVERSATIONACTIVITY:
						StatisticsLogger.logEvent(1110030063);
						break;
					case TYPE_PGGROUPCONVERSATIONACTIVITY:
						StatisticsLogger.logEvent(1110030041);
						break;
					default:
						break;
					}
					if (NetworkUtil.isStranger(getActivity(), mTarget) && mTypeOfActivity == TYPE_CONVERSATIONACTIVITY) {
						ToastHelper.makeText(getActivity(), R.string.activity_conversation_no_pic_for_stranger, Toast.LENGTH_SHORT).show();
					} else if (NetworkUtil.isSdCardAvailable()) {
						if (NetworkUtil.hasEnoughSpace()) {
							startCameraActivity();
						} else {
							ToastHelper.makeText(getActivity(), R.string.toast_space_not_enough, Toast.LENGTH_SHORT).show();
						}
					} else {
						ToastHelper.makeText(getActivity(), R.string.toast_nosdcard_alert, Toast.LENGTH_SHORT).show();
					}
				}
			});
			mPictureChooserDialog = new AlertDialogF.Builder(getActivity()).setView(view).show();
		} else {
			mPictureChooserDialog.show();
		}
	}

	/**
	 * Send hooks left empty here; subclasses implement the actual sending.
	 */
	protected void sendPrinofenMediaMessage(String contentText, ObjectMsg msg) {

	}

	/**
	 * 发送一条普通短信
	 * 
	 * @param text
	 *            短信正文
	 */
	protected void sendPrinofenSMSMessage(String text, boolean isUpdateUi) {
	}

	/**
	 * 发送一条文本消息
	 * 
	 * @param text
	 *            消息正文
	 */
	protected void sendPrinofenMessage(String text, boolean isUpdateUi, String contentType) {
	}

	/**
	 * 发送图片消息
	 * 
	 * @param urls
	 *            图片路径列表
	 */
	protected void sendPrinofenPicMessage(List<String> urls, String contentType) {
	}

	protected void sendPrinofenFileMessage(List<FileBean> files, String contentType) {

	}

	@Override
	public void onSelectedCommunicationItemConfirm(CommunicationItemSelectFragment fragment, int type, ArrayList<CommunicationItem> items, Bundle args) {
		// The picker is closed first. type is the request code the picker was given, so each code
		// reaches its own handler here.
		FragmentNavigator.removeFragment(fragment);
		switch (type) {
		case INVITE_FRIEND_CREATE_DISCUSSION_REQUEST_CODE:
			inviteFriendCreateDiscussionGroup(items);
			break;
		case SEND_BUSINESS_CARD_REQUEST_CODE:
			sendBusinessCard(items);
			break;
		case TRANSPOND_BUSINESS_CARD_REQUEST_CODE:
			forwardingBusinessCard(items, args, TRANSPOND_BUSINESS_CARD_REQUEST_CODE);
			break;
		case TRANSPOND_LOCATION_REQUEST_CODE:
			StatisticsLogger.logEvent(1110030105);
			forwardingBusinessCard(items, args, TRANSPOND_LOCATION_REQUEST_CODE);
			break;

		case SEND_BUSINESS_FILE_REQUEST_CODE:
			StatisticsLogger.logEvent(1110030098);
			forwardingBusinessCard(items, args, SEND_BUSINESS_FILE_REQUEST_CODE);
			break;
		default:
			break;
		}
	}

	/**
	 * Expects ContactsItem entries, at least one of them. The name joins the first three display
	 * names with '、' and drops the last separator, so A, B, C, D gives "A、B、C". All selected user
	 * ids go with the create request.
	 */
	private void inviteFriendCreateDiscussionGroup(ArrayList<CommunicationItem> items) {
		ArrayList<Integer> selectUserIDList = new ArrayList<Integer>();
		int size = items.size();
		for (int i = 0; i < size; i++) {
			ContactsItem contactsItem = (ContactsItem) items.get(i);
			int userId = contactsItem.getUserId();
			selectUserIDList.add(Integer.valueOf(userId));
		}
		// 讨论组名称由前三个联系人的名字组成
		String dgroupName = "";
		for (int i = 0; i < size; i++) {
			if (i > 2) {
				break;
			}
			ContactsItem contactsItem = (ContactsItem) items.get(i);
			dgroupName += contactsItem.getDisplayName() + "、";
		}
		dgroupName = dgroupName.substring(0, dgroupName.length() - 1);
		// 创建讨论组请求
		Intent intent = new Intent("cn.com.prinofen.logic.GroupLogic.ACTION_DG_CREATE");
		intent.putExtra("cn.com.prinofen.logic.GroupLogic.EXTRA_DG_NAME", dgroupName);
		intent.putIntegerArrayListExtra("cn.com.prinofen.logic.GroupLogic.EXTRA_DG_SELECT_FRIENDS", selectUserIDList);
		mApp.startAppService(intent);
	}

	/** 转发名片、位置或文件 */
	private void forwardingBusinessCard(ArrayList<CommunicationItem> items, Bundle args, int requestCode) {
		// Sends one forward intent per chosen recipient: item type 1 is a group, 3 a discussion
		// group, 4 a contact. The request code picks the content type and payload from args. Only
		// file forwards take the resend flag from args; the others send false. Null items or args
		// send nothing.
		if (items != null && args != null) {
			Intent intent = null;
			for (CommunicationItem item : items) {
				switch (item.getItemType()) {
				case 1:
					ClusterGroupItem groupItem = (ClusterGroupItem) item;
					intent = new Intent("cn.com.prinofen.logic.PGroupLogic.ACTION_MESSAGE_TRANSPOND");
					intent.putExtra("CONVERSATION_MESSAGE_EVENT", "PGMsg");
					intent.putExtra(CONVERSATION_TARGET, groupItem.getUri());
					intent.putExtra(CONVERSATION_TARGET_URI, groupItem.getUri());
					break;
				case 3:
					DiscussionGroupItem discussionItem = (DiscussionGroupItem) item;
					intent = new Intent("cn.com.prinofen.logic.DGroupLogic.ACTION_MESSAGE_TRANSPOND");
					intent.putExtra("CONVERSATION_MESSAGE_EVENT", "DGMessage");
					intent.putExtra(CONVERSATION_TARGET, discussionItem.getUri());
					intent.putExtra(CONVERSATION_TARGET_URI, discussionItem.getUri());
					break;
				case 4:
					ContactsItem contactsItem = (ContactsItem) item;
					intent = new Intent("cn.com.prinofen.logic.MessageLogic.ACTION_MESSAGE_TRANSPOND");
					intent.putExtra("CONVERSATION_MESSAGE_EVENT", "ForceOfflineMsg");
					intent.putExtra(CONVERSATION_TARGET, String.valueOf(contactsItem.getUserId()));
					intent.putExtra(CONVERSATION_TARGET_URI, contactsItem.getUri());
					break;
				default:
					break;
				}
				if (intent != null) {
					switch (requestCode) {
					case TRANSPOND_BUSINESS_CARD_REQUEST_CODE:
						intent.putExtra("cn.com.prinofen.logic.MessageLogic.MESSAGE_CONTENT_TYPE", 14);
						intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONTENT_TYPE", "text/card");
						intent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_CONTENT", args.getString("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_CONTENT"));
						intent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_FORMAT_CONTENT", args.getString("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_FORMAT_CONTENT"));
						intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_SID", "");
						intent.putExtra("cn.com.prinofen.logic.IS_NEED_RESEND", false);
						intent.putExtra("CONVERSATION_SENDER_NICKNAME", myNickName);
						intent.putExtra("CONVERSATION_SOURCE", myUri);
						sendAction(intent);
						break;
					case TRANSPOND_LOCATION_REQUEST_CODE:
						intent.putExtra("cn.com.prinofen.logic.MessageLogic.MESSAGE_CONTENT_TYPE", 13);
						intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONTENT_TYPE", "text/location");
						intent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_CONTENT", args.getString("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_CONTENT"));
						intent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_FORMAT_CONTENT", args.getString("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_FORMAT_CONTENT"));
						intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_SID", "");
						intent.putExtra("cn.com.prinofen.logic.IS_NEED_RESEND", false);
						intent.putExtra("CONVERSATION_SENDER_NICKNAME", myNickName);
						intent.putExtra("CONVERSATION_SOURCE", myUri);
						sendAction(intent);
						break;
					case SEND_BUSINESS_FILE_REQUEST_CODE:
						intent.putExtra("cn.com.prinofen.logic.MessageLogic.MESSAGE_CONTENT_TYPE", 25);
						intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONTENT_TYPE", "application/cyfile");
						intent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_CONTENT", args.getString("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_CONTENT"));
						intent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_FORMAT_CONTENT", args.getString("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_FORMAT_CONTENT"));
						intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_SID", "");
						intent.putExtra("cn.com.prinofen.logic.IS_NEED_RESEND", args.getBoolean("cn.com.prinofen.logic.IS_NEED_RESEND"));
						intent.putExtra("CONVERSATION_SENDER_NICKNAME", myNickName);
						intent.putExtra("CONVERSATION_SOURCE", myUri);
						sendAction(intent);
						break;
					default:
						break;
					}
				}
			}
		}
	}

	/** 发名片 */
	private void sendBusinessCard(ArrayList<CommunicationItem> items) {
		// Sends one card message per contact. The shown name prefers nickname, then local name,
		// then the sid. The content is the name and sid, plus the phone when present; it is
		// HTML-escaped, then wrapped by buildObjectXml.
		for (CommunicationItem item : items) {
			ContactsItem contactsItem = (ContactsItem) item;
			String nickname = contactsItem.getNickname();
			String localname = contactsItem.getLocalName();
			String userSid = String.valueOf(contactsItem.getSid());
			String mobileNo = contactsItem.getMobileNo();
			String userUri = contactsItem.getUri();
			String displayName;
			if (!TextUtils.isEmpty(nickname)) {
				displayName = TextFormatter.format(nickname);
			} else if (!TextUtils.isEmpty(localname)) {
				displayName = TextFormatter.format(localname);
			} else {
				displayName = userSid;
			}
			StringBuilder content = new StringBuilder(displayName + ",飞信号:" + userSid);
			if (!TextUtils.isEmpty(mobileNo)) {
				content.append(",电话:" + mobileNo);
			} else {
				mobileNo = "";
			}
			String formatContent = HtmlUrlUtils.escapeHtml(content.toString());
			String userDisplayName = HtmlUrlUtils.escapeHtml(displayName);
			String messageContent = ObjectXmlUtils.buildObjectXml("OBVALIN_CARD", null, null, userDisplayName, null, null, null, formatContent, "", null, userSid, userUri, mobileNo, null);
			// 发送名片
			sendPrinofenMessage(messageContent, false, "text/card");
		}
	}

	class MessageBodyClickListener implements View.OnClickListener {

		private static final String AUDIO_TAG = "audio_tag";
		int offX = 0;
		int offY = 0;

		/**
		 * Sets up the proximity sensor fields shared with the outer class. A reading at or above
		 * the sensor's maximum range counts as far. The listener is registered when a voice
		 * message starts playing and removed when it stops.
		 */
		public MessageBodyClickListener() {
			mSensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
			mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
			// 有可能没有传感器
			if (mSensor != null) {
				mFartherValue = mSensor.getMaximumRange();
			}
			mSensorEventListener = new SensorEventListener() {
				@Override
				public void onAccuracyChanged(Sensor sensor, int accuracy) {
				}

				@Override
				public void onSensorChanged(SensorEvent event) {
					if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
						if (PrinofenLog.debugEnabled) {
							PrinofenLog.debug(AUDIO_TAG, "onSensorChanged mCurValue = " + mCurValue + " mFartherValue = " + mFartherValue + " event.values[0] = " + event.values[0]
									+ " mSensor.getMaximumRange() = " + mFartherValue);
						}
						// Restarts only on a change. A far reading after a near one restarts the
						// player with true, and any near reading restarts it with false. Example
						// with max range 5: readings 0 then 5 give false, then true. mCurValue
						// starts at -1, so a first far reading also calls with true, and a second
						// far reading makes no call.
						if (event.values[0] >= mFartherValue) {
							// 前一状态是否靠近听筒
							if (mCurValue < mFartherValue) {
								mOpenMediaPlayer.startPlayer(true);
							}
						} else {// 播放音频在听筒
							mOpenMediaPlayer.startPlayer(false);
						}
						mCurValue = event.values[0];
					}
				}
			};
		}

		/**
		 * 初始化并显示语音转文字的popupwindow
		 * 
		 * @param view
		 *            被点击的语音转文字按钮
		 * @param audioToText
		 *            已识别的文字，为空时显示进度条
		 * @param conversationId
		 *            语音消息的会话id
		 */
		private void initPopWindow(final View view, String audioToText, String conversationId) {
			// Builds and shows the speech-to-text popup next to the clicked button. With no text
			// it shows a progress bar at the button's width. With text it sizes to the measured
			// text, capped at mPopupWindowWidth and centred by offX.
			ViewGroup anchorGroup = null;
			isCancelRecognizeListener = true;

			mPopupWindowContentView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_window_audio_to_text, null);
			mAudioToTextProgressbar = (ProgressBar) mPopupWindowContentView.findViewById(R.id.progressbar_popup_window);

			mAudioToTextResult = (TextView) mPopupWindowContentView.findViewById(R.id.textview_audio_file_to_text);

			mAudioToTextResult.setMovementMethod(ScrollingMovementMethod.getInstance());
			mAudioToTextResult.setGravity(Gravity.CENTER);

			int parentWidthPadding = view.getMeasuredWidth();

			switch (mTypeOfActivity) {
			case TYPE_PUBLICFRIENDCONVERSATIONACTIVITY:
			case TYPE_CONVERSATIONACTIVITY:
				anchorGroup = (ViewGroup) view.getParent().getParent();
				// The popup's width limit is twice the anchor width less half the button: anchor
				// 300 and button 40 give (300 - 20) * 2 = 560. Personal and public chats anchor on
				// the grandparent; groups anchor on the parent.
				mPopupWindowWidth = (anchorGroup.getMeasuredWidth() - (parentWidthPadding >> 1)) << 1;
				break;

			case TYPE_DISCUSSGROUPCONVERSATIONACTIVITY:
			case TYPE_PGGROUPCONVERSATIONACTIVITY:
				// 通过父节点的位置来定位PopupWindow显示位置
				anchorGroup = (ViewGroup) view.getParent();
				mPopupWindowWidth = (anchorGroup.getMeasuredWidth() - (parentWidthPadding >> 1)) << 1;
				break;

			default:
				break;
			}

			boolean isEmptyText = TextUtils.isEmpty(audioToText);
			int width;
			// In progress mode the content is measured with the progress bar gone and the text
			// invisible; then the progress bar is shown and the text removed.
			if (isEmptyText) {
				// 将进度条设置为不可见，为了下面的测量
				mAudioToTextProgressbar.setVisibility(View.GONE);
				mAudioToTextResult.setVisibility(View.INVISIBLE);
				mPopupWindowContentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// 将进度条设置为可见
				mAudioToTextProgressbar.setVisibility(View.VISIBLE);
				mAudioToTextResult.setVisibility(View.GONE);
				width = parentWidthPadding;
			} else {

				mAudioToTextResult.setText(audioToText);
				mAudioToTextProgressbar.setVisibility(View.GONE);
				mAudioToTextResult.setVisibility(View.VISIBLE);

				// The text's width plus half the text size plus 10 px.
				width = (int) (mAudioToTextResult.getPaint().measureText(audioToText) + mAudioToTextResult.getTextSize() / 2.0F + 10.0F);
			}

			// 确定x轴
			offY = 0;
			offX = 0;
			// Narrower content is centred: width 200 in 560 gives offX 180. Wider content is cut
			// to the limit.
			if (width <= mPopupWindowWidth) {
				offX = (mPopupWindowWidth - width) >> 1;
			} else {
				width = mPopupWindowWidth;
			}

			mPos = new int[2];
			anchorGroup.getLocationOnScreen(mPos);

			// Progress mode uses the button width plus 5.
			mAudioToTextPopupWindow = new AudioToTextPopupWindow(anchorGroup, view, mConversationListView.getCount(), mPopupWindowContentView,
					isEmptyText ? parentWidthPadding + 5 : width, ViewGroup.LayoutParams.WRAP_CONTENT, conversationId);

			mAudioToTextPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				// Dismissing cancels a running recognition unless the flag was cleared for a
				// planned re-show. The flag is then reset and the button icon restored.
				@Override
				public void onDismiss() {

					// 识别未完成时关闭窗口，取消语音识别，避免一直耗费资源
					if (mAudioFileToTextUtil != null && isCancelRecognizeListener) {

						mAudioFileToTextUtil.cancel();
					}
					isCancelRecognizeListener = true;
					mAudioToTextImageView.setBackgroundResource(R.drawable.chat_trans_normal);

				}
			});

			mAudioToTextPopupWindow.setFocusable(true);
			// A background is set so the popup handles outside touches and closes on them.
			mAudioToTextPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mAudioToTextPopupWindow.setOutsideTouchable(true);

			WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
			int height = wm.getDefaultDisplay().getHeight();

			// 位置靠下时显示在上面
			if (mPos[1] > (height * 3) / 5) {
				// 换气泡图片
				mPopupWindowContentView.setBackgroundResource(R.drawable.chat_trans_bubble_reverse);
				// Anchors below 3/5 of the screen height (y > 768 of 1280) open above, with the
				// reversed bubble. offY is the content height plus the anchor height; the content
				// is measured now if it has no height yet.
				int popUpContentHeight = mPopupWindowContentView.getMeasuredHeight();
				if (popUpContentHeight <= 0) {
					mPopupWindowContentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					popUpContentHeight = mPopupWindowContentView.getMeasuredHeight();
				}
				offY = popUpContentHeight + anchorGroup.getMeasuredHeight();
				ViewTreeObserver vto = mPopupWindowContentView.getViewTreeObserver();
				// After the real layout the popup is closed and shown again with its true height.
				// isCancelRecognizeListener is set false first, so that dismiss does not cancel
				// the recognition in progress.
				vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					@SuppressWarnings("deprecation")
					public void onGlobalLayout() {
						mPopupWindowContentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						// 布局完成后按实际高度重新显示
						if (mAudioToTextPopupWindow.isShowing()) {
							isCancelRecognizeListener = false;
							mAudioToTextPopupWindow.dismiss();
							ViewGroup frameLayout2 = (ViewGroup) view.getParent();
							offY = mPopupWindowContentView.getMeasuredHeight() + frameLayout2.getMeasuredHeight();
							mAudioToTextPopupWindow.showAsDropDown(frameLayout2, offX, -offY);
						}
					}
				});
			} else {
				// 显示在下面
				offY = 0;
			}
			ViewGroup frameLayout2 = (ViewGroup) view.getParent();
			// A negative y offset lifts the popup above the button's parent; 0 shows it below.
			mAudioToTextPopupWindow.showAsDropDown(frameLayout2, offX, -offY);
		}

		@Override
		public void onClick(View view) {

			// Routes clicks on message parts: the speech-to-text button, gif or voice image, link
			// card and multi-item card, then by message type for the rest. At the end, links in a
			// text view tagged on the clicked view are made clickable.
			final int id = view.getId();
			if (id == R.id.imageview_audio_to_text) {
				if (NetworkUtil.isSdCardAvailable()) {
					mAudioToTextImageView = (ImageView) view;
					mAudioToTextImageView.setBackgroundResource(R.drawable.chat_trans_normal);
					BaseConversationAdapter.ViewHolder holder = (BaseConversationAdapter.ViewHolder) view.getTag();
					// Cached recognition text, if any, comes from the row's holder.
					String audioToText = holder.getAudioText();

					// 没有语音转文字的结果
					if (TextUtils.isEmpty(audioToText)) {

						if (NetworkUtil.isNetworkAvailable(getActivity())) {
							String conversationId = holder.getConversationId();
							String spath = holder.getAudioPath();

							// A voice file with no path or a missing file counts as expired.
							if (spath != null && !"".equals(spath)) {
								File audioPathFile = new File(spath);
								if (!audioPathFile.exists()) {
									ToastHelper.makeText(getActivity(), R.string.activity_audio_expired, Toast.LENGTH_LONG).show();
									return;
								}

								AudioToTextCallback callback = new AudioToTextCallback(conversationId);

								mAudioFileToTextUtil = AudioFileToText.getInstance(getActivity(), callback);
								initPopWindow(view, audioToText, conversationId);
								// initPopWindow creates the popup, so its hashCode can be given to
								// the callback only after that call.
								callback.setPopupHashCode(mAudioToTextPopupWindow.hashCode());
								mAudioFileToTextUtil.recognizeFile(spath, 0);
								return;
							}

							ToastHelper.makeText(getActivity(), R.string.activity_audio_expired, Toast.LENGTH_LONG).show();
							return;
						}
						// Without a network the popup shows the failure text instead of starting
						// recognition.
						audioToText = getString(R.string.activity_base_conversation_ui_audio_file_to_text_failed);
					} else if (getResources().getString(R.string.activity_base_conversation_ui_audio_file_can_not_to_text).toString().equals(audioToText)) {
					}
					initPopWindow(view, audioToText, null);
				} else {
					ToastHelper.makeText(getActivity(), R.string.toast_nosdcard_alert, Toast.LENGTH_LONG).show();
				}
			} else if (id == R.id.imageview_msg_gif || id == R.id.img_ce_voice) {
				Object tag = view.getTag();
				if (tag == null || !(tag instanceof BaseConversationAdapter.MessageData)) {
					return;
				}

				final BaseConversationAdapter.MessageData message = (BaseConversationAdapter.MessageData) tag;
				// Other audio is stopped and the audio route reset before this message plays.
				NetworkUtil.stopOtherAudio(getActivity());
				NetworkUtil.resetAudioRoute(getActivity());
				loadAudioMessage(view, message);

			} else if (id == R.id.ll_simple_edition_text_image) {
				String content = (String) view.getTag();
				// 网盘中的链接带有特定标记，需要截取出真正的url地址
				String url = !TextUtils.isEmpty(content) && content.contains("CMC") ? HttpUpAndDownloadCenter.getUrl(content).get("CMC") : content;
				startWebviewActivity(url);
			} else if (id == R.id.fl_complex_main || id == R.id.pp_complex_1 || id == R.id.pp_complex_2 || id == R.id.pp_complex_3 || id == R.id.pp_complex_4 || id == R.id.pp_complex_5
					|| id == R.id.pp_complex_6 || id == R.id.pp_complex_7 || id == R.id.pp_complex_8) {
				// 点击子item中任何地方打开详情网页
				String content = (String) view.getTag();
				// The item list and index are read from view tags; the page opened is the view's
				// plain tag.
				ArrayList<MediaObject> pp_list = ObjectXmlUtils.parseObjectList((String) view.getTag(R.id.conversation_mult_pic_text));
				int index = (Integer) view.getTag(R.id.conversation_mult_pic_text_index);

				if (TextUtils.isEmpty(pp_list.get(index).getDesc())) {
				}
				startWebviewActivity(content);
			} else {
				Object tag = view.getTag();
				if (tag == null || !(tag instanceof BaseConversationAdapter.MessageData)) {
					return;
				}
				BaseConversationAdapter.MessageData message = (BaseConversationAdapter.MessageData) tag;
				// msgType picks the action: 12 video, 13 map, 2 image, 9 burn-after-reading, 11
				// voice, 10 multi-picture, 25 and 26 files.
				int contentType = message.msgType;
				String sendFlag = message.sendFlag;
				String content = message.content;
				String formatContent = message.formatContent;
				// 视频消息
				if (contentType == 12) {
					Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
					intent.putExtra("ID", message.msgId);
					if (isCloudRecord) {
						intent.putExtra(CLOUD_RECORD_CONVERSATION, true);
					}
					startActivity(intent);
				}
				// 地理位置信息打开地图展示
				else if (contentType == 13) {
					loadMapMessage(content);
					StatisticsLogger.logEvent(1110030104);
				}

				// 图片点击以大图展示
				else if (contentType == 2) {
					loadImageMessage(sendFlag, message);
				}
				// 阅后即焚
				else if (contentType == 9) {
					MediaObject mediaObj = null;
					ArrayList<MediaObject> list = ObjectXmlUtils.parseObjectList(formatContent);

					if (list != null && list.size() > 0) {
						mediaObj = list.get(0);
					} else {
						mediaObj = null;
					}
					if (mediaObj == null) {
						return;
					}

					// Burn-after-reading images open an activity; other media open
					// BurnAfterReadingFragment with the same values.
					if ("img".equalsIgnoreCase(mediaObj.getType())) {
						Intent intent = new Intent(getActivity(), BurnAfterReadingAudioActivity.class);
						intent.putExtra("savePath", message.savePath);
						intent.putExtra("sendFlag", sendFlag);
						intent.putExtra("formatContent", formatContent);
						intent.putExtra("target", mTarget);
						intent.putExtra("_id", message.msgId);
						intent.putExtra("senderUserId", message.displayName);
						startActivity(intent);
					} else {
						Bundle args = new Bundle();
						args.putString("savePath", message.savePath);
						args.putString("sendFlag", sendFlag);
						args.putString("formatContent", formatContent);
						args.putString("target", mTarget);
						args.putLong("_id", message.msgId);
						args.putString("senderUserId", message.displayName);

						BurnAfterReadingFragment fragment = new BurnAfterReadingFragment();
						fragment.setArguments(args);
						FragmentNavigator.addFragmentToThirdLayout(fragment);
					}
				}
				// 音频点击开始播放语音
				else if (contentType == 11) {
					NetworkUtil.stopOtherAudio(getActivity());
					NetworkUtil.resetAudioRoute(getActivity());
					loadAudioMessage(view, message);
				} else if (contentType == 10) {
					loadMultiPicMessage(sendFlag, message);
				} else if (contentType == 25 || contentType == 26) {
					// For files, sendFlag 1 with status 0 goes to the download path. On a
					// non-Wi-Fi network above 5 MB (5 * 1024 * 1024 = 5242880 bytes) a confirm
					// dialog comes first. Otherwise the local file is opened when the record is
					// sendFlag 0, or sendFlag 1 with status 2.
					final FileTransferInfo fileTransferInfo = ((BaseConversationAdapter) mAdapter).getFileInfoById(message.msgId, isCloudRecord);
					if ((1 == fileTransferInfo.sendFlag & 0 == fileTransferInfo.status) && mAdapter != null
							&& mAdapter instanceof BaseConversationAdapter) {
						CaiyunFileInfo fileInfo = ((BaseConversationAdapter) mAdapter).getOutLinkInfoCheckFileInfo(fileTransferInfo);
						if (fileTransferInfo == null | fileInfo == null) {
							// 文件参数错误，无法进行文件下载
							PrinofenLog.warn(TAG, "文件下载参数错误！！");
							return;
						}

						if (NetworkUtil.isNetworkAvailable(getActivity())) {
							// 非wifi网络下文件大于5M时，弹出提示框
							if (!NetworkUtil.isOnWifi(getActivity()) && FileTransferUtil.getFileSize(fileInfo.fileSize) > 5 * 1024 * 1024) {
								new AlertDialogF.Builder(getActivity()).setTitle(R.string.dialog_liuliang_tip_title).setMessage(R.string.dialog_liuliang_tip_content)
										.setPositiveButton(R.string.dialog_liuliang_btn_ok, new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												CaiyunFileInfo info = null;
												// The dialog re-parses the link info from the stored
												// formatted content by message type before starting
												// the download.
												if (25 == fileTransferInfo.messageType) {
													info = FileTransferInfo.parseOutLinkInfo(fileTransferInfo.formatedContent, 25);
												} else if (26 == fileTransferInfo.messageType) {
													info = FileTransferInfo.parseOutLinkInfo(fileTransferInfo.formatedContent, 26);
												}
												((BaseConversationAdapter) mAdapter).invokeDownloadFile(fileTransferInfo, info, isCloudRecord);
											}
										}).setNegativeButton(R.string.dialog_liuliang_btn_cancel, new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										}).show();
							} else {
								((BaseConversationAdapter) mAdapter).invokeDownloadFile(fileTransferInfo, fileInfo, isCloudRecord);
							}
						} else {
							ToastHelper.makeText(getActivity(), R.string.hint_network_disconnected_setting, Toast.LENGTH_LONG).show();
						}
						return;
					} else {
						String filepath = fileTransferInfo.localFilePath;

						if (filepath == null || !FileTransferUtil.isFileExists(filepath)) {
							if (singleToast != null) {
								singleToast.cancel();
							}
							singleToast = Toast.makeText(getActivity(), "文件不存在！", Toast.LENGTH_SHORT);
							singleToast.show();
							return;
						}

						// Other send/status pairs show a 'not finished' toast instead of opening
						// the file.
						if ((1 == fileTransferInfo.sendFlag & 2 == fileTransferInfo.status) || fileTransferInfo.sendFlag == 0) {
							String mimeType = FileTransferUtil.getMimeType(getActivity(), filepath);
							Intent openfile = new Intent();
							// The file opens with ACTION_VIEW and its mime type; if no app
							// matches, a toast is shown.
							openfile.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							openfile.setAction(Intent.ACTION_VIEW);
							openfile.setDataAndType(Uri.fromFile(new File(filepath)), mimeType);
							try {
								startActivity(openfile);
							} catch (ActivityNotFoundException e) {
								ToastHelper.makeText(getActivity(), R.string.file_trsf_cannot_preview_tip, Toast.LENGTH_SHORT).show();
							}
						} else {
							if (singleToast != null) {
								singleToast.cancel();
							}
							singleToast = Toast.makeText(getActivity(), "文件未下载完成，暂不能查看。", Toast.LENGTH_SHORT);
							singleToast.show();
						}
					}
				}
			}

			// 让消息文本中的超链接可点击
			if (view != null) {
				// Reached by every click branch that didn't return: a text view stored under the
				// textview_msg_text tag gets LinkMovementMethod so its links respond.
				Object obj = view.getTag(R.id.textview_msg_text);
				if (obj != null && obj instanceof AnimationTextView) {
					((AnimationTextView) obj).setMovementMethod(LinkMovementMethod.getInstance());
				}
			}
		}

		private void loadImageMessage(String sendFlag, BaseConversationAdapter.MessageData message) {
			// Own images (sendFlag "1"), and received ones without a thumbnail, open with the tag
			// as the full-image uri and need an SD card. Others open the saved original when
			// known, else the thumbnail in download mode. Nothing opens when that file is missing
			// or both values are null.
			if (("1".equals(sendFlag)) || ("0".equals(sendFlag) && TextUtils.isEmpty(message.content))) {
				// 如果没有SD卡，提示不能查看图片
				if (!NetworkUtil.isSdCardAvailable()) {
					ToastHelper.makeText(getActivity(), R.string.toast_nosdcard_image_error_alert, Toast.LENGTH_LONG).show();
				} else {
					Intent intent = new Intent(getActivity(), BrowseImageActivity.class);
					intent.putExtra("EXTRA_URI_THUMBNAIL", message.content);
					intent.putExtra("EXTRA_TARGET", mTarget);
					intent.putExtra("EXTRA_URI", message.tag);
					if (isCloudRecord) {
						intent.putExtra(CLOUD_RECORD_CONVERSATION, true);
					}
					intent.putExtra("EXTRA_ISMULTIPIC_BROWSE", false);
					intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONVERSATION_ID", message.msgId);
					intent.putExtra("cn.com.prinofen.logic.BaseLogic.SSIC", AccountInfo.getSsic());
					startActivity(intent);
				}
			} else {
				// content：图片的缩略图地址  savePath：图片原图的保存地址
				if (message.savePath != null || message.content != null) {
					Intent intent = new Intent(getActivity(), BrowseImageActivity.class);
					if (message.savePath != null) {
						intent.putExtra("EXTRA_URI", message.savePath);
						intent.putExtra("EXTRA_TARGET", mTarget);
						intent.putExtra("EXTRA_URI_THUMBNAIL", message.content);
						intent.putExtra("EXTRA_ISMULTIPIC_BROWSE", false);
						intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONVERSATION_ID", message.msgId);
						intent.putExtra("cn.com.prinofen.logic.BaseLogic.SSIC", AccountInfo.getSsic());
					} else {
						File file = new File(message.content);
						if (!file.exists())
							return;

						intent.putExtra("EXTRA_TARGET", mTarget);
						intent.setAction("ACTION_DOWNLOAD");
						intent.putExtra("EXTRA_URI_THUMBNAIL", message.content);
						intent.putExtra("EXTRA_ISMULTIPIC_BROWSE", false);
						intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONVERSATION_ID", message.msgId);
						intent.putExtra("cn.com.prinofen.logic.BaseLogic.SSIC", AccountInfo.getSsic());
					}
					if (isCloudRecord) {
						intent.putExtra(CLOUD_RECORD_CONVERSATION, true);
					}
					startActivity(intent);
				}
			}
		}

		private void loadMultiPicMessage(String sendFlag, BaseConversationAdapter.MessageData message) {
			// 发送方
			if (("1".equals(sendFlag))) {
				// Sent multi-picture messages need an SD card; received ones need formatContent.
				// Both open BrowseImageActivity in multi-picture mode with the item list.
				if (!NetworkUtil.isSdCardAvailable()) {
					ToastHelper.makeText(getActivity(), R.string.toast_nosdcard_image_error_alert, Toast.LENGTH_LONG).show();
				} else {
					Intent intent = new Intent(getActivity(), BrowseImageActivity.class);
					intent.putExtra("EXTRA_TARGET", mTarget);
					intent.putExtra("EXTRA_ISMULTIPIC_BROWSE", true);
					intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONVERSATION_ID", String.valueOf(message.msgId));
					intent.putExtra("EXTRA_MULTIPIC_LIST", message.formatContent);
					intent.putExtra("cn.com.prinofen.logic.BaseLogic.SSIC", AccountInfo.getSsic());
					if (isCloudRecord) {
						intent.putExtra(CLOUD_RECORD_CONVERSATION, true);
					}
					startActivity(intent);
				}
			} else {
				if (message.formatContent == null)
					return;
				Intent intent = new Intent(getActivity(), BrowseImageActivity.class);
				intent.putExtra("EXTRA_TARGET", mTarget);
				intent.putExtra("EXTRA_ISMULTIPIC_BROWSE", true);
				intent.putExtra("EXTRA_MULTIPIC_LIST", message.formatContent);
				intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONVERSATION_ID", String.valueOf(message.msgId));
				intent.putExtra("cn.com.prinofen.logic.BaseLogic.SSIC", AccountInfo.getSsic());
				if (isCloudRecord) {
					intent.putExtra(CLOUD_RECORD_CONVERSATION, true);
				}
				startActivity(intent);
			}
		}

		private void loadAudioMessage(final View view, final BaseConversationAdapter.MessageData message) {
			// Needs a message with a sendFlag and an SD card. It marks the message as playing,
			// registers the proximity listener if a sensor exists, and plays. On stop the callback
			// clears the marker and unregisters the sensor; on the first item (index 0) it also
			// marks the message played.
			if ((message != null) && (message.sendFlag) != null) {
				// 没有SD卡时提示
				if (!NetworkUtil.isSdCardAvailable()) {
					ToastHelper.makeText(getActivity(), R.string.toast_nosdcard_audio_error_alert, Toast.LENGTH_SHORT).show();
				} else {
					if (mAdapter != null && mAdapter instanceof BaseConversationAdapter) {
						((BaseConversationAdapter) mAdapter).setMessae_ID_playing(message.msgId);
						((BaseConversationAdapter) mAdapter).notifyDataSetChanged();
					}

					// 播放时检测距离传感器，切换扬声器与听筒
					if (mSensor != null) {
						if (PrinofenLog.debugEnabled) {
							PrinofenLog.debug(AUDIO_TAG, "registe sensor listener");
						}
						mSensorManager.registerListener(mSensorEventListener, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
					}

					mClickPlayView = view;

					mOpenMediaPlayer.play(view, message.msgId, message.savePath, new MultiMediaPlayer.PlayerCallback() {

						@Override
						public void showHint() {
							ToastHelper.makeText(getActivity(), R.string.activity_openapi_play_error, Toast.LENGTH_SHORT).show();
							// 刷新UI
							if (mAdapter != null && mAdapter instanceof BaseConversationAdapter) {
								((BaseConversationAdapter) mAdapter).setMessae_ID_playing(-1L);
								((BaseConversationAdapter) mAdapter).notifyDataSetChanged();
							}
						}

						@Override
						public void changeView(View playView, boolean isStop) {
							if (playView == null)
								return;

							if (mAdapter != null && mAdapter instanceof BaseConversationAdapter) {
								if (isStop) {
									((BaseConversationAdapter) mAdapter).setMessae_ID_playing(-1L);
									NetworkUtil.releaseAudioPlayback();
								}
								((BaseConversationAdapter) mAdapter).notifyDataSetChanged();
							}
							// 第一次播放后修改数据库中的点击状态
							if (message.index == 0) {
								updateAudioPlayStatus(message.msgId);
							}
							// 播放停止后注销传感器监听
							if (isStop) {
								if (mSensor != null) {
									if (PrinofenLog.debugEnabled) {
										PrinofenLog.debug(AUDIO_TAG, "unregiste sensor listener");
									}
									mSensorManager.unregisterListener(mSensorEventListener, mSensor);
								}
								mClickPlayView = null;
							}
						}
					});
				}
			} else {
				ToastHelper.makeText(getActivity(), R.string.toast_audio_file_error_alert, Toast.LENGTH_SHORT).show();
			}
		}

		/**
		 * 打开地图
		 * 
		 * @param content
		 */
		protected void loadMapMessage(String content) {
			// Reads "latitude,longitude" from the first object's name; a non-positive value in
			// either skips the map. MapActivity opens under SHOW_MAP, so an OK result from it
			// lands in the same location-sending branch of onActivityResult.
			ArrayList<MediaObject> list = ObjectXmlUtils.parseObjectList(content);
			if (list == null || list.size() == 0)
				return;
			MediaObject media = list.get(0);
			String location = media.getName();
			String[] pArray = location.split(",");
			float latitude = Float.parseFloat(pArray[0]);
			float longitude = Float.parseFloat(pArray[1]);
			if (longitude <= 0 || latitude <= 0) {
				return;
			}
			Intent intent = new Intent(getActivity(), MapActivity.class);
			intent.putExtra("ADDRESS", media.getDesc());
			intent.putExtra("LONGITUDE", longitude);
			intent.putExtra("LATITUDE", latitude);
			startActivityForResult(intent, SHOW_MAP);
		}
	}

	/** 查询会话记录的回调处理 **/
	public class ConversationQueryHandler extends AsyncQueryHandler {
		Context context;

		/**
		 * Results arrive on the handler of the thread that created it. After destruction each
		 * cursor is closed and dropped. Before that, the first result creates the adapter and
		 * scrolls to the end (not for cloud records), and later results replace the cursor.
		 */
		public ConversationQueryHandler(Context context) {
			super(context.getContentResolver());
			this.context = context;

		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			if (!isDestroy()) {
				if (token == TOKEN_QUERY_NEXTPAGE_CHATRECORDER) {
					if (mAdapter == null) {
						mAdapter = getConversationAdapter(cursor);
						mConversationListView.setAdapter(mAdapter);
						if (!isCloudRecord)
							mConversationListView.setSelection(mAdapter.getCount());

					} else {
						// 没有更早的记录时提示
						if (cursor.getCount() == mAdapter.getCount()) {
							// Each page query returns the whole window, so an unchanged row count
							// means there was nothing older.
							ToastHelper.makeText(getActivity(), "没有更早的聊天记录了", Toast.LENGTH_SHORT).show();
						}
						// changeCursor closes the previous cursor.
						mAdapter.changeCursor(cursor);
					}

					// Ends the pull-to-refresh for each next-page result.
					mConversationListView.onRefreshComplete();
				} else if (token == TOKEN_QUERY_MESSAGE_UPDATEUI) {// 刷新UI
					if (mAdapter == null) {
						mAdapter = getConversationAdapter(cursor);
						mConversationListView.setAdapter(mAdapter);
						if (!isCloudRecord)
							mConversationListView.setSelection(mAdapter.getCount());
					} else {
						((ConversationAdapter) mAdapter).changeCursor(cursor);
					}
				}
			} else if (cursor != null) {
				cursor.close();
			}
		}
	}

	private class NameChangeObserver extends ContentObserver {
		public NameChangeObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			// Requeries the target cursor, lets the subclass react, then updates the title;
			// skipped once the cursor is closed or the fragment destroyed.
			if (mTargetCursor != null && !mTargetCursor.isClosed() && !isDestroy()) {
				mTargetCursor.requery();
				onTargetDataChanged(mTargetCursor);
				updateConversationTitle();
			}
		}
	}

	private class ConversationListRecyclerListener implements AbsListView.RecyclerListener {

		@Override
		public void onMovedToScrapHeap(View view) {
			// A row leaving the screen is detached from its shared gif drawable, so recycled rows
			// stop receiving its animation frames.
			AnimationTextView mAnimationTextView = (AnimationTextView) view.findViewById(R.id.textview_msg_text);
			if (mAnimationTextView != null) {
				if (mAnimationTextView.getGifDrawable() != null) {
					mAnimationTextView.getGifDrawable().removeAnimationView(mAnimationTextView);
				}
			}
		}

	}

	static final class CountDownHandler extends Handler {

		/**
		 * A weak reference, so posted messages do not keep a destroyed fragment alive; messages
		 * that arrive after that are ignored.
		 */
		private final WeakReference<BaseConversationUiFragment> fragmentRef;

		public CountDownHandler(BaseConversationUiFragment fragment) {
			this.fragmentRef = new WeakReference<BaseConversationUiFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			BaseConversationUiFragment fragment = fragmentRef.get();

			// 页面已经不存在时直接返回
			if (fragment == null || fragment.isDestroy()) {
				return;
			}

			switch (msg.what) {
			case WHAT_AUDIO_RECORD_STOP_DELAY:
				fragment.stopRecordAudio();
				break;
			case WHAT_AUDIO_START_TO_RECORD:
				fragment.mRecordAudioHint.setText(R.string.activity_conversation_is_speaking);
				break;
			case WHAT_AUDIO_RECORD_STOP:
				fragment.stopRecord();
				break;
			case WHAT_SHOW_BOTTOM_LAYOUT:
				fragment.mHideBottomLayout.setVisibility(View.VISIBLE);
				fragment.mHideBottomLayout.startAnimation(fragment.bottomBarInAnim);

				fragment.bMoreBarShowState = true;

				fragment.mConversationToolbar.setVisibility(View.VISIBLE);
				fragment.mExpressionViewPager.setVisibility(View.GONE);
				fragment.mShowMoreBarBtn.setImageResource(R.drawable.conversation_bottom_arrow_drawable_down);
				break;
			case WHAT_AUDIO_RECORD_TO_COUNTDOWN:
				long second = (Long) msg.obj;
				// 最后几秒显示倒计时
				if (second > 54L) {
					// From second 55 on, the remaining seconds up to 60 are shown: second 57 shows
					// 3, and second 60 hides the counter.
					long num = 60L - second;
					if (num == 0) {
						fragment.mRecordAudioOver.setVisibility(View.GONE);
					} else {
						fragment.mRecordAudioOver.setText("" + num);
						fragment.mRecordAudioOver.setVisibility(View.VISIBLE);
					}
				}
				// The hint shows the elapsed second followed by the countdown suffix.
				fragment.mRecordAudioHint.setText(second + fragment.getResources().getString(R.string.activity_conversation_record_countdown_time));
				break;
			case WHAT_UPDATE_VOLUME_VIEW:
				float d = (Float) msg.obj;
				fragment.volumeAnimationView.setVolume(d);
				break;
			case WHAT_AUDIO_TIME_TOO_SHORT:
				ToastHelper.makeText(fragment.getActivity(), R.string.record_time_too_short, Toast.LENGTH_SHORT).show();
				break;
			// A result is applied only to the popup whose hashCode came with it, and only while
			// that popup shows. It is dismissed, the text is stored in the row's holder, and the
			// click is replayed so initPopWindow shows the text.
			case WHAT_AUDIO_FILE_TO_TEXT:
				// 只处理当前仍在显示的Popupwindow的识别结果
				if (fragment.mAudioToTextPopupWindow != null && msg.arg2 == fragment.mAudioToTextPopupWindow.hashCode()) {

					if (!fragment.mAudioToTextPopupWindow.isShowing()) {
						return;
					}

					String result = (String) msg.obj;

					if (fragment.mAudioToTextPopupWindow != null && fragment.mAudioToTextPopupWindow.isShowing()) {

						fragment.mAudioToTextPopupWindow.dismiss();
						BaseConversationAdapter.ViewHolder holder = (BaseConversationAdapter.ViewHolder) fragment.mAudioToTextPopupWindow.mClickView.getTag();
						holder.setAudioText(result);
						fragment.mMessageBodyClickListener.onClick(fragment.mAudioToTextPopupWindow.mClickView);
					}
				}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * 本类中消息的广播事件处理器
	 */
	private class BaseConversationBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Handles the actions of the shared filter for normal chats; the cloud download reply
			// is not handled here.
			String action = intent.getAction();

			if ("cn.com.prinofen.logic.MessageLogic.ACTION_SEND_OFFLINE".equals(action)) {// 发送离线消息
				intent.getIntExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -1);
			} else if ("cn.com.prinofen.logic.ReceiverLogic.ACTION_DELETE_BUDDY".equals(action)) {// 删除好友
				try {
					int userId = intent.getIntExtra("userId", -1);
					if (!TextUtils.isEmpty(mTarget) && userId == Integer.parseInt(mTarget)) {
						intent.getBooleanExtra("ispub", false);
					}
				} catch (NumberFormatException e) {
					if (PrinofenLog.debugEnabled) {
						PrinofenLog.warn(TAG, e.getMessage());
					}
				}
			} else if ("cn.com.prinofen.logic.UserLogic.ACTION_NEW_DYNAMIC_EMOTION_DOWNLOADED".equals(action)) {
				// New dynamic emotions: parser resources are reloaded, then the pager is refreshed
				// with the stored version.
				EmotionParserV5.getInstance(getActivity()).reloadResource();
				mExpressionViewPager.setVersion(StoreConfig.UserConfig.getString("DYNAMIC_EMOTION_VERSION", ""));
				mExpressionViewPager.reloadDynamicEmotion();
			} else if ("cn.com.prinofen.logic.UserLogic.ACTION_NEW_DYNAMIC_EMOTION_DOWNLOADED_FAULT".equals(action)) {
				// On a failed download the stored version is cleared and the pager shows its fault
				// view.
				StoreConfig.UserConfig.putString("DYNAMIC_EMOTION_VERSION", "");
				mExpressionViewPager.setDownLoadFaultView();
			} else if ("cn.com.prinofen.logic.PGroupLogic.ACTION_PG_IMAGESENDPERCENT".equals(action)) {// 群图片发送进度
				if (mAdapter != null && mAdapter instanceof ConversationAdapter) {
					// The progress id and counts default to 0 when the extras are missing.
					long id = intent.getLongExtra("cn.com.prinofen.logic.sendpic.id", 0L);
					long index = intent.getLongExtra("cn.com.prinofen.logic.sendpicindex", 0L);
					long total = intent.getLongExtra("cn.com.prinofen.logic.sendpicmax", 0L);
					((ConversationAdapter) mAdapter).showPercent(id, index, total);
				}
			} else if ("cn.com.prinofen.logic.BaseMessageLogic.LOAD_IMAGE_PERCENT".equals(action)) {// 图片上传进度
				if (!isCloudRecord) {
					if (mAdapter instanceof ConversationAdapter) {

						long id = intent.getLongExtra("cn.com.prinofen.logic.sendpic.id", 0L);
						long index = intent.getLongExtra("cn.com.prinofen.logic.sendpicindex", 0L);
						long total = intent.getLongExtra("cn.com.prinofen.logic.sendpicmax", 0L);
						((ConversationAdapter) mAdapter).showFilePercent(id, index, total);
					}
				}
			} else if ("cn.com.prinofen.logic.UserLogic.ACTION_UPDATE_CONTACTLISTINFO".equals(action)) {
				if (mAdapter != null && mAdapter instanceof ConversationAdapter) {
					// Portrait caches for the listed users are cleared and the rows redrawn.
					String userIds = intent.getStringExtra("EXTRA_CONTACT_USER_ID_LIST");
					((ConversationAdapter) mAdapter).clearPortraitVersionCache(userIds);
					mAdapter.notifyDataSetChanged();
				}
			} else if (SELECT_FILE_BROADCAST.equals(action)) {// 从文件选择界面回来
				// Selected files that exist are sent together in one file message, and each
				// missing one gets a toast. Nothing happens before the adapter exists or when the
				// extra is absent.
				if (mAdapter != null) {
					Object obj = intent.getSerializableExtra(EXTRA_FILES);
					if (obj == null)
						return;
					@SuppressWarnings("unchecked")
					ArrayList<FileBean> selectedFiles = (ArrayList<FileBean>) obj;
					if (selectedFiles.size() > 0) {
						List<String> paths = new ArrayList<String>();
						List<FileBean> existingFiles = new ArrayList<FileBean>();
						for (int i = 0; i < selectedFiles.size(); i++) {
							File file = new File(selectedFiles.get(i).getPath());
							if (!file.exists()) {
								ToastHelper.makeText(getActivity(), "本地未找到此文件:" + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
								paths.clear();
							} else {
								paths.add(selectedFiles.get(i).getPath());
								existingFiles.add(selectedFiles.get(i));
								Log.i(TAG, selectedFiles.get(i).getPath());
							}
						}
						if (existingFiles.size() > 0) {
							sendPrinofenFileMessage(existingFiles, "application/cyfile");
						}
					}
				}
			}
		}
	}

	private class CloudBroadcastReceiver extends BroadcastReceiver {
		/**
		 * Any broadcast received here closes an open speech-to-text popup first.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			// 若语音转文字窗口存在则隐藏
			if (mAudioToTextPopupWindow != null && mAudioToTextPopupWindow.isShowing()) {
				mAudioToTextPopupWindow.dismiss();
			}

			String action = intent.getAction();
			if ("cn.com.prinofen.logic.MessageLogic.ACTION_DOWNLOAD_CLOUD_RECORD".equals(action)) {
				// The reply carries the last message id, which the next request sends. A non-zero
				// pageSize marks the next page and queries the cloud table. Zero ends the refresh,
				// with a 'no older records' toast once pages exist. An empty first reply shows the
				// no-cloud-record view. The loading dialog closes in every case.
				mLastMsgId = intent.getStringExtra("lastMsgId");
				int pageSize = intent.getIntExtra("pageSize", 0);
				if (0 != pageSize) {
					if (mAdapter != null) {
						((ConversationAdapter) mAdapter).setIsNextPage(true);
						((ConversationAdapter) mAdapter).setPreviousDataCount(mAdapter.getCount());
					}
					doGetCloudNextPageRecorder();
				} else {
					if (mCurrentPage != 0) {
						ToastHelper.makeText(getActivity(), "没有更早的聊天记录了", Toast.LENGTH_LONG).show();
					}
					mConversationListView.onRefreshComplete();

				}
				if (mCurrentPage == 0 && pageSize == 0) {
					rl_cloud.setVisibility(View.VISIBLE);
				}
				closeLoadingDialog();
			} else if ("cn.com.prinofen.logic.BaseMessageLogic.LOAD_IMAGE_PERCENT".equals(action)) {// 图片上传进度
				if (isCloudRecord) {
					if (mAdapter instanceof ConversationAdapter) {

						long id = intent.getLongExtra("cn.com.prinofen.logic.sendpic.id", 0L);
						long index = intent.getLongExtra("cn.com.prinofen.logic.sendpicindex", 0L);
						long total = intent.getLongExtra("cn.com.prinofen.logic.sendpicmax", 0L);
						((ConversationAdapter) mAdapter).showFilePercent(id, index, total);
					}
				}
			}
		}
	}

	private class AudioToTextPopupWindow extends PopupWindow {

		private final View mClickView;

		/**
		 * Only the clicked view is kept, so CountDownHandler can reach its holder.
		 */
		public AudioToTextPopupWindow(View parent, View view, int viewCount, View contentView, int width, int height, String conversationId) {
			super(contentView, width, height);
			mClickView = view;

		}
	}

	public class AudioTouchListener implements View.OnTouchListener {

		/** 是否取消发送语音 */
		private boolean bCancel;

		/**
		 * Hold to talk: pressing starts recording, sliding past the button's left or top edge
		 * cancels it, and releasing sends it. Returning false lets the button still get its click.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			final Button btn = (Button) v;
			List<Long> longList = new ArrayList<Long>();

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Stops the parent from taking over the gesture while the button is held.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				bCancel = false;
				// A stranger in a personal chat gets a toast after 400 ms, and no recording
				// starts.
				if (TYPE_CONVERSATIONACTIVITY == mTypeOfActivity && NetworkUtil.isStranger(getActivity(), mTarget)) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							ToastHelper.makeText(getActivity(), R.string.activity_conversation_no_take_for_stranger, Toast.LENGTH_SHORT).show();
						}
					}, 400L);

				} else {

					mRecordAudioOver.setVisibility(View.GONE);
					// Without an SD card or an encoder the press is refused with a toast.
					if (!NetworkUtil.isSdCardAvailable()) {
						ToastHelper.makeText(getActivity(), R.string.toast_space_not_enough, Toast.LENGTH_SHORT).show();
						return false;
					}

					// 录音编码器不可用
					if (!AudioRecordThread.encoderAvailable) {
						ToastHelper.makeText(getActivity(), R.string.activity_conversation_record_audio_error, Toast.LENGTH_LONG).show();
						return false;
					}

					isRecording = true;
					longList.clear();
					btn.setText(R.string.activity_conversation_button_record_audio_end);
					mRecordAudioHint.setText(R.string.hint_waiting);
					((Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100L);
					// The phone vibrates for 100 ms, the dialog shows, and the animation restarts
					// after a post; then the recording thread starts.
					mRecordAudioDialog.show();
					mRecordAutioPlay.setImageDrawable(getActivity().getResources().getDrawable(R.anim.play_audio_right));
					final AnimationDrawable animation = (AnimationDrawable) mRecordAutioPlay.getDrawable();
					animation.setOneShot(false);
					mRecordAutioPlay.post(new Runnable() {
						@Override
						public void run() {
							animation.stop();
							animation.start();
						}
					});
					startRecord();

					// 统计
					if (mTypeOfActivity == TYPE_PGGROUPCONVERSATIONACTIVITY) {
						StatisticsLogger.logEvent(1110030038);
					}
				}
				break;

			case MotionEvent.ACTION_MOVE:
				final float moveX = event.getX();
				final float moveY = event.getY();
				// 手指移出按钮区域
				if ((moveX < 0) || (moveY < 0)) {
					// Only negative coordinates count as leaving, meaning past the left or top
					// edge. The cancel runs only when a recording could have started.
					bCancel = true;
					if (NetworkUtil.isSdCardAvailable() && AudioRecordThread.encoderAvailable) {
						mRecordAudioDialog.dismiss();
						mRecordAutioPlay.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.autio_play_anim_right1));

						btn.setText(R.string.activity_conversation_record_audio_start);

						switch (mTypeOfActivity) {
						case TYPE_CONVERSATIONACTIVITY:
							cancelRecordAudio();
							break;
						default:
							cancelRecordAudio();
							break;
						}
					}
				}
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Release or cancel stops and keeps the recording, unless the slide already
				// cancelled it.
				if (!bCancel && NetworkUtil.isSdCardAvailable() && AudioRecordThread.encoderAvailable) {
					mRecordAudioDialog.dismiss();

					mRecordAutioPlay.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.autio_play_anim_right1));
					btn.setText(R.string.activity_conversation_record_audio_start);
					stopRecordAudio();
				}
				break;
			default:
				break;
			}
			return false;// 使得button还可以继续获取点击事件
		}
	}
}
