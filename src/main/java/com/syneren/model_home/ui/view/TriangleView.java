/*
 * Custom view that fills a white triangle pointing up, with its base along the bottom edge and its
 * apex at the top centre, at a fixed size of 16 by 8 dp.
 */
package com.syneren.model_home.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import me.andy.mvvmhabit.util.DensityUtil;
import me.andy.mvvmhabit.util.KLog;

public class TriangleView extends View {
    private Paint paint;
    private Path path;

    public TriangleView(Context context) {
        this(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        KLog.d(getWidth());
        path.moveTo(0, getHeight());
        path.lineTo(getWidth(), getHeight());
        // The apex x is width >> 1, half the width. For example, at density 2 the view is 32 px
        // wide, so the apex sits at x = 16 px and y = 0.
        path.lineTo(getWidth() >> 1, 0);
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measure specs are ignored, so the size is always 16 by 8 dp.
        setMeasuredDimension(DensityUtil.dp2px(16), DensityUtil.dp2px(8));
    }

    /**
     * The one-argument constructor delegates here, so paint and path are built before the first
     * onDraw uses them.
     */
    public TriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        path = new Path();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
    }
}
