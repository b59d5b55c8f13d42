// Stand-in for ShapeView's com.hjq.shape.view.ShapeImageView (ShapeView is not served here): an image view
// (nothing calls its shape builder).
package com.hjq.shape.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ShapeImageView extends AppCompatImageView {

    public ShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
