// Stand-in for ShapeView's com.hjq.shape.builder.ShapeDrawableBuilder (ShapeView is not served here): builds the
// view's background from a solid colour.
package com.hjq.shape.builder;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class ShapeDrawableBuilder {

    private final View view;
    private int solidColor = Color.TRANSPARENT;

    /** Starts from a transparent fill; the view keeps its background until intoBackground(). */
    public ShapeDrawableBuilder(View view) {
        this.view = view;
    }

    public ShapeDrawableBuilder setSolidColor(int color) {
        solidColor = color;
        return this;
    }

    /** Puts the built shape as the view's background. */
    public void intoBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(solidColor);
        view.setBackground(drawable);
    }
}
