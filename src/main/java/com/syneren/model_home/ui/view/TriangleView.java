package com.syneren.model_home.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import me.andy.mvvmhabit.util.f_2;
import me.andy.mvvmhabit.util.i;

public class TriangleView extends View {
    private Paint paint;
    private Path path;

    public TriangleView(Context context) {
        this(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        i.a(getWidth());
        path.moveTo(0, getHeight());
        path.lineTo(getWidth(), getHeight());
        // Shifting right by 1 halves the width and rounds down for odd widths.
        path.lineTo(getWidth() >> 1, 0);
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measure specs are ignored, so the size is always f_2.a(16) by f_2.a(8).
        setMeasuredDimension(f_2.a(16), f_2.a(8));
    }

    public TriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        path = new Path();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
    }
}
