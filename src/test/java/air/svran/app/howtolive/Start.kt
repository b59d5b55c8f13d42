/*
 * Builds MainActivity under Robolectric with native graphics on a 360dp by 640dp xhdpi screen and
 * runs queued main-looper work. It then prints every visible, non-empty text by walking the decor
 * view recursively, and draws that same decor view into a PNG. Both the walk and the drawing rely
 * on the layout that setup() and the idle pass leave behind.
 */
package air.svran.app.howtolive

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start: runs the program (AppApplication + MainActivity) in Robolectric, prints the texts on
 * the screen and saves a screenshot to <build dir>/screen.png. Not part of the normal test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class Start {

    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Posted main-thread work runs here, before the view tree is read and drawn.
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        printTexts(root)

        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Without the buildDirectory system property, the file goes into a relative target folder;
        // mkdirs creates the folder when it is missing.
        val png = File(System.getProperty("buildDirectory") ?: "target", "screen.png")
        png.parentFile?.mkdirs()
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${png.absolutePath}")
    }

    private fun printTexts(view: View) {
        // A hidden group stops the walk for its whole subtree, so VISIBLE children inside it are
        // not printed either.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
