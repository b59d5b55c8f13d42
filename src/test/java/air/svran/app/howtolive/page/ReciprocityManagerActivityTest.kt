/*
 * Drives the reciprocity screen together with its person and record dialogs. Dialog fields are
 * reached with dialogView, which searches the activity window's decor view by id, and rows are
 * read from the RecyclerView. The tests add a person, add a record and repay it, refuse to delete
 * a person who still has records, and keep a deleted person gone after a re-sort. They also check
 * that the chosen sort is stored and marked, that a refused edit changes nothing, and that search
 * reads the database again.
 */
package air.svran.app.howtolive.page

import air.svran.app.howtolive.R
import air.svran.app.howtolive.ScreenViews
import air.svran.app.howtolive.beans.InteractionRecordBean
import air.svran.app.howtolive.beans.ReciprocityBean
import air.svran.utils.android.mmkv.KV
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.FabInputBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** 礼尚往来 (page.ReciprocityManagerActivity with ReciprocityDialog and InteractionRecordDialog). */
@RunWith(RobolectricTestRunner::class)
class ReciprocityManagerActivityTest {
    private lateinit var activity: ReciprocityManagerActivity
    private lateinit var page: FabInputBinding

    private fun open() {
        activity = Robolectric.buildActivity(ReciprocityManagerActivity::class.java).setup().get()
        page = FabInputBinding.bind(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

    /**
     * The unchecked generic cast happens at the caller. Asking for the wrong view type fails only
     * where the result is used.
     */
    private fun <T : View> dialogView(id: Int): T = activity.window.decorView.findViewById(id)

    private fun names() = (0 until page.recyclerView.childCount).mapNotNull {
        page.recyclerView.getChildAt(it).findViewById<TextView>(R.id.itemName)?.text?.toString()
    }

    /**
     * Every seeded person shares the contact "1380000" and the relationship "同事" unless a test
     * changes them afterwards.
     */
    private fun person(name: String, friendship: Int) = ReciprocityBean().also {
        it.name = name; it.contact = "1380000"; it.relationship = "同事"; it.friendship = friendship; it.save()
    }

    @Test
    fun addPersonThenARecordThenRepayIt() {
        open()
        page.addButton.performClick()
        idle()
        dialogView<EditText>(R.id.inputName).setText("张三")
        dialogView<EditText>(R.id.inputContact).setText("13800000000")
        dialogView<EditText>(R.id.inputRelationship).setText("同事")
        // The seek bar's progress of 80 is what gets stored as friendship.
        dialogView<SeekBar>(R.id.friendship).progress = 80
        dialogView<View>(R.id.dialogCommit).performClick()
        idle()
        val person = LitePal.findAll(ReciprocityBean::class.java).single()
        assertEquals(80, person.friendship)
        assertEquals(listOf("张三"), names())

        page.recyclerView.getChildAt(0).performLongClick()
        ScreenViews.tap(activity, "2. 新增往来记录")
        idle()
        dialogView<View>(R.id.dialogNow).performClick()
        dialogView<EditText>(R.id.inputContent).setText("红包200")
        dialogView<View>(R.id.dialogCommit).performClick()
        idle()
        val record = LitePal.findAll(InteractionRecordBean::class.java).single()
        // The new record points back to the saved person through reciprocityId, and the row then
        // counts one record.
        assertEquals(person.id, record.reciprocityId)
        assertEquals("往来1次", page.recyclerView.getChildAt(0).findViewById<TextView>(R.id.itemCount).text.toString())

        page.recyclerView.getChildAt(0).performClick()
        idle()
        // A row tap expands the person to show the nested itemList. recordRow looks up that list's
        // first child again on each call.
        val recordRow = { page.recyclerView.getChildAt(0).findViewById<RecyclerView>(R.id.itemList).getChildAt(0) }
        recordRow().performClick()
        // The record row is clicked twice before the repay dialog is filled. Repaying updates the
        // same single record: content stays 红包200 and repaidContent is set.
        recordRow().performClick()
        idle()
        dialogView<View>(R.id.dialogNow).performClick()
        dialogView<EditText>(R.id.inputContent).setText("回礼100")
        dialogView<View>(R.id.dialogCommit).performClick()
        idle()
        val repaid = LitePal.findAll(InteractionRecordBean::class.java).single()
        assertTrue(repaid.isRepaid)
        assertEquals("回礼100", repaid.repaidContent)
        assertEquals("红包200", repaid.content)
    }

    @Test
    fun aPersonWithRecordsIsNotDeleted() {
        val person = person("李四", 50)
        InteractionRecordBean().apply { reciprocityId = person.id; content = "喜酒"; time = 1L }.save()
        open()
        page.recyclerView.getChildAt(0).performLongClick()
        ScreenViews.tap(activity, "3. 删除往来记录")

        // One record linked by reciprocityId is enough to block the delete, and the message counts
        // it.
        assertTrue(ScreenViews.texts(activity).contains("还有1条礼尚往来记录，无法直接删除!"))
        assertEquals(1, LitePal.findAll(ReciprocityBean::class.java).size)
    }

    @Test
    fun aDeletedPersonStaysGoneAfterTheSortIsChangedAndTheSortIsKeptAndMarked() {
        person("王五", 10)
        person("赵六", 90)
        open()
        // 赵六 (friendship 90) is shown above 王五 (10), so the row-0 delete below removes 赵六.
        assertEquals(listOf("赵六", "王五"), names())

        page.recyclerView.getChildAt(0).performLongClick()
        ScreenViews.tap(activity, "3. 删除往来记录")
        ScreenViews.tap(activity, "确定")
        idle()
        page.toolbar.endIcon.performClick()
        // The unmarked menu label starts with a space, while the chosen one is shown with "•" in
        // its place.
        ScreenViews.tap(activity, " 1. 交情排序")
        idle()

        assertEquals(listOf("王五"), names())
        assertEquals(listOf("王五"), LitePal.findAll(ReciprocityBean::class.java).map { it.name })
        assertEquals(1, KV.getInt("kv_b_RECIPROCITY_SORT_TYPE"))
        page.toolbar.endIcon.performClick()
        idle()
        assertTrue(ScreenViews.texts(activity).contains("•1. 交情排序"))
    }

    @Test
    fun aRefusedEditLeavesThePersonAsItWas() {
        person("李四", 50)
        open()
        page.recyclerView.getChildAt(0).performLongClick()
        ScreenViews.tap(activity, "1. 修改礼尚往来")
        idle()
        dialogView<EditText>(R.id.inputName).setText("李四四")
        dialogView<EditText>(R.id.inputContact).setText("")
        dialogView<View>(R.id.dialogCommit).performClick()
        // With the contact cleared, commit is refused, and the dialog is then closed.
        dialogView<View>(R.id.dialogClose).performClick()
        idle()
        page.toolbar.endIcon.performClick()
        // The sort change reloads the list, so the unchanged name shows the edit was never stored.
        ScreenViews.tap(activity, " 1. 交情排序")
        idle()

        assertEquals(listOf("李四"), names())
    }

    @Test
    fun searchRereadsTheDatabaseWithPlusAsAndAndCommaAsOr() {
        person("张三", 10)
        open()
        // These two people are saved after open, so they can appear only if the search reads the
        // database again.
        person("李四", 20).apply { relationship = "同学"; save() }
        person("王五", 30).apply { contact = "139"; save() }
        // In "同事+139,李", 王五 matches both 同事 and 139, and 李四 matches 李. 张三 has 同事 but neither 139
        // nor 李, so it is left out.
        page.searchInput.setText("同事+139,李")
        page.searchButton.performClick()
        idle()

        assertEquals(listOf("王五", "李四"), names())
    }
}
