/*
 * Manages a horizontally scrolling MainView whose container, fragment_layout, holds two stacks of
 * BaseFragment: a left "third layout" stack and a right "fourth layout" stack, each kept
 * newest-first at index 0. The add, replace and remove methods only commit fragment transactions.
 * The stacks themselves change only in onFragmentCreate and onFragmentDestroy, so a fragment
 * counts as shown only after it has been reported there. Touches on MainView either scroll the
 * whole view between offset 0 and LIST_WITH or drag the newest fragment of the touched stack
 * sideways with a fade. On release, the drag distance decides whether to remove, switch or snap
 * back. mStatus records which arrangement is showing and steers both gestures and additions.
 */
package cn.com.prinofen.fragment;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.util.FragmentNavigator;
import cn.com.prinofen.view.MainView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ClickableViewAccessibility")
public class MainViewFragment extends Fragment implements View.OnTouchListener, MainView.OnLayoutListener {
	
	private static final String TAG = "BaseFragment";
	
	private static final String BUNDLE_EXTRA_MAIN_VIEW_WIDTH = "cn.com.prinofen.fragment.MainViewFragment.BUNDLE_EXTRA_MAIN_VIEW_WIDTH";
	private static final String BUNDLE_EXTRA_THIRD_WIDTH = "cn.com.prinofen.fragment.MainViewFragment.BUNDLE_EXTRA_THIRD_WIDTH";
	private static final String BUNDLE_EXTRA_FOURTH_WIDTH = "cn.com.prinofen.fragment.MainViewFragment.BUNDLE_EXTRA_FOURTH_WIDTH";
	
	/**
	 * Fragment显示在左侧，右滑消失Fragment，首页三级界面
	 */
	public static final int FRAGMENT_SHOW_IN_THIRD_LAYOUT = 1;
	/**
	 * Fragment显示在右侧，右滑消失Fragment，首页四级界面
	 */
	public static final int FRAGMENT_SHOW_IN_FOURTH_LAYOUT = 2;
	
	/**
	 * 初始状态，还未显示任何一级界面
	 */
	private static final int STATUS_INVALID = -1;
	/**
	 * 显示首页三级界面
	 */
	private static final int STATUS_SHOW_THIRD_LAYOUT = 0;
	/**
	 * 显示首页四级界面，并且首页三级界面显示在最左侧
	 */
	private static final int STATUS_SHOW_FOURTH_LAYOUT = 1;
	/**
	 * 显示首页四级界面，首页三级界面被隐藏
	 */
	private static final int STATUS_SHOW_FOURTH_LAYOUT_RIGHT = 2;
	
	/**
	 * Which stack the current gesture moves. It is chosen on the first ACTION_MOVE and reset on
	 * down, up and cancel.
	 */
	private static final int MOVEING_FRAGMENT_STATUS_INVALID = -1;
	private static final int MOVEING_FRAGMENT_STATUS_LEFT = 1;
	private static final int MOVEING_FRAGMENT_STATUS_RIGHT = 2;
	
    private View superLayout;
    private MainView mMainView;
	private View mFragmentLayout;
	private FragmentManager mFragmentManager;
	
	/**
	 * 首页三级界面
	 */
	private BaseFragment mRootThirdFragment;
	/**
	 * 首页三级界面宽度
	 */
	private int mThirdWidth;
	/**
	 * 首页四级界面宽度
	 */
	private int mFourthWidth;
	
	/**
	 * Scroll distance in pixels between the two horizontal positions of MainView, and the left
	 * edge of third-layout panels. The default is replaced in onCreate by the
	 * main_second_layout_width dimension.
	 */
	private int LIST_WITH = 295 ;
	private static final int TRANSACTION_X_FRAGMENT_WILL_REMOVE = 100; //Fragment当X轴距离大于100时移除该Fragment
	/**
	 * Also the translation at which a dragged fragment becomes fully transparent, since alpha is
	 * computed as 1 - x/800.
	 */
	private static final int TRANSACTION_X_FRAGMENT_REMOVE = 800; //Fragment移除后最终状态的X轴坐标
	/**
	 * Pixels added to every panel's width; third-layout panels also start this many pixels left of
	 * LIST_WITH.
	 */
	private static final int OVERLAP = 2;
	
    /**
     * 当前状态
     */
    private int mStatus = STATUS_INVALID;
    /**
     * MainView当前的宽度
     */
    private int mMainViewWidth = -1;
    
    /**
     * 首页三级界面Fragment管理列表
     */
    private final List<BaseFragment> mLeftFragmentList = new ArrayList<>();
    /**
     * 首页四级界面Fragment管理列表
     */
    private final List<BaseFragment> mRightFragmentList = new ArrayList<>();
    
    /**
     * 当前MainView中的哪一层的Fragment在移动，取值有：
     * MOVEING_FRAGMENT_STATUS_LEFT、
     * MOVEING_FRAGMENT_STATUS_RIGHT
     */
    private int mMoveingFragmentStatus = MOVEING_FRAGMENT_STATUS_INVALID;

    
    /**
     * Created on the first touch event of a gesture and recycled at up or cancel, so each gesture
     * measures only its own velocity.
     */
    private VelocityTracker mVelocityTracker;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	LIST_WITH = (int) getResources().getDimension(R.dimen.main_second_layout_width);
    	FragmentNavigator.setMainViewFragment(this);
    	// A missing key yields -1. The widths are recomputed anyway on the next layout pass whose
    	// bounds changed.
    	if (savedInstanceState != null) {
    		mMainViewWidth = savedInstanceState.getInt(BUNDLE_EXTRA_MAIN_VIEW_WIDTH, -1);
    		mThirdWidth = savedInstanceState.getInt(BUNDLE_EXTRA_THIRD_WIDTH, -1);
    		mFourthWidth = savedInstanceState.getInt(BUNDLE_EXTRA_FOURTH_WIDTH, -1);
    	}
    	if (PrinofenLog.debug) {
    		Log.d(TAG, "onCreate mThirdWidth = " + mThirdWidth + " mFourthWidth = " + mFourthWidth
    				+ " mMainViewWidth = " + mMainViewWidth);
    	}
    	super.onCreate(savedInstanceState);
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
    	outState.putInt(BUNDLE_EXTRA_MAIN_VIEW_WIDTH, mMainViewWidth);
    	outState.putInt(BUNDLE_EXTRA_THIRD_WIDTH, mThirdWidth);
    	outState.putInt(BUNDLE_EXTRA_FOURTH_WIDTH, mFourthWidth);
    	if (PrinofenLog.debug) {
    		Log.d(TAG, "onSaveInstanceState mThirdWidth = " + mThirdWidth + " mFourthWidth = " + mFourthWidth
    				+ " mMainViewWidth = " + mMainViewWidth);
    	}
    }
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		superLayout = inflater.inflate(R.layout.fragment_main_view, container, false);
		mMainView = (MainView)superLayout.findViewById(R.id.main_view);
		mFragmentLayout = superLayout.findViewById(R.id.fragment_layout);
		// Routes MainView's touches to onTouch and its layout passes to onLayout, which sizes
		// fragment_layout.
		mMainView.setOnTouchListener(this);
		mMainView.setOnLayoutListener(this);
		mFragmentManager = getFragmentManager();
		return superLayout;
	}
	
	/**
	 * 显示首页四级界面
	 */
	public void showSecondLayout() {
		// Acts only from STATUS_SHOW_FOURTH_LAYOUT (offset LIST_WITH): it animates to offset 0 and
		// records STATUS_SHOW_FOURTH_LAYOUT_RIGHT. In every other state it does nothing.
		if (mStatus == STATUS_SHOW_FOURTH_LAYOUT) {
			mMainView.smoothScrollTo(0, 0);
			mStatus = STATUS_SHOW_FOURTH_LAYOUT_RIGHT;
		}
	}
	
	public void replaceFragmentAtThirdLayout(BaseFragment thirdLayoutFragment) {
		// Resets to the third layout at once, jumping to offset 0 without animation. The given
		// fragment becomes the root that recoverRootThirdFragment can re-add.
		mStatus = STATUS_SHOW_THIRD_LAYOUT;
		mMainView.scrollTo(0, 0);
		mRootThirdFragment = thirdLayoutFragment;
		mRootThirdFragment.setShowLayout(FRAGMENT_SHOW_IN_THIRD_LAYOUT);
		String tag = mRootThirdFragment.getClass().getName();
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		// The fade is used only when the left stack is empty.
		if (mLeftFragmentList.size() == 0) {
			transaction.setCustomAnimations(R.animator.fragment_fade_in, R.animator.fragment_fade_out);
		}
		// All other left fragments and every right fragment are removed in one transaction. The
		// root is inserted only if it is not already on the left stack, so an existing instance is
		// kept.
		boolean rootFragmentInLeft = false;
		for (BaseFragment fragment : mLeftFragmentList) {
			if (fragment != mRootThirdFragment) {
				transaction.remove(fragment);
			} else {
				rootFragmentInLeft = true;
			}
		}
		for (BaseFragment fragment : mRightFragmentList) {
			transaction.remove(fragment);
		}
		if (!rootFragmentInLeft) {
			transaction.replace(R.id.fragment_layout, mRootThirdFragment, tag);
		}
		// Committed allowing state loss, like every transaction here; the stacks are not edited in
		// this method.
		transaction.commitAllowingStateLoss();
	}
	
	/**
	 * 替换掉首页三级界面原有的Fragment，将该Fragment显示出来
	 * @param leftLayoutFragment 要显示的Fragment
	 */
	public void addFragmentAtThirdLayout(BaseFragment leftLayoutFragment) {
		// The first fragment added while nothing is shown becomes the root third-layout fragment.
		if (mStatus == STATUS_INVALID) {
			mStatus = STATUS_SHOW_THIRD_LAYOUT;
			mMainView.smoothScrollTo(0, 0);
			mRootThirdFragment = leftLayoutFragment;
		}
		leftLayoutFragment.setShowLayout(FRAGMENT_SHOW_IN_THIRD_LAYOUT);
		String tag = leftLayoutFragment.getClass().getName();
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		
		int size = mLeftFragmentList.size();
		boolean hasDestineFragment = false;
		boolean isFragmentContain = false;
		// Walks from oldest (last index) to newest. The first fragment with the same class-name
		// tag that is not this very instance, plus every newer one, is removed. Example: stack [C,
		// B, A] with C newest, adding a new B. A is kept, the old B matches and is removed, C is
		// removed by the flag, and the new B is added above A without a fade.
		for (int i = size - 1; i >= 0; i--) {
			BaseFragment fragment = mLeftFragmentList.get(i);
			if (tag.equals(fragment.getTag()) || hasDestineFragment) {
				if (fragment != leftLayoutFragment) {
					transaction.remove(fragment);
					hasDestineFragment = true;
				} else {
					isFragmentContain = true;
				}
			}
		}
		
		// An instance already on the stack is not added a second time.
		if (!isFragmentContain) {
			if (!hasDestineFragment) {
				transaction.setCustomAnimations(R.animator.fragment_fade_in, R.animator.fragment_fade_out);
			}
			transaction.add(R.id.fragment_layout, leftLayoutFragment, tag);
		}
		
		transaction.commitAllowingStateLoss();
	}
	
	/**
	 * 在首页四级界面中添加一个显示Fragment
	 * @param fragment
	 */
	public void addFragmentAtFourthLayout(BaseFragment fragment) {
		String tag = fragment.getClass().getName();
		//设置这是一个显示在首页四级界面的Fragment
		fragment.setShowLayout(FRAGMENT_SHOW_IN_FOURTH_LAYOUT);
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		
		int size = mRightFragmentList.size();
		boolean hasDestineFragment = false;
		//移除掉同Tag的Fragment及其之上的所有Fragment
		for (int i = size - 1; i >= 0; i--) {
			BaseFragment rightFragment = mRightFragmentList.get(i);
			// Same truncation as the third layout, but with no same-instance check: a matching
			// fragment is always removed and the given one added.
			if (hasDestineFragment || tag.equals(rightFragment.getTag())) {
				transaction.remove(rightFragment);
				hasDestineFragment = true;
			}
		}
		if (!hasDestineFragment) {
			transaction.setCustomAnimations(R.animator.fragment_fade_in, R.animator.fragment_fade_out);
		}
		transaction.add(R.id.fragment_layout, fragment, tag);
		transaction.commitAllowingStateLoss();
		
		// Unless already at offset LIST_WITH, MainView scrolls linearly from 0 to LIST_WITH over
		// 250 ms. The status is set immediately, before the animation runs.
		if (mStatus != STATUS_SHOW_FOURTH_LAYOUT) {
			if (hasDestineFragment) {
				ValueAnimator anim = ValueAnimator.ofInt(0, LIST_WITH);
				anim.setDuration(250);
				anim.setInterpolator(new LinearInterpolator());
				anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						int value = (Integer) animation.getAnimatedValue();    		
						mMainView.scrollTo(value, 0);
					}
				});

				anim.start();
			} else {
				// When nothing was replaced, the slide is posted on a Handler of the current
				// thread and starts 300 ms later.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						ValueAnimator anim = ValueAnimator.ofInt(0, LIST_WITH);
						anim.setDuration(250);
						anim.setInterpolator(new LinearInterpolator());
						anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
							@Override
							public void onAnimationUpdate(ValueAnimator animation) {
								int value = (Integer) animation.getAnimatedValue();    		
								mMainView.scrollTo(value, 0);
							}
						});

						anim.start();
					}
				}, 300);
			}
			mStatus = STATUS_SHOW_FOURTH_LAYOUT;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		final int action = ev.getAction();
		final float currX = ev.getX();
		final int rawX = (int) ev.getRawX();
		final int rawY = (int) ev.getRawY();
		
		if(mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		
		switch (action) {
		
		// Down only records the position; the stack to move is picked on the first move.
		case MotionEvent.ACTION_DOWN:
			mMainView.mLastMotionX = currX;
			mMoveingFragmentStatus = MOVEING_FRAGMENT_STATUS_INVALID;
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			
			final VelocityTracker velocityTracker = mVelocityTracker;
           
            // Velocity in pixels per second, positive for rightward motion.
            velocityTracker.computeCurrentVelocity(1000);
            final float velocityX = velocityTracker.getXVelocity();
            // Net horizontal travel of the gesture from MainView's mDownMotionX, positive for a
            // rightward drag.
            final float currDis = currX - mMainView.mDownMotionX;
			switch(mStatus) {
			case STATUS_INVALID:
				break;
			// A rightward drag beyond 100 px flings the newest left fragment away at the release
			// velocity. Anything shorter animates it back to translation 0 and full alpha.
			case STATUS_SHOW_THIRD_LAYOUT:
				if (currDis > TRANSACTION_X_FRAGMENT_WILL_REMOVE) {
					removeThirdTopFragment(velocityX);
				} else {
					if (mLeftFragmentList.size() > 0) {
						recoverFragmentTranslationXAndAlpha(mLeftFragmentList.get(0));
					}
				}
				break;
			// A stack holding one fragment was scrolled as a whole during the drag, so release
			// settles either at offset 0 (STATUS_SHOW_FOURTH_LAYOUT_RIGHT) or back at LIST_WITH.
			// With more fragments the top fragment was dragged, and it is removed or restored.
			case STATUS_SHOW_FOURTH_LAYOUT:
				switch (mMoveingFragmentStatus) {
				case MOVEING_FRAGMENT_STATUS_LEFT:
					if (mLeftFragmentList.size() == 1) {
						if (currDis > TRANSACTION_X_FRAGMENT_WILL_REMOVE) {
							mMainView.smoothScrollTo(0, 0);
							mStatus = STATUS_SHOW_FOURTH_LAYOUT_RIGHT;
						} else {
							mMainView.smoothScrollTo(LIST_WITH, 0);
						}
					} else {
						if (currDis > TRANSACTION_X_FRAGMENT_WILL_REMOVE) {
							removeThirdTopFragment(velocityX);
						} else {
							if (mLeftFragmentList.size() > 0) {
								recoverFragmentTranslationXAndAlpha(mLeftFragmentList.get(0));
							}
						}
					}
					break;
				case MOVEING_FRAGMENT_STATUS_RIGHT:
					if (mRightFragmentList.size() == 1) {
						if (currDis > TRANSACTION_X_FRAGMENT_WILL_REMOVE) {
							mMainView.smoothScrollTo(0, 0);
							mStatus = STATUS_SHOW_FOURTH_LAYOUT_RIGHT;
						} else {
							mMainView.smoothScrollTo(LIST_WITH, 0);
						}
					} else {
						if (currDis > TRANSACTION_X_FRAGMENT_WILL_REMOVE) {
							removeFourthTopFragment(velocityX);
						} else {
							if (mRightFragmentList.size() > 0) {
								recoverFragmentTranslationXAndAlpha(mRightFragmentList.get(0));
							}
						}
					}
					break;
				}
				break;
			case STATUS_SHOW_FOURTH_LAYOUT_RIGHT:
				switch (mMoveingFragmentStatus) {
				case MOVEING_FRAGMENT_STATUS_LEFT:
					// For a single left fragment, dragging right beyond 100 removes all right
					// fragments and returns to the third layout. Dragging left beyond 100 scrolls
					// to LIST_WITH. Otherwise the view snaps back to 0.
					if (mLeftFragmentList.size() == 1) {
						if (currDis > TRANSACTION_X_FRAGMENT_WILL_REMOVE) {//当前界面显示切换到第三界面
							
							FragmentTransaction transaction = mFragmentManager.beginTransaction();
							transaction.setCustomAnimations(R.animator.fragment_fade_in, R.animator.fragment_fade_out);
							for (BaseFragment fragment : mRightFragmentList) {
								transaction.remove(fragment);
							}
							transaction.commitAllowingStateLoss();
							mMainView.smoothScrollTo(0, 0);
							mStatus = STATUS_SHOW_THIRD_LAYOUT;
						} else if (-currDis > TRANSACTION_X_FRAGMENT_WILL_REMOVE) {//当前界面显示切换到第四界面
							mMainView.smoothScrollTo(LIST_WITH, 0);
							mStatus = STATUS_SHOW_FOURTH_LAYOUT;
						} else {
							mMainView.smoothScrollTo(0, 0);
						}
					} else {
						if (currDis > TRANSACTION_X_FRAGMENT_WILL_REMOVE) {
							removeThirdTopFragment(velocityX);
						} else {
							if (mLeftFragmentList.size() > 0) {
								recoverFragmentTranslationXAndAlpha(mLeftFragmentList.get(0));
							}
						}
					}
					break;
				case MOVEING_FRAGMENT_STATUS_RIGHT:
					if (mRightFragmentList.size() == 1) {
						// The status is not changed here; onFragmentDestroy sets
						// STATUS_SHOW_THIRD_LAYOUT once the right stack empties.
						if (currDis > TRANSACTION_X_FRAGMENT_WILL_REMOVE) {
							removeFourthTopFragment(velocityX);
							mMainView.smoothScrollTo(0, 0);
						} else if (-currDis > TRANSACTION_X_FRAGMENT_WILL_REMOVE) { //当前界面显示切换到第四界面
							mMainView.smoothScrollTo(LIST_WITH, 0);
							mStatus = STATUS_SHOW_FOURTH_LAYOUT;
						} else {
							mMainView.smoothScrollTo(0, 0);
						}
					} else {
						if (currDis > TRANSACTION_X_FRAGMENT_WILL_REMOVE) {
							removeFourthTopFragment(velocityX);
						} else {
							if (mRightFragmentList.size() > 0) {
								recoverFragmentTranslationXAndAlpha(mRightFragmentList.get(0));
							}
						}
					}
					break;
				}
			}
			
			if (mVelocityTracker != null) {
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			
			// 恢复为静止状态
			mMainView.mTouchState = 0;
			mMoveingFragmentStatus = MOVEING_FRAGMENT_STATUS_INVALID;
			break;
		case MotionEvent.ACTION_MOVE:
			
			// The touched stack is hit-tested once per gesture, with raw coordinates, and kept
			// until release.
			if (mMoveingFragmentStatus == MOVEING_FRAGMENT_STATUS_INVALID) {
				mMoveingFragmentStatus = getMoveingFragmentStatus(rawX, rawY);
			}
			// diffX is the step since the previous event, so mLastMotionX must be updated on every
			// move.
			final float diffX = currX - mMainView.mLastMotionX;
			mMainView.mLastMotionX = currX;
			
			switch (mMoveingFragmentStatus) {
			case MOVEING_FRAGMENT_STATUS_LEFT:
				// With one left fragment and a non-empty right stack, the whole MainView scrolls
				// by the negated step, so a 30 px drag right lowers the offset by 30. Otherwise
				// only the newest left fragment is moved and faded.
				if (mLeftFragmentList.size() == 1 && mRightFragmentList.size() != 0) {
					mMainView.scrollBy((int) -diffX, 0);
				} else {
					if (mLeftFragmentList.size() > 0) {
						setFragmentTranslationXAndAlphaBy(mLeftFragmentList.get(0), diffX);
					}
				}
				break;
			case MOVEING_FRAGMENT_STATUS_RIGHT:
				// A single right fragment moves the whole view; with more, the newest one is
				// dragged.
				if (mRightFragmentList.size() == 1) {
					mMainView.scrollBy((int) -diffX, 0);
				} else {
					if (mRightFragmentList.size() > 0) {
						setFragmentTranslationXAndAlphaBy(mRightFragmentList.get(0), diffX);
					}
				}
				break;
			case MOVEING_FRAGMENT_STATUS_INVALID:
				//doing nothing
				break;
			}
		}
		// 1 表示MainView正在滚动
		return mMainView.mTouchState == 1 || action == MotionEvent.ACTION_UP
				|| action == MotionEvent.ACTION_CANCEL;
	}
	
	/**
	 * 判断触摸Down事件触发坐标位于哪一层中
	 * @return MOVEING_FRAGMENT_STATUS_LEFT 触摸事件触发坐标位于左侧第一层 <br>
	 * 		   MOVEING_FRAGMENT_STATUS_RIGHT 触摸事件触发坐标位于右侧层 <br>
	 * 		   MOVEING_FRAGMENT_STATUS_INVALID 触摸事件触发坐标不在任何层 <br>
	 */
	private int getMoveingFragmentStatus(int x, int y) {
		// Only the newest fragment of each stack is tested, and a fragment without a view never
		// matches. The left stack is checked first, so where both panels overlap the left one
		// wins.
		int status = MOVEING_FRAGMENT_STATUS_INVALID;
		if (mLeftFragmentList.size() > 0) {
			BaseFragment fragment = mLeftFragmentList.get(0);
			Rect rect = new Rect();
			View v = fragment.getView();
			if (v != null) {
				v.getGlobalVisibleRect(rect);
				if (rect.contains(x, y)) {
					status = MOVEING_FRAGMENT_STATUS_LEFT;
				}
			}
		}
		if (status == MOVEING_FRAGMENT_STATUS_INVALID && mRightFragmentList.size() > 0) {
			BaseFragment fragment = mRightFragmentList.get(0);
			Rect rect = new Rect();
			View v = fragment.getView();
			if (v != null) {
				v.getGlobalVisibleRect(rect);
				if (rect.contains(x, y)) {
					status = MOVEING_FRAGMENT_STATUS_RIGHT;
				}
			}
		}
		return status;
	}
	
	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		// Widths change only when the bounds do. The third layout gets 54.6% of MainView's width
		// and the fourth the rest; for example, 1000 px gives 546 and 454.
		if (changed) {
			mMainViewWidth = r - l;
			mThirdWidth = (int) (mMainViewWidth * 0.546);
			mFourthWidth = mMainViewWidth - mThirdWidth;
		}
		// The container is always laid out LIST_WITH wider than MainView, which is the room
		// MainView scrolls through.
		mFragmentLayout.layout(0, 0, mMainViewWidth + LIST_WITH, b - t);
		
	}
	
	/**
	 * 滑动返回到首页一级界面
	 */
	public void removeAllFragment() {
		// Every fragment of both stacks is removed with a fade and the root is forgotten, so
		// recoverRootThirdFragment has nothing to re-add until a new root is set.
		mMainView.smoothScrollTo(0, 0); 
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		transaction.setCustomAnimations(R.animator.fragment_fade_in, R.animator.fragment_fade_out);
		for (BaseFragment fragment : mLeftFragmentList) {
			transaction.remove(fragment);
		}
		for (BaseFragment fragment : mRightFragmentList) {
			transaction.remove(fragment);
		}
		transaction.commitAllowingStateLoss();
		mRootThirdFragment = null;
		mStatus = STATUS_INVALID;
	}
	
	/**
	 * 处理系统返回键事件
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//按下返回键，如果存在Fragment时
		if (keyCode == KeyEvent.KEYCODE_BACK && mLeftFragmentList.size() > 0) {
			// findFragmentById gives the fragment most recently added to fragment_layout. If that
			// is not the newest left fragment, the newest right one is removed; otherwise the
			// newest left one is removed unless it is the last. Only these two cases return true.
			Fragment frag = mFragmentManager.findFragmentById(R.id.fragment_layout);
			if (frag != mLeftFragmentList.get(0)) {
				removeFourthTopFragment();
				return true;
			} else if (mLeftFragmentList.size() > 1) {
				removeThirdTopFragment();
				return true;
			}
		}
		return false;
	}
	
    /**
     * 移除掉首页三级界面最顶层的一个Fragment
     */
    private void removeThirdTopFragment(float velocityX) {
    	if (mLeftFragmentList.size() > 0) {
    		BaseFragment fragment = mLeftFragmentList.get(0);
    		removeFragmentWithAnimator(fragment, velocityX);
    		
    	}
    }
    
    /**
     * 移除掉Fragment
     * @param fragment
     */
    private void removeFragment(BaseFragment fragment, float velocityX) {
    	removeFragmentWithAnimator(fragment, velocityX);
    }
    
    /**
     * 移除掉首页四级界面最顶层的一个Fragment
     */
    private void removeFourthTopFragment(float velocityX) {
    	if (mRightFragmentList.size() > 0) {
    		BaseFragment fragment = mRightFragmentList.get(0);
    		removeFragmentWithAnimator(fragment, velocityX);
    		// The list still holds the fragment at this point, because removal happens when the
    		// animation ends. A size of 1 therefore means the last right fragment is going, and
    		// showSecondLayout returns to offset 0 if the view is at LIST_WITH.
    		if (mRightFragmentList.size() == 1) {
    			showSecondLayout();
    		}
    	}
    }
    
    /**
     * 按照指定的移除速度使带有动画效果移除指定的Fragment
     * @param fragment 要移除的Fragment
     * @param velocityX 移除速度
     */
    private void removeFragmentWithAnimator(final BaseFragment fragment, float velocityX) {
    	// Speeds below 1600 px/s, including leftward (negative) ones, are raised to 1600, keeping
    	// the duration positive and bounded.
    	if (velocityX < 1600) {
    		velocityX = 1600;
    	}
    	final View view = fragment.getView();
		if (view != null) {
			fragment.setRemoveByFling(true);
			final float start = view.getTranslationX();
			// Already past the end position, so the fragment is removed at once without animating.
			if (start > TRANSACTION_X_FRAGMENT_REMOVE) {
				FragmentTransaction transaction = mFragmentManager.beginTransaction();
                transaction.remove(fragment);
                transaction.commitAllowingStateLoss();
			} else {
				ValueAnimator anim = ValueAnimator.ofFloat(start, TRANSACTION_X_FRAGMENT_REMOVE);
				// The duration covers the remaining distance at that speed. For example, from
				// translation 200 at 1600 px/s it is (800 - 200) * 1000 / 1600 = 375 ms.
				anim.setDuration((long) ((TRANSACTION_X_FRAGMENT_REMOVE - start) * 1000 / velocityX));
				anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						float trans = (float) animation.getAnimatedValue();    		
						// The last frame delivers exactly 800 and commits the removal. Earlier
						// frames move and fade the view, for example alpha 0.5 at 400.
						if (trans == TRANSACTION_X_FRAGMENT_REMOVE) {
							FragmentTransaction transaction = mFragmentManager.beginTransaction();
							transaction.remove(fragment);
							transaction.commitAllowingStateLoss();
						} else {
							view.setTranslationX(trans);
							float alpha = 1 - (trans / TRANSACTION_X_FRAGMENT_REMOVE);
							view.setAlpha(alpha);
						}
					}
				});
				anim.setInterpolator(new LinearInterpolator());
				anim.start();
			}
		}
    }
    
    /**
     * 使Fragment恢复原状
     * @param fragment 要恢复的Fragment
     */
    private void recoverFragmentTranslationXAndAlpha(Fragment fragment) {
    	final View view = fragment.getView();
    	if (view != null) {
    		// totalAlpha is the fade already applied, and it is undone in step with the
    		// translation. For example, starting at 200 with alpha 0.75 gives 0.875 at 100 and 1
    		// at 0. When the start is not positive, only the position is animated.
    		final float totalAlpha = 1 - view.getAlpha();
    		final float startTranslationX = view.getTranslationX();
    		ValueAnimator anim = ValueAnimator.ofFloat(startTranslationX, 0);
    		anim.setDuration(250);
    		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
    			
    			@Override
    			public void onAnimationUpdate(ValueAnimator animation) {
    				float currTrans = (float) animation.getAnimatedValue();    		
    				view.setTranslationX(currTrans);
    				if (startTranslationX > 0) {
    					float alpha = 1 - (currTrans * totalAlpha / startTranslationX);
    					view.setAlpha(alpha);
    				}
    			}
    		});
    		anim.setInterpolator(new LinearInterpolator());
    		anim.start();
    	}
    }
    
    /**
     * 按照移动量设置一个Fragment的X坐标
     * @param fragment 要移动的Fragment
     * @param diffX 移动的x轴坐标差
     */
    private void setFragmentTranslationXAndAlphaBy(Fragment fragment, float diffX) {
    	final View view = fragment.getView();
		if (view != null) {
			float newX = view.getTranslationX() + diffX;
			view.setTranslationX(newX);
			// Alpha follows 1 - x/800 (0.75 at 200) and stays at 0 from 800 on. At or left of 0
			// the alpha is left untouched.
			if (newX > 0) {
				float alpha = 1 - (newX / TRANSACTION_X_FRAGMENT_REMOVE);
				if (!(alpha > 0)) {
					alpha = 0;
				}
				view.setAlpha(alpha);
			}
		}
    }
    /**
     * 重新显示出首页三级界面
     */
    public void recoverRootThirdFragment() {
    	// Acts only when nothing is shown and a root is remembered; it re-adds the root with a
    	// fade at offset 0.
    	if (mRootThirdFragment != null && mStatus == STATUS_INVALID) {
    		String tag = mRootThirdFragment.getClass().getName();
    		mMainView.scrollTo(0, 0);
    		FragmentTransaction transaction = mFragmentManager.beginTransaction();
    		transaction.setCustomAnimations(R.animator.fragment_fade_in, R.animator.fragment_fade_out);
    		transaction.add(R.id.fragment_layout, mRootThirdFragment, tag);
    		transaction.commitAllowingStateLoss();
    		mStatus = STATUS_SHOW_THIRD_LAYOUT;
    	}
    }
    /**
     * 滑动移除掉首页三级界面中最顶部的一个Fragment
     */
	public void removeThirdTopFragment() {
		// The public variants remove at the minimum speed of 1600 px/s.
		removeThirdTopFragment(1600);
	}
	/**
     * 移除指定的Fragment
     * @param fragment 要移除的Fragment
     */
	public void removeFragment(BaseFragment fragment) {
		removeFragment(fragment, 1600);
	}
	/**
     * 滑动移除掉首页四级界面中最顶部的一个Fragment
     */
	public void removeFourthTopFragment() {
		removeFourthTopFragment(1600);
	}
	
	/**
	 * 在Fragment中调用，为该Fragment设置容器的大小信息并加入管理列表
	 * @param layout Fragment显示在首页三级界面还是首页四级界面
	 * @param fragment 调用该方法的Fragment
	 */
	public void onFragmentCreate(int layout, BaseFragment fragment) {
		switch(layout) {
		case FRAGMENT_SHOW_IN_THIRD_LAYOUT:
			// For example, with LIST_WITH 295 and a third width of 546, the panel is 548 px wide
			// and starts at x 293. Right panels are mFourthWidth + OVERLAP wide and pinned to the
			// container's right edge.
			FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(mThirdWidth + OVERLAP, FrameLayout.LayoutParams.MATCH_PARENT);
			llp.leftMargin = LIST_WITH - OVERLAP;
			fragment.setLayoutParams(llp);
			// Inserted at index 0, which the gesture, key and removal code treat as the top of the
			// stack.
			mLeftFragmentList.add(0, fragment);
			if (mStatus == STATUS_INVALID) {
				mStatus = STATUS_SHOW_THIRD_LAYOUT;
			}
			break;
		case FRAGMENT_SHOW_IN_FOURTH_LAYOUT:
			FrameLayout.LayoutParams rlp = new FrameLayout.LayoutParams(mFourthWidth + OVERLAP, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.RIGHT);
			fragment.setLayoutParams(rlp);
			mRightFragmentList.add(0, fragment);
			// Registering any fourth-layout fragment always ends in STATUS_SHOW_FOURTH_LAYOUT,
			// even from STATUS_SHOW_FOURTH_LAYOUT_RIGHT.
			if (mStatus != STATUS_SHOW_FOURTH_LAYOUT) {
				mStatus = STATUS_SHOW_FOURTH_LAYOUT;
			}
			break;
		}
	}
	/**
	 * 在Fragment中调用，用于告知该Fragment已经被销毁
	 * @param layout Fragment显示在首页三级界面还是首页四级界面
	 * @param fragment 调用该方法的Fragment
	 */
	public void onFragmentDestroy(int layout, BaseFragment fragment) {
		switch(layout) {
		case FRAGMENT_SHOW_IN_THIRD_LAYOUT:
			// An empty left stack means nothing is shown. An empty right stack returns to the
			// third layout whatever the previous status.
			mLeftFragmentList.remove(fragment);
			if (mLeftFragmentList.size() == 0) {
				mStatus = STATUS_INVALID;
			}
			break;
		case FRAGMENT_SHOW_IN_FOURTH_LAYOUT:
			mRightFragmentList.remove(fragment);
			if (mRightFragmentList.size() == 0 && mStatus != STATUS_SHOW_THIRD_LAYOUT) {
				mStatus = STATUS_SHOW_THIRD_LAYOUT;
			} 
			break;
		}
	}
}
