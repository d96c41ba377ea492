/*
 * A ViewPager that can be told to ignore touch, and that sizes itself to its tallest child when
 * its height spec is AT_MOST. While the flag set by setNeedMove is true, both touch methods return
 * false, so swipes never reach the paging logic. onMeasure measures once normally, then
 * re-measures every child at the width just found, and measures again with that child height as an
 * exact height.
 */
package cn.com.prinofen.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class AutoViewPager extends ViewPager {


    /**
     * 为 true 时不响应触摸，禁止滑动
     */
    private boolean mIsNeedMove;

    public AutoViewPager(Context context) {
        super(context);
    }

    public AutoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false means the pager never takes over the gesture, so its children keep
        // receiving it.
        if (mIsNeedMove) {
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // False also tells the parent that this view did not consume the event.
        if (mIsNeedMove) {
            return false;
        }
        return super.onTouchEvent(ev);

    }

    public void setNeedMove(boolean needMove) {
        mIsNeedMove = needMove;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 高度为 AT_MOST 时，以最高的子视图高度作为自身高度
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();

            // Each child is measured at exactly the pager's width, with its height capped at the
            // height from the first pass.
            int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);

            int maxHeight = 0;

            for (int i = 0; i < getChildCount(); ++i) {
                View child = getChildAt(i);
                child.measure(widthSpec, heightSpec);
                int h = child.getMeasuredHeight();
                if (h > maxHeight) {
                    maxHeight = h;
                }
            }


            // Example: children measuring 120 and 200 px give 200, which is then applied as an
            // EXACTLY spec; with no children the height becomes 0.
            height = maxHeight;

            heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            super.onMeasure(widthSpec, heightSpec);
        }
    }


}
