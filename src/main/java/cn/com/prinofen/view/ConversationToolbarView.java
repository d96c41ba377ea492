/*
 * A conversation toolbar that inflates conversation_toolbar, keeps a reference to each function
 * button and its icon, and turns button clicks into integer function codes for one
 * ItemClickListener. Every constructor runs init, which looks up the views, wires their clicks,
 * adds the inflated tree, and then hides the invite button. enableInviteToDiscuss and
 * enableMoreView swap a button with a placeholder view, and enableFuncBtn enables or disables a
 * button together with its icon. It also keeps a separate list of integer abilities, which nothing
 * else in this view reads.
 */
package cn.com.prinofen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.com.prinofen.fragment.BaseConversationUiFragment;
import cn.com.prinofen.pad.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 对话聊天工具栏
 * 
 */
public class ConversationToolbarView extends FrameLayout implements View.OnClickListener {

	private Context mContext;
	private View backgroundLayout;
	private View expressionBtn, businessCardBtn, invitediscussBtn, selectphotoBtn, videochatBtn, mapBtn;
	private View moreBtn, fileBtn;
	private View addTbrplaceholderBtn;
	private View moreTbrplaceholderBtn;
	private ImageView expressionImgBtn, businessCardImgBtn, invitediscussImgBtn, selectPhotoImgBtn, videochatImgBtn, mapImgBtn;
	private ImageView moreImgBtn, fileImgBtn;
	private Button recordAudioButton;
    /**
     * Duplicates are kept out only by addAbility; getAbilities hands out this same list, so
     * changes the caller makes show up here.
     */
    private final List<Integer> mAbilities = new ArrayList<Integer>();

	/**
	 * May stay null; onClick checks for that before calling it.
	 */
	private ItemClickListener mOnToolbarItemClickListener;

	public void setOnToolbarItemClickListener(ItemClickListener itemClickListener) {
		mOnToolbarItemClickListener = itemClickListener;
	}

	public static interface ItemClickListener {
		void onItemClick(View v, int funcType);

	}

	/**
	 * These codes reach onItemClick as funcType. onClick produces only EXPRESS, PICTURE,
	 * INVITE_DISCUSS, VIDEO_CHAT, BUSINESS_CARD, MAP, MORE, FILE and OPEN_API_ADD, and ALL marks
	 * an id that has no code.
	 */
	public static final int EXPRESS = 0;
	public static final int IMAGE = 1;
	public static final int CAMERA = 2;
	public static final int SMS_BIBLE = 3;
	public static final int MAP = 4;
	public static final int VOICE_CONVER = 5;//会话中
	public static final int OPEN_API_ADD = 6;
	public static final int VIDEO_CHAT = 7;
	public static final int INVITE_DISCUSS = 8;//邀请好友
	public static final int BUSINESS_CARD = 9;
	public static final int PICTURE = 10;//图片
	public static final int FILE = 11;
	public static final int MORE = 12;
	public static final int ALL = -1;

	/**
	 * Picks the buttons for enableFuncBtn; it is separate from the integer click codes.
	 */
	public static enum ToolbarItem {
		EXPRESSION, PICTURE, VIDEO_CHAT, RECORD_AUDIO, INVITE_DISCUSS, BUSINESS_CARD, MAP, FILE, MORE
	}

	public ConversationToolbarView(Context context) {
		super(context);
		init(context);
	}

	public ConversationToolbarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ConversationToolbarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null root the XML root's layout_ attributes are dropped; addView below gives the
		// tree this FrameLayout's default parameters.
		View view = inflater.inflate(R.layout.conversation_toolbar, null);
		// back
		backgroundLayout = view.findViewById(R.id.view_conversation_toolbar);
		// 表情
		expressionBtn = view.findViewById(R.id.view_expression);
		expressionImgBtn = (ImageView) view.findViewById(R.id.img_expression);
		// 选图
		selectphotoBtn = view.findViewById(R.id.view_select_photo);
		selectPhotoImgBtn = (ImageView) view.findViewById(R.id.img_select_photo);
		// 视频
		videochatBtn = view.findViewById(R.id.view_video_chat);
		videochatImgBtn = (ImageView) view.findViewById(R.id.img_video_chat);
		// 邀请好友
		invitediscussBtn = view.findViewById(R.id.view_invite_discuss);
		invitediscussImgBtn = (ImageView) view.findViewById(R.id.img_invite_discuss);
		// 名片
		businessCardBtn = view.findViewById(R.id.view_business_card);
		businessCardImgBtn = (ImageView) view.findViewById(R.id.img_business_card);
		// 地图
		mapBtn = view.findViewById(R.id.view_map);
		mapImgBtn = (ImageView) view.findViewById(R.id.img_map);
		// 文件
		fileBtn = view.findViewById(R.id.view_file_toolbar);
		fileImgBtn = (ImageView) view.findViewById(R.id.img_file_toolbar);
		// 更多
		moreBtn = view.findViewById(R.id.view_more_toolbar);
		moreImgBtn = (ImageView) view.findViewById(R.id.img_more_toolbar);
		// 好友添加层占位
		addTbrplaceholderBtn = view.findViewById(R.id.view_addtbrplaceholder_toolbar);
		// 更多层占位
		moreTbrplaceholderBtn = view.findViewById(R.id.view_moretbrplaceholder_toolbar);

		// 语音按钮
		recordAudioButton = (Button) view.findViewById(R.id.btn_speech_record);
		// 点击监听
		expressionBtn.setOnClickListener(this);
		selectphotoBtn.setOnClickListener(this);
		invitediscussBtn.setOnClickListener(this);
		videochatBtn.setOnClickListener(this);
		businessCardBtn.setOnClickListener(this);
		mapBtn.setOnClickListener(this);
		fileBtn.setOnClickListener(this);
		moreBtn.setOnClickListener(this);
		// 开放平台应用
		view.findViewById(R.id.view_openapi_toolbar).setOnClickListener(this);

		// The lookups above go through view because it is not attached until this line.
		addView(view);

		// The invite button starts hidden, with its placeholder showing, until a caller enables
		// it.
		enableInviteToDiscuss(false);

	}

	/**
	 * Example: true shows the invite button and sets the placeholder to GONE, and false does the
	 * reverse, so one of the two always fills the slot. A missing placeholder leaves only the
	 * button toggled.
	 */
	public void enableInviteToDiscuss(boolean btninvite) {
		if (invitediscussBtn != null) {
			if (btninvite) {
				invitediscussBtn.setVisibility(View.VISIBLE);
				if (addTbrplaceholderBtn != null) {
					addTbrplaceholderBtn.setVisibility(View.GONE);
				}
			} else {
				invitediscussBtn.setVisibility(View.GONE);
				if (addTbrplaceholderBtn != null) {
					addTbrplaceholderBtn.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Same swap as enableInviteToDiscuss, using the more button and its own placeholder.
	 */
	public void enableMoreView(boolean bmore) {
		if (moreBtn != null) {
			if (bmore) {
				moreBtn.setVisibility(View.VISIBLE);
				if (moreTbrplaceholderBtn != null) {
					moreTbrplaceholderBtn.setVisibility(View.GONE);
				}
			} else {
				moreBtn.setVisibility(View.GONE);
				if (moreTbrplaceholderBtn != null) {
					moreTbrplaceholderBtn.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * 启用或禁用功能
	 * 
	 * @param item
	 * @param enable
	 */
	public void enableFuncBtn(ToolbarItem item, boolean enable) {
		// Both stay null for RECORD_AUDIO, which enables its button directly, so the shared block
		// at the end is skipped for it.
		View btn = null;
		ImageView btnimg = null;
		// 表情
		if (item == ToolbarItem.EXPRESSION) {
			btn = expressionBtn;
			btnimg = expressionImgBtn;
		}
		// 图片
		else if (item == ToolbarItem.PICTURE) {
			btn = selectphotoBtn;
			btnimg = selectPhotoImgBtn;
		}
		// 视频
		else if (item == ToolbarItem.VIDEO_CHAT) {
			btn = videochatBtn;
			btnimg = videochatImgBtn;
		}
		// 邀请好友
		else if (item == ToolbarItem.INVITE_DISCUSS) {
			btn = invitediscussBtn;
			btnimg = invitediscussImgBtn;
		}
		// 名片
		else if (item == ToolbarItem.BUSINESS_CARD) {
			btn = businessCardBtn;
			btnimg = businessCardImgBtn;
		}
		// 语音
		else if (item == ToolbarItem.RECORD_AUDIO) {
			recordAudioButton.setEnabled(enable);
		}
		// 地图
		else if (item == ToolbarItem.MAP) {
			btn = mapBtn;
			btnimg = mapImgBtn;
		}
		// 文件
		else if (item == ToolbarItem.FILE) {
			btn = fileBtn;
			btnimg = fileImgBtn;
		}
		// 更多
		else if (item == ToolbarItem.MORE) {
			btn = moreBtn;
			btnimg = moreImgBtn;
		}
		// Only acts when both views were found, so an item the layout lacks changes nothing.
		if (btnimg != null && btn != null) {
			btn.setEnabled(enable);
			btnimg.setEnabled(enable);
		}
	}

	/**
	 * 设置按住说话的touch监听，并设置按钮文字
	 */
	public void setAudioTouchListener(BaseConversationUiFragment.AudioTouchListener audiotouchlistener) {
		// The touch listener runs press-and-hold recording, and every call resets the label to the
		// start text.
		recordAudioButton.setOnTouchListener(audiotouchlistener);
		recordAudioButton.setText(R.string.activity_conversation_record_audio_start);
	}

	/**
	 * Unlike enableFuncBtn, this changes only the container and leaves the icon's enabled state
	 * alone.
	 */
	public void setVideoChatEnable(boolean enable) {
		videochatBtn.setEnabled(enable);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// An id with no case keeps ALL and is not forwarded.
		int iStatus = ALL;

		switch (id) {

		case R.id.view_expression:
			iStatus = EXPRESS;
			break;

		case R.id.view_select_photo:
			iStatus = PICTURE;
			break;
		case R.id.view_invite_discuss:
			iStatus = INVITE_DISCUSS;
			break;
		case R.id.view_video_chat:
			iStatus = VIDEO_CHAT;
			break;
		case R.id.view_business_card:
			iStatus = BUSINESS_CARD;
			break;
		case R.id.view_map:
			iStatus = MAP;
			break;
		case R.id.view_more_toolbar:
			iStatus = MORE;
			break;
		case R.id.view_file_toolbar:
			iStatus = FILE;
			break;
		// The open-platform view has a click listener but no field, so enableFuncBtn cannot reach
		// it.
		case R.id.view_openapi_toolbar:
			iStatus = OPEN_API_ADD;
			break;
		default:
			break;
		}
		if (mOnToolbarItemClickListener != null && iStatus != ALL) {
			mOnToolbarItemClickListener.onItemClick(v, iStatus);
		}

	}

    public List<Integer> getAbilities() {
        return mAbilities;
    }

    public void addAbility(int ability) {
        // contains compares boxed Integers with equals, so adding the same value twice keeps one
        // entry.
        if (!mAbilities.contains(ability)) {
            mAbilities.add(ability);
        }
    }

    public boolean containsAbility(int ability) {
        return mAbilities.contains(ability);
    }

    public void removeAllAbility() {
        mAbilities.clear();
    }

    public void removeAbility(int ability) {
        // Integer.valueOf makes remove(Object) the chosen overload instead of remove(int index),
        // so removeAbility(3) deletes the value 3 and not the element at index 3.
        mAbilities.remove(Integer.valueOf(ability));
    }
}
