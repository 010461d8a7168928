/*
 * Checks that TriangleView measures to 16 by 8 dp and paints a white triangle. At xhdpi one dp is
 * two pixels, so it expects 32 by 16 px, lays the view out at that size and samples single pixels
 * of a drawn bitmap.
 */
package com.syneren.model_home.ui.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xhdpi")
public class TriangleViewTest {

    @Test
    public void measures16By8DpAndDrawsAWhiteTriangle() {
        TriangleView view = new TriangleView(RuntimeEnvironment.getApplication());
        // The width spec is an exact 500 px, yet the measured width must still be 32, so the view
        // keeps its own size whatever the parent offers.
        view.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        assertEquals(32, view.getMeasuredWidth());
        assertEquals(16, view.getMeasuredHeight());
        view.layout(0, 0, 32, 16);
        Bitmap bitmap = Bitmap.createBitmap(32, 16, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Both points on the middle column are white while the two top corners stay fully
        // transparent (0), so the triangle narrows towards the top and leaves those corners clear.
        assertEquals(Color.WHITE, bitmap.getPixel(16, 14));
        assertEquals(Color.WHITE, bitmap.getPixel(16, 2));
        assertEquals(0, bitmap.getPixel(1, 1));
        assertEquals(0, bitmap.getPixel(30, 1));
    }
}
