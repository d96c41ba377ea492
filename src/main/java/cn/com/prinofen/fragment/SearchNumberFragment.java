/*
 * Presents a search screen with three modes (friends by number, groups and public accounts) that
 * share one text field, one clear button and one search button, plus a tab that opens a barcode
 * scanner. onPrinofenCreateView inflates the layout, builds the three mode widgets, wires the
 * views in initView and registers a broadcast receiver that onDestroy releases. Tab clicks in
 * onClick swap which widget's layout is visible and, through saveSearchKeyText, keep a separate
 * query per mode while search_type records the active one. SendClickListener sends the typed text
 * to the active widget, onActivityResult handles scanner, address book and group picker results,
 * and the receiver updates friend flags and group URIs in the widgets' adapters.
 */
package cn.com.prinofen.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import cmcc.barcode.lib.iot.barcode.decode.CaptureActivity;

import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.dialog.ProgressDialogF;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.util.NetworkUtil;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class SearchNumberFragment extends BaseFragment implements OnClickListener
{
    /**
     * Log tag used by the broadcast receiver's debug output.
     */
    public final String fTag = "PublicPlatform";
    public EditText mNumberEditText;
    private Button mSearchClearButton;
    public Button mSearchButton;
    private RadioButton radio_search_friends;
    private RadioButton radio_search_groups;
    private RadioButton radio_search_public;
    private RadioButton radio_scan_barcode;
    public View superView;
    public Handler mHandler;
    private BroadcastReceiver mReceiver;
    /**
     * Closed in onDestroyView when still open, then cleared.
     */
    public Cursor mCursor;
    /**
     * Built in initView as an indeterminate dialog that a touch outside it does not dismiss.
     */
    public ProgressDialogF mProgressDialog = null;
    /**
     * Request codes for onActivityResult. The scan code is checked before the result code, so tab
     * colours are restored even when the scan is cancelled.
     */
    private final int CODE_REQUEST_ADDRESSBOOK = 0;
    private final int CODE_CHOOSE_GROUP = 1;
    private final int CODE_SCAN_BARCODE = 9089;

    /**
     * Black marks the selected tab label and white marks the others.
     */
    private ColorStateList cslBlack;
    private ColorStateList cslWhite;
    SearchFriendsWidget friendsWidget;
    PGroupSearchWidget pgroupWidget;
    SearchPublicWidget publicWidget;
    /**
     * Holds the query last typed in each mode so it comes back when that tab is chosen again. A
     * mode never visited has no entry, so get returns null and the field shows empty text.
     */
    private final HashMap<SearchType, String> searchKeyText = new HashMap<SearchType, String>();
    /**
     * Starts as Friends, matching the friends tab that initView paints black.
     */
    SearchType search_type = SearchType.Friends;

    @Override
    public View onPrinofenCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated without attaching. The root is kept in superView so initView and the widgets
        // can look up views in it.
        superView = inflater.inflate(R.layout.activity_search_number, container, false);
        requestWindowNoTitle(true);
        setBackgroundResource(R.drawable.activity_information_bg);
        // The widgets are created before initView because initView calls their init methods and
        // onClick reads their layouts.
        friendsWidget = new SearchFriendsWidget(this);
        pgroupWidget = new PGroupSearchWidget(this);
        publicWidget = new SearchPublicWidget(this);

        cslBlack = getResources().getColorStateList(R.color.black);
        cslWhite = getResources().getColorStateList(R.color.white);
        initView();
        // Registered here and released in onDestroy.
        registerReceiver();
        return superView;
    }

    private void initView()
    {
        this.mNumberEditText = (EditText) this.superView.findViewById(R.id.edittext_number);
        this.mSearchClearButton = (Button) this.superView.findViewById(R.id.button_clear_search);
        // The clear button stays hidden until the text watcher sees text. It is not focusable, so
        // tapping it does not take focus from the text field.
        this.mSearchClearButton.setVisibility(View.INVISIBLE);
        this.mSearchClearButton.setOnClickListener(this);
        mSearchClearButton.setFocusable(false);
        this.mSearchButton = (Button) this.superView.findViewById(R.id.button_add_contact_by_number);
        this.mSearchButton.setOnClickListener(new SendClickListener());
        // Disabled until there is text to search for. The watcher below toggles this.
        mSearchButton.setEnabled(false);

        friendsWidget.initViews();
        pgroupWidget.initViews();
        publicWidget.init();

        // onTextChanged stores the latest text, and afterTextChanged uses its length to set both
        // buttons. For example, typing "1" shows the clear button and enables search, and deleting
        // back to empty hides and disables them again. setText calls from the clear button and
        // from saveSearchKeyText go through the same path.
        this.mNumberEditText.addTextChangedListener(new TextWatcher()
        {
            private CharSequence lastText;

            public void afterTextChanged(Editable s)
            {
                if (lastText.length() > 0)
                {
                    mSearchClearButton.setVisibility(View.VISIBLE);
                    mSearchButton.setEnabled(true);
                }
                else
                {
                    mSearchClearButton.setVisibility(View.INVISIBLE);
                    mSearchButton.setEnabled(false);
                }

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                lastText = s;
            }
        });

        mProgressDialog = new ProgressDialogF(this.getActivity());
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(getString(R.string.activity_editusername_progress_dialog_body));

        // Show the soft keyboard shortly after the view is created
        final Timer keyboardTimer = new Timer();
        // After 100 ms the task cancels its own timer, so the timer thread ends after this single
        // run, and then asks the input method to show the keyboard for the text field.
        keyboardTimer.schedule(new TimerTask()
        {
            public void run()
            {
                keyboardTimer.cancel();
                ((InputMethodManager) mNumberEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(mNumberEditText, 0);
            }
        }, 100);

        radio_search_friends = (RadioButton) this.superView.findViewById(R.id.radio_search_friends);
        radio_search_groups = (RadioButton) this.superView.findViewById(R.id.radio_search_groups);
        radio_search_public = (RadioButton) this.superView.findViewById(R.id.radio_search_public);
        radio_scan_barcode = (RadioButton) this.superView.findViewById(R.id.radio_scan_barcode);
        // A local that shadows the field of the same name and loads the same colour.
        ColorStateList cslBlack = getResources().getColorStateList(R.color.black);
        radio_search_friends.setTextColor(cslBlack);
        radio_search_friends.setOnClickListener(this);
        radio_search_groups.setOnClickListener(this);
        radio_search_public.setOnClickListener(this);
        radio_scan_barcode.setOnClickListener(this);
        
        // Resets the mode so it agrees with the friends tab highlighted above.
        search_type = SearchType.Friends;
    }

    /**
     * Handles the mode tabs, the clear button and the group-select layout. Switching mode means
     * showing only that mode's layout, setting the hint and input type, and recolouring the tab
     * labels.
     */
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.radio_search_friends:
            // Tapping the tab that is already active skips the save and the layout swap. Only the
            // barcode label is reset.
            if (search_type != SearchType.Friends)
            {
                // This must run first because it saves text under the old mode and then updates
                // search_type.
                saveSearchKeyText(SearchType.Friends);
                friendsWidget.searchLayout.setVisibility(View.VISIBLE);
                pgroupWidget.searchGroupsLayout.setVisibility(View.GONE);
                publicWidget.publicLayout.setVisibility(View.GONE);
                mNumberEditText.setHint(R.string.please_enter_hint_number);
                // Friends mode takes numbers only. The other two modes take free text.
                mNumberEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                // Earlier friend results are shown again only if a search already loaded them.
                if (!friendsWidget.infoLoaded)
                {
                    friendsWidget.searchBaseLayout.setVisibility(View.GONE);
                    friendsWidget.contactScrollView.setVisibility(View.GONE);
                }
                else
                {
                    friendsWidget.searchBaseLayout.setVisibility(View.VISIBLE);
                    friendsWidget.contactScrollView.setVisibility(View.VISIBLE);
                }

                radio_search_friends.setTextColor(cslBlack);
                radio_search_groups.setTextColor(cslWhite);
                radio_search_public.setTextColor(cslWhite);
            }
            radio_scan_barcode.setTextColor(cslWhite);
            break;
        case R.id.radio_search_groups:
            if (search_type != SearchType.Groups)
            {
                saveSearchKeyText(SearchType.Groups);
                friendsWidget.contactScrollView.setVisibility(View.GONE);
                friendsWidget.searchLayout.setVisibility(View.GONE);
                pgroupWidget.searchGroupsLayout.setVisibility(View.VISIBLE);
                publicWidget.publicLayout.setVisibility(View.GONE);
                mNumberEditText.setHint(R.string.textview_prinofen_group_search_hint);
                mNumberEditText.setInputType(InputType.TYPE_CLASS_TEXT);

                radio_search_friends.setTextColor(cslWhite);
                radio_search_groups.setTextColor(cslBlack);
                radio_search_public.setTextColor(cslWhite);
            }
            radio_scan_barcode.setTextColor(cslWhite);
            break;
        case R.id.radio_search_public:
            if (search_type != SearchType.Public)
            {
                saveSearchKeyText(SearchType.Public);
                friendsWidget.contactScrollView.setVisibility(View.GONE);
                friendsWidget.searchLayout.setVisibility(View.GONE);
                pgroupWidget.searchGroupsLayout.setVisibility(View.GONE);
                publicWidget.publicLayout.setVisibility(View.VISIBLE);
                mNumberEditText.setHint(R.string.textview_prinofen_public_search_hint);
                mNumberEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                // The first time the public tab opens, it loads recommendations so the list is not
                // empty.
                if (publicWidget.isFirstLoad)
                {
                    publicWidget.loadRecommend();
                }
                radio_search_friends.setTextColor(cslWhite);
                radio_search_groups.setTextColor(cslWhite);
                radio_search_public.setTextColor(cslBlack);
            }
            radio_scan_barcode.setTextColor(cslWhite);
            break;
        // Scanning leaves search_type unchanged, so onActivityResult can re-check the tab that was
        // active before.
        case R.id.radio_scan_barcode:
            radio_search_friends.setTextColor(cslWhite);
            radio_search_groups.setTextColor(cslWhite);
            radio_search_public.setTextColor(cslWhite);
            radio_scan_barcode.setTextColor(cslBlack);
            Intent intent = new Intent(this.getActivity(), CaptureActivity.class);
            startActivityForResult(intent, CODE_SCAN_BARCODE);
            break;
        // Clearing the text also resets the buttons through the watcher, and then each mode drops
        // its own results. For friends, infoLoaded becomes false so the results stay hidden when
        // the user returns to that tab. Public results are cleared only while a search is pending.
        case R.id.button_clear_search:
            mNumberEditText.setText("");
            if (search_type == SearchType.Friends)
            {
                friendsWidget.contactScrollView.setVisibility(View.GONE);
                friendsWidget.groupLayout.setVisibility(View.GONE);
                friendsWidget.infoLoaded = false;
            }
            else if (search_type == SearchType.Groups)
            {
                pgroupWidget.listView.setAdapter(null);
                pgroupWidget.footerView.setVisibility(View.GONE);
            }
            else if (search_type == SearchType.Public)
            {
                if (publicWidget.isSearchPending)
                {
                    publicWidget.searchResults.clear();
                    publicWidget.adapter.setData(publicWidget.searchResults);
                }
                break;
            }
            break;
        case R.id.layout_select_group:
            // Opens the friends widget's group picker. Its choice returns through onActivityResult
            // with CODE_CHOOSE_GROUP.
            friendsWidget.showGroupPicker();
            break;
        default:
            break;
        }
    }

    /**
     * The order of steps matters: the current text is stored under the old search_type before
     * search_type changes. For example, with "123" typed in Friends, tapping Groups stores
     * Friends→"123" and loads the Groups text. Returning to Friends restores "123" with the cursor
     * after the "3".
     */
    private void saveSearchKeyText(SearchType search_type_new)
    {
        searchKeyText.put(search_type, mNumberEditText.getText().toString());

        mNumberEditText.setText(searchKeyText.get(search_type_new));

        search_type = search_type_new;
        // To move the cursor to the end
        CharSequence text = mNumberEditText.getText();
        // Placing the selection at the text length puts the cursor after the last character. The
        // instanceof check guards the cast.
        if (text instanceof Spannable)
        {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    public static enum SearchType
    {
        Friends, Groups, Public;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The scan's result data is not read here. All labels are set to white, and then the tab
        // of the current mode is checked again and painted black.
        if (requestCode == CODE_SCAN_BARCODE)
        {
            radio_search_friends.setTextColor(cslWhite);
            radio_search_groups.setTextColor(cslWhite);
            radio_search_public.setTextColor(cslWhite);
            radio_scan_barcode.setTextColor(cslWhite);
            if (search_type == SearchType.Friends)
            {
                radio_search_friends.setTextColor(cslBlack);
                radio_search_friends.setChecked(true);
            }
            else if (search_type == SearchType.Groups)
            {
                radio_search_groups.setTextColor(cslBlack);
                radio_search_groups.setChecked(true);
            }
            else if (search_type == SearchType.Public)
            {
                radio_search_public.setTextColor(cslBlack);
                radio_search_public.setChecked(true);
            }
            return;
        }

        // Every other request needs an OK result that carries data. Cancelled or empty results are
        // ignored.
        if (data == null || resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode)
        {
        case CODE_REQUEST_ADDRESSBOOK:
            // Puts the number picked from the address book into the search field, which in turn
            // enables the search button through the watcher.
            String string = data.getStringExtra("2131492875");
            mNumberEditText.setText(string);
            break;

        case CODE_CHOOSE_GROUP:
            // Stores the chosen group id on the friends widget and shows the group's name.
            friendsWidget.groupId = data.getStringExtra("groupId");
            friendsWidget.groupText.setText(data.getStringExtra("groupName"));
            break;
        default:
            break;
        }
    }

    /**
     * Sends the current text to the widget of the active mode. Any open group picker is dismissed
     * first.
     */
    private class SendClickListener implements OnClickListener
    {
        public void onClick(View view)
        {
            if (friendsWidget.groupPicker != null)
                friendsWidget.groupPicker.dismiss();
            if (search_type == SearchType.Friends)
            {
                friendsWidget.searchContact(mNumberEditText.getText().toString());
            }
            else if (search_type == SearchType.Groups)
            {
                // Group search resets the widget's earlier state before a new query starts.
                pgroupWidget.reset();
                pgroupWidget.search(mNumberEditText.getText().toString());
            }
            else if (search_type == SearchType.Public)
            {
                publicWidget.search(mNumberEditText.getText().toString());
            }
        }
    }

    @Override
    public void onDestroy()
    {
        // Hides the soft keyboard before the fragment goes away.
        NetworkUtil.hideSoftInput(this.getActivity(), (View) null);
        if (publicWidget.adapter != null)
        {
            // Nulling the adapter makes the receiver's null checks skip broadcasts that arrive
            // late.
            publicWidget.adapter = null;
        }
        // Registration happens in onPrinofenCreateView. This is where the receiver is released.
        unregisterReceiver();
        super.onDestroy();
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        // The cursor is closed only if still open, and the field is cleared either way so a closed
        // cursor is not used again.
        if (mCursor != null && !mCursor.isClosed())
            mCursor.close();
        mCursor = null;
    }

    private void registerReceiver()
    {
        // The null check stops a second registration if this is called again while a receiver
        // exists.
        if (mReceiver == null)
        {
            IntentFilter filter = new IntentFilter();
            filter.addAction("cn.com.prinofen.logic.PublicPlatformLogic.ACTION_ADD_PUBLIC_PLATFORM_FRIEND");
            filter.addAction("cn.com.prinofen.logic.PublicPlatformLogic.ACTION_DELETE_PUBLIC_PLATFORM_FRIEND");
            filter.addAction("cn.com.prinofen.logic.ReceiverLogic.ACTION_NEWMESSAGE_NOTIFY");
            // Reacts to public-platform add and delete results and to new-message notices,
            // updating whichever adapter currently exists.
            mReceiver = new BroadcastReceiver()
            {
                public void onReceive(Context context, Intent intent)
                {
                    final String action = intent.getAction();

                    if (PrinofenLog.DEBUG)
                    {
                        PrinofenLog.debug(fTag, "PublicListFragment receive action = " + action);
                    }

                    if ("cn.com.prinofen.logic.PublicPlatformLogic.ACTION_ADD_PUBLIC_PLATFORM_FRIEND".equals(action))
                    {
                        String sid = intent.getStringExtra("cn.com.prinofen.logic.PublicPlatformLogic.EXTRA_TO_ADD_PUBLIC_PLATFORM_FRIEND_SID");
                        // A missing status code defaults to -1, so only an explicit 200 changes
                        // the adapter.
                        int statueCode = intent.getIntExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -1);
                        if (publicWidget.adapter != null && statueCode == 200)
                        {
                            // Marks the account with this sid as followed (1). The delete branch
                            // below sets 0.
                            publicWidget.adapter.setIsFriend(1, sid);
                        }
                    }
                    else if ("cn.com.prinofen.logic.PublicPlatformLogic.ACTION_DELETE_PUBLIC_PLATFORM_FRIEND".equals(action))
                    {
                        String sid = intent.getStringExtra("cn.com.prinofen.logic.PublicPlatformLogic.EXTRA_DELETE_PUBLIC_PLATFORM_FRIEND_SID");
                        int statueCode = intent.getIntExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -1);
                        if (publicWidget.adapter != null && statueCode == 200)
                        {
                            publicWidget.adapter.setIsFriend(0, sid);
                        }
                    }
                    else if ("cn.com.prinofen.logic.ReceiverLogic.ACTION_NEWMESSAGE_NOTIFY".equals(action))
                    {
                        String from = intent.getStringExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_NEWMESSAGE_PG_URI");
                        // The group adapter is updated only when no message_type extra is present
                        // and the sender URI is not empty. It then records the URI and redraws the
                        // list.
                        int msgType = intent.getIntExtra("message_type", -1);
                        if (-1 == msgType)
                        {
                            if (!TextUtils.isEmpty(from))
                            {
                                if (pgroupWidget.adapter != null)
                                {
                                    pgroupWidget.adapter.addFriendGroupUri(from);
                                    pgroupWidget.adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }
            };
            getActivity().registerReceiver(mReceiver, filter);
        }
    }

    private void unregisterReceiver()
    {
        if (mReceiver != null)
        {
            try
            {
                // A failure here, such as when the receiver is not registered, is caught. It is
                // logged only in debug builds, and mReceiver keeps its value.
                getActivity().unregisterReceiver(mReceiver);
            }
            catch (Exception e)
            {
                if (PrinofenLog.DEBUG)
                {
                    PrinofenLog.error("ContactListActivity", e.toString());
                    e.printStackTrace();
                }
            }
        }
    }

}
