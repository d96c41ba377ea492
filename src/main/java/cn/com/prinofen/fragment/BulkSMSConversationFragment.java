/*
 * Runs a bulk SMS compose screen. The user picks recipients through the shared BulkSmsSelection,
 * types text, and either sends at once or schedules with a five-wheel date picker. Recipient
 * changes come in through the public add and remove methods: each updates the chip buttons,
 * rebuilds the target lists from the contacts provider in updateSmsTargets, then requeries the
 * conversation list through MessageQueryHandler. Sends and schedule requests go out as action
 * intents through sendAction. Schedule results return as broadcasts to
 * BulkSMSConversationBroadcastReceiver, which may open a verify code dialog whose OK callback
 * resends the stored intent; the receiver is registered only between onResume and onPause.
 */
package cn.com.prinofen.fragment;

import android.content.AsyncQueryHandler;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.prinofen.App;
import cn.com.prinofen.AccountInfo;
import cn.com.prinofen.adapter.BulkSMSConversationAdapter;
import cn.com.prinofen.bean.ContactsItem;
import cn.com.prinofen.dialog.DefaultVerifyCodeDialog;
import cn.com.prinofen.dialog.ProgressDialogF;
import cn.com.prinofen.dialog.ToastHelper;
import cn.com.prinofen.logic.ScheduleSmsLogic;
import cn.com.prinofen.model.ContactInfo;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.protobuf.account.CertificationReqArgs;
import cn.com.prinofen.smsselect.BulkSmsSelection;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.FragmentNavigator;
import cn.com.prinofen.util.NetworkUtil;
import cn.com.prinofen.view.PrinofenEditText;
import cn.com.prinofen.view.FixedGridLayout;
import cn.com.prinofen.view.PullDownRefreshListView;
import cn.com.prinofen.view.widget.wheel.ArrayWheelAdapter;
import cn.com.prinofen.view.widget.wheel.OnWheelScrollListener;
import cn.com.prinofen.view.widget.wheel.WheelView;

import com.obvalin.xml.StringUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 群发信
 * 
 */
public class BulkSMSConversationFragment extends BaseFragment implements View.OnClickListener,
        DefaultVerifyCodeDialog.VerifyCodeListener {

    /** edit text 最大高度 */
    private static final int EDIT_TEXT_MAX_HEIGHT = 130;

    /**
     * Token passed to startQuery in queryMessages and matched in onQueryComplete; results with any
     * other token are ignored there.
     */
    public static final int TOKEN_QUERY_BULK_SMS = 0x02;
    /** 本机用户的运营商状态，1 表示欠费 **/
    private int myCarrierStatus;
     /** 群发短信最大长度 **/
    private int maxSmsLength = 500;

    /** 收件人uri列表 **/
    public ArrayList<String> mBulkTargetUris;
    /** 收件人id列表 **/
    public ArrayList<Integer> mBulkTargetIds;
    /** 收件人name列表 **/
    public ArrayList<String> mBulkTargetNames;

    /** 收件人编辑列表 **/
    private FixedGridLayout mBulkSelectEdit;
    /** 空收件人的提示 **/
    private View mBulksmsAddHint;

    /** 输入短信内容 **/
    private PrinofenEditText mMessageInputEditText;
    /** 会话内容列表控件 **/
    private PullDownRefreshListView mConversationListView;

    /** 发送按钮 **/
    private Button mSendMessageBtn;

    /**
     * Created in onPrinofenCreateView before the view is built, because every queryMessages call,
     * including those from the contact add and remove methods, goes through it.
     */
    private MessageQueryHandler mQueryHandler;

    /**
     * Null until the first query result arrives; onQueryComplete creates it once and afterwards
     * only swaps its cursor.
     */
    private BulkSMSConversationAdapter mAdapter;

    /**
     * Holds the five picker wheels. Whether it is shown, not isScheduleSms alone, decides between
     * immediate send and scheduling in sendPrinofenSMSMessage.
     */
    private RelativeLayout timeLayout;

    /**
     * Year wheel. initTime wires it and the four wheels below so that a finished scroll on one
     * cascades a check down to the next.
     */
    private WheelView firstWheel;

    private WheelView secondWheel;

    private WheelView thirdWheel;

    private WheelView forthWheel;

    private WheelView fiveWheel;

    /**
     * Position of the earliest allowed moment, now plus 15 minutes, in each list, as set by
     * updateTime. The scroll listeners pull a wheel back to its index while every wheel above it
     * sits on its own index.
     */
    private int yearIndex;
    private int monthIndex;
    private int dayIndex;
    private int hourIndex;
    private int minuteIndex;

    /**
     * Display strings for the wheels, such as "05 月". Wheel items are positions in these lists, so
     * picker values are read back by index and parsed after the unit suffix is stripped.
     */
    private final ArrayList<String> years = new ArrayList<String>();
    private final ArrayList<String> months = new ArrayList<String>();
    private final ArrayList<String> days = new ArrayList<String>();
    private final ArrayList<String> hours = new ArrayList<String>();
    private final ArrayList<String> minutes = new ArrayList<String>();

    /**
     * Rebuilt on each updateTime; fillDays also refills dayAdapter in place when the year or month
     * changes.
     */
    private ArrayWheelAdapter yearAdapter;
    private ArrayWheelAdapter monthAdapter;
    private ArrayWheelAdapter dayAdapter;
    private ArrayWheelAdapter hourAdapter;
    private ArrayWheelAdapter minuteAdapter;

    /**
     * Root layout whose height, compared with the window root in the global layout listener, tells
     * whether the soft keyboard is up.
     */
    private RelativeLayout mRootLinearLayout;

    /**
     * Set when the user opens the picker or an existing schedule is loaded; the layout listener
     * uses it to show the picker again after the keyboard appears.
     */
    private boolean isScheduleSms = false;

    /**
     * True only after doInitContent receives a send time. It selects update instead of set in
     * sendScheduleSMSAction and onVerifyCodeDialogOK, and resetInputStatus clears it.
     */
    private boolean isUpdateScheduleSMS = false;

    private Button mSmsBibleBtn;

    /**
     * Badge in the title view showing how many scheduled messages countScheduleSMS finds; hidden
     * at zero.
     */
    private TextView scheduleSMSCount;

    /**
     * The last update and set intents are kept so onVerifyCodeDialogOK can add verification extras
     * and send the same request again.
     */
    private Intent mUpdateScheduleSmsIntent = null;
    private Intent mScheduleSmsSetIntent;
    /**
     * Id of the schedule being edited; a delete broadcast that lists this id resets the input.
     */
    private String mScheduleSMSId = "";
    /**
     * Shown while a set or update request is pending, and dismissed by the matching result
     * broadcast.
     */
    private ProgressDialogF progressSendScheduleSMSDialog;

    /**
     * Built in doInitView; the receiver is registered with this filter in onResume and removed in
     * onPause.
     */
    private IntentFilter mIntentFilter;
    private BroadcastReceiver mReceiver;

    /**
     * Watches the bulk message uri for the fragment's lifetime: registered in
     * onPrinofenCreateView, unregistered in onDestroy.
     */
    private SmsCountChangeObserver smsCountChangeObserver;

    /**
     * Kept in a field so the same listener object stays reachable after it is added to the root
     * layout's view tree observer.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;

    /**
     * Toggle for the picker; displaySMSDrawable and resetInputStatus keep its image in step.
     */
    private ImageView mScheduleTimeBtn;

    // 选择联系人的时候用到的变量
    protected final BulkSmsSelection mSmsDataManager = BulkSmsSelection.getInstance();

    /** 目标用户列表字符串，用来查询短信 */
    private String mTargetIdsStr;
    /** 收件人类型：0移动，1非移动 */
    private int mSmsType = 0;

    /** 已经显示的联系人控件的缓存，用于快速删除删除时使用 */
    private final SparseArray<Button> mSeletedContactViews = new SparseArray<Button>();

    /**
     * Re-sends the stored request after the user answers a verify code prompt, choosing the update
     * or set intent by isUpdateScheduleSMS. It turns the verify flag on and adds the four fields
     * from req. Both intent fields start out null, so sendScheduleSMSAction must have built the
     * intent first. putExtra replaces earlier values under the same keys, so a second prompt
     * overwrites the first answer.
     */
    @Override
    public void onVerifyCodeDialogOK(CertificationReqArgs req) {
        // 显示等待对话框,再次发送
        if (progressSendScheduleSMSDialog != null) {
            // Shows the wait again, because the receiver dismissed it when the result asked for
            // verification.
            progressSendScheduleSMSDialog.show();
        }
        if (isUpdateScheduleSMS) {
            mUpdateScheduleSmsIntent.putExtra("cn.com.prinofen.logic.ScheduleSmsLogic.EXTRA_SCHEDULESMS_WITH_VERIFY_REQ",
                    true);
            mUpdateScheduleSmsIntent.putExtra(
                    "cn.com.prinofen.logic.ScheduleSmsLogic.EXTRA_SCHEDULESMS_VERIFY_REQ_ALGORITHM", req.getAlgorithm());
            mUpdateScheduleSmsIntent.putExtra("cn.com.prinofen.logic.ScheduleSmsLogic.EXTRA_SCHEDULESMS_VERIFY_REQ_CHID",
                    req.getChid());
            mUpdateScheduleSmsIntent.putExtra("cn.com.prinofen.logic.ScheduleSmsLogic.EXTRA_SCHEDULESMS_VERIFY_REQ_TYPE",
                    req.getType());
            mUpdateScheduleSmsIntent.putExtra(
                    "cn.com.prinofen.logic.ScheduleSmsLogic.EXTRA_SCHEDULESMS_VERIFY_REQ_RESPONSE", req.getResponse());
            sendAction(mUpdateScheduleSmsIntent);
        } else {
            mScheduleSmsSetIntent.putExtra("cn.com.prinofen.logic.ScheduleSmsLogic.EXTRA_SCHEDULESMS_WITH_VERIFY_REQ",
                    true);
            mScheduleSmsSetIntent.putExtra(
                    "cn.com.prinofen.logic.ScheduleSmsLogic.EXTRA_SCHEDULESMS_VERIFY_REQ_ALGORITHM", req.getAlgorithm());
            mScheduleSmsSetIntent.putExtra("cn.com.prinofen.logic.ScheduleSmsLogic.EXTRA_SCHEDULESMS_VERIFY_REQ_CHID",
                    req.getChid());
            mScheduleSmsSetIntent.putExtra("cn.com.prinofen.logic.ScheduleSmsLogic.EXTRA_SCHEDULESMS_VERIFY_REQ_TYPE",
                    req.getType());
            mScheduleSmsSetIntent.putExtra(
                    "cn.com.prinofen.logic.ScheduleSmsLogic.EXTRA_SCHEDULESMS_VERIFY_REQ_RESPONSE", req.getResponse());
            sendAction(mScheduleSmsSetIntent);
        }
    }

    /**
     * Cancelling sends nothing and leaves the stored intent as it was.
     */
    @Override
    public void onVerifyCodeDialogCancel() {

    }

    /**
     * Rebuilds the five wheel lists and sets each wheel to the moment 15 minutes from now, which
     * also becomes the floor stored in the index fields. Years span ten before to nine after, 20
     * entries, so yearIndex is always 10. Example: at 23:50 the added minutes give 00:05 of the
     * next day, so dayIndex, hourIndex 0 and minuteIndex 5 all come from that next day.
     */
    private void updateTime() {
        // 重新生成各列表，避免重复添加
        years.clear();
        months.clear();
        days.clear();
        hours.clear();
        minutes.clear();

        // Calendar.add carries into hour, day, month and year as needed, so the fields read below
        // are consistent with each other.
        Calendar calendar = Calendar.getInstance();
        // 当前时间加15分钟
        calendar.add(Calendar.MINUTE, 15);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        for (int i = -10; i < 10; i++) {
            years.add(year + i + " 年");
        }

        for (int mon = 1; mon < 13; mon++) {
            if (mon < 10) {
                months.add("0" + mon + " 月");
            } else {
                months.add(mon + " 月");
            }
        }

        // Only the month of the computed moment sets the day count here; fillDays recomputes it
        // when the wheels move.
        for (int dayTemp = 1; dayTemp <= getDaysByYearMonth(year, month); dayTemp++) {
            if (dayTemp < 10) {
                days.add("0" + dayTemp + " 日");
            } else {
                days.add(dayTemp + " 日");
            }
        }

        for (int h = 0; h < 24; h++) {
            if (h < 10) {
                hours.add("0" + h + " 时");
            } else {
                hours.add(h + " 时");
            }
        }

        for (int mi = 0; mi < 60; mi++) {
            if (mi < 10) {
                minutes.add("0" + mi + " 分");
            } else {
                minutes.add(mi + " 分");
            }
        }

        // indexOf finds each entry only because the strings are built exactly as in the loops
        // above, with zero padding below 10.
        yearIndex = years.indexOf(year + " 年");
        monthIndex = months.indexOf(month < 10 ? "0" + month + " 月" : month + " 月");
        dayIndex = days.indexOf(day < 10 ? "0" + day + " 日" : day + " 日");
        hourIndex = hours.indexOf(hour < 10 ? "0" + hour + " 时" : hour + " 时");
        minuteIndex = minutes.indexOf(minute < 10 ? "0" + minute + " 分" : minute + " 分");

        // Each wheel gets a fresh adapter, is passed its floor index through setSelectedIndex, and
        // starts on that item.
        yearAdapter = new ArrayWheelAdapter(getActivity(), years.toArray(new String[years.size()]));
        yearAdapter.setSelectedIndex(yearIndex);
        firstWheel.setViewAdapter(yearAdapter);
        firstWheel.setCurrentItem(yearIndex);

        monthAdapter = new ArrayWheelAdapter(R.layout.second_level_layout, getActivity(),
                months.toArray(new String[months.size()]));
        monthAdapter.setSelectedIndex(monthIndex);
        secondWheel.setViewAdapter(monthAdapter);
        secondWheel.setCurrentItem(monthIndex);

        dayAdapter = new ArrayWheelAdapter(R.layout.second_level_layout, getActivity(),
                days.toArray(new String[days.size()]));
        dayAdapter.setSelectedIndex(dayIndex);
        thirdWheel.setViewAdapter(dayAdapter);
        thirdWheel.setCurrentItem(dayIndex);

        hourAdapter = new ArrayWheelAdapter(getActivity(), hours.toArray(new String[hours.size()]));
        hourAdapter.setSelectedIndex(hourIndex);
        forthWheel.setViewAdapter(hourAdapter);
        forthWheel.setCurrentItem(hourIndex);

        minuteAdapter = new ArrayWheelAdapter(R.layout.third_wheel_layout, getActivity(),
                minutes.toArray(new String[minutes.size()]));
        minuteAdapter.setSelectedIndex(minuteIndex);
        fiveWheel.setViewAdapter(minuteAdapter);
        fiveWheel.setCurrentItem(minuteIndex);
    }

    /**
     * Binds the wheels, fills them through updateTime, then installs a scroll-finish listener on
     * each. Each listener ends by calling notifyScrollingListenersAboutEnd on the next wheel down,
     * so one finished scroll reruns the checks of each lower wheel in turn: year, month, day,
     * hour, minute. This keeps the picked moment from falling before the floor set by updateTime.
     */
    private void initTime(View view) {
        firstWheel = (WheelView) view.findViewById(R.id.first_picker);
        secondWheel = (WheelView) view.findViewById(R.id.second_picker);
        thirdWheel = (WheelView) view.findViewById(R.id.third_picker);
        forthWheel = (WheelView) view.findViewById(R.id.fourth_picker);
        fiveWheel = (WheelView) view.findViewById(R.id.five_picker);

        // Must run before the listeners are added, since they read the lists and adapters it
        // creates.
        updateTime();

        firstWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // A year before the floor year snaps back to it; a year at or after it refills the
                // days for the chosen month.
                if (wheel.getCurrentItem() < yearIndex) {
                    wheel.setCurrentItem(yearIndex, true);
                } else {
                    // The day is read before fillDays rebuilds the list, so it still holds the old
                    // value. If the new month is shorter, the day wheel moves to its last item.
                    // Example: day 29 of month 02 with a year whose February has 28 days moves to
                    // item 27, 28 日.
                    int workYear = Integer.valueOf(years.get(firstWheel.getCurrentItem()).replace(" 年", ""));
                    int workMonth = Integer.valueOf(months.get(secondWheel.getCurrentItem()).replace(" 月", ""));
                    int workDay = Integer.valueOf(days.get(thirdWheel.getCurrentItem()).replace(" 日", ""));
                    int maxDay = fillDays(workYear, workMonth);
                    thirdWheel.invalidateWheel(true);
                    if (workDay > maxDay) {
                        thirdWheel.setCurrentItem(days.size() - 1);
                    }
                    // Hands the check down to the month wheel even when the year did not change.
                    secondWheel.notifyScrollingListenersAboutEnd();
                }
            }
        });

        secondWheel.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // The month floor applies only while the year is the floor year; otherwise
                // setSelectedIndex gets -1 and any month is accepted.
                if (firstWheel.getCurrentItem() == yearIndex) {
                    monthAdapter.setSelectedIndex(monthIndex);
                    if (wheel.getCurrentItem() < monthIndex) {
                        wheel.setCurrentItem(monthIndex, true);
                    }
                } else {
                    monthAdapter.setSelectedIndex(-1);
                }

                // Reads the wheels after the possible clamp above, then refills the days. Example:
                // day 31 with the month moved to 04 gives maxDay 30, so the day wheel goes to its
                // last item, 30 日.
                int workYear = Integer.valueOf(years.get(firstWheel.getCurrentItem()).replace(" 年", ""));
                int workMonth = Integer.valueOf(months.get(secondWheel.getCurrentItem()).replace(" 月", ""));
                int workDay = Integer.valueOf(days.get(thirdWheel.getCurrentItem()).replace(" 日", ""));
                int maxDay = fillDays(workYear, workMonth);
                secondWheel.invalidateWheel(true);
                thirdWheel.invalidateWheel(true);
                if (workDay > maxDay) {
                    thirdWheel.setCurrentItem(days.size() - 1);
                }
                // Passes the check on to the day wheel, which applies its own floor.
                thirdWheel.notifyScrollingListenersAboutEnd();
            }
        });

        thirdWheel.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // The day floor applies only when both year and month sit on their floor indices.
                if (firstWheel.getCurrentItem() == yearIndex && secondWheel.getCurrentItem() == monthIndex) {
                    dayAdapter.setSelectedIndex(dayIndex);
                    if (wheel.getCurrentItem() < dayIndex) {
                        wheel.setCurrentItem(dayIndex, true);
                    }
                } else {
                    dayAdapter.setSelectedIndex(-1);
                }
                thirdWheel.invalidateWheel(true);
                // Passes the check on to the hour wheel.
                forthWheel.notifyScrollingListenersAboutEnd();
            }
        });

        forthWheel.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // The hour floor applies only when year, month and day all sit on their floor
                // indices.
                if (firstWheel.getCurrentItem() == yearIndex && secondWheel.getCurrentItem() == monthIndex
                        && thirdWheel.getCurrentItem() == dayIndex) {
                    if (wheel.getCurrentItem() < hourIndex) {
                        wheel.setCurrentItem(hourIndex, true);
                    }
                    hourAdapter.setSelectedIndex(hourIndex);
                } else {
                    hourAdapter.setSelectedIndex(-1);
                }

                forthWheel.invalidateWheel(true);
                // Passes the check on to the minute wheel, the last in the chain.
                fiveWheel.notifyScrollingListenersAboutEnd();
            }
        });

        fiveWheel.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // The minute floor needs all four wheels above on their floors; this listener
                // notifies no further wheel.
                if (firstWheel.getCurrentItem() == yearIndex && secondWheel.getCurrentItem() == monthIndex
                        && thirdWheel.getCurrentItem() == dayIndex && forthWheel.getCurrentItem() == hourIndex) {
                    if (wheel.getCurrentItem() < minuteIndex) {
                        wheel.setCurrentItem(minuteIndex, true);
                    }
                    minuteAdapter.setSelectedIndex(minuteIndex);
                } else {
                    minuteAdapter.setSelectedIndex(-1);
                }
                fiveWheel.invalidateWheel(true);
            }
        });

    }

    /**
     * Moves the wheels to a given moment. It refills the day list for that month before selecting
     * the day, so the lookup searches the right list. No floor check runs here, and only the year
     * move is animated.
     */
    private void setWheelItem(int year, int month, int day, int hour, int minute) {
        firstWheel.setCurrentItem(years.indexOf(year + " 年"), true);
        secondWheel.setCurrentItem(months.indexOf(month < 10 ? "0" + month + " 月" : month + " 月"));
        fillDays(year, month);
        thirdWheel.invalidateWheel(true);
        thirdWheel.setCurrentItem(days.indexOf(day < 10 ? "0" + day + " 日" : day + " 日"));
        forthWheel.setCurrentItem(hours.indexOf(hour < 10 ? "0" + hour + " 时" : hour + " 时"));
        fiveWheel.setCurrentItem(minutes.indexOf(minute < 10 ? "0" + minute + " 分" : minute + " 分"));
    }

    /** Fills the day wheel with the days of that month and returns how many there are. */
    private int fillDays(int year, int month) {
        // Clears and refills the shared days list, so a caller that needs the old selected day
        // must read it before calling.
        int maxDay = getDaysByYearMonth(year, month);
        days.clear();
        for (int day = 1; day <= maxDay; day++) {
            days.add(day < 10 ? "0" + day + " 日" : day + " 日");
        }
        dayAdapter.setItems(days.toArray(new String[days.size()]));
        return maxDay;
    }

    /**
     * 获取当前年月下的天数
     */
    public static int getDaysByYearMonth(int year, int month) {
        // Sets day 1 of the month, then roll moves back one day without carrying into the month,
        // wrapping to the last day of that same month. Example: month 4 gives 30; month 2 gives 29
        // in a leap year and 28 otherwise. month is 1-based, hence month - 1.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, 1);
        calendar.roll(Calendar.DATE, -1);

        return calendar.get(Calendar.DATE);
    }

    /**
     * Joins the selected entries with spaces removed, giving text shaped like <year>年05月09日
     * 14时30分. The caller adds 00秒 and parses it with DATEFORMAT_TWO, so this layout must match
     * that format.
     */
    private String getPickerTime() {
        String pickerTime = years.get(firstWheel.getCurrentItem()).replace(" ", "")
                + months.get(secondWheel.getCurrentItem()).replace(" ", "")
                + days.get(thirdWheel.getCurrentItem()).replace(" ", "") + " "
                + hours.get(forthWheel.getCurrentItem()).replace(" ", "")
                + minutes.get(fiveWheel.getCurrentItem()).replace(" ", "");
        return pickerTime;
    }

    /**
     * Same joining as getPickerTime, but with four spaces between the date and time parts.
     */
    private String getDisplayPickerTime() {
        String pickerTime = years.get(firstWheel.getCurrentItem()).replace(" ", "")
                + months.get(secondWheel.getCurrentItem()).replace(" ", "")
                + days.get(thirdWheel.getCurrentItem()).replace(" ", "") + "    "
                + hours.get(forthWheel.getCurrentItem()).replace(" ", "")
                + minutes.get(fiveWheel.getCurrentItem()).replace(" ", "");
        return pickerTime;
    }

    /**
     * Picks the toggle image from isScheduleSms, but a visible picker always wins, so the schedule
     * image shows whenever the picker is on screen.
     */
    private void displaySMSDrawable() {
        if (isScheduleSms) {
            mScheduleTimeBtn.setImageResource(R.drawable.schedule_sms_button_selector);
        } else {
            mScheduleTimeBtn.setImageResource(R.drawable.conversation_bottom_time_up);
        }
        if (timeLayout.isShown()) {
            mScheduleTimeBtn.setImageResource(R.drawable.schedule_sms_button_selector);
        }
    }

    /**
     * Binds the views, installs the input, touch, title and keyboard listeners, and builds the
     * progress dialog and the intent filter. The receiver is registered in onResume, not here. The
     * send button starts disabled until the text watcher sees text.
     */
    private void doInitView(View view) {
        mRootLinearLayout = (RelativeLayout) view.findViewById(R.id.conversationLayout);
        timeLayout = (RelativeLayout) view.findViewById(R.id.schedulesmspicker);

        mScheduleTimeBtn = (ImageView) view.findViewById(R.id.scheduleTimeBtn);
        mScheduleTimeBtn.setOnClickListener(this);

        mBulkSelectEdit = (FixedGridLayout) view.findViewById(R.id.multiselect_eidt);
        mBulksmsAddHint = view.findViewById(R.id.bulksms_add_hint);

        mMessageInputEditText = (PrinofenEditText) view.findViewById(R.id.edit_content_enter);
        mMessageInputEditText.setLimitExpression(BaseConversationUiFragment.MAX_EXPRESS_NUM, getResources().getString(
                R.string.activity_conversation_max_express_num));

        mConversationListView = (PullDownRefreshListView) view.findViewById(R.id.mConversationListView);

        mSmsBibleBtn = (Button) view.findViewById(R.id.sms_bible_btn);
        mSmsBibleBtn.setOnClickListener(this);

        mSendMessageBtn = (Button) view.findViewById(R.id.sendMessageBtn);
        mSendMessageBtn.setOnClickListener(this);
        mSendMessageBtn.setEnabled(false);
        mMessageInputEditText.requestFocus();
        // Any editor action hides the keyboard; returning false lets the default action still run.
        mMessageInputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                NetworkUtil.hideSoftInput(getActivity(), (View) null);
                return false;
            }
        });
        // 输入框的监听
        mMessageInputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Over the limit, the text is cut to its first maxSmsLength characters and the
                // cursor is put at the end. setText fires this watcher again, but the new length
                // equals the limit, so it stops there. Example: with a limit of 500, pasting up to
                // 520 characters keeps the first 500.
                if (s != null && s.length() > 0) {
                    mSendMessageBtn.setEnabled(true);
                    if (s.length() > maxSmsLength) {
                        Toast.makeText(getActivity(), getActivity().getString(R.string.pg_sms_size_limit, maxSmsLength),
                                Toast.LENGTH_SHORT).show();
                        String limitText = s.subSequence(0, maxSmsLength).toString();
                        mMessageInputEditText.setText(limitText);
                        mMessageInputEditText.setSelection(limitText.length());
                    }
                } else {
                    mSendMessageBtn.setEnabled(false);
                }
            }
        });
        mMessageInputEditText.setOnClickListener(this);
        mMessageInputEditText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the input hides the picker and opens the keyboard; returning false lets
                // the text field handle the touch as usual.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    timeLayout.setVisibility(View.GONE);
                    mMessageInputEditText.requestFocus();
                    NetworkUtil.showSoftInput(getActivity());
                }
                return false;
            }
        });
        // 右边的短信托管
        View rightTitleView = getActivity().getLayoutInflater().inflate(R.layout.bulksms_right_title_view, null);
        // The badge starts hidden until countScheduleSMS finds scheduled messages; tapping the
        // title view opens SmsRecordFragment.
        scheduleSMSCount = (TextView) rightTitleView.findViewById(R.id.tab_iv_conversation_tip);
        scheduleSMSCount.setVisibility(View.GONE);
        rightTitleView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FragmentNavigator.showFragment(new SmsRecordFragment());
            }
        });
        requestWindowTitle(true, rightTitleView);

        // A gap of more than 100 pixels between the window root and this layout is taken to mean
        // the keyboard is up, and the picker is then shown again if scheduling is on. preHeight
        // only records the latest gap.
        mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private int preHeight = 0;

            @Override
            public void onGlobalLayout() {
                // 根视图与布局的高度差较大时认为软键盘已弹出
                View rootView = mRootLinearLayout.getRootView();
                int visiableGap = rootView.getHeight() - mRootLinearLayout.getHeight();

                if (visiableGap > 100) {
                    if (isScheduleSms) {
                        timeLayout.setVisibility(View.VISIBLE);
                    }
                }
                if (preHeight != visiableGap) {
                    preHeight = visiableGap;
                }
            }
        };
        mRootLinearLayout.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);

        // Clears the focus requested earlier, once the listeners are in place, and sets the click
        // listener on the input again.
        mMessageInputEditText.clearFocus();
        mMessageInputEditText.setOnClickListener(this);

        progressSendScheduleSMSDialog = new ProgressDialogF(getActivity());
        progressSendScheduleSMSDialog.setMessage(R.string.schedulesms_set_progress_tip);
        // Cancelable, so the user can leave the wait before the result broadcast arrives; the
        // broadcast still dismisses it when it comes.
        progressSendScheduleSMSDialog.setCancelable(true);

        // Only the SET, UPDATE, DELETE and SMS bible actions have branches in the receiver; the
        // other actions in this filter are received and ignored.
        mReceiver = new BulkSMSConversationBroadcastReceiver();
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("cn.com.prinofen.logic.ScheduleSmsLogic.ACTION_SET");
        mIntentFilter.addAction("cn.com.prinofen.logic.ScheduleSmsLogic.ACTION_DELETE");
        mIntentFilter.addAction("cn.com.prinofen.logic.ScheduleSmsLogic.ACTION_GETLIST");
        mIntentFilter.addAction("cn.com.prinofen.logic.ScheduleSmsLogic.ACTION_GET");
        mIntentFilter.addAction("cn.com.prinofen.logic.ScheduleSmsLogic.ACTION_QUERYQUOTA");
        mIntentFilter.addAction("cn.com.prinofen.logic.ScheduleSmsLogic.ACTION_UPDATE");
        mIntentFilter.addAction("cn.com.prinofen.logic.SmsBibleLogic.ACTION_BROADCAST_SELECTEDSMSBIBLE");
    }

    /**
     * 从短信托管界面进入修改短信或重新发送时调用
     * 
     * @param userId
     * @param content
     */
    public void doInitContent(String userId, String content, String scheduleSmsId, String sendTime) {
        // Clears the input and the chips first, so the content set next and the contacts refreshed
        // from userId replace any earlier state. A non-empty sendTime switches to update mode,
        // parses the time with DATEFORMAT and moves the wheels to it. A null or empty sendTime
        // leaves the fragment in immediate mode.
        resetInputStatus();
        removeAllContactView();
        mMessageInputEditText.setText(content);
        // userId goes to the selection manager as is; onPrinofenCreateView passes ids joined by
        // semicolons.
        mSmsDataManager.refreshSelectedContacts(userId);
        mScheduleSMSId = scheduleSmsId;
        if (!TextUtils.isEmpty(sendTime)) {
            isUpdateScheduleSMS = true;
            Date date;
            try {
                date = ScheduleSmsLogic.DATEFORMAT.parse(sendTime);
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                setWheelItem(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH),
                        cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
                isScheduleSms = true;
                timeLayout.setVisibility(View.VISIBLE);
                displaySMSDrawable();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Counts rows of the bulk message uri with send_status 0 and sms_type 3 and shows that number
     * on the badge, hiding the badge when the count is zero. It does nothing once isDestroy
     * reports true, and closes the cursor in finally.
     */
    private void countScheduleSMS() {
        if (isDestroy()) {
            return;
        }
        Cursor c = null;
        try {
            c = getActivity().getContentResolver().query(PrinofenProviderUris.bulkSmsMessageUri, null,
                    "send_status=? AND sms_type=?", new String[] { "0", "3" }, null);
            if (c.getCount() > 0) {
                scheduleSMSCount.setVisibility(View.VISIBLE);
                scheduleSMSCount.setText(c.getCount() + "");
            } else {
                scheduleSMSCount.setVisibility(View.GONE);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * 查询短信
     */
    private void queryMessages() {
        // TextUtils.isEmpty also covers null, so the selection argument below is never null.
        if (TextUtils.isEmpty(mTargetIdsStr)) {
            mTargetIdsStr = "";
        }
        // Async query for rows whose target_user_ids equals the whole semicolon string built in
        // updateSmsTargets, with sms_type 1; the string must match exactly.
        mQueryHandler.startQuery(TOKEN_QUERY_BULK_SMS, null, PrinofenProviderUris.bulkSmsMessageUri, null,
                "target_user_ids = ?  AND sms_type=?", new String[] { mTargetIdsStr, "1" }, null);
    }

    /**
     * Runs ContentResolver queries in the background and binds each result to the conversation
     * list in onQueryComplete.
     */
    private class MessageQueryHandler extends AsyncQueryHandler {
        public MessageQueryHandler(Context context) {
            super(context.getContentResolver());
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            // After the fragment is destroyed, the cursor is closed here, since no adapter will
            // take it.
            if (isDestroy()) {
                if (cursor != null) {
                    cursor.close();
                }
                return;
            }
            switch (token) {
            case TOKEN_QUERY_BULK_SMS:
                // The first result creates the adapter and scrolls to the last row; later results
                // only swap the cursor, so the list keeps its adapter.
                if (mAdapter == null) {
                    // 第一次更新
                    mAdapter = new BulkSMSConversationAdapter(BulkSMSConversationFragment.this, getActivity(), cursor);
                    mConversationListView.setAdapter(mAdapter);
                    mConversationListView.setSelection(mAdapter.getCount());
                } else {
                    // 更新内容
                    mAdapter.changeCursor(cursor);
                }
                // Ends the pull-down refresh state for every result of this token.
                mConversationListView.onRefreshComplete();

                break;
            }

        }
    }

    /**
     * Recounts scheduled messages on each change under the bulk message uri, including changes
     * made by this app, since deliverSelfNotifications returns true. The Handler binds to the
     * thread that builds the observer, here the one running onPrinofenCreateView, so onChange runs
     * there and can update the badge.
     */
    private class SmsCountChangeObserver extends ContentObserver {

        public SmsCountChangeObserver() {
            super(new Handler());
        }

        @Override
        public boolean deliverSelfNotifications() {
            return true;
        }

        @Override
        public void onChange(boolean selfChange) {
            countScheduleSMS();
        }
    }

    @Override
    public void onResume() {
        // Registers the receiver on each resume; onPause unregisters it, keeping the two calls
        // paired.
        getActivity().registerReceiver(mReceiver, mIntentFilter);
        super.onResume();
    }

    @Override
    public void onPause() {
        // Hides the keyboard, unregisters the receiver, drops input focus from the recipient
        // layout, and blanks the SMS bible text stored in the arguments.
        NetworkUtil.hideSoftInput(getActivity(), (View) null);
        if (mReceiver != null) {
            getActivity().unregisterReceiver(mReceiver);
        }
        mBulkSelectEdit.clearFocus();
        if (getArguments() != null) {
            getArguments().putString("cn.com.prinofen.logic.SmsBibleLogic.EXTRA_SMSBIBLE_MSG", "");
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Unregisters the observer registered in onPrinofenCreateView.
        if (smsCountChangeObserver != null) {
            getActivity().getContentResolver().unregisterContentObserver(smsCountChangeObserver);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Send trims the text and refuses empty input before calling sendPrinofenSMSMessage. The
        // time button toggles the picker and the scheduling flag. The bible button hides the
        // keyboard and opens SmsBibleFragment.
        switch (view.getId()) {
        case R.id.sendMessageBtn:
            String content = mMessageInputEditText.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastHelper.makeText(getActivity(), "发送短信不能为空", Toast.LENGTH_LONG).show();
                return;
            }
            sendPrinofenSMSMessage(content, true);
            break;
        case R.id.scheduleTimeBtn:
            if (timeLayout.isShown()) {
                timeLayout.setVisibility(View.GONE);
                isScheduleSms = false;
            } else {
                timeLayout.setVisibility(View.VISIBLE);
                isScheduleSms = true;
                // Opening the picker refreshes the wheels, so the floor is 15 minutes after the
                // moment it opens, not after the view was built.
                updateTime();
            }
            displaySMSDrawable();
            break;
        case R.id.sms_bible_btn:
            NetworkUtil.hideSoftInput(getActivity(), (View) null);
            FragmentNavigator.addFragment(new SmsBibleFragment());
            break;
        default:
            break;
        }
    }

    /**
     * Returns false for null or empty recipient ids; mBulkTargetIds stays null until
     * updateSmsTargets first runs.
     */
    private boolean checkTargetId() {
        if (mBulkTargetIds == null || mBulkTargetIds.size() == 0) {
            return false;
        }
        return true;
    }

    /**
     * Hides the keyboard for the window of the view that currently has focus.
     */
    private void hideKeyBord() {
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 更新收件人数据
     */
    private void updateSmsTargets() {
        // 短信类型
        mSmsType = 0;
        // 选择的联系人id列表，用分号分隔
        mTargetIdsStr = "";
        // When the manager returns null, the old lists are kept; an empty set gives empty lists
        // and an empty id string.
        Set<Integer> smsSelectedIds = mSmsDataManager.getSelectedIds();
        if (smsSelectedIds != null) {
            ArrayList<Integer> userids = new ArrayList<Integer>();
            ArrayList<String> usernames = new ArrayList<String>();
            ArrayList<String> uris = new ArrayList<String>();
            if (smsSelectedIds != null && smsSelectedIds.size() > 0) {
                Iterator<Integer> it = smsSelectedIds.iterator();
                // Builds an IN clause from the ids, e.g. {5, 9} gives user_id in (5,9). The first
                // id is taken before the loop, so no leading comma appears.
                String selection = "user_id in (" + it.next();
                while (it.hasNext()) {
                    selection = selection + "," + it.next();
                }
                selection = selection + ")";
                ContentResolver resolver = getActivity().getContentResolver();

                Cursor cursor = null;
                try {
                    cursor = resolver.query(PrinofenProviderUris.contactUri, null, selection, null, null);
                    int userId_colum = cursor.getColumnIndex("user_id");
                    int sid_colum = cursor.getColumnIndex("sid");
                    int local_name_colum = cursor.getColumnIndex("local_name");
                    int nick_name_colum = cursor.getColumnIndex("nick_name");
                    int mobile_no_colum = cursor.getColumnIndex("mobile_no");
                    int uri_column = cursor.getColumnIndex("uri");
                    int carrier_column = cursor.getColumnIndex("carrier");

                    int index = 0;
                    while (cursor != null && cursor.moveToNext()) {
                        int userId = cursor.getInt(userId_colum);
                        String sid = cursor.getString(sid_colum);
                        String localName = cursor.getString(local_name_colum);
                        String nickName = cursor.getString(nick_name_colum);
                        String mobileNo = cursor.getString(mobile_no_colum);
                        String uri = cursor.getString(uri_column);
                        String carrier = cursor.getString(carrier_column);

                        userids.add(userId);
                        // The display name falls back from local_name to nick_name, then
                        // mobile_no, then sid.
                        if (TextUtils.isEmpty(localName)) {
                            if (!TextUtils.isEmpty(nickName)) {
                                localName = nickName;
                            } else if (!TextUtils.isEmpty(mobileNo)) {
                                localName = mobileNo;
                            } else {
                                localName = sid;
                            }
                        }
                        usernames.add(localName);
                        uris.add(uri);

                        // A single recipient whose carrier fails isCMCC makes the whole batch type
                        // 1.
                        if (!isCMCC(carrier)) {
                            mSmsType = 1;
                        }

                        // Ids are joined with semicolons in cursor order, e.g. 5;9; queryMessages
                        // matches this string.
                        if (index > 0) {
                            mTargetIdsStr += ";";
                        }
                        mTargetIdsStr += userId;
                        index++;
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            // The three lists are replaced together, so their positions stay aligned: one entry
            // per returned contact row.
            mBulkTargetIds = userids;
            mBulkTargetNames = usernames;
            mBulkTargetUris = uris;
        }
    }

    /**
     * Case-insensitive match against two carrier codes; null or any other value returns false.
     */
    private boolean isCMCC(String carrier) {
        if (carrier != null
                && (carrier.equalsIgnoreCase("CMCC") || carrier
                        .equalsIgnoreCase("CMHK"))) {
            return true;
        }
        return false;
    }

    /**
     * 重发短信
     * 
     * @param msgid
     */
    public void resendPrinofenSMSMessage(long msgid) {

        // 发送短信
        Intent intent = new Intent("cn.com.prinofen.logic.SmsLogic.ACTION_SENDSMS");
        // Only the message id and the resend flag are sent; content and recipients are not
        // included here.
        intent.putExtra("cn.com.prinofen.logic.SmsLogic.MESSAGE_ID", msgid);
        intent.putExtra("cn.com.prinofen.logic.SmsLogic.RE_SEND", true);
        sendAction(intent);
    }

    /**
     * 发送Fetion短信消息
     */
    protected void sendPrinofenSMSMessage(String smsMessage, boolean empty) {
        // 账户欠费
        if (myCarrierStatus == 1) {
            // The carrier status check runs before the recipient check, so a status of 1 blocks
            // sending even when recipients are chosen.
            ToastHelper.makeText(getActivity(), getString(R.string.public_error_arrearage), Toast.LENGTH_SHORT).show();
            return;
        } else if (!checkTargetId()) {
            ToastHelper.makeText(getActivity().getApplicationContext(), "请选择好友", Toast.LENGTH_LONG).show();
            return;
        }

        // Caps the text at maxSmsLength whatever the caller passed.
        if (smsMessage.length() > maxSmsLength) {
            smsMessage = smsMessage.substring(0, maxSmsLength);
        }

        // A hidden picker means immediate send; the visible picker, not isScheduleSms, chooses
        // scheduling.
        if (!timeLayout.isShown()) {
            // 发送短信
            Intent intent = new Intent("cn.com.prinofen.logic.SmsLogic.ACTION_SENDSMS");
            intent.putExtra("cn.com.prinofen.logic.SmsLogic.CONTENT", smsMessage);
            intent.putExtra("cn.com.prinofen.logic.SmsLogic.USERIDS", mBulkTargetIds);
            intent.putExtra("cn.com.prinofen.logic.SmsLogic.USERNAMES", mBulkTargetNames);
            sendAction(intent);
            hideKeyBord();
            // The input is cleared right after an immediate send. On the scheduled path it stays
            // until a 200 result calls resetInputStatus.
            mMessageInputEditText.setText("");
        } else {
            // Names and ids are joined with commas and no trailing comma, e.g. names A, B, C give
            // A,B,C.
            StringBuilder receiptNames = new StringBuilder();
            for (int i = 0; i < mBulkTargetNames.size(); i++) {
                if (i == (mBulkTargetNames.size() - 1)) {
                    receiptNames.append(mBulkTargetNames.get(i));
                } else {
                    receiptNames.append(mBulkTargetNames.get(i)).append(",");
                }
            }
            StringBuilder userIds = new StringBuilder();
            for (int i = 0; i < mBulkTargetIds.size(); i++) {
                if (i == (mBulkTargetIds.size() - 1)) {
                    userIds.append(mBulkTargetIds.get(i));
                } else {
                    userIds.append(mBulkTargetIds.get(i)).append(",");
                }
            }
            // The picker text plus 00秒 is parsed with DATEFORMAT_TWO, moved back 8 hours, and
            // formatted with DATEFORMAT for the request. Example: a pick of 14时30分 goes out as
            // hour 6, minute 30 of the same day, and 03时00分 as hour 19 of the day before. On a
            // parse error nothing is sent and the keyboard stays up.
            String pickTime = getPickerTime() + "00秒"; // 精确到秒
            try {
                Date date = ScheduleSmsLogic.DATEFORMAT_TWO.parse(pickTime);
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                // 需要把选择的时间减掉8个小时
                cal.add(Calendar.HOUR_OF_DAY, -8);
                if (progressSendScheduleSMSDialog != null) {
                    progressSendScheduleSMSDialog.show();
                }
                sendScheduleSMSAction(mBulkTargetUris, ScheduleSmsLogic.DATEFORMAT.format(cal.getTime()), mSmsType,
                        smsMessage, receiptNames.toString(), userIds.toString());

            } catch (ParseException e) {
                e.printStackTrace();
                return;
            }
            hideKeyBord();
        }
    }

    /**
     * In edit mode, builds and sends an update request for mScheduleSMSId; otherwise sends a new
     * set request. Either way the intent is kept in a field for onVerifyCodeDialogOK. The update
     * intent starts with its verify flag false and carries the schedule id; the set intent carries
     * neither. The dialog message is changed to match the request.
     */
    private void sendScheduleSMSAction(ArrayList<String> uris, String time, int smsType, String sms,
            String receiptNames, String userIds) {

        if (isUpdateScheduleSMS) {
            progressSendScheduleSMSDialog.setMessage(R.string.schedulesms_update_progress_tip);
            mUpdateScheduleSmsIntent = new Intent("cn.com.prinofen.logic.ScheduleSmsLogic.ACTION_UPDATE");
            mUpdateScheduleSmsIntent.putExtra("cn.com.prinofen.logic.ScheduleSmsLogic.EXTRA_SCHEDULESMS_WITH_VERIFY_REQ",
                    false);

            mUpdateScheduleSmsIntent.putExtra("cn.com.prinofen.logic.ScheduleSmsLogic.EXTRA_SMSID", mScheduleSMSId);
            mUpdateScheduleSmsIntent.putStringArrayListExtra("cn.com.prinofen.logic.ScheduleSmsLogic.EXTRA_URI", uris);
            mUpdateScheduleSmsIntent.putExtra("cn.com.prinofen.logic.ScheduleSmsLogic.EXTRA_SENDTIME", time);
            mUpdateScheduleSmsIntent.putExtra("cn.com.prinofen.logic.ScheduleSmsLogic.EXTRA_TYPE", smsType);
            mUpdateScheduleSmsIntent.putExtra("cn.com.prinofen.logic.ScheduleSmsLogic.EXTRA_MESSAGE", sms);
            mUpdateScheduleSmsIntent.putExtra("cn.com.prinofen.logic.ScheduleSmsLogic.EXTRA_RECEIPTNAMES", receiptNames);
            mUpdateScheduleSmsIntent.putExtra("cn.com.prinofen.logic.ScheduleSmsLogic.EXTRA_USERIDS", userIds);
            sendAction(mUpdateScheduleSmsIntent);
        } else {
            progressSendScheduleSMSDialog.setMessage(R.string.schedulesms_set_progress_tip);
            mScheduleSmsSetIntent = new Intent("cn.com.prinofen.logic.ScheduleSmsLogic.ACTION_SET");
            mScheduleSmsSetIntent.putStringArrayListExtra("cn.com.prinofen.logic.ScheduleSmsLogic.EXTRA_URI", uris);
            mScheduleSmsSetIntent.putExtra("cn.com.prinofen.logic.ScheduleSmsLogic.EXTRA_SENDTIME", time);
            mScheduleSmsSetIntent.putExtra("cn.com.prinofen.logic.ScheduleSmsLogic.EXTRA_TYPE", smsType);
            mScheduleSmsSetIntent.putExtra("cn.com.prinofen.logic.ScheduleSmsLogic.EXTRA_MESSAGE", sms);
            mScheduleSmsSetIntent.putExtra("cn.com.prinofen.logic.ScheduleSmsLogic.EXTRA_RECEIPTNAMES", receiptNames);
            mScheduleSmsSetIntent.putExtra("cn.com.prinofen.logic.ScheduleSmsLogic.EXTRA_USERIDS", userIds);
            sendAction(mScheduleSmsSetIntent);
        }
    }

    /**
     * Returns to immediate mode: clears both scheduling flags and the text, hides the picker and
     * restores the plain toggle image. Recipients are left as they are.
     */
    private void resetInputStatus() {
        isScheduleSms = false;
        isUpdateScheduleSMS = false;
        mMessageInputEditText.setText("");
        timeLayout.setVisibility(View.GONE);
        mScheduleTimeBtn.setImageResource(R.drawable.conversation_bottom_time_up);
    }

    private class BulkSMSConversationBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each result branch first dismisses the progress dialog before reading the status
            // code.
            String action = intent.getAction();

            if ("cn.com.prinofen.logic.ScheduleSmsLogic.ACTION_SET".equals(action)) {

                // 定时短信设置结果
                if (progressSendScheduleSMSDialog != null) {
                    progressSendScheduleSMSDialog.dismiss();
                }
                // A missing status code reads as -1 and falls to the default error toast. 200
                // resets the input and reports success. 421 opens the verify code dialog with the
                // text from the intent. 486 maps an error reason string to a message, and a 486
                // with no reason shows nothing.
                int result = intent.getIntExtra("cn.com.prinofen.logic.ScheduleSmsLogic.EXTRA_STATUSCODE", -1);
                switch (result) {
                case 200:
                    resetInputStatus();
                    Toast.makeText(getActivity(), R.string.schedulesms_set_success, Toast.LENGTH_LONG).show();
                    break;
                case 421:
                    String verifyText = intent
                            .getStringExtra("cn.com.prinofen.logic.ScheduleSmsLogic.EXTRA_SCHEDULESMS_VERIFY_TEXT");
                    new DefaultVerifyCodeDialog(getActivity(), BulkSMSConversationFragment.this, verifyText).show();
                    break;
                case 486:
                    String errorReason = intent.getStringExtra("cn.com.prinofen.logic.ScheduleSmsLogic.EXTRA_ERRORREASON");
                    if (errorReason != null) {
                        if (errorReason.equals("sms-send-time")) {
                            Toast.makeText(getActivity(), R.string.schedulesms_set_error_sendtime, Toast.LENGTH_LONG)
                                    .show();
                        } else if (errorReason.equals("sms-daily-limit")) {
                            Toast.makeText(getActivity(), R.string.schedulesms_set_error_dailylimit, Toast.LENGTH_LONG)
                                    .show();
                        } else if (errorReason.equals("sms-monthly-limit")) {
                            Toast.makeText(getActivity(), R.string.schedulesms_set_error_monthlylimit,
                                    Toast.LENGTH_LONG).show();
                        } else if (errorReason.equals("sms-non-send-limit")) {
                            Toast.makeText(getActivity(), R.string.schedulesms_set_error_nosendlimit, Toast.LENGTH_LONG)
                                    .show();
                        } else if (errorReason.equals("sms-send-time-range-out")) {
                            Toast.makeText(getActivity(), R.string.schedulesms_set_error_timerange, Toast.LENGTH_LONG)
                                    .show();
                        } else if (errorReason.equals("receiver-num-limit")) {
                            Toast.makeText(getActivity(), R.string.schedulesms_set_error_numrange, Toast.LENGTH_LONG)
                                    .show();
                        } else {
                            Toast.makeText(getActivity(), R.string.schedulesms_set_error_noreason, Toast.LENGTH_LONG)
                                    .show();
                        }
                    }
                    break;
                default:
                    Toast.makeText(getActivity(), R.string.schedulesms_set_error_noreason, Toast.LENGTH_LONG).show();
                    break;
                }
            } else if ("cn.com.prinofen.logic.SmsBibleLogic.ACTION_BROADCAST_SELECTEDSMSBIBLE".equals(action)) {
                // A selected bible text replaces the current input; an empty one is ignored.
                String smsBible = intent.getStringExtra("cn.com.prinofen.logic.SmsBibleLogic.EXTRA_SMSBIBLE_MSG");
                if (!StringUtils.isEmpty(smsBible)) {
                    mMessageInputEditText.setText(smsBible);
                }
            } else if ("cn.com.prinofen.logic.ScheduleSmsLogic.ACTION_UPDATE".equals(action)) {
                if (progressSendScheduleSMSDialog != null) {
                    progressSendScheduleSMSDialog.dismiss();
                }
                // Handled like the set result, except that -1 has its own update error message and
                // receiver-num-limit is not among the mapped reasons, so it falls to the generic
                // message.
                int result = intent.getIntExtra("cn.com.prinofen.logic.ScheduleSmsLogic.EXTRA_STATUSCODE", -1);
                switch (result) {
                case -1:
                    Toast.makeText(getActivity(), R.string.schedulesms_update_error_noreason, Toast.LENGTH_LONG).show();
                    break;
                case 200:
                    resetInputStatus();
                    Toast.makeText(getActivity(), R.string.schedulesms_update_success, Toast.LENGTH_LONG).show();
                    break;
                case 421:
                    String verifyText = intent
                            .getStringExtra("cn.com.prinofen.logic.ScheduleSmsLogic.EXTRA_SCHEDULESMS_VERIFY_TEXT");
                    new DefaultVerifyCodeDialog(getActivity(), BulkSMSConversationFragment.this, verifyText).show();
                    break;
                case 486:
                    String errorReason = intent.getStringExtra("cn.com.prinofen.logic.ScheduleSmsLogic.EXTRA_ERRORREASON");
                    if (errorReason != null) {
                        if (errorReason.equals("sms-send-time")) {
                            Toast.makeText(getActivity(), R.string.schedulesms_set_error_sendtime, Toast.LENGTH_LONG)
                                    .show();
                        } else if (errorReason.equals("sms-daily-limit")) {
                            Toast.makeText(getActivity(), R.string.schedulesms_set_error_dailylimit, Toast.LENGTH_LONG)
                                    .show();
                        } else if (errorReason.equals("sms-monthly-limit")) {
                            Toast.makeText(getActivity(), R.string.schedulesms_set_error_monthlylimit,
                                    Toast.LENGTH_LONG).show();
                        } else if (errorReason.equals("sms-non-send-limit")) {
                            Toast.makeText(getActivity(), R.string.schedulesms_set_error_nosendlimit, Toast.LENGTH_LONG)
                                    .show();
                        } else if (errorReason.equals("sms-send-time-range-out")) {
                            Toast.makeText(getActivity(), R.string.schedulesms_set_error_timerange, Toast.LENGTH_LONG)
                                    .show();
                        } else {
                            Toast.makeText(getActivity(), R.string.schedulesms_set_error_noreason, Toast.LENGTH_LONG)
                                    .show();
                        }
                    }
                    break;
                default:
                    Toast.makeText(getActivity(), R.string.schedulesms_set_error_noreason, Toast.LENGTH_LONG).show();
                    break;
                }
            } else if ("cn.com.prinofen.logic.ScheduleSmsLogic.ACTION_DELETE".equals(action)) {
                // If the schedule being edited is among the deleted ids, the input returns to
                // immediate mode.
                ArrayList<String> smsids = intent
                        .getStringArrayListExtra("cn.com.prinofen.logic.ScheduleSmsLogic.EXTRA_SMSID");
                if (smsids != null) {
                    for (String smsid : smsids) {
                        if (mScheduleSMSId != null && mScheduleSMSId.equals(smsid)) {
                            resetInputStatus();
                        }
                    }
                }

            }
        }
    }

    private void getScheduleSms() {
        // Asks for the schedule list; the receiver has no branch for the GETLIST reply.
        sendAction(new Intent("cn.com.prinofen.logic.ScheduleSmsLogic.ACTION_GETLIST"));
    }

    @Override
    protected View onPrinofenCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Order matters here. The user's carrier_status and the max length are read first, and the
        // query handler exists before views and contacts can start queries. initTime follows
        // doInitView because it needs the picker views. The manager's current selection is loaded
        // last, once the views and wheels exist for doInitContent.
        setBackgroundResource(R.drawable.activity_information_bg);

        // Reads this account's row; a carrier_status of 1 later blocks sending. The status stays 0
        // if no row is found.
        Cursor c = getActivity().getContentResolver().query(
                ContentUris.withAppendedId(PrinofenProviderUris.userUri, Long.valueOf(StoreConfig.getUserId())),
                new String[] { "carrier", "uri", "nick_name", "carrier_status" }, null, null, null);

        if (c != null && c.moveToFirst()) {
            myCarrierStatus = c.getInt(c.getColumnIndex("carrier_status"));
        }
        if (c != null) {
            c.close();
        }

        // 初始化会话最大长度
        maxSmsLength = App.getMaxSmsLength((Context) getActivity());

        mQueryHandler = new MessageQueryHandler(getActivity());

        View view = inflater.inflate(R.layout.fragment_conversation_sms, container, false);

        doInitView(view);

        initTime(view);

        smsCountChangeObserver = new SmsCountChangeObserver();
        // Registered for the uri and its descendants, then the list request and the first count
        // follow.
        getActivity().getContentResolver().registerContentObserver(PrinofenProviderUris.bulkSmsMessageUri, true,
                smsCountChangeObserver);

        getScheduleSms();
        countScheduleSMS();
        
        if (StringUtils.isEmpty(AccountInfo.getCurrentAccount())) {
            AccountInfo.initAccount();
        }

        mSmsDataManager.setBulkFragment(this);
        Set<Integer> selectedIds = mSmsDataManager.getSelectedIds();
        // Existing selections are joined with a trailing semicolon, e.g. {3, 7} gives 3;7;. They
        // are loaded with no content or send time, so the screen opens in immediate mode.
        if (!selectedIds.isEmpty()) {
            String userId = "";
            Iterator<Integer> itor = selectedIds.iterator();
            while (itor.hasNext()) {
                userId = userId + itor.next() + ";";
            }
            doInitContent(userId, null, null, null);
        }
        return view;
    }

    /**
     * <P>
     * 添加一个联系人显示到界面上
     * </p>
     * 
     * @return void
     * @param info
     */
    private void addContactView(ContactInfo info) {
        // A user already shown as a chip is skipped, so repeated adds do not duplicate buttons.
        // The tag carries the user id. Clicking only asks the selection manager to unselect that
        // id; the chip itself is removed by removeContactView.
        if (mSeletedContactViews.get(info.getUserId()) == null) {
            Button btn = new Button(getActivity());
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            btn.setLayoutParams(lp);
            btn.setText(info.getDisplayName());
            btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Integer id = (Integer) v.getTag();
                    mSmsDataManager.unselectContactByUserId(id);
                }
            });
            btn.setBackgroundResource(R.drawable.capsule_left);
            btn.setTag(Integer.valueOf(info.getUserId()));
            mBulkSelectEdit.addView(btn);
            mSeletedContactViews.put(info.getUserId(), btn);
            // 隐藏掉提示控件
            mBulksmsAddHint.setVisibility(View.GONE);
        }
    }

    /**
     * <P>
     * 添加一个联系人显示到界面上
     * </p>
     * 
     * @return void
     * @param item
     */
    private void addContactsView(ContactsItem item) {
        // Same as addContactView but for a ContactsItem: skips users already shown, and the tag
        // holds the user id for the unselect click.
        if (mSeletedContactViews.get(item.getUserId()) == null) {
            final Button btn = new Button(getActivity());
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            btn.setLayoutParams(lp);
            btn.setText(item.getDisplayName());
            btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Integer id = (Integer) v.getTag();
                    mSmsDataManager.unselectContactByUserId(id);
                }
            });
            btn.setBackgroundResource(R.drawable.capsule_left);
            btn.setTag(Integer.valueOf(item.getUserId()));
            mBulkSelectEdit.addView(btn);
            mSeletedContactViews.put(item.getUserId(), btn);
            // 隐藏掉提示控件
            mBulksmsAddHint.setVisibility(View.GONE);
        }
    }

    /**
     * <P>
     * 清空所有联系人显示
     * </p>
     * 
     * @return void
     */
    private void removeAllContactView() {
        // Clears the map and the views together, so no later lookup finds a removed chip, and
        // shows the empty hint.
        mSeletedContactViews.clear();
        mBulkSelectEdit.removeAllViews();
        // 显示提示控件
        mBulksmsAddHint.setVisibility(View.VISIBLE);
    }

    private void removeContactView(int userId) {
        // Expects a chip for userId to exist. It blanks and disables the chip, plays the delete
        // animation set as its background, and removes the view after the sum of the frame
        // durations, e.g. three 100 ms frames give 300 ms.
        final Button button = mSeletedContactViews.get(userId);
        // 清空文字并禁用按钮，播放删除动画，结束后移除控件
        button.setText("");
        button.setEnabled(false);
        button.setBackgroundResource(R.anim.play_delete_contact);
        AnimationDrawable frameAnim = (AnimationDrawable) (button.getBackground());
        int duration = 0;
        for (int i = 0; i < frameAnim.getNumberOfFrames(); i++) {
            duration += frameAnim.getDuration(i);
        }
        Handler handler = new Handler();
        frameAnim.start();
        handler.postDelayed(new Runnable() {
            public void run() {
                mBulkSelectEdit.removeView(button);
            }
        }, duration);

        // The map entry goes at once, so the hint can reappear and the same user can be added
        // again while the old chip still animates.
        mSeletedContactViews.remove(userId);
        if (mSeletedContactViews.size() == 0) {
            // 显示提示控件
            mBulksmsAddHint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * <P>
     * 删除选择列表中的联系人
     * </p>
     * 
     * @return void
     * @param removedIds
     */
    public void removeSelectedContacts(List<Integer> removedIds) {
        // Chips are removed first; recipients are then rebuilt so queryMessages matches the new id
        // string.
        for (Integer id : removedIds) {
            removeContactView(id);
        }
        // 更新短信收件人
        updateSmsTargets();
        // 查询短信
        queryMessages();
    }

    /**
     * <P>
     * 删除选择列表中的一个联系人
     * </p>
     * 
     * @return void
     * @param addId
     */
    public void removeSelectedContacts(int addId) {
        // Same order for a single id: chip, then recipients, then the message query.
        removeContactView(addId);
        // 更新短信收件人
        updateSmsTargets();
        // 查询短信
        queryMessages();
    }

    /**
     * <P>
     * 添加联系人条目
     * </p>
     * 
     * @return void
     * @param items
     */
    public void addSelectedContactsItems(List<ContactsItem> items) {
        // Adds a chip per item, skipping ones already shown, then rebuilds recipients from the
        // manager and requeries.
        for (ContactsItem item : items) {
            addContactsView(item);
        }
        // 更新短信收件人
        updateSmsTargets();
        // 查询短信
        queryMessages();
    }

    /**
     * <P>
     * 添加一个联系人条目到显示
     * </p>
     * 
     * @return void
     * @param item
     */
    public void addSelectedContactsItem(ContactsItem item) {
        // Single-item form: the chip is added before the recipients are rebuilt and the list is
        // requeried.
        addContactsView(item);
        // 更新短信收件人
        updateSmsTargets();
        // 查询短信
        queryMessages();
    }

    /**
     * 
     * <P>
     * 移除已选择的联系人
     * </p>
     * 
     * @return void
     * @param items
     */
    public void removeSelectedContactsItems(List<ContactsItem> items) {
        // Removes each item's chip by user id, then rebuilds recipients and requeries.
        for (ContactsItem item : items) {
            removeContactView(item.getUserId());
        }
        // 更新短信收件人
        updateSmsTargets();
        // 查询短信
        queryMessages();
    }

}
