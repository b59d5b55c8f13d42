/*
 * Reads a text color, per-state colors, and stroke and shadow settings from a styled TypedArray,
 * using attribute indices supplied by TextAttributes, and applies them to one TextView. The
 * constructor resolves and stores every value. apply sets the ColorStateList built by
 * createColorStateList and, when a stroke or shadow is configured, replaces the view's text with
 * the Spannable from createSpannable. setDefaultColor changes only the fallback entry of later
 * lists; state colors already resolved in the constructor stay as they are.
 */
package app.text;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import app.style.TextAttributes;

import app.span.CombinedSpan;
import app.span.ShadowSpan;
import app.span.StrokeSpan;

public final class TextColorHelper {

    private final TextView textView;
    @ColorInt
    private int defaultColor;

    /**
     * The state colors are boxed so that null can mean the state was not configured;
     * createColorStateList skips every null one.
     */
    @ColorInt
    private Integer pressedColor;
    @ColorInt
    private Integer checkedColor;
    @ColorInt
    private Integer disabledColor;
    @ColorInt
    private Integer focusedColor;
    @ColorInt
    private Integer selectedColor;
    /**
     * This is null unless both a start and an end color are set; otherwise it holds 2 or 3 colors
     * in start, center, end order.
     */
    @ColorInt
    private int[] strokeColors;
    private int strokeWidth;
    @ColorInt
    private int shadowColor;
    /**
     * The shadow is used only when shadowColor is non-zero and this pixel radius is above 0.
     */
    private int shadowRadius;

    public TextColorHelper(@NonNull TextView textView, @NonNull TypedArray ta,
                           @NonNull TextAttributes ss) {
        this.textView = textView;
        // 获取配置的颜色值, 默认是textView的文本颜色值默认值
        this.defaultColor = ta.getColor(ss.textColor(), textView.getTextColors().getDefaultColor());
        // 根据配置的选择器信息添加颜色值
        if (ta.hasValue(ss.pressedColor())) {
            this.pressedColor = ta.getColor(ss.pressedColor(), defaultColor);
        }
        // Unlike the other states, the checked state also needs an index above 0, so an index of 0
        // or less from TextAttributes turns it off.
        if (ss.checkedColor() > 0 && ta.hasValue(ss.checkedColor())) {
            this.checkedColor = ta.getColor(ss.checkedColor(), defaultColor);
        }
        if (ta.hasValue(ss.disabledColor())) {
            this.disabledColor = ta.getColor(ss.disabledColor(), defaultColor);
        }
        if (ta.hasValue(ss.focusedColor())) {
            this.focusedColor = ta.getColor(ss.focusedColor(), defaultColor);
        }
        if (ta.hasValue(ss.selectedColor())) {
            this.selectedColor = ta.getColor(ss.selectedColor(), defaultColor);
        }
        // 以下配置必须成对出现
        if (ta.hasValue(ss.strokeStartColor())
                && ta.hasValue(ss.strokeEndColor())) {
            if (ta.hasValue(ss.strokeCenterColor())) {
                this.strokeColors = new int[]{
                        ta.getColor(ss.strokeStartColor(), defaultColor),
                        ta.getColor(ss.strokeCenterColor(), defaultColor),
                        ta.getColor(ss.strokeEndColor(), defaultColor)
                };
            } else {
                this.strokeColors = new int[]{
                        ta.getColor(ss.strokeStartColor(), defaultColor),
                        ta.getColor(ss.strokeEndColor(), defaultColor)
                };
            }
        }
        // This is read even when unset, in which case the width is 0.
        this.strokeWidth = ta.getDimensionPixelSize(ss.strokeWidth(), 0);
        if (ta.hasValue(ss.shadowColor())) {
            // The default of 0 makes hasShadow false, and a configured color whose int value is 0
            // does the same.
            this.shadowColor = ta.getColor(ss.shadowColor(), 0);
        }
        if (ta.hasValue(ss.shadowRadius())) {
            this.shadowRadius = ta.getDimensionPixelSize(ss.shadowRadius(), 0);
        }
    }

    /**
     * 创建颜色状态选择器集合
     * @return 状态选择集
     */
    
    public ColorStateList createColorStateList() {
        // With no state colors at all, the result is a single-color list.
        if (pressedColor == null && checkedColor == null && disabledColor == null && focusedColor == null && selectedColor == null) {
            return ColorStateList.valueOf(defaultColor);
        }
        // The capacity is six: five optional states plus the default entry.
        int[][] states = new int[6][];
        int[] colors = new int[6];
        int i = 0;
        if (pressedColor != null) {
            states[i] = new int[]{android.R.attr.state_pressed};
            colors[i] = pressedColor;
            i++;
        }
        if (checkedColor != null) {
            states[i] = new int[]{android.R.attr.state_checked};
            colors[i] = checkedColor;
            i++;
        }
        if (disabledColor != null) {
            // A negated attribute id matches when the state is absent, so this entry applies while
            // the view is not enabled.
            states[i] = new int[]{-android.R.attr.state_enabled};
            colors[i] = disabledColor;
            i++;
        }
        if (focusedColor != null) {
            states[i] = new int[]{android.R.attr.state_focused};
            colors[i] = focusedColor;
            i++;
        }
        if (selectedColor != null) {
            states[i] = new int[]{android.R.attr.state_selected};
            colors[i] = selectedColor;
            i++;
        }
        // The default entry goes last with an empty state set. ColorStateList uses the first entry
        // that matches, so earlier entries take priority (pressed before checked before disabled)
        // and the empty set catches everything else. Example: with pressed and disabled set, the
        // states are [pressed], [-enabled], [] and i ends at 3.
        states[i] = new int[0];
        colors[i] = defaultColor;
        i += 1;
        // The arrays are cut down to i entries so that no unused null slots are passed to
        // ColorStateList; in the example above, 6 becomes 3.
        if (i != states.length) {
            int[][] nStates = new int[i][];
            int[] nColors = new int[i];
            System.arraycopy(states, 0, nStates, 0, i);
            System.arraycopy(colors, 0, nColors, 0, i);
            states = nStates;
            colors = nColors;
        }
        return new ColorStateList(states, colors);
    }

    /**
     * 创建带有描边和阴影效果的SpannableString
     * @param text 文本
     * @return 描边或者阴影效果
     */
    
    public SpannableString createSpannable(CharSequence text) {
        SpannableString spannable = new SpannableString(text);
        StrokeSpan strokeSpan = null;
        boolean hasStroke = hasStroke();
        if (hasStroke) {
            strokeSpan = new StrokeSpan()
                    .setColors(strokeColors)
                    .setWidth(strokeWidth)
                    .setPositions(null);
        }
        ShadowSpan shadowSpan = null;
        if (hasShadow()) {
            shadowSpan = new ShadowSpan()
                    .setColor(shadowColor)
                    .setRadius(shadowRadius);
        }
        // When both a stroke and a shadow exist, one CombinedSpan holding shadow then stroke
        // covers the whole text; otherwise only the single span that exists is set.
        if (strokeSpan != null && shadowSpan != null) {
            spannable.setSpan(new CombinedSpan(shadowSpan, strokeSpan), 0, spannable.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (strokeSpan != null) {
            spannable.setSpan(strokeSpan, 0, spannable.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (shadowSpan != null) {
            spannable.setSpan(shadowSpan, 0, spannable.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * 将状态描边阴影应用到TextView
     */
    
    public void apply() {
        textView.setTextColor(createColorStateList());
        if (hasStroke() || hasShadow()) {
            // The current text is read back from the view, so the spans wrap whatever text it
            // shows at the moment apply is called.
            textView.setText(createSpannable(textView.getText()));
        }
    }

    /**
     * 是否设置文本描边效果
     */
    public boolean hasStroke() {
        return strokeColors != null && strokeColors.length > 0;
    }

    /**
     * 是否设置文本阴影效果
     */
    public boolean hasShadow() {
        // Both a non-zero color and a positive radius are required.
        return shadowColor != 0 && shadowRadius > 0;
    }

    /**
     * Returns this so calls can be chained; the new color takes effect only in later
     * createColorStateList or apply calls.
     */
    public TextColorHelper setDefaultColor(@ColorInt int defaultColor) {
        this.defaultColor = defaultColor;
        return this;
    }
}
