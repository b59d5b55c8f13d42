// Stand-in for MPAndroidChart's com.github.mikephil.charting.utils.ColorTemplate (MPAndroidChart is not served
// here): a palette of distinct line colours.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(230, 120, 40), Color.rgb(40, 140, 210), Color.rgb(60, 170, 90),
            Color.rgb(200, 60, 120), Color.rgb(130, 90, 200)
    };
}
