/*
 * A ListView with a pull-down refresh header, driven by touch events through a state machine that
 * runs DONE, then PULL_TO_REFRESH, then RELEASE_TO_REFRESH, then REFRESHING. While the list is at
 * its top, the header's inner layout grows with the finger, and its height is written straight
 * into its layout params. A Scroller, stepped in computeScroll, animates that height back either
 * to the full header height or to zero. A release past the full height calls the refresh listener
 * after 100 ms. The app must then call onRefreshComplete to return to DONE and collapse the
 * header. The list is its own scroll listener and forwards scroll and touch events to listeners
 * set from outside, and it can post to a pull-up Handler when scrolling stops at the end of the
 * list.
 */
package cn.com.prinofen.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.pad.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PullDownRefreshListView extends ListView implements AbsListView.OnScrollListener
{
    private static final String TAG          = "PullDownRefreshListView";

    /**
     * State codes kept in state; touch handling treats LOADING like REFRESHING and never resizes
     * the header while in either state.
     */
    private final static int    RELEASE_TO_REFRESH = 0;
    private final static int    PULL_TO_REFRESH    = 1;
    private final static int    REFRESHING         = 2;
    private final static int    DONE               = 3;
    private final static int    LOADING            = 4;

    private final static int    RATIO              = 2;

    private LayoutInflater      inflater;

    private LinearLayout        headView;

    private TextView            title;
    private TextView            lastUpdate;

    private ImageView           arrowImageView;
    private ProgressBar         progressBar;

    // 动画效果
    private RotateAnimation     animation;
    private RotateAnimation     reverseAnimation;

    // 用于保证startY的值在一个完整的touch事件中只被记录一次
    private boolean             isRecored;

    /**
     * Pull threshold and resting height while refreshing; it is either the no-date or the
     * with-date measured height, as chosen by isSecondPullDown.
     */
    private int                 headViewHeight;

    /**
     * View-relative Y where the current pull began; it is recorded only while the first visible
     * item is position 0.
     */
    private int                 startY;
    private int                 firstItemIndex;

    private int                 state;

    /**
     * Set when entering RELEASE_TO_REFRESH so that the next fall back to PULL_TO_REFRESH plays the
     * reverse arrow rotation; changeHeaderViewByState clears it.
     */
    private boolean             isBack;

    private OnRefreshListener   refreshListener;

    /**
     * Gates all pull handling in onTouchEvent; it stays false until a refresh listener is set or
     * setisRefreshable(true) is called.
     */
    private boolean             isRefreshable;
    
    private static final int SCROLL_DURATION = 100; // scroll back duration
    /**
     * Finger travel is divided by this, so a drag of 90 px raises the header by 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f;
    private Scroller mScroller; // used for scroll back
    /**
     * -1 marks that no previous raw Y is known for the current gesture.
     */
    private float mLastY = -1; // save event y
    private int mHeaderViewHeightWithDate;
    private int mHeaderViewHeightNoDate;
    
    /**
     * Kept here because setOnTouchListener is overridden; dispatchTouchEvent invokes it for every
     * event.
     */
    private View.OnTouchListener mOnTouchListener;
    
    /**
     * The RelativeLayout gets a fixed height of headViewHeight. The LinearLayout below it is the
     * part whose height is animated, and getVisiableHeight casts its params to
     * LinearLayout.LayoutParams.
     */
    private RelativeLayout headViewInnner;
    private LinearLayout headViewInner;
    
    /**
     * When true, onRefresh records mTop and onRefreshComplete leaves the header open for
     * restoreScroll to close.
     */
    private boolean isConversationPullDown = false;
    /**
     * Starts true so the first pull uses the shorter no-date height; the first onRefreshComplete
     * on a non-conversation list sets it false for good.
     */
    private boolean isSecondPullDown = true;
    private boolean isConversationList = false;
    
    /**
     * One past the last visible position (first + visible count); it is compared with the adapter
     * count to detect the end of the list.
     */
    private int lastVisibleItem;
	private int mCount;
	private boolean isPullUp = false;
	private Handler pullupHandler = null;
	
    private int mTop;

	/**
	 * Only stores the listener, because the list registers itself with super in init; onScroll and
	 * onScrollStateChanged forward to it.
	 */
	@Override
    public void setOnScrollListener(AbsListView.OnScrollListener l)
    {
        this.onScrollListener = l;
    }

    public PullDownRefreshListView(Context context)
    {
        super(context);
        pullupHandler = null;
        init(context);
    }

    public PullDownRefreshListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public PullDownRefreshListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Builds the header, measures its two possible heights, adds it as the first header view and
     * sets the state to DONE with the header collapsed.
     */
    private void init(Context context)
    {
        this.setCacheColorHint(context.getResources().getColor(R.color.transparent));
        inflater = LayoutInflater.from(context);
        mScroller = new Scroller(context, new DecelerateInterpolator());
        headView = (LinearLayout) inflater.inflate(R.layout.pull_down_refresh_head_view, null);
        headViewInner = (LinearLayout) headView.findViewById(R.id.head_contentLayout_headView);
        headViewInnner =  (RelativeLayout) headView.findViewById(R.id.head_contentLayout);
        
        arrowImageView = (ImageView) headView.findViewById(R.id.pull_listview_arrow);
        progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
        title = (TextView) headView.findViewById(R.id.head_title);
        lastUpdate = (TextView) headView.findViewById(R.id.head_lastUpdate);
        
        // Measured once with the date line visible and once with it GONE, which gives the two
        // heights that onRefreshComplete later switches between.
        measureView(headView);
        mHeaderViewHeightWithDate = headView.getMeasuredHeight();
        lastUpdate.setVisibility(View.GONE);
        measureView(headView);
        mHeaderViewHeightNoDate = headView.getMeasuredHeight();
        headViewHeight = isSecondPullDown ? mHeaderViewHeightNoDate : mHeaderViewHeightWithDate;
        
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                headViewHeight);
        headViewInnner.setLayoutParams(lp);
        // The animated layout starts at height 0, so the header takes no space until the user
        // pulls.
        setVisiableHeight(headViewInner, 0);
        
        headView.invalidate();
        // Doing this in the constructor adds the header before any adapter, which older Android
        // versions require.
        addHeaderView(headView);
        
        // super is called here because this class's own setOnScrollListener only stores the outer
        // listener.
        super.setOnScrollListener(this);

        // The arrow turns from 0 to -180 degrees in 300 ms, and fillAfter keeps it turned;
        // reverseAnimation undoes the turn in 260 ms.
        animation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(300);
        animation.setFillAfter(true);

        reverseAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        reverseAnimation.setInterpolator(new LinearInterpolator());
        reverseAnimation.setDuration(260);
        reverseAnimation.setFillAfter(true);

        state = DONE;
        isRefreshable = false;

        changeHeaderViewByState();
    }
    
    /**
     * Measures a view that is not yet attached. The width spec is built from a parent spec of 0,
     * which is UNSPECIFIED, and a positive layout height is measured EXACTLY; otherwise the height
     * is UNSPECIFIED so the view reports its natural height.
     */
    private void measureView(View child)
    {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null)
        {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0)
        {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } 
        else
        {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    private OnScrollListener onScrollListener;

    /**
     * With pull-up on, this sends message 0 when scrolling goes idle at the end. The adapter count
     * includes the header, so 20 rows give 21; with first 12 and visible 9, lastVisibleItem is 21
     * >= 21 and the message fires. onTouchEvent also calls this on each ACTION_DOWN, so a touch
     * while at the end fires it too.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChanged(view, scrollState);
        }
        if (isPullUp) {
			mCount = getAdapter().getCount();
			if (lastVisibleItem >= mCount 
					&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && pullupHandler != null) {
				pullupHandler.sendEmptyMessage(0);
			}
		}
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        if (onScrollListener != null)
        {
            onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        firstItemIndex = firstVisibleItem;
		lastVisibleItem = firstVisibleItem + visibleItemCount;
    }

    /**
     * Held rather than passed to View, so the listener sees every event in dispatchTouchEvent, and
     * its return value cannot stop the list from handling the event.
     */
    @Override
    public void setOnTouchListener(View.OnTouchListener onTouchListener)
    {
        this.mOnTouchListener = onTouchListener;
    }

    /**
     * Exceptions from the outer listener are logged and dropped, and the event always continues to
     * the normal ListView dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        try
        {
            if (mOnTouchListener != null)
            {
                mOnTouchListener.onTouch(this, ev);
            }
        } 
        catch (Exception e)
        {
            PrinofenLog.error("PullDownRefreshList", e.toString());
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface OnRefreshListener
    {
        public void onRefresh();
    }

    /**
     * Setting a listener also turns on pull handling.
     */
    public void setonRefreshListener(OnRefreshListener refreshListener)
    {
        this.refreshListener = refreshListener;
        isRefreshable = true;
    }
    public void setisRefreshable(boolean isRefreshable){
    	this.isRefreshable = isRefreshable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            onScrollStateChanged(this, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        }
        if (isRefreshable)
        {
            // While the Scroller is still animating the header, gesture tracking is skipped, but
            // the event still reaches ListView.
            if (mScroller.isFinished())
            {
                // This covers a gesture whose ACTION_DOWN arrived while the Scroller was running,
                // so the first deltaY is not measured from -1.
                if (mLastY == -1)
                {
                    mLastY = event.getRawY();
                }
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                    {
                        mLastY = event.getRawY();
                        if (firstItemIndex == 0 && !isRecored)
                        {
                            isRecored = true;
                            startY = (int) event.getY();
                        }
                        // A new touch snaps the header closed unless a refresh is in progress.
                        if (state != REFRESHING && state != LOADING)
                        {
                            headView.setPadding(0, 0, 0, 0);
                            setVisiableHeight(headViewInner, 0);
                        }
                    }
                        break;
                    case MotionEvent.ACTION_UP:
                        mLastY = -1;
                        switch (state)
                        {
                            // On release past the threshold, the header animates to exactly
                            // headViewHeight, and the listener runs 100 ms later, the same length
                            // as SCROLL_DURATION.
                            case RELEASE_TO_REFRESH:
                                state = REFRESHING;
                                changeHeaderViewByState();
                                resetHeaderHeight(true);
                                postDelayed(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        onRefresh();
                                    }
                                }, 100);
                                break;
                            case PULL_TO_REFRESH:
                                state = DONE;
                                changeHeaderViewByState();
                                resetHeaderHeight(false);
                                break;
                            // If the user dragged the header taller while refreshing, it snaps
                            // back to headViewHeight.
                            case REFRESHING:
                                if (getVisiableHeight(headViewInner) > headViewHeight)
                                {
                                    resetHeaderHeight(true);
                                }
                                break;
                        }
                        // Cleared so the next gesture records a fresh startY.
                        isRecored = false;
                        isBack = false;
                    break;
    
                    case MotionEvent.ACTION_MOVE:
                        int tempY = (int) event.getY();
    
                        if (!isRecored && firstItemIndex == 0)
                        {
                            isRecored = true;
                            startY = tempY;
                        }
    
                        // The distance in screen pixels since the previous event; it is positive
                        // when moving down.
                        final float deltaY = event.getRawY() - mLastY;
                        mLastY = event.getRawY();
                        // Transitions compare the height from before this event's resize, so the
                        // state lags the height by one move event.
                        if (isRecored && state != REFRESHING && state != LOADING)
                        {
                            // With a threshold of 120 and a visible height of 110 after dragging
                            // back up, the state drops from RELEASE to PULL.
                            if (state == RELEASE_TO_REFRESH)
                            {
    
                                if (getVisiableHeight(headViewInner) < headViewHeight)
                                {
                                    state = PULL_TO_REFRESH;
                                    changeHeaderViewByState();
                                }
    
                            }
                            if (state == PULL_TO_REFRESH)
                            {
                                if (getVisiableHeight(headViewInner) > headViewHeight)
                                {
                                    state = RELEASE_TO_REFRESH;
                                    isBack = true;
                                    changeHeaderViewByState();
    
                                } 
                            }
                            // Any movement below startY starts a pull.
                            if (state == DONE)
                            {
                                if (tempY - startY > 0)
                                {
                                    state = PULL_TO_REFRESH;
                                    changeHeaderViewByState();
                                }
                            }
                        }
                        // The header only resizes at the top of the list, growing when moving down
                        // or shrinking while still open. A drag of 18 px down adds 10 px; upward
                        // moves shrink it to 0, after which the list scrolls normally.
                        if (mScroller.isFinished() && (getFirstVisiblePosition() == 0) 
                        		&& (getVisiableHeight(headViewInner) > 0 || deltaY > 0))
                        {
                            updateHeaderHeight(deltaY / OFFSET_RADIO);
                        }
                    break;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Sets the arrow, progress bar and title to match state; it must be called after every change
     * of state.
     */
    private void changeHeaderViewByState()
    {
        switch (state)
        {
            case RELEASE_TO_REFRESH:
                arrowImageView.setVisibility(View.VISIBLE);
    
                progressBar.setVisibility(View.GONE);
                title.setVisibility(View.VISIBLE);
                arrowImageView.clearAnimation();
                arrowImageView.startAnimation(animation);
    
                title.setText("松开即可刷新");
    
                break;
            // The arrow plays the reverse animation only when coming back from RELEASE_TO_REFRESH;
            // otherwise it is just cleared and shown.
            case PULL_TO_REFRESH:
                progressBar.setVisibility(View.GONE);
                title.setVisibility(View.VISIBLE);
                arrowImageView.clearAnimation();
                arrowImageView.setVisibility(View.VISIBLE);
    
                headView.invalidate();
                if (isBack)
                {
                    isBack = false;
    
                    arrowImageView.clearAnimation();
                    arrowImageView.startAnimation(reverseAnimation);
    
                    title.setText("下拉可以刷新");
                } 
                else
                {
                    title.setText("下拉可以刷新");
                }
                break;
    
            case REFRESHING:
                progressBar.setVisibility(View.VISIBLE);
                arrowImageView.clearAnimation();
                arrowImageView.setVisibility(View.GONE);
                title.setText("正在刷新...");
                break;
            // The arrow image is set again and its animation cleared, so a later pull starts with
            // the arrow unturned.
            case DONE:
                progressBar.setVisibility(View.GONE);
                arrowImageView.clearAnimation();
                arrowImageView.setImageResource(R.drawable.pull_listview_arrow);
                title.setText(R.string.textview_pull_down_refresh_finished);
                break;
        }
    }

    /**
     * Run through postDelayed after a release. In conversation mode it saves the top of child
     * index 1, the row laid out after the header, for restoreScroll.
     */
    private void onRefresh()
    {
        if (refreshListener != null)
        {
            refreshListener.onRefresh();
        }

		if (isConversationPullDown) {
			View v = PullDownRefreshListView.this.getChildAt(1);
			int top = (v == null) ? 0 : v.getTop();
			mTop = top;
		}
        
    }

    /**
     * The app must call this to leave REFRESHING. On the first call for a non-conversation list,
     * it shows the date line and switches the fixed and threshold heights to the with-date height.
     */
    public void onRefreshComplete()
    {
        
        state = DONE;
        if(!isConversationList && isSecondPullDown){
            lastUpdate.setVisibility(View.VISIBLE);
            measureView(headView);
            isSecondPullDown = false;
            headViewHeight = isSecondPullDown ? mHeaderViewHeightNoDate : mHeaderViewHeightWithDate;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, headViewHeight);
            headViewInnner.setLayoutParams(lp);
            headView.invalidate();
        }
        
        lastUpdate.setText("最后更新时间 " + getLastUpdadeTime());
        changeHeaderViewByState();
        // In conversation mode the header is not animated away here; restoreScroll closes it
        // instantly.
        if (!isConversationPullDown)
        {
            resetHeaderHeight(false);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter)
    {
        lastUpdate.setText("最后更新时间 " + getLastUpdadeTime());
        super.setAdapter(adapter);
    }

	/**
	 * Marks the list as a conversation list, which keeps the date line hidden in
	 * onRefreshComplete.
	 */
	public void setTimeViewVisible() {
		 isConversationList = true;
	}
	
	/**
	 * Closes the header without animation and places item index at offset plus the top saved in
	 * onRefresh.
	 */
	public void restoreScroll(int index, int offset) {
		setVisiableHeight(headViewInner, 0);
        setSelectionFromTop(index, mTop + offset);
	}

    /**
     * Hours and minutes in the default time zone.
     */
    private String getLastUpdadeTime()
    {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date date = new Date(System.currentTimeMillis());
        return sdf.format(date);
    }

    public void setPullUp(boolean isPullUp) {
		this.isPullUp  = isPullUp;
	}
    
    public void setPullupHandler(Handler handler) {
		this.pullupHandler = handler;
	}

    /**
     * While the Scroller runs, each frame copies its current Y into the header height, and
     * postInvalidate asks for the next frame.
     */
    @Override
    public void computeScroll()
    {
        if (mScroller.computeScrollOffset())
        {
            setVisiableHeight(headViewInner, mScroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    /**
     * The float delta is truncated toward zero. setSelection(0) keeps position 0, the header,
     * pinned at the top while it resizes.
     */
    private void updateHeaderHeight(float delta)
    {
        int newHeight = (int) delta + getVisiableHeight(headViewInner);
        setVisiableHeight(headViewInner, newHeight);
        setSelection(0); // scroll to top each time
    }

    private int getVisiableHeight(View view)
    {
        return ((LinearLayout.LayoutParams) view.getLayoutParams()).height;
    }

    /**
     * Negative heights are clamped to 0, so shrinking past zero leaves the header closed.
     */
    private void setVisiableHeight(View view, int height)
    {
        if (height < 0)
            height = 0;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
        lp.height = height;
        view.setLayoutParams(lp);
    }

    /**
     * Uses the Scroller's Y as the header height. With a height of 180 and a headViewHeight of
     * 120, refreshing scrolls by -60 to end at 120; otherwise it scrolls by -180 to end at 0.
     */
    public void resetHeaderHeight(boolean isRefreshing)
    {
        int height = getVisiableHeight(headViewInner);
        int finalHeight;
        
        if (isRefreshing)
        {
            finalHeight = -(height - headViewHeight);
            mScroller.startScroll(0, height, 0, finalHeight, SCROLL_DURATION);
        } 
        else
        {
            finalHeight = height * -1;
            mScroller.startScroll(0, height, 0, finalHeight, SCROLL_DURATION);
        }
        invalidate();
    }

	public boolean isConversationPullDown() {
		return isConversationPullDown;
	}

	public void setConversationPullDown(boolean isConversationPullDown) {
		this.isConversationPullDown = isConversationPullDown;
	}
		
}
