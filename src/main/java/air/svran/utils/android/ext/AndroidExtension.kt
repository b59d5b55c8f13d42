/*
 * Adds stand-alone Kotlin extension helpers for Android views, strings, contexts and bundles, with
 * no shared state. Most view helpers take a nullable receiver and do nothing on null. They cover a
 * saturation filter, Base64 images, TextView compound drawables, HTML-colored text, color lookup,
 * pop-up tips, intent checks and unit conversion through DensityUtils. They also cover clipboard
 * copying that confirms with a string resource tip, showing or hiding a TextView by its text, and
 * logging a Bundle.
 */
package air.svran.utils.android.ext

import air.svran.app.howtolive.R
import air.svran.utils.android.LogUtils
import air.svran.utils.android.base.BaseActivity

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.kongzue.dialogx.dialogs.PopTip
import com.xuexiang.xutil.display.DensityUtils

/**
 * 重置颜色的饱和度
 */
fun View?.resetColorSaturation(saturation: Float) {
    this ?: return
    val paint = Paint()
    val grayColorMatrix = ColorMatrix()
    grayColorMatrix.setSaturation(saturation)
    paint.colorFilter = ColorMatrixColorFilter(grayColorMatrix)
    // The paint's color filter applies to everything the view draws through its hardware layer;
    // saturation 0 gives grayscale and 1 leaves colors unchanged.
    setLayerType(View.LAYER_TYPE_HARDWARE, paint)
}

/**
 * ImageView 使用 Base64格式 进行设置 Bitmap
 */
fun ImageView?.setBase64Resource(base64: String?) {
    this ?: return
    base64 ?: return

    try {
        val bytes = Base64.decode(base64, Base64.DEFAULT)
        // Bytes that are not an image make decodeByteArray return null, which clears the image;
        // text that is not valid Base64 throws and is only logged.
        setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.size))
    } catch (e: Exception) {
        LogUtils.e("Base64转图片异常: ${e.message}")
    }
}

/**
 * 对 TextView 的 drawableLeft 进行设置
 * 若 resId == -1 则设置为 null
 * @param resId 资源文件ID
 */
fun TextView?.drawableLeft(@DrawableRes resId: Int) {
    this ?: return
    if (resId == -1) {
        // -1 clears all four sides, not only the left one.
        setCompoundDrawables(null, null, null, null)
        return
    }

    val left: Drawable? = ResourcesCompat.getDrawable(resources, resId, null)
    left?.apply {
        // setCompoundDrawables draws nothing unless bounds are set, so the drawable is sized to
        // its minimum width and height.
        setBounds(0, 0, minimumWidth, minimumHeight)
    }
    // Passing null for the other sides removes any top, right or bottom drawable the view already
    // had.
    setCompoundDrawables(left, null, null, null)
}

/**
 * 对 TextView 的 drawableTop 进行设置
 * 若 resId == -1 则设置为 null
 * @param resId 资源文件ID
 */
fun TextView?.drawableTop(@DrawableRes resId: Int) {
    this ?: return
    if (resId == -1) {
        setCompoundDrawables(null, null, null, null)
        return
    }

    // The same sizing rule applies here, and the left, right and bottom drawables are removed.
    val top: Drawable? = ResourcesCompat.getDrawable(resources, resId, null)
    top?.apply {
        setBounds(0, 0, minimumWidth, minimumHeight)
    }
    setCompoundDrawables(null, top, null, null)
}

/**
 * 对 TextView 的 drawableRight 进行设置
 * 若 resId == -1 则设置为 null
 * @param resId 资源文件ID
 */
fun TextView?.drawableRight(@DrawableRes resId: Int) {
    this ?: return
    if (resId == -1) {
        setCompoundDrawables(null, null, null, null)
        return
    }

    // Sized the same way; the left, top and bottom drawables are removed.
    val right: Drawable? = ResourcesCompat.getDrawable(resources, resId, null)
    right?.apply {
        setBounds(0, 0, minimumWidth, minimumHeight)
    }
    setCompoundDrawables(null, null, right, null)
}

/**
 * String 转换成 Html 字符串
 * @param color 将要给当前文字设置的颜色 eg: #EE251C
 * @param underLine 是否需要下划线
 */
fun String?.toHtmlColorText(color: String = "#EE251C", underLine: Boolean = false): String {
    // The text is not escaped, and a null receiver becomes the word "null"; "Hi" with underLine
    // true gives "<u><font color='#EE251C'>Hi</font></u>".
    var colorText = "<font color='$color'>$this</font>"
    if (underLine) {
        colorText = "<u>$colorText</u>"
    }

    return colorText
}

/**
 * Activity Context 获取 Color
 */
@Suppress("NOTHING_TO_INLINE")
inline fun Activity.getColorCompat(@ColorRes colorRes: Int) =
    ContextCompat.getColor(this, colorRes)

/**
 * Context 获取 Color
 */
@Suppress("NOTHING_TO_INLINE")
inline fun Context.getColorCompat(@ColorRes colorRes: Int) =
    ContextCompat.getColor(this, colorRes)

/**
 * 弹出 String 内容
 */
fun String.toast() {
    // Shows the string as a DialogX PopTip.
    PopTip.show(this)
}


/**
 * 判断设备是否存在该Intent
 *
 * @param action the action
 * @return true 存在 false 不存在
 */
fun Activity.isIntentExisting(action: String) =
    packageManager.queryIntentActivities(Intent(action), PackageManager.MATCH_DEFAULT_ONLY).size > 0

/**
 * px dp 转换
 */
@Suppress("NOTHING_TO_INLINE")
inline fun Int.toDp() = DensityUtils.px2dip(this.toFloat())

/**
 * Float overload of the px to dp conversion; the result type is whatever DensityUtils returns.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun Float.toDp() = DensityUtils.px2dip(this)

@Suppress("NOTHING_TO_INLINE")
inline fun Int.toSp() = DensityUtils.px2sp(this.toFloat())

/**
 * dp px 转换
 */
@Suppress("NOTHING_TO_INLINE")
inline fun Float.toPx() = DensityUtils.dip2px(this)

@Suppress("NOTHING_TO_INLINE")
inline fun Int.toPx() = DensityUtils.dip2px(this.toFloat())

/**
 * sp px 转换
 */
@Suppress("NOTHING_TO_INLINE")
inline fun Int.spToPx() = DensityUtils.sp2px(this.toFloat())

@Suppress("NOTHING_TO_INLINE")
inline fun Float.spToPx() = DensityUtils.sp2px(this)


/**
 * 移除父控件
 */
fun View.removeParent(): View {
    // Detaches the view so it can be added to another parent; returning the view allows chaining.
    if (parent != null && parent is ViewGroup) {
        (parent as ViewGroup).removeView(this)
    }
    return this
}

/**
 * 复制到粘贴板
 */
fun BaseActivity.copyString(copyString: String) {
    // An empty string changes nothing and shows no tip.
    if (copyString.isEmpty()) return
    (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(
        ClipData.newPlainText(
            "",
            copyString
        )
    )
    getString(R.string.toastCopyString).toast()
}

/**
 * Nullable variant: a null string or context does nothing.
 */
fun String?.copyString(context: Context?) {
    this ?: return
    context ?: return
    (context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)?.setPrimaryClip(
        ClipData.newPlainText(
            "",
            this
        )
    )
    // The tip still shows if the service is not a ClipboardManager and nothing was copied.
    context.getString(R.string.toastCopyString).toast()

}

/**
 * 判断字符串是否有内容 设置显示或者隐藏
 */
@Suppress("NOTHING_TO_INLINE")
inline fun TextView.stringAndVisibility(data: String?, noinline block: ((TextView) -> Unit)? = null) {
    // Whitespace-only text such as "  " also hides the view, and the old text stays set while
    // hidden.
    if (data == null || data.isBlank()) {
        visibility = View.GONE
    } else {
        visibility = View.VISIBLE
        text = data
        // The block runs only when the view is shown, after the text is set.
        block?.invoke(this)
    }
}

/** 输出 Bundle 对象内容 */
@Suppress("NOTHING_TO_INLINE")
inline fun Bundle?.printExtras(message: String = "输出Bundle: ") {
    this ?: return
    val sbString = StringBuilder(message)
    for (key in this.keySet()) {
        val value = this[key]
        // Builds one line such as "message key : value  key2 : value2  " with every key in the
        // Bundle.
        sbString.append(key).append(" : ").append(value).append("  ")
    }
    LogUtils.i(sbString.toString())
}
