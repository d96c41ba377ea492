/*
 * Shows a paged list of recommended friends read from a content provider, refreshed from a server
 * request sent as an action. On every resume initData checks the account, builds the request URL
 * with the stored update version, shows any cached rows at once and sends the request, whose
 * callback lands in showRecommendFriendsResult. That method saves the parser's update version,
 * requeries the first 20 rows and chooses between the list and a placeholder image by status code
 * and by the number of contactType '3' rows, which it keeps in totalCount. Scrolling onto the
 * footer while idle raises the query limit by 20 after a delay, and tapping a row opens a contact
 * detail fragment filled from the row's view tags.
 */
package cn.com.prinofen.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import cn.com.prinofen.AccountInfo;
import cn.com.prinofen.config.ServerConfig;
import cn.com.prinofen.adapter.RecommendFriendsAdapter;
import cn.com.prinofen.dialog.ProgressDialogF;
import cn.com.prinofen.dialog.ToastHelper;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.parse.xml.RecommendFriendsXmlParser;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.FragmentNavigator;
import cn.com.prinofen.util.NetworkUtil;

import java.net.URLEncoder;

public class RecommendFriendListFragment extends BaseFragment
{
    public final String fTag = "PublicPlatform";
    private ListView mRecommendListView;
    private View footView;
    private Context mContext;
    protected Handler mHandler;
    private RecommendFriendsAdapter mContactAdapter;
    /**
     * Number of rows with contactType '3', set by the recount in showRecommendFriendsResult; the
     * scroll listener compares it with the adapter count to decide whether another page exists,
     * and the failure branch uses it to keep an already filled list.
     */
    private int totalCount;
    /**
     * Set before a page load is decided and cleared in both the delayed runnable and the
     * no-more-pages branch, so a second idle event cannot start another load while one is pending.
     */
    private boolean isloading = false;
    private ProgressDialogF mProgressDialog;
    private final int perCount = 20;
    /**
     * Current row limit for paging queries; it starts at perCount and grows by perCount per page,
     * e.g. 20, then 40, then 60.
     */
    private int count = perCount;
    private ImageView mTv;

    @Override
    public View onPrinofenCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View mRootView = inflater.inflate(R.layout.activity_recommend_friends_list, container, false);
        // Kept in a field so the delayed paging runnable can reach the content resolver.
        mContext = getActivity();
        initView(mRootView);
        setBackgroundResource(R.drawable.activity_information_bg);
        super.setTitle(getResources().getString(R.string.recommend_friend_title_tip));
        return mRootView;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Runs on every resume, so each return to the fragment re-reads the cache, builds a new
        // adapter and sends a fresh server request.
        initData();
    }

    private void initView(View mRootView)
    {
        mProgressDialog = new ProgressDialogF(getActivity());
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(getString(R.string.activity_editusername_progress_dialog_body));
        mRecommendListView = (ListView) mRootView.findViewById(R.id.pinnedheaderlistview_recommend);
        mTv = (ImageView) mRootView.findViewById(R.id.view_norecommend);
        footView = LayoutInflater.from(getActivity()).inflate(R.layout.item_recommendfriends_footerview, null);

        mRecommendListView.setOnItemClickListener(new OnRecommendFriendsItemClickListener());
        // The footer is added here, before initRecommendList ever sets an adapter, which older
        // ListView versions require; it stays hidden until a page load starts.
        mRecommendListView.addFooterView(footView);
        footView.setVisibility(View.GONE);
        mRecommendListView.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                switch (scrollState)
                {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:

                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // The footer sits at the position just after the adapter rows, so the last
                        // visible position equals the adapter count only when the footer is on
                        // screen; with 20 rows the footer is position 20.
                        int lastVisiblePosition = view.getLastVisiblePosition();
                        // This local shadows the count field; the paging limit below is read and
                        // written through RecommendFriendListFragment.this.count.
                        int count = mContactAdapter.getCount();
                        // 滑到底部（页脚）时加载下一页
                        if (lastVisiblePosition == count && !isloading)
                        {
                            isloading = true;
                            // More pages are fetched only while fewer rows are shown than
                            // totalCount and totalCount is under 300, the count the server request
                            // asks for; with 20 rows shown and totalCount 45 the limit becomes 40.
                            if (count < totalCount && totalCount < 300)
                            {
                                footView.setVisibility(View.VISIBLE);
                                count = RecommendFriendListFragment.this.count + perCount;
                                RecommendFriendListFragment.this.count = count;
                                // The handler is created on the UI thread that delivers scroll
                                // events, so the runnable also runs there after the 800 ms delay.
                                mHandler = new Handler();
                                mHandler.postDelayed(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        footView.setVisibility(View.GONE);
                                        // The limit clause is appended to the sort order with
                                        // offset 0, so each page re-reads every row up to the new
                                        // limit instead of only the new ones.
                                        Cursor c = mContext.getContentResolver().query(PrinofenProviderUris.recommendFriendsUri, null, null, null,
                                                "flag desc,type asc,contactType , _id limit " + RecommendFriendListFragment.this.count + " offset 0");
                                        mContactAdapter.changeCursor(c);
                                        mContactAdapter.notifyDataSetChanged();
                                        isloading = false;
                                    }
                                }, 800);
                            }
                            else
                            {
                                footView.setVisibility(View.GONE);
                                // Once the footer is removed, the last visible position can no
                                // longer equal the adapter count, so no further page loads start.
                                mRecommendListView.removeFooterView(footView);
                                isloading = false;
                            }
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount)
            {

            }
        });
    }

    private void initData()
    {
        String nickName = AccountInfo.getNickName();
        String mSelfSIPURI = AccountInfo.getSelfSipUri();
        // Without a SIP URI or nickname no request can be built, so only the placeholder image is
        // shown.
        if (TextUtils.isEmpty(mSelfSIPURI) || TextUtils.isEmpty(nickName))
        {
            mRecommendListView.setVisibility(View.GONE);
            mTv.setVisibility(View.VISIBLE);
            return;
        }
         // The SIP URI is appended directly into the URL query string, so it is encoded first.
         mSelfSIPURI = URLEncoder.encode(mSelfSIPURI);
        if (TextUtils.isEmpty(mSelfSIPURI) && TextUtils.isEmpty(nickName) && TextUtils.isEmpty(mSelfSIPURI))
        {
            return;
        }
        String AccountId = AccountInfo.getAccountId();
        // The update version is stored per account and sent as updatever;
        // showRecommendFriendsResult writes the new value back under the same key, with "0" when
        // none is stored.
        String mVersion = StoreConfig.AppConfig.getString(AccountId + "RECOMMEND_FRIENDS_VERSION", "0");
        String url = ServerConfig.getConfigUrl(getActivity(), nickName, "get-bossbuddy-url", null) + "" + mSelfSIPURI + "&count=300&"
                + "page=0&type=0&v=4&updatever=" + mVersion;
        // Without a network the placeholder is shown and neither the cached rows nor the request
        // are used.
        if (url == null || !NetworkUtil.isNetworkAvailable(getActivity()))
        {
            mRecommendListView.setVisibility(View.GONE);
            mTv.setVisibility(View.VISIBLE);
            return;
        }
        final Intent intent = new Intent("cn.com.prinofen.logic.RecommendFriendsLogic.ACTION_RECOMMENDFRIENDS");
        // The first 20 cached rows are read before the request goes out; this query orders without
        // the contactType key the other queries use.
        Cursor c = getActivity().getContentResolver().query(PrinofenProviderUris.recommendFriendsUri, null, null, null,
                "flag desc,type asc, _id limit " + 20 + " offset 0");

        initRecommendList(c);

        // When cached rows exist they are shown at once by handing showRecommendFriendsResult the
        // status -2013, which it treats like 200; otherwise the progress dialog covers the wait.
        if (mContactAdapter.getCursor() != null && mContactAdapter.getCursor().moveToFirst())
        {
            if (mContactAdapter.getCursor().getCount() == 0)
                mProgressDialog.show();
            else
            {
                intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -2013);
                showRecommendFriendsResult(intent);
            }
        }
        else
        {
            mProgressDialog.show();
        }

        // The request is sent whether or not cached rows were shown, and its result goes through
        // showRecommendFriendsResult again.
        sendAction(intent,new ActionCallback()
        {
            @Override
            public void onResult(Intent mIntent)
            {
                showRecommendFriendsResult(mIntent);
            }
        });
    }

    private void showRecommendFriendsResult(Intent intent)
    {
        if (null != mProgressDialog && mProgressDialog.isShowing())
        {
            mProgressDialog.dismiss();
        }

        // The version from the parser is saved before the status code is checked, so it is stored
        // for every result, including failures.
        StoreConfig.AppConfig.putString(AccountInfo.getAccountId() + "RECOMMEND_FRIENDS_VERSION", RecommendFriendsXmlParser.getUpdateVersion());

        // A result without a status extra reads as -1 and takes the same path as 500 and 401.
        int statCode = intent.getIntExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -1);

        // On success or cached display the list is reset to its first 20 rows; an empty result
        // hides the list and shows the placeholder.
        if (statCode == 200 || statCode == -2013)
        {

            Cursor c = getActivity().getContentResolver().query(PrinofenProviderUris.recommendFriendsUri, null, null, null,
                    "flag desc,type asc,contactType, _id limit " + 20 + " offset 0");
            mContactAdapter.changeCursor(c);

            if ( mContactAdapter.getCursor() != null && mContactAdapter.getCursor().getCount() > 0)
            {
                mContactAdapter.notifyDataSetChanged();
                mTv.setVisibility(View.GONE);
            }
            else
            {
                mRecommendListView.setVisibility(View.GONE);
                mTv.setVisibility(View.VISIBLE);
            }
        }

        if (statCode == 404)
        {
            mRecommendListView.setVisibility(View.GONE);
            mTv.setVisibility(View.VISIBLE);

        }

        if (statCode == 500 || statCode == 401 || statCode == -1)
        {
            // When an earlier result already counted rows, the list is kept and the method returns
            // before the recount below.
            if (totalCount > 0)
            {
                mTv.setVisibility(View.GONE);
                return;
            }
            else
            {
                ToastHelper.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
                mRecommendListView.setVisibility(View.GONE);
                mTv.setVisibility(View.VISIBLE);
            }
        }
        // For every code except 521 the contactType '3' rows are counted; when the query yields no
        // rows moveToFirst fails and totalCount keeps its previous value.
        if (statCode != 521)
        {
            Cursor cursor = null;
            try
            {
                cursor = getActivity().getContentResolver().query(PrinofenProviderUris.recommendFriendsUri, null, "contactType= '3'", null, "contactType");
                if (null != cursor && cursor.moveToFirst())
                {
                    totalCount = cursor.getCount();
                    
                    if (totalCount > 0)
                    {
                        mRecommendListView.setVisibility(View.VISIBLE);
                        mTv.setVisibility(View.GONE);
                    }
                    else
                    {
                        mTv.setVisibility(View.VISIBLE);
                    }
                }
            }
            finally
            {
                // The counting cursor is only read for its size, so it is closed in finally even
                // if reading throws.
                if (cursor != null)
                {
                    cursor.close();
                }
            }
        }
    }

    public void initRecommendList(Cursor cursor)
    {
        // Each resume builds a new adapter, so the cursor of the one it replaces is closed here.
        if (mContactAdapter != null)
        {
            mContactAdapter.closeCursor();
        }
        mContactAdapter = new RecommendFriendsAdapter(getActivity(), cursor);
        // Footer views are not counted by the adapter, which is why the scroll listener can
        // compare positions with its count.
        mRecommendListView.setAdapter(mContactAdapter);
    }

    class OnRecommendFriendsItemClickListener implements AdapterView.OnItemClickListener
    {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // Views whose id is R.id.loading open nothing; every other row opens a
            // ContactsDetailInfoFragment.
            if (view.getId() != R.id.loading)
            {
                ContactsDetailInfoFragment fragment = new ContactsDetailInfoFragment();

                Bundle bundle = new Bundle();
                // The tags are set on the row view by the adapter; each is copied into the bundle
                // only when present, so a missing tag leaves its key out of the arguments.
                Object userIdTag = view.getTag(R.id.contact_userid_tag);

                Object nameTag = view.getTag(R.id.recommend_friends_name);
                Object relationshipTag = view.getTag(R.id.textview_contact_relationship);
                Object sidTag = view.getTag(R.id.recommend_friends_sid);
                Object mobileNoTag = view.getTag(R.id.recommend_friends_mobileNo);
                if (null != nameTag)
                {
                    bundle.putString("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_NICK_NAME", nameTag.toString());
                }

                if (null != relationshipTag)
                {
                    bundle.putString("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_CONTACT_TYPE", relationshipTag.toString());
                }

                if (null != sidTag)
                {
                    bundle.putString("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_SID", sidTag.toString());
                }

                if (null != mobileNoTag)
                {
                    bundle.putString("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_MOBILE", mobileNoTag.toString());
                }

                if (null != userIdTag)
                {
                    bundle.putString("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID", userIdTag.toString());
                }

                fragment.setArguments(bundle);
                FragmentNavigator.addFragmentToFourthLayout(fragment);
            }
        }

    }

}
