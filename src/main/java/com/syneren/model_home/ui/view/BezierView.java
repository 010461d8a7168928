/*
 * Draws a filled curve along the view's right edge whose depth follows controlX. setControlX moves
 * the curve and redraws it, and resetControlX animates it back to the screen width, where the
 * curve flattens into the edge and nothing shows.
 */
package com.syneren.model_home.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.ScreenUtils;

// The bulge at the right edge that follows a drag past the last card; controlX is in screen pixels.
public class BezierView extends View {
    /**
     * The paint and path are reused on every draw, and the path is reset first so earlier shapes
     * don't pile up.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float controlX = ScreenUtils.getScreenWidth();

    public BezierView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFE6EBEB);
    }

    public void setControlX(float controlX) {
        this.controlX = controlX;
        invalidate();
    }

    /**
     * Eases from fromX back to the screen width over 300 ms, and every animated value goes through
     * setControlX, so each frame redraws.
     */
    public void resetControlX(float fromX) {
        ValueAnimator animator = ValueAnimator.ofFloat(fromX, ScreenUtils.getScreenWidth()).setDuration(300);
        animator.addUpdateListener(a -> setControlX((float) a.getAnimatedValue()));
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        path.reset();
        path.moveTo(w, 0);
        // The control point sits controlX minus screen width px from the right edge: with controlX
        // 100 px short of the screen width, the middle of the curve lies 50 px in from the edge,
        // half the control offset.
        path.quadTo(controlX - ScreenUtils.getScreenWidth() + w, getHeight() / 2f, w, getHeight());
        path.close();
        canvas.drawPath(path, paint);
    }
}
