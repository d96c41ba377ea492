/*
 * Shows an invitation prompt for shared pictures or video, with accept, refuse and ignore buttons,
 * the inviter's avatar, an info line and a picture row that can be shown or hidden. The
 * constructor inflates the layout and caches every view. Callers then fill in labels, listeners,
 * avatar and text through the setters. Each button setter always updates the label but attaches a
 * listener only when one is passed. The window flags are fixed once at construction.
 */
package cn.com.prinofen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.prinofen.pad.R;

/**
 * 邀请 对话框（分享图片，视频）
 */
public class MediaInviteDialog extends Dialog implements Window.Callback {
    /**
     * 接受分享按钮
     */
    private final Button accpet;
    /**
     * 拒绝分享按钮
     */
    private final Button refuse;
    /**
     * 忽略按钮
     */
    private final Button ignore;
    /**
     * 分享人头像
     */
    private final ImageView inviterIcon;
    /**
     * 分享信息
     */
    private final TextView inviteInfo;

    /**
     * Row that wraps the picture area; setPrinofenPictureVisibility shows or hides it as a whole.
     */
    private LinearLayout prinofenPictureLL;

    /**
     * 构造函数
     *
     * @param context
     */
    public MediaInviteDialog(Context context) {
        super(context, R.style.MyDialog);
        // The content view has to be set before the findViewById calls below, otherwise every
        // lookup returns null.
        this.setContentView(R.layout.dialog_prinofen_invite_dialog);
        this.accpet = (Button) this.findViewById(R.id.dialog_bt_accpet);
        this.refuse = (Button) this.findViewById(R.id.dialog_bt_refuse);
        this.ignore = (Button) this.findViewById(R.id.dialog_bt_ignore);
        this.inviterIcon = (ImageView) this
                .findViewById(R.id.dialog_prinofen_picture);
        this.inviteInfo = (TextView) this.findViewById(R.id.dialog_invite_info);
        this.prinofenPictureLL = (LinearLayout) this.findViewById(R.id.dialog_prinofen_picture_ll);

        Window w = getWindow();
        // Passing the same value as flags and mask turns on both flags and leaves the window's
        // other flags as they were; FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen
        // edges.
        w.setFlags(WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * 设置接受邀请的文字，和点击后的处理
     *
     * @param text                    Button文本内容
     * @param onAcpectClickListener   接受按钮点击事件监听
     */
    public void setAcceptListener(String text,
                                  View.OnClickListener onAcpectClickListener) {
        this.accpet.setText(text);
        // A null listener leaves any listener attached earlier in place, while the label is still
        // replaced.
        if (null != onAcpectClickListener) {
            this.accpet.setOnClickListener(onAcpectClickListener);
        }
    }

    /**
     * 设置拒绝邀请的文字，和点击后的处理
     *
     * @param text                      Button文本内容
     * @param onRefuseClickListener     拒绝按钮点击事件监听
     */
    public void setRefuseListener(String text,
                                  View.OnClickListener onRefuseClickListener) {
        this.refuse.setText(text);
        // Same rule as accept: null keeps the current refuse listener.
        if (null != onRefuseClickListener) {
            this.refuse.setOnClickListener(onRefuseClickListener);
        }
    }

    /**
     * 设置忽略邀请的文字，和点击后的处理
     *
     * @param text                      Button文本内容
     * @param onIgnoreClickListener     忽略按钮点击事件监听
     */
    public void setIgnoreListener(String text,
                                  View.OnClickListener onIgnoreClickListener) {
        this.ignore.setText(text);
        // Same rule again: null keeps the current ignore listener.
        if (null != onIgnoreClickListener) {
            this.ignore.setOnClickListener(onIgnoreClickListener);
        }
    }

    /**
     * 设置头像图片
     *
     * @param headPicture
     */
    public void setHeadPiture(Bitmap headPicture) {
        // A null bitmap falls back to the default contact icon, so a picture from an earlier call
        // is not left showing.
        if (headPicture != null) {
            inviterIcon.setImageBitmap(headPicture);
        } else {
            inviterIcon.setImageResource(R.drawable.default_icon_contact);
        }
    }

    /**
     * 显示标题图片
     *
     * @return ImageView
     */
    public ImageView getTitleImg() {
        // Returns the same ImageView that setHeadPiture writes to, so changes made through it skip
        // the default-icon fallback.
        return inviterIcon;
    }

    /**
     * 设置邀请信息
     *
     * @param context 上下文
     * @param sipUri  sipUri
     */
    public void setInviteInfo(Context context, String sipUri) {
        // The show_invite resource is the format pattern and sipUri fills its placeholder; if the
        // pattern has no placeholder, String.format ignores sipUri.
        inviteInfo.setText(String.format(context.getString(R.string.show_invite), sipUri));
    }

    /**
     * 是否显示飞信图片文字
     *
     * @param show 是否显示
     */
    public void setPrinofenPictureVisibility(boolean show) {
        // GONE removes the row from layout so it takes no space, unlike INVISIBLE.
        prinofenPictureLL.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置邀请信息
     *
     * @param infoStr 邀请信息字符串
     */
    public void setInviteInfo(String infoStr) {
        // Sets the text as given with no formatting, replacing whatever the other overload wrote.
        inviteInfo.setText(infoStr);
    }

}
