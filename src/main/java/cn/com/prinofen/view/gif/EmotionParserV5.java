/*
 * Turns smiley codes in text into image spans and rewrites outgoing text into OBJECT-tag markup.
 * One shared instance reads parallel code and frame arrays, computes pixel sizes, loads the
 * dynamic emotion map and compiles one pattern for classic codes and one for PC codes. The add
 * methods match a Spannable against a pattern, find each match's index in the code array, open the
 * asset at that index of the frame array, size it with getSize and attach an ImageSpan. PC
 * drawables are cached per size in weak references and gif drawables per file path.
 * formatMessageContent picks one of two converters.
 */
package cn.com.prinofen.view.gif;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.expression.shop.Em;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.util.EmotionLoader;
import cn.com.prinofen.util.NetworkUtil;
import cn.com.prinofen.view.AnimationTextView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 本地表情，动态表情解析加载
 *
 */
public class EmotionParserV5 {

    /**
     * Shared instance, set once by getInstance. The context, the size fields and both caches are
     * static as well, so every caller works with the same sizes and cached drawables for as long
     * as the class stays loaded.
     */
    private static EmotionParserV5 mInstance;
    /**动态表情的文件格式   gif*/
    private static final String GIF_EXTENTION = ".gif";
    /**默认格式  png */
    private static final String PNG_EXTENTION = ".png";

    /** 动态表情最近使用列表 */
    public static final int POSITION_IN_RECENT_CONVERSATION_LIST = 0;
    /** 动态表情会话列表 */
    public static final int POSITION_IN_CONVERSATION_LIST = 1;
    /** 动态表情输入框显示列表 */
    public static final int POSITION_IN_FETIONEDITTEXT = 2;
    /** 动态表情商店列表 */
    public static final int POSITION_SHOP_EXPRESSION = 3;
    /** Local context */
    private static Context mContext;
    /** 默认/Classic 图标在最近使用列表上显示的大小 */
    private static int SIZE_IN_RECENT_CONVERSATION_LISTITEM;
    /** 默认/Classic 图标在聊天列表上显示的大小 */
    private static int SIZE_IN_CONVERSATION_LISTITEM;
    /** 默认/Classic 图标在输入框上显示的大小 */
    private static int SIZE_IN_CONVERSATION_EDITTEXT;
    /** 动态表情(内容中 商店表情、gif表情) 在当前显示的大小 */
    private static int SIZE_DYNAMIC;

    /** all default smiley images resource ids */
    private final String[] defaultSmileyResIds;
    /** all default smiley images assert path */
    private final String[] defaultFrameArray;
    /** all default smiley codes */
    private final String[] defaultCodeArray;

    /** all classic smiley images resource ids */
    private final String[] classicSmileyResIds;
    /** all classic smiley images assert path */
    private final String[] classicFrameArray;
    /** all classic smiley codes */
    private final String[] classicCodeArray;

    /** pattern for search classic smileys in the text */
    private Pattern mClassicSmileyPattern;
    /** pattern for search PC smileys in the text */
    private Pattern mPcSmileyPattern;

    /** map for search PC smileys index in the text */
    private ArrayList<String> mSmileyMap;

    /** 動態表情 */
    public Map<String , Em> mDynamicEmotionMaps = null;
    /**
     * Cache to keep drawable of gif in use
     */
    private static HashMap<String, WeakReference<GifDrawable>> dynamicCaches = new HashMap<String, WeakReference<GifDrawable>>();
    /**
     * 缓存组件中的PC小表情，默认小表情，private 表情
     */
    private static HashMap<Integer, HashMap<String, WeakReference<Drawable>>> staticCaches = new HashMap<Integer, HashMap<String, WeakReference<Drawable>>>();

    private final String TAG = "EmotionParserV5";

    /**
     * Create instance
     *
     * @param context context instance
     */
    private EmotionParserV5(Context context) {

        // The context is kept in a static field and used later for assets, resources and emotion
        // loading. Whatever context reaches the first getInstance call is the one held from then
        // on.
        mContext = context;

        // Sizes are worked out once, in pixels, truncated to int: 22 dp for the input box, 14 dp
        // for the recent list, 88 dp for dynamic emotions, and a dimension resource for the
        // conversation list. getSize reads these fields rather than recomputing them, except for
        // one device-model branch.
        SIZE_IN_CONVERSATION_EDITTEXT = (int)NetworkUtil.dipToPx(mContext, 22);
        SIZE_IN_CONVERSATION_LISTITEM = mContext.getResources().getDimensionPixelSize(R.dimen.conversion_cont_express_size);
        SIZE_IN_RECENT_CONVERSATION_LISTITEM = (int)NetworkUtil.dipToPx(mContext, 14);
        SIZE_DYNAMIC = (int)NetworkUtil.dipToPx(mContext, 88);

        // The arrays are parallel by index: the code at index i is drawn from the frame path at
        // index i. convertToPCFormat also reads defaultSmileyResIds at that same index, so all
        // these resource arrays must keep the same order.
        defaultFrameArray = mContext.getResources().getStringArray(R.array.new_fetionexpression_frame_array);
        classicFrameArray = mContext.getResources().getStringArray(R.array.classic_fetionexpression_frame_array);
        defaultCodeArray = mContext.getResources().getStringArray(R.array.new_fetionexpression_code_array);
        classicCodeArray = mContext.getResources().getStringArray(R.array.classic_fetionexpression_code_array);
        defaultSmileyResIds = mContext.getResources().getStringArray(R.array.new_fetionexpression_array);
        classicSmileyResIds = mContext.getResources().getStringArray(R.array.new_fetionexpression_array);

        // This order matters. The dynamic map load needs mContext, and both pattern builders
        // iterate over the code arrays, so these calls must come after the arrays are read.
        reloadResource();
        createClassicEmotionSearchRule();
        createPcEmotionSearchRule();
    }


    /**
     * @return the defaultSmileyResIds
     */
    public String[] getDefaultSmileyResIds() {
        return defaultSmileyResIds;
    }


    /**
     * Returns the parser's own array, not a copy, so changing an element changes later lookups and
     * conversions.
     */
    public String[] getDefaultCodeArray() {
        return this.defaultCodeArray;
    }


    public String[] getClassicCodeArray() {
        return this.classicCodeArray;
    }

    /**
     * Get instance of EmotionParser class
     *
     * @param context context instance
     * @return instance
     */
    public static EmotionParserV5 getInstance(Context context) {
        // Only the first call's context is used. Later calls return the existing instance and
        // ignore the argument.
        if (mInstance == null) {
            mInstance = new EmotionParserV5(context);
        }

        return mInstance;
    }

    /**
     * create search rule for classic emotions
     */
    private void createClassicEmotionSearchRule() {

        // Builds one alternation of every classic code. Each ASCII letter becomes a two-letter
        // class so case is ignored. For example, the code "(a)" turns into "([aA])", and the
        // escaping below then gives "\(([aA]\)" without touching the brackets of the letter class.
        StringBuilder pattern = new StringBuilder();

        for (String code : classicCodeArray) {
            // The pipe is escaped first, so a "|" inside a code stays literal. The separators
            // appended below are added afterwards and stay as alternation.
            String s = code.replace("|", "\\|");
            int len = s.length();
            for (int i = 0; i < len; i++) {
                char c = s.charAt(i);
                if ('a' <= c && c <= 'z') {
                    pattern.append('[').append(c).append((char) (c - 'a' + 'A')).append(']');
                } else if ('A' <= c && c <= 'Z') {
                    pattern.append('[').append(c).append((char) (c - 'A' + 'a')).append(']');
                } else {
                    pattern.append(c);
                }
            }
            // A trailing separator is added after every code and the last one is dropped below.
            // With no codes, the pattern is empty.
            pattern.append('|');
        }

        if (pattern.length() > 0)
            pattern.deleteCharAt(pattern.length() - 1);

        // These metacharacters are escaped on the whole assembled string in one pass. None of the
        // replacements touch "[", "]" or "|", so the letter classes and the alternation survive.
        String r = pattern.toString();
        r = r.replace(")", "\\)");
        r = r.replace("(", "\\(");
        r = r.replace("^", "\\^");
        r = r.replace("$", "\\$");
        r = r.replace("*", "\\*");
        r = r.replace("?", "\\?");
        r = r.replace("{", "\\{");
        r = r.replace("}", "\\}");
        r = r.replace("+", "\\+");

        mClassicSmileyPattern = Pattern.compile(r);

    }

    /**
     * create search rule for PC smileys
     */
    private void createPcEmotionSearchRule() {

        // mSmileyMap keeps the default codes in array order, so an index found in it lines up with
        // defaultSmileyResIds in convertToPCFormat.
        StringBuilder pattern = new StringBuilder();
        mSmileyMap = new ArrayList<String>();

        for (String code : defaultCodeArray) {
            mSmileyMap.add(code);
            pattern.append(code).append("|");
        }

        // The codes go into the pattern unescaped, so each one acts as regex syntax as written.
        // Java alternation takes the first alternative that matches at a position, so an earlier
        // code wins over a later, longer code that shares its start. The array needs at least one
        // code, since deleteCharAt(-1) throws on an empty builder.
        mPcSmileyPattern = Pattern.compile(pattern.deleteCharAt(pattern.length() - 1).toString());
    }

    /**
     * Reload dynamic emotions
     */
    public void reloadResource() {
        // Replaces the whole map with a fresh load. The constructor calls it, and so does
        // getDynamicEmotionDrawable whenever a requested code is missing.
        mDynamicEmotionMaps = EmotionLoader.loadEmotions(mContext);
    }

    /**
     * @param spanText
     * @param source
     * @param end
     * @return true, need to filter
     */
    private boolean filterHttpStr(Spannable spanText, String source, int end) {
        boolean need = false;
        int httpLen = "http".length();

        need = (end > httpLen - 1) && (source.equals(":/"));

        if (need) {
            String s = spanText.subSequence(end - httpLen, end).toString().toLowerCase();
            // Reversing both strings before equals gives the same result as comparing s with
            // "http" directly.
            need = new StringBuilder(s).reverse().toString().equals(new StringBuilder("http").reverse().toString());
        }
        return need;
    }

    /**
     * Add default and classic smileys to input span text
     *
     * @param spanText span text need to be added
     * @param position position add smileys
     */
    public void addSmiley(Spannable spanText, int position) {

        // Classic codes are matched first and PC codes second over the same text. Neither pass
        // removes spans set by the other.
        addClassicSmiley(spanText, position);
        addPCSmiley(spanText, position);
    }

    /**
     * Add classic smileys to input span text
     *
     * @param spanText span text need to be added
     * @param position position add smileys
     */
    public void addClassicSmiley(Spannable spanText, int position) {

        Matcher matcher = mClassicSmileyPattern.matcher(spanText);

        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            String source = spanText.subSequence(start, end).toString();

            if (filterHttpStr(spanText, source, start)) {
                continue;
            }

            Drawable drawable = null;
            ImageSpan imageSpan = null;

            // Classic drawables are read from assets again for every match, with no cache.
            drawable = getClassicEmotionDrawable(source, position);

            if (drawable != null) {
                // The conversation list and input box use ImageSpan's default alignment, which is
                // ALIGN_BOTTOM, while the recent list aligns to the baseline.
                if (position == POSITION_IN_CONVERSATION_LIST
                        || position == POSITION_IN_FETIONEDITTEXT) {
                    imageSpan = new ImageSpan(drawable);
                } else if (position == POSITION_IN_RECENT_CONVERSATION_LIST) {
                    imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                }
                // With exclusive-exclusive flags, text typed right at either edge of the code is
                // not pulled into the image span.
                spanText.setSpan(imageSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Add classic smileys to input span text
     * @param position position add smiley
     * @param spanText span text need to be added
     * @return the emotion drawable
     */
    public Drawable inputClassicSmiley(Spannable spanText, int position) {

        // The whole text must equal a classic code exactly. Otherwise null comes back and no span
        // is set.
        String source = spanText.toString();
        Drawable drawable = getClassicEmotionDrawable(source, position);
        if (drawable != null) {
            spanText.setSpan(new ImageSpan(drawable), 0, spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return drawable;

    }

    /**
     * Get the code text of a classic smiley
     * @param index index of smiley
     * @param position position add smiley
     * @return span text of the smiley code
     */
    public SpannableString inputClassicSmiley(int index, int position) {

        // The index must be valid in both classic arrays. On an IOException, the code text is
        // returned without an image span. An unknown position makes getSize throw
        // IllegalArgumentException, which is not caught here.
        String assertPath = classicFrameArray[index];
        String expressionCode = classicCodeArray[index];
        int size = 0;
        SpannableString spanText = new SpannableString(expressionCode);
        try {
            InputStream in = mContext.getAssets().open(assertPath);
            Drawable drawable;
            try {
                drawable = Drawable.createFromStream(in, "");
            } finally {
                in.close();
            }
            size = getSize(position, false);
            drawable.setBounds(0, 0, size, size);
            spanText.setSpan(new ImageSpan(drawable), 0, spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return spanText;

    }

    /**
     * Add PC smileys to input span text
     *
     * @param spanText span text need to be added
     * @param position position add smileys
     */
    public void addPCSmiley(Spannable spanText, int position) {

        Matcher matcher = mPcSmileyPattern.matcher(spanText);

        while (matcher.find()) {

            int start = matcher.start();
            int end = matcher.end();
            String source = spanText.subSequence(start, end).toString();

            if (filterHttpStr(spanText, source, start)) {
                continue;
            }

            Drawable drawable = null;
            ImageSpan imageSpan = null;

            drawable = getPcEmotionDrawable(source, position);

            if (drawable != null) {

                // Only the conversation list uses ImageSpan's default alignment. Every other
                // position passes ALIGN_BOTTOM explicitly.
                if (position == POSITION_IN_CONVERSATION_LIST) {
                    imageSpan = new ImageSpan(drawable);
                } else {
                    imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                }

                spanText.setSpan(imageSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Add PC smileys PC smileys with source position to input span text
     */
    public Drawable inputPcSmiley(Spannable spanText, int position) {

        // Works like the classic variant: the whole text must be one PC code, and a miss returns
        // null with no span set.
        String source = spanText.toString();
        Drawable drawable = getPcEmotionDrawable(source, position);

        if (drawable != null) {
            spanText.setSpan(new ImageSpan(drawable), 0, spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return drawable;
    }

    /**
     * Add PC smileys PC smileys with index to input span text
     *
     * @param index     index of PC smiley
     * @param position  position add smiley
     * @return the Drawable be loaded
     */
    public Drawable inputPcSmiley(int index, int position) {

        // The index picks the code and the frame path. The code is also the cache key.
        String assertPath = defaultFrameArray[index];
        String expressionCode = defaultCodeArray[index];
        int size = 0;
        Drawable drawable = null;
        try {
            size = getSize(position, false);
            // The cache is keyed by pixel size first and code second. Positions that resolve to
            // the same size share one Drawable instance and its bounds. A weak reference can be
            // cleared by garbage collection, so get() is checked before use.
            if (staticCaches.get(size) != null && staticCaches.get(size).get(expressionCode) != null && staticCaches.get(size).get(expressionCode).get() != null) {
                drawable = staticCaches.get(size).get(expressionCode).get();
            } else {
                //如果缓存中没有则加载图片
                InputStream in = mContext.getAssets().open(assertPath);
                try {
                    drawable = Drawable.createFromStream(in, "");
                } finally {
                    in.close();
                }
                drawable.setBounds(0, 0, size, size);
                // 放入缓存
                if (staticCaches.get(size) == null) {
                    staticCaches.put(size, new HashMap<String, WeakReference<Drawable>>());
                }
                if (staticCaches.get(size).get(expressionCode) == null) {
                    staticCaches.get(size).put(expressionCode, new WeakReference<Drawable>(drawable));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return drawable;
    }

    /**
     * Get PC emotion drawable in accord with position, source
     *
     * @param source   emotion source
     * @param position position type
     * @return emotion drawable
     */
    private Drawable getPcEmotionDrawable(String source, int position) {
        int index = 0;
        int size = 0;
        Drawable drawable = null;
        // A linear search leaves index equal to the array length when no code matches. The check
        // below compares it with the frame array's length, so a code with no frame path also gives
        // null.
        for (int length = defaultCodeArray.length; index < length; index++) {
            if (defaultCodeArray[index].equals(source)) {
                break;
            }
        }
        if (index >= defaultFrameArray.length) {
            return null;
        }
        size = getSize(position, false);
        String assertPath = defaultFrameArray[index];
        try {
            // Uses the same cache as inputPcSmiley, keyed by the matched code text.
            if (staticCaches.get(size) != null && staticCaches.get(size).get(source) != null && staticCaches.get(size).get(source).get() != null) {
                drawable = staticCaches.get(size).get(source).get();
            } else {
                //如果缓存中没有则加载图片
                InputStream in = mContext.getAssets().open(assertPath);
                try {
                    drawable = Drawable.createFromStream(in, "");
                } finally {
                    in.close();
                }
                drawable.setBounds(0, 0, size, size);
                // 放入缓存
                if (staticCaches.get(size) == null) {
                    staticCaches.put(size, new HashMap<String, WeakReference<Drawable>>());
                }
                // A missing entry or one whose referent has been collected is replaced with the
                // drawable just loaded.
                if (staticCaches.get(size).get(source) == null || staticCaches.get(size).get(source).get() == null) {
                    staticCaches.get(size).put(source, new WeakReference<Drawable>(drawable));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return drawable;
    }

    /**
     * Get classic emotion drawable in accord with position, source
     *
     * @param source   emotion source
     * @param position position type
     * @return emotion drawable
     */
    private Drawable getClassicEmotionDrawable(String source, int position) {
        int index = 0;
        int size = 0;
        Drawable drawable = null;

        for (int length = classicCodeArray.length; index < length; index++) {
            if (classicCodeArray[index].equals(source)) {
                break;
            }
        }

        // A code not found in the classic array gives null.
        if (index >= classicCodeArray.length)
            return drawable;

        size = getSize(position, false);
        String assertPath = classicFrameArray[index];
        try {
            InputStream in = mContext.getAssets().open(assertPath);
            try {
                drawable = Drawable.createFromStream(in, "");
            } finally {
                in.close();
            }
            drawable.setBounds(0, 0, size, size);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return drawable;
    }

    /**
     * Get default emotion display size according to position type
     *
     * @param position     position type
     * @param isDownloaded true, the emotion has been downloaded, false, else
     * @return emotion display size
     */
    public int getSize(int position, boolean isDownloaded) {
        // The size depends on the position. In the conversation list, downloaded emotions get 88
        // dp, one device model gets 20 dp, and all others get the dimension resource. The recent
        // list and shop both get 14 dp, and the input box gets 22 dp. Example:
        // getSize(POSITION_SHOP_EXPRESSION, true) returns the 14 dp size, since isDownloaded only
        // matters for the conversation list. Any other position throws IllegalArgumentException.
        int size = 0;
        switch (position) {
            case POSITION_IN_CONVERSATION_LIST:
                if (isDownloaded) {
                    size = SIZE_DYNAMIC;
                } else if (Build.MODEL.contains("HUAWEI P6")) {
                    size = (int) NetworkUtil.dipToPx(mContext, 20);
                } else {
                    size = SIZE_IN_CONVERSATION_LISTITEM;
                }
                break;
            case POSITION_IN_RECENT_CONVERSATION_LIST:
            case POSITION_SHOP_EXPRESSION:
                size = SIZE_IN_RECENT_CONVERSATION_LISTITEM;
                break;

            case POSITION_IN_FETIONEDITTEXT:
                size = SIZE_IN_CONVERSATION_EDITTEXT;
                break;
            default:
                throw new IllegalArgumentException();
        }

        return size;
    }

    /**
     * Add Dynamic smileys to input span text
     *
     * @param spanText span text need to be added
     * @param position position add smiley
     * @return gif drawable
     */
    public Drawable inputDynamicSmiley(Spannable spanText, int position, AnimationTextView  textView,String emotioncode) {

        // The code comes from emotioncode, not from spanText. The image covers all of spanText.
        // Any exception, including one from getSize, is swallowed and gives null.
        Drawable drawable = null;
        try {
            drawable = getDynamicEmotionDrawable(emotioncode, position,textView);

            if (drawable != null) {
                spanText.setSpan(new ImageSpan(drawable), 0, spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            drawable = null;
        }

        return drawable;
    }

    private boolean containPcSmiley(String source) {
        // True when any PC code appears anywhere in source, not only when the whole string is a
        // code.
        return mPcSmileyPattern.matcher(source).find();
    }



    /**
     * Get dynamic emotion drawable in accord with position, source
     *
     * @param source   emotion source
     * @param position position type
     * @return emotion drawable
     */
    private Drawable getDynamicEmotionDrawable(String source, int position,AnimationTextView textView) {

        Em em = null;
        Drawable drawable = null;
        // A null or empty code gives null. A code missing from a non-null map triggers one reload
        // before the second check. A null map is never reloaded here.
        if (!TextUtils.isEmpty(source)) {
            if (mDynamicEmotionMaps!=null&&!mDynamicEmotionMaps.containsKey(source)){
                reloadResource();
            }
            if (mDynamicEmotionMaps!=null&&mDynamicEmotionMaps.containsKey(source)) {
                em = mDynamicEmotionMaps.get(source);
                // The conversation list uses an animated gif at the icon path plus ".gif". The
                // recent list reads a static PNG at the icon path plus ".png" from the file system
                // rather than assets, sized with getSize(position, true). The shop uses the image
                // path as given. Other positions have no case, so null is returned.
                switch (position) {
                    case POSITION_IN_CONVERSATION_LIST:
                        drawable = getGifDrawable(em.getmIcon() + GIF_EXTENTION, source, textView, position, true);
                        break;
                    case POSITION_IN_RECENT_CONVERSATION_LIST:
                        String emotionFilePath = (em.getmIcon()+PNG_EXTENTION);
                        try {
                            InputStream is = new FileInputStream(emotionFilePath);
                            try {
                                drawable = Drawable.createFromStream(is, "");
                            } finally {
                                is.close();
                            }
                            int size = getSize(position, true);
                            drawable.setBounds(0, 0, size, size);
                        } catch (IOException e) {
                            // A failed read is logged only in debug builds, and drawable stays
                            // null.
                            if (PrinofenLog.isDebug) {
                                PrinofenLog.log(TAG, "EmotionParserV5-mothod:addDynamicSmiley has exception:" + e.getMessage());
                            }
                        }
                        break;
                    case POSITION_SHOP_EXPRESSION:
                        drawable = getGifDrawable(em.getmImage(), source,textView, position, true);
                        break;
                }

            }
        }
        return drawable;
    }


    /**
     * Initial gif drawable with filePath, emotionCode, remember the animation drawable, replace
     * the char with gif in the span text
     *
     * @param emotionFilePath gif file path
     * @param emotionCode     emotion Code
     * @param textView        the animation
     * @param position        position type
     * @return gif drawable
     */
    public Drawable getGifDrawable(String emotionFilePath, String emotionCode, AnimationTextView textView, int position, boolean isDownloaded) {
        // A null textView makes this return null without touching the cache. Entries are keyed by
        // file path, and bounds are set only when a drawable is created. For example, if the shop
        // first creates a gif at 14 dp, a later conversation-list call for the same path gets that
        // drawable with its 14 dp bounds.
        GifDrawable gifDrawable = null;
        try {
            if (textView != null) {
                if (PrinofenLog.isDebug){
                    PrinofenLog.log("Drawable","emotionFilePath =图片路径= "+emotionFilePath);
                }

                if (PrinofenLog.isDebug) {
                    PrinofenLog.log("Drawable", "dynamicCaches.size() =缓存大小= " + dynamicCaches.size());
                    PrinofenLog.log("Drawable", "dynamicCaches.containsKey(emotionFilePath) =检查key= " + dynamicCaches.containsKey(emotionFilePath));
                    if (dynamicCaches.get(emotionFilePath) != null) {
                        PrinofenLog.log("Drawable", "dynamicCaches.get(emotionFilePath).get() == " + String.valueOf(dynamicCaches.get(emotionFilePath).get()));
                    }
                }

                if (dynamicCaches != null  &&dynamicCaches.get(emotionFilePath) != null  && dynamicCaches.get(emotionFilePath).get() != null) {
                    gifDrawable = dynamicCaches.get(emotionFilePath).get();
                    if (PrinofenLog.isDebug) {
                        PrinofenLog.log("Drawable", "缓存获取gif ===emotionFilePath =" +"缓存路径= "+emotionFilePath);
                    }

                    if (gifDrawable != null && textView != null) {
                        // Each hit registers one more text view with the shared gif drawable.
                        gifDrawable.addAnimationView(textView);
                    }

                } else {
                    //未缓存
                    gifDrawable = new GifDrawable(mContext, emotionCode, emotionFilePath);
                    if (PrinofenLog.isDebug) {
                        PrinofenLog.log("Drawable", "创建新gif ===emotionCode " + "== "+emotionCode);
                    }
                    if (textView != null) {
                        gifDrawable.addAnimationView(textView);
                    }
                    // Both callers in this class pass isDownloaded as true, so a conversation-list
                    // gif is sized at 88 dp.
                    int size = getSize(position, isDownloaded);
                    gifDrawable.setBounds(0, 0, size, size);
                    //添加到缓存
                    dynamicCaches.put(emotionFilePath, new WeakReference<GifDrawable>(gifDrawable));
                    if (PrinofenLog.isDebug) {
                        PrinofenLog.log("Drawable", "添加到缓存gif ===emotionFilePath =" +"添加路径= "+emotionFilePath);
                    }

                }
            }
        } catch (Exception e) {
            // Exceptions are logged only in debug builds. If the failure happens after the
            // drawable was built, it is still returned, possibly without bounds and without a
            // cache entry.
            if (PrinofenLog.isDebug) {
                PrinofenLog.log(TAG, "getGifDrawable emotioncode:" + emotionCode + " has exception:" + e.getMessage());
            }
        }
        return gifDrawable;
    }

    /**
     * clear cache
     */
    public void clearCache(){
        // Entries are not removed. Each live drawable only has its collection of animation views
        // cleared, so a later lookup can still hit the cache.
        Iterator<Map.Entry<String,WeakReference<GifDrawable>>> iterator = dynamicCaches.entrySet().iterator();
        while (iterator.hasNext()){
            Map.Entry<String,WeakReference<GifDrawable>> entry = iterator.next();
            WeakReference<GifDrawable> weakReference = entry.getValue();
            if (weakReference.get() != null){
                weakReference.get().getAnimationView().clear();
            }
        }
    }

    /**
     * To analysis those PCEmotion to PC format
     *
     * @param messageContent message need to be analysised
     * @return analysised string, if no PC message ,return null
     */
    public String convertToPCFormat(String messageContent) {

        String retStr = null;

        // The scan starts at each "/" and grows a substring one character at a time until it
        // equals a code in mSmileyMap. If growth would reach the next "/", the scan restarts
        // there. null is returned when nothing is replaced. For example, with "/ab" as a code, "hi
        // /ab x" tries "/", "/a", then "/ab", and replaces positions 3 to 6.
        int start = messageContent.indexOf("/");

        int mct_len = messageContent.length();

        StringBuffer sb = new StringBuffer(messageContent);

        int end = 0;
        String s = messageContent;
        int nextStart;

        for (; start >= 0 && end < mct_len; start = nextStart) {

            end = (start + 1 >= mct_len) ? mct_len : start + 1;
            String subStr = s.substring(start, end);
            nextStart = s.indexOf("/", start + 1);

            int index;
            // A hit in the while test leaves index at the code's position in mSmileyMap.
            while ((index = mSmileyMap.indexOf(subStr)) < 0) {

                end++;
                // Substrings never take in the next "/": with start 0 and nextStart 3, the tries
                // are [0,1), [0,2) and [0,3), then the scan jumps to 3.
                if (nextStart > start && end > nextStart) {
                    // no smiley before the next "/", search from there
                    end = (nextStart + 1 >= mct_len) ? mct_len : nextStart + 1;
                    int followingStart = s.indexOf("/", nextStart + 1);
                    subStr = s.substring(nextStart, end);
                    start = nextStart;
                    nextStart = followingStart;
                    continue;
                }

                // If the end of text is reached with no match, end becomes mct_len + 1. That skips
                // the replacement block and also ends the outer loop.
                if (end > mct_len)
                    break;

                subStr = s.substring(start, end);
            }

            if (end <= mct_len) {

                // prefer the code that is one character longer
                String backSubStr;
                // The longer candidate is tried only when one more character stays before the next
                // "/" or no next "/" exists.
                if (end < mct_len && (end + 1 <= nextStart || nextStart < 0)) {

                    backSubStr = s.substring(start, end + 1);
                    if (mSmileyMap.indexOf(backSubStr) >= 0) {
                        index = mSmileyMap.indexOf(backSubStr);
                        end++;
                    } else {
                        backSubStr = subStr;
                    }
                } else {
                    backSubStr = subStr;
                }

                if (index >= 0 && index < defaultSmileyResIds.length) {
                    // The ID is the last path segment of the resource string, uppercased, with a
                    // leading "PC" and a trailing ".GIF" removed. For example, a segment
                    // "pc12.gif" gives "12".
                    String url = defaultSmileyResIds[index].toUpperCase();
                    int endingurl = url.lastIndexOf("/");
                    url = url.substring(endingurl + 1, url.length());
                    // 截取表情id
                    String pcCode = url;
                    if (pcCode.startsWith("PC")) {
                        int head = pcCode.indexOf("PC");
                        pcCode = pcCode.substring(head + 2, pcCode.length());
                    }
                    if (pcCode.endsWith(".GIF")) {
                        int end1 = pcCode.lastIndexOf(".GIF");
                        pcCode = pcCode.substring(0, end1);
                    }

                    // NAME drops the leading "/" of the code, and the tag body keeps the code text
                    // itself.
                    String name = backSubStr.substring("/".length());

                    String url1 = backSubStr.subSequence(0, backSubStr.length()).toString();
                    String str1 = "<OBJECT TYPE=\"CE\" NAME=\"" + name + "\" ID=\"" + pcCode + "\">";
                    String str2 = "</OBJECT>";

                    String replaceStr = str1 + url1 + str2;

                    // The StringBuffer is edited in place, so the later offsets must follow the
                    // new text.
                    retStr = sb.replace(start, end, replaceStr).toString();

                    mct_len = retStr.length();

                    // nextStart moves by the length gained from this replacement, so the next pass
                    // starts at the same "/" in the edited text. At -1 it is left alone, which
                    // ends the loop.
                    if (nextStart > 0)
                        nextStart += replaceStr.length() - backSubStr.length();

                    s = retStr;
                }
            }
        }

        return retStr;
    }

    /**
     * To analysis dynamic emotion to PC format
     *
     * @param messageContent message need to be analysised
     * @return analysised string, null if the emotion has no image
     */
    public String convertDynamicToPCFormat(String messageContent, boolean isSource, String emotionCode) {

        String filePath = null;
        String pcCode = null;

        // The map must be non-null here. An unknown code is not an error: its ID becomes the given
        // emotionCode, uppercased.
        Em em = mDynamicEmotionMaps.get(emotionCode);

        if (em == null){
            if (PrinofenLog.isDebug){
                PrinofenLog.log(TAG,"em ==convertDynamicToPCFormat= null ===>>> " + emotionCode+" ==== emotionCode === "+messageContent);
                PrinofenLog.log(TAG,"mDynamicEmotionMaps ==convertDynamicToPCFormat= "+mDynamicEmotionMaps);
            }

        } else {
            filePath =  em != null ? em.getmImage() : null;
            if(TextUtils.isEmpty(filePath)){
                if (PrinofenLog.isDebug){
                    PrinofenLog.log(TAG,"em.getmImage() ==convertDynamicToPCFormat== null");
                }
                return null;
            }
            // The last path segment is stripped in order: a "PC" prefix, a ".GIF" suffix, then
            // ".fae" or ".fse". After that, one shop prefix is removed. All checks are
            // case-sensitive. For example, ".../EmShop_abc.fae" becomes "EmShop_abc", then "abc",
            // and the ID is "ABC".
            pcCode = filePath != null ? filePath.substring(filePath.lastIndexOf("/") + 1,
                    filePath.length()) : null;
            if (pcCode.startsWith("PC")) {
                int head = pcCode.indexOf("PC");
                pcCode = pcCode.substring(head + 2, pcCode.length());
            }
            if (pcCode.endsWith(".GIF")) {
                int end1 = pcCode.lastIndexOf(".GIF");
                pcCode = pcCode.substring(0, end1);
            }
            if (pcCode.endsWith(".fae")){
                int end = pcCode.lastIndexOf(".fae");
                pcCode = pcCode.substring(0, end);
            } else if(pcCode.endsWith(".fse")){
                int end = pcCode.lastIndexOf(".fse");
                pcCode = pcCode.substring(0, end);
            }

            // The CUSTOM forms are checked before the plain ones, so "EmShop_CUSTOM_x" becomes "x"
            // instead of "CUSTOM_x".
            if (pcCode.contains("EmShop_CUSTOM_")){
                pcCode = pcCode.replace("EmShop_CUSTOM_", "");
            } else if(pcCode.contains("emshop_custom_")){
                pcCode = pcCode.replace("emshop_custom_", "");
            } else if (pcCode.contains("EmShop_")){
                pcCode = pcCode.replace("EmShop_", "");
            } else if (pcCode.contains("emshop_")){
                pcCode = pcCode.replace("emshop_", "");
            }
            emotionCode = pcCode;

        }

        String name = messageContent.subSequence(0, messageContent.length()).toString();
        String result = null;
        // With isSource, NAME holds the whole message and a SOURCE attribute is added. Otherwise
        // NAME drops the message's first character. In both cases the tag body is the full message
        // text.
        if (isSource){
            result = "<OBJECT TYPE=\"CE\" NAME=\"" + messageContent + "\" SOURCE=\"EmotionShop\" ID=\"" + emotionCode.toUpperCase() + "\">"
                    + name + "</OBJECT>";
        } else {
            result = "<OBJECT TYPE=\"CE\" NAME=\"" +  messageContent.substring("/".length())  + "\" ID=\"" + emotionCode.toUpperCase() + "\">"
                    + name + "</OBJECT>";
        }
        return result;
    }

    public String formatMessageContent(String messageContent, boolean isSource, String emotionCode){
        String formatString;
        // 判断是默认表情,还是动态表情
        boolean isDynamic = EmotionLoader.containsEmotion(emotionCode, mContext);
        // Dynamic codes known to EmotionLoader get the shop form. Anything else is scanned for PC
        // codes.
        if (isDynamic) {
            formatString = convertDynamicToPCFormat(messageContent, isSource, emotionCode);
        }  else {
            formatString = convertToPCFormat(messageContent);
        }
        if (PrinofenLog.isDebug){
            PrinofenLog.log(TAG,"formatString ==发送格式化后的数据>> "+formatString);
            PrinofenLog.log(TAG,"messageContent ==>> "+messageContent);
        }
        // When a converter gives null, empty text or no OBJECT tag, the original message is sent
        // unchanged.
        if (TextUtils.isEmpty(formatString) || !formatString.contains("<OBJECT TYPE=")) {
            formatString = messageContent;
        }
        return formatString;
    }


}
