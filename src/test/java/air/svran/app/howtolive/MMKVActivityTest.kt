/*
 * Robolectric tests for MMKVActivity, a key/value editor over KV. Each test builds the activity,
 * rebinds its layout from the content view's first child, drives the buttons, then checks both KV
 * and the visible texts. changeReadType cycles the type used to read and write values: from the
 * start state, one click shows "Int" and two show "Boolean".
 */
package air.svran.app.howtolive

import air.svran.app.howtolive.ScreenViews.texts
import air.svran.app.howtolive.databinding.ActivityMmkvactivityBinding
import air.svran.utils.android.mmkv.KV
import air.svran.utils.android.mmkv.MMKVActivity
import android.view.View
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MMKVActivityTest {

    @Test
    fun addsABooleanKeyThenDeletesIt() {
        val activity = Robolectric.buildActivity(MMKVActivity::class.java).setup().get()
        // The binding is rebuilt over the already inflated root, the first child of
        // android.R.id.content, so it points at the same views the activity uses.
        val page = ActivityMmkvactivityBinding.bind((activity.findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0))

        page.changeReadType.performClick()
        page.changeReadType.performClick()
        assertEquals("Boolean", page.changeReadType.text.toString())
        page.key.setText("kv_b_ENABLE_DEBUG_PAGE")
        page.value.setText("true")
        page.add.performClick()
        assertTrue(KV.getBoolean("kv_b_ENABLE_DEBUG_PAGE"))
        // After the add, the list shows both the new key and its value as text.
        assertTrue(texts(activity).containsAll(listOf("kv_b_ENABLE_DEBUG_PAGE", "true")))

        // del removes the key currently in the key field, which is still the one just added.
        page.del.performClick()
        assertFalse(KV.contains("kv_b_ENABLE_DEBUG_PAGE"))
    }

    @Test
    fun valuesAreReadAsTheChosenType() {
        // The value is stored before the activity starts, so the first list load already holds it;
        // read as Int, it shows as "12".
        KV.put("count", 12)
        val activity = Robolectric.buildActivity(MMKVActivity::class.java).setup().get()
        val page = ActivityMmkvactivityBinding.bind((activity.findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0))
        page.changeReadType.performClick()
        assertEquals("Int", page.changeReadType.text.toString())
        assertTrue(texts(activity).containsAll(listOf("count", "12")))
    }
}
