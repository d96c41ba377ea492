/*
 * Wraps GifImageView as a view that plays a GifDrawable loaded from assets, resources, files,
 * descriptors, streams or bytes, and routes loop and playback events into a GifController. Each
 * load method builds a GifDrawable and hands it to setGifImageDrawable, which applies the
 * controller's loop count and the loop inspector; start and stop then drive the drawable and
 * report to the controller. Redrawing keeps itself going: draw() invalidates after each pass while
 * the static draw flag is set. A broadcast receiver, registered only while the view is attached,
 * clears that flag on a "scroll" action and sets it again with a redraw on "stop". Setting a plain
 * bitmap or resource marks the controller as not playing.
 */
package pl.droidsonroids.gif;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;

import java.io.File;
import java.io.FileDescriptor;
import java.io.InputStream;

/**
 * Gif图片加载控件
 */
public class NativeGifImageView extends GifImageView{
    private static final String TAG = NativeGifImageView.class.getSimpleName();

    /**
     * 表示动画重复的次数 等于0表示无限循环
     */
    public static final int LOOP_INFINITE = 0;

    /**
     * gif loader actual class ,handle playback logic.
     */
    private GifDrawable mGifDrawable;

    /**
     * gif controller ,handle gif relation logic
     */
    private GifController mGifController = null;
    /**
     * Built once in initView and reused on every attach and detach, so unregistering always
     * removes the same receiver instance that was registered.
     */
    private BroadcastReceiver broadcastReceiver;
    private IntentFilter intentFilter;
    /**
     * Static, so one flag is shared by every instance in the process; a "scroll" broadcast pauses
     * the redraw chain of all attached views at once.
     */
    public static boolean draw = true;
    /**
     * gif 动画过程的回调接口
     */
    private final GifInspector mGifInspector = new GifInspector() {
        // Called by the drawable once setGifImageDrawable attaches this inspector; each finished
        // loop is counted before it is reported, so the count already includes that loop when
        // notifyLoop runs.
        @Override
        public void onLoopEnd(int currentLoop, int numLoops) {
            mGifController.countLoop();
            mGifController.notifyLoop();
        }

        @Override
        public void onLastLoopEnd(int currentLoop, int numLoops) {
            mGifController.onLastLoopEnded();
        }
    };

    public NativeGifImageView(Context context) {
        super(context);
        // Each constructor runs initView after super, so the receiver and controller exist before
        // the view can be attached.
        initView();
    }

    public NativeGifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NativeGifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * 在构造函数初始化字段信息
     */
    private void initView(){
        intentFilter = new IntentFilter();
        intentFilter.addAction("scroll");
        intentFilter.addAction("stop");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if("scroll".equals(intent.getAction())){
                    draw = false;
                }else if("stop".equals(intent.getAction())){
                    // The invalidate is needed to restart drawing: while the flag was false,
                    // draw() stopped requesting frames, so nothing else would trigger the next
                    // one.
                    draw = true;
                    invalidate();
                }
            }
        };
        mGifController = new GifController();
    }

    /**
     * 在生命周期的onAttachedToWindow中注册监听广播
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mGifController.setAttached(true);
        // Paired with the unregister call in onDetachedFromWindow, so broadcasts reach this view
        // only while it is in a window.
        getContext().registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * 在生命周期的onDetachedFromWindow中注销监听广播
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mGifController.setAttached(false);
        recyclePreGifDrawable();
        getContext().unregisterReceiver(broadcastReceiver);
    }

    /**
     * 通过存放在assets目录下的资源名称加载
     * @param name
     *         资源名称
     */
    public void loadGifImageByAssetName(String name) {
        // Any failure, including a decode error thrown by the GifDrawable constructor, is logged
        // at debug level and swallowed, leaving the current image in place; the other load methods
        // follow the same pattern.
        try {
            AssetManager am = getContext().getAssets();
            setGifImageDrawable(new GifDrawable(am, name));
        } catch (final Throwable e) {
            Log.d(TAG, "loadGifImageByAssetName error--->", e);
        }
    }

    /**
     * 通过资源id加载gif字节流
     * @param res
     *         资源id
     */
    public void loadGifImageByResource(final int res) {
        try {
            Resources r = getContext().getResources();
            setGifImageDrawable(new GifDrawable(r, res));
        } catch (final Throwable e) {
            Log.d(TAG, "loadGidImageByResource error--->", e);
        }
    }

    /**
     * 通过文件路径加载gif字节流
     * @param filePath
     *         文件路径
     */
    public void loadGifByFilePath(final String filePath){
        try{
            setGifImageDrawable(new GifDrawable(filePath));
        }catch (final Throwable e){
            Log.d(TAG, "loadGifByFilePath error--->", e);
        }
    }

    /**
     * 通过文件加载gif字节流
     * @param file
     */
    public void loadGifByFile(final File file){
        try{
            setGifImageDrawable(new GifDrawable(file));
        }catch (final Throwable e){
            Log.d(TAG, "loadGifByFile error--->", e);
        }
    }

    /**
     * 通过资源描述加载
     * @param fileDescriptor
     *         资源描述
     */
    public void loadGifByFileDescriptor(final FileDescriptor fileDescriptor){
        try {
            setGifImageDrawable(new GifDrawable(fileDescriptor));
        }catch (final Throwable e){
            Log.d(TAG, "loadGifByFileDescriptor error--->", e);
        }
    }

    /**
     * 通过输入流加载
     * @param in
     *         输入流
     */
    public void loadGifByInputStream(final InputStream in){
        try {
            setGifImageDrawable(new GifDrawable(in));
        }catch (final Throwable e){
            Log.d(TAG, "loadGifByInputStream error--->", e);
        }
    }

    /**
     * 通过字节码加载
     * @param bytes
     *         字节码
     */
    public void loadGifByBytes(final byte[] bytes){
        try {
            setGifImageDrawable(new GifDrawable(bytes));
        }catch (final Throwable e){
            Log.d(TAG, "loadGifByBytes error--->", e);
        }
    }

    private void recyclePreGifDrawable(){
    }

    /**
     * 设置展示的drawable
     * @param drawable
     *         图片的drawable
     */
    public void setGifImageDrawable(GifDrawable drawable){
        try{
            // A null drawable clears the image through this class's own setImageBitmap override,
            // which also marks the controller as not playing.
            if(drawable == null){
                recyclePreGifDrawable();
                setImageBitmap(null);
                return;
            }

            mGifDrawable = drawable;
            // The loop count is read from the controller, so a setMaxLoop call made before any GIF
            // was loaded still applies to this drawable.
            mGifDrawable.setLoopCount(mGifController.getMaxLoop());
            // Without the inspector, loop-end events would never reach the controller.
            mGifDrawable.setInspector(mGifInspector);
            setImageDrawable(mGifDrawable);
        }catch (final Throwable e){
            Log.d(TAG, "setGifImageDrawable---->>", e);
        }
    }

    @Override
    protected boolean isAutoLoadGifWhenSetResource() {
        return false;
    }

    /**
     * 在设置资源图片时，Gif播放动画中断
     * @param resourceId
     *         图片资源id
     */
    @Override
    public void setImageResource(int resourceId) {
        try {
            recyclePreGifDrawable();
            mGifController.setPlaying(false);
            // The resource is decoded into a single still Bitmap rather than a GifDrawable, and
            // super.setImageBitmap is called directly because the cleanup and the playing flag
            // were already handled above.
            super.setImageBitmap(BitmapFactory.decodeResource(getResources(), resourceId));
        } catch (final Throwable e) {
            Log.e(TAG, "setImageResource error--->>", e);
        }
    }

    /**
     * 在这个方法中 Gif归于停止状态
     * @param bm
     *         Bitmap图片
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        try {
            recyclePreGifDrawable();
            mGifController.setPlaying(false);
            super.setImageBitmap(bm);
        } catch (final Throwable e) {
            Log.e(TAG, "setImageBitmap error--->>", e);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            // Exceptions from drawing are logged and dropped so they do not propagate out of the
            // view's draw pass.
            super.onDraw(canvas);
        } catch (final Throwable e) {
            Log.d(TAG, "onDraw--->>", e);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        //动画没有暂停，则调用invalid方法进行下一帧绘制
        if(draw){
            // Requesting a redraw after every pass runs frames back to back; once the shared flag
            // is false the chain ends until a "stop" broadcast invalidates again.
            invalidate();
        }
    }

    /**
     * 设置是否自动开始播放动画
     * @param autoPlay
     *         是否自动开始播放
     */
    public void setAutoPlayAnimation(final boolean autoPlay) {
        mGifController.setAutoPlay(autoPlay);
    }

    public boolean isAutoPlayAnimation() {
        return mGifController.isAutoPlay();
    }

    /**
     * 是否正在播放动画
     * @return true 正在播放动画,false 没有播放动画
     */
    public boolean isInPlaying() {
        return mGifController.isPlaying();
    }

    /**
     * 设置动画重复播放的次数
     * @param maxLoop
     *         动画重复的次数 等于0表示无限循环播放
     */
    public void setMaxLoop(final int maxLoop) {
        // Kept in the controller for drawables loaded later and, when one is already set, applied
        // to it at once.
        mGifController.setMaxLoop(maxLoop);
        if(mGifDrawable != null){
            mGifDrawable.setLoopCount(maxLoop);
        }
    }

    /**
     * 动画播放参数回调
     * @param listener
     *         回调的listener
     */
    public void setGifAnimationListener(final GifAnimationListener listener) {
        mGifController.setListener(listener);
    }

    /**
     * 开始播放动画
     */
    public void start() {
        try {
            // Skipped when nothing is loaded or the drawable is already running, so repeated calls
            // do not report a second start; the controller is told before the drawable begins.
            if (mGifDrawable != null && !mGifDrawable.isRunning()) {
                mGifController.onPlaybackStarted();
                mGifDrawable.start();
            }
        } catch (final Throwable e) {
            Log.e(TAG, "start error--->>", e);
        }
    }

    /**
     * 停止播放动画
     */
    public void stop() {
        // The drawable is stopped first, then the controller is told, and that report happens even
        // when no drawable is set.
        stopAnimationWithoutNotify();
        mGifController.onPlaybackStopped();
    }

    /**
     * 停止动画播放，不触发回调。
     */
    public void stopAnimationWithoutNotify() {
        try {
            if (mGifDrawable != null) {
                mGifDrawable.stop();
            }
        } catch (final Throwable e) {
            Log.e(TAG, "stop error--->>", e);
        }
    }

}
