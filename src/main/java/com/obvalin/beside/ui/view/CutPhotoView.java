/*
 * Draws a cropping overlay that dims a band above and a band below a clear strip, then outlines
 * the strip in white. The strip is as tall as RENT_LENGTH, centered vertically, and always spans
 * the full width.
 */
package com.obvalin.beside.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.com.prinofen.resource.R;

public class CutPhotoView extends View
{
    
    /**矩形边长*/
    private int RENT_LENGTH =(int) getContext().getResources().getDimension(R.dimen.beside_cut_phont_view_height);

    public CutPhotoView(Context context)
    {
        super(context);
    }
    public CutPhotoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CutPhotoView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /* (non-Javadoc)
     * @see android.view.View#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        int width = this.getWidth();
        int height = this.getHeight();
        Paint p = new Paint();
        p.setColor(0xB3000000);    //半透明黑色
        
        //其他选区
        canvas.drawRect(0,0,width,(height-RENT_LENGTH)/2, p);
        // Only two bands are masked because the clear strip touches both side edges; with height
        // 1280 and side 600 the strip runs from y 340 to 940.
        canvas.drawRect(0,(height-RENT_LENGTH)/2+RENT_LENGTH,width,height, p);
        
        //选取框样式
        p = new Paint();
        p.setColor(0xFFFFFFFF);
        
        /**画直线框*/
        int lx = 0;
        int ly = (height-RENT_LENGTH)/2;
        int rx = width;
        int ry = (height-RENT_LENGTH)/2;
        
        int lxx = 0;
        int lyy = (height-RENT_LENGTH)/2+RENT_LENGTH;
        int rxx = width;
        int ryy = (height-RENT_LENGTH)/2+RENT_LENGTH;
        canvas.drawLine(lx, ly, rx, ry, p);
        canvas.drawLine(lxx, lyy, rxx, ryy, p);
        canvas.drawLine(lx, ly, lxx, lyy, p);
        // The right edge uses width-1 because x equal to width lies one pixel past the last
        // visible column.
        canvas.drawLine(width-1, ly, width-1,lyy, p);
    }
}
