/*
 * Draws a QR code on one of four styled backgrounds. setSysle maps the enum to an index used with
 * three parallel arrays: background drawable, placement, and colour offset. Each onDraw decodes
 * the background, scales it to the view height minus 20 dp of padding on each side, and centres
 * it. It then scales the QR bitmap to the style's square size, places it at the style's offsets,
 * tints it and centres the icon over it. With no style set, only the ImageView's own drawing
 * happens.
 */
package cn.com.prinofen.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import cn.com.prinofen.pad.R;

public class QRStyleImageView extends ImageView
{

    public static enum BackgroundStyle
    {
        NULL, STYLE_1, STYLE_2, STYLE_3, STYLE_4
    }

    /**
     * Index 0 to 3 matches STYLE_1 to STYLE_4 and also selects the row in styleRect and
     * styleColorMatrix.
     */
    private final int[]        styleDrawable      = new int[]
                                                  { R.drawable.image_qr_style_background_1,
            R.drawable.image_qr_style_background_2, R.drawable.image_qr_style_background_3,
            R.drawable.image_qr_style_background_4 };
    // img x y width height paddingX PaddingY
    private final float[][]    styleRect          = new float[][]
                                                  { { 200, 250, 74, 74, 65, 137 },
            { 179, 216, 120, 120, 29, 67 }, { 179, 220, 76, 76, 50, 90 },
            { 221, 186, 96, 96, 62, 39 }       };

    /**
     * Red, green and blue offsets added to every QR pixel. A black module becomes (228,150,84)
     * under the first style, and white stays white once clamped to 255.
     */
    private final int[][]      styleColorMatrix   = new int[][]
                                                  { { 228, 150, 84 }, { 24, 37, 27 },
            { 116, 29, 138 }, { 175, 16, 45 }  };

    /**
     * Set in onSizeChanged; it stays 0 until the first layout.
     */
    private int                canvasHeight;
    private int                canvasWidth;

    // 内边距
    private float              paddingValue       = 0;
    /**
     * -1 means no style, and onDraw then skips all custom drawing.
     */
    private int                currentStyleDrawable = -1;
    private Bitmap             qr_bitmap;
    private Bitmap             icon_bitmap;

    private final Paint        mPaint;
    private final ColorMatrix  myColorMatrix;

    public QRStyleImageView(Context context)
    {
        this(context, null);
    }

    public QRStyleImageView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public QRStyleImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        myColorMatrix = new ColorMatrix();
        mPaint = new Paint();

        // 20 dp converted to pixels, for example 40 px at density 2; it is taken from both top and
        // bottom when fitting the background.
        paddingValue = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources()
                .getDisplayMetrics());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        this.canvasWidth = w;
        this.canvasHeight = h;
        if (Math.min(canvasWidth, canvasHeight) != Math.min(oldw, oldh))
        {
        }
    }

    public void setSysle(BackgroundStyle style)
    {
        switch (style)
        {
            case STYLE_1:
                currentStyleDrawable = 0;
                break;
            case STYLE_2:
                currentStyleDrawable = 1;
                break;
            case STYLE_3:
                currentStyleDrawable = 2;
                break;
            case STYLE_4:
                currentStyleDrawable = 3;
                break;
            case NULL:
                currentStyleDrawable = -1;
            default:
                currentStyleDrawable = -1;
                break;
        }
        invalidate();
    }

    /**
     * Scales the QR bitmap to the view height; a 200 px bitmap in a 400 px view is doubled. Before
     * the first layout the height is 0, so the scale is 0 and the bitmap is kept unchanged.
     */
    public void setQrBitmap(Bitmap bitmap)
    {
        float scale = (canvasHeight - 0) / (float) bitmap.getHeight();
        qr_bitmap = scaleBitmap(bitmap, scale);
        // The image loader calls this from its download thread.
        postInvalidate();
    }

    public void setIconBitmap(Bitmap bitmap)
    {
        icon_bitmap = bitmap;
        postInvalidate();
    }

    /**
     * Returns a new filtered copy scaled on both axes; a non-positive scale returns the input
     * bitmap itself.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, float scale)
    {

        if (scale > 0)
        {
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
            return resizedBitmap;
        } 
        else
        {
            return bitmap;
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas)
    {
        if (currentStyleDrawable != -1)
        {

            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                    styleDrawable[currentStyleDrawable]);
            // With a canvas height of 400, 40 px padding and a decoded background 320 px tall, the
            // scale is 1.0. The placement values are in the decoded background's pixels and are
            // multiplied by this scale.
            float scaleDrawableValue = (canvasHeight - paddingValue * 2) / bitmap.getHeight();
            Bitmap drawbitmap = scaleBitmap(bitmap, scaleDrawableValue);
            int newHeight = drawbitmap.getHeight();
            int newWidth = drawbitmap.getWidth();
            canvas.drawBitmap(drawbitmap, (canvasWidth - newWidth) / 2, (canvasHeight - newHeight) / 2,
                    mPaint);

            if (qr_bitmap != null)
            {
                // Column 3 holds the style's QR height; with a scale of 1.0 and the first style,
                // the QR is redrawn 74 px tall.
                float scale = (styleRect[currentStyleDrawable][3] * scaleDrawableValue)
                        / qr_bitmap.getHeight();
                Bitmap resizedBitmap = scaleBitmap(qr_bitmap, scale);

                // bx and by are the background's top-left corner, and columns 4 and 5 are offsets
                // from it.
                float x = 0, y = 0, bx = (canvasWidth - newWidth) / 2, by = (canvasHeight - newHeight) / 2;

                x = bx + styleRect[currentStyleDrawable][4] * scaleDrawableValue;
                y = by + styleRect[currentStyleDrawable][5] * scaleDrawableValue;

                final Paint paint = new Paint();
                // Each colour row keeps its channel and adds the style's offset in the fifth
                // column; alpha is unchanged.
                myColorMatrix.set(new float[]
                { 1, 0, 0, 0, styleColorMatrix[currentStyleDrawable][0], 0, 1, 0, 0,
                        styleColorMatrix[currentStyleDrawable][1], 0, 0, 1, 0,
                        styleColorMatrix[currentStyleDrawable][2], 0, 0, 0, 1, 0 });

                // {1,0,0,0,R,0,1,0,0,G,0,0,1,0,B,0,0,0,1,0}
                paint.setColorFilter(new ColorMatrixColorFilter(myColorMatrix));
                canvas.drawBitmap(resizedBitmap, x, y, paint);

                // The icon gets the same factor as the QR and is centred on it, so it keeps its
                // size relative to the code.
                if (icon_bitmap != null)
                {
                    Bitmap icon_bitmap2 = scaleBitmap(icon_bitmap, scale);
                    canvas.drawBitmap(icon_bitmap2, x + (resizedBitmap.getWidth() - icon_bitmap2.getWidth()) / 2,
                            y + (resizedBitmap.getHeight() - icon_bitmap2.getHeight()) / 2, mPaint);
                }
            }
        }
        // Drawn after the custom layers, so any drawable set on the ImageView appears on top of
        // them.
        super.onDraw(canvas);
    }

}
