/*
 * Draws a cropping overlay: a translucent dark mask over the whole view except a centered square
 * whose side is RENT_LENGTH, then a thin white outline around that square. All positions come from
 * the current width and height on every onDraw, so the square stays centered after a resize.
 */
package com.obvalin.beside.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.com.prinofen.resource.R;

/**
 * The Class CutHeadPhotoView.
 */
public class CutHeadPhotoView extends View
{

    /**
     * 矩形边长
     */
    private int RENT_LENGTH = (int) getContext().getResources().getDimension(R.dimen.beside_cut_phont_view_height);

    /**
     * Instantiates a new cut head photo view.
     * @param context
     */
    public CutHeadPhotoView(Context context)
    {
        // The RENT_LENGTH field initializer runs after this super call returns, so getContext()
        // already has the context when the dimension is read.
        super(context);
    }

    /**
     * Instantiates a new cut head photo view.
     * @param context
     * @param attrs
     */
    public CutHeadPhotoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Instantiates a new cut head photo view.
     * @param context
     * @param attrs
     * @param defStyle
     */
    public CutHeadPhotoView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * (non-Javadoc)
     * @param canvas
     * @see android.view.View#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        int width = this.getWidth();
        int height = this.getHeight();
        Paint p = new Paint();
        p.setColor(0xB3000000); // 半透明黑色

        // 其它选区
        canvas.drawRect(0, 0, width, (height - RENT_LENGTH) / 2, p);
        // Four rectangles tile the area outside the square without overlap: a full-width top band,
        // left and right pieces only as tall as the square, and a full-width bottom band. For
        // example, width 720, height 1280 and side 600 give a square from (60,340) to (660,940).
        canvas.drawRect(0, (height - RENT_LENGTH) / 2, (width - RENT_LENGTH) / 2, (height - RENT_LENGTH)
                / 2
                + RENT_LENGTH, p);
        canvas.drawRect((width - RENT_LENGTH) / 2 + RENT_LENGTH, (height - RENT_LENGTH) / 2, width,
                (height - RENT_LENGTH) / 2 + RENT_LENGTH, p);
        canvas.drawRect(0, (height - RENT_LENGTH) / 2 + RENT_LENGTH, width, height, p);

        // 选取框样式
        p = new Paint();
        p.setColor(0xFFFFFFFF);

        /**
         * 画选取框的四条边
         */
        int lx = (width - RENT_LENGTH) / 2;
        // If the view is smaller than the square in either direction, these offsets go negative
        // and the square runs past that edge.
        int ly = (height - RENT_LENGTH) / 2;
        int rx = (width - RENT_LENGTH) / 2 + RENT_LENGTH;
        int ry = (height - RENT_LENGTH) / 2;

        int lxx = (width - RENT_LENGTH) / 2;
        int lyy = (height - RENT_LENGTH) / 2 + RENT_LENGTH;
        int rxx = (width - RENT_LENGTH) / 2 + RENT_LENGTH;
        int ryy = (height - RENT_LENGTH) / 2 + RENT_LENGTH;
        // The four corners are (lx,ly) top-left, (rx,ry) top-right, (lxx,lyy) bottom-left and
        // (rxx,ryy) bottom-right, and the lines join them as the top, bottom, left and right
        // edges.
        canvas.drawLine(lx, ly, rx, ry, p);
        canvas.drawLine(lxx, lyy, rxx, ryy, p);
        canvas.drawLine(lx, ly, lxx, lyy, p);
        canvas.drawLine(rx, ry, rxx, ryy, p);

    }
}
