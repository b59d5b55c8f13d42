// Stand-in for ShapeView's com.hjq.shape.view.ShapeTextView (ShapeView is not served here): a text view
// (nothing calls its shape builder).
package com.hjq.shape.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class ShapeTextView extends AppCompatTextView {

    public ShapeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
