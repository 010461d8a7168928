// Stand-in for MVVMHabit's MyVerticalDecoration divider (not served by any registry).
package me.andy.mvvmhabit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MyVerticalDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int height;
    private final int left;
    private final int right;
    private final boolean drawLast;

    public MyVerticalDecoration(Context context, int color, int dividerHeightPx, int leftMarginDp, int rightMarginDp, boolean drawLast) {
        float density = context.getResources().getDisplayMetrics().density;
        paint.setColor(color);
        height = dividerHeightPx;
        left = (int) (leftMarginDp * density + 0.5f);
        right = (int) (rightMarginDp * density + 0.5f);
        this.drawLast = drawLast;
    }

    private boolean hasDivider(View view, RecyclerView parent, RecyclerView.State state) {
        return drawLast || parent.getChildAdapterPosition(view) < state.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, hasDivider(view, parent, state) ? height : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int n = 0; n < parent.getChildCount(); n++) {
            View child = parent.getChildAt(n);
            if (hasDivider(child, parent, state)) {
                int top = child.getBottom() + (int) child.getTranslationY();
                c.drawRect(parent.getPaddingLeft() + left, top, parent.getWidth() - parent.getPaddingRight() - right, top + height, paint);
            }
        }
    }
}
