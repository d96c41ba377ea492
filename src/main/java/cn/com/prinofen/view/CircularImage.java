/*
 * Gives MaskedImage a mask bitmap: an opaque black oval filling the view's bounds, drawn on an
 * otherwise transparent ARGB_8888 bitmap.
 */
package cn.com.prinofen.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * 头像圆形图片控件
 */
public class CircularImage extends MaskedImage {

    public CircularImage(Context context) {
        super(context);
    }

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public CircularImage(Context context, AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);
    }


    /*
     * 创建一个圆形遮罩图片
     */
    @Override
    public Bitmap createMask() {
        // getWidth and getHeight are 0 before layout, and Bitmap.createBitmap throws
        // IllegalArgumentException for a zero size, so this may only run once the view has been
        // laid out.
        Bitmap mask = Bitmap.createBitmap(getWidth(), getHeight(),
                Bitmap.Config.ARGB_8888);
        
        Canvas canvas = new Canvas(mask);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);

        float width = getWidth(); 
        float height = getHeight(); 
        
         // The oval is inscribed in the full bounds, so a 100×60 view gets an ellipse rather than
         // a circle; anti-aliasing softens the edge pixels.
         canvas.drawOval(new RectF(0, 0, width, height), paint); 

        return mask;
    }
}
