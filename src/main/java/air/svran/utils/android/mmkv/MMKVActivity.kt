/*
 * Lists every MMKV key in sorted order, with each value read as the currently chosen type, and
 * lets the user write, delete or copy entries through two text fields. changeReadType cycles the
 * type used both to read every value and to write a new one, and each change reloads the list.
 * Every edit calls loadData afterwards, which refills data in place and notifies the adapter that
 * shares that list.
 */
package air.svran.utils.android.mmkv

import air.svran.app.howtolive.R
import air.svran.app.howtolive.databinding.ActivityMmkvactivityBinding
import air.svran.utils.android.SToast
import air.svran.utils.android.base.BaseActivity
import air.svran.utils.android.bean.KeyValue
import air.svran.utils.android.ext.copyString
import android.os.Bundle
import androidx.recyclerview.widget.DividerItemDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar

/**
 * 键值存储查看器: 列出所有 key 和值, 添加/修改, 删除, 复制 key 或值.
 * MMKV 不记录值的类型, 值按 changeReadType 选中的类型读取和写入.
 */
class MMKVActivity : BaseActivity() {

    private lateinit var page: ActivityMmkvactivityBinding
    /**
     * readType indexes this array and cycles through it, so the order of the entries sets the
     * cycle order.
     */
    private val readTypes = arrayOf("String", "Int", "Boolean")
    private var readType = 0
    /**
     * The adapter is built on this list object, so loadData clears and refills it rather than
     * replacing it.
     */
    private val data = mutableListOf<KeyValue>()
    private val adapter = object : BaseQuickAdapter<KeyValue, BaseViewHolder>(android.R.layout.simple_list_item_2, data) {
        override fun convert(holder: BaseViewHolder, item: KeyValue) {
            holder.setText(android.R.id.text1, item.key)
                .setText(android.R.id.text2, item.toString())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        page = ActivityMmkvactivityBinding.inflate(layoutInflater)
        setContentView(page.root)
        back(page.includeTitleLayout.titleLeftIcon)
        page.includeTitleLayout.titleText.setText(R.string.mmkvjsnr)

        page.list.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        page.list.adapter = adapter
        // 点击一项: 填入 key 和值, 可以修改/删除/复制
        adapter.setOnItemClickListener { _, _, position ->
            page.key.setText(data[position].key)
            page.value.setText(data[position].toString())
        }

        page.changeReadType.setOnClickListener {
            // Wraps from 2 back to 0, so the cycle runs String, Int, Boolean, String and so on.
            readType = (readType + 1) % readTypes.size
            loadData()
        }
        page.add.setOnClickListener {
            val key = page.key.text.toString()
            if (key.isEmpty()) {
                SToast.warning("key 为空")
                return@setOnClickListener
            }
            val value = page.value.text.toString()
            // The value is written with the current read type. In Int mode "12" stores 12 and
            // "abc" stores 0; in Boolean mode "TRUE" or "1" stores true and anything else stores
            // false.
            when (readTypes[readType]) {
                "Int" -> KV.put(key, value.toIntOrNull() ?: 0)
                "Boolean" -> KV.put(key, value.equals("true", true) || value == "1")
                else -> KV.put(key, value)
            }
            loadData()
        }
        page.del.setOnClickListener {
            // Removes whatever key is typed, whether or not it appears in the list.
            KV.removeKey(page.key.text.toString())
            loadData()
        }
        page.copyKey.setOnClickListener { copyString(page.key.text.toString()) }
        page.copyValue.setOnClickListener { copyString(page.value.text.toString()) }

        loadData()
    }

    private fun loadData() {
        page.changeReadType.text = readTypes[readType]
        data.clear()
        // A null key list leaves the page empty; sorting gives the same order on every reload.
        KV.mmkv.allKeys()?.sorted()?.forEach { key ->
            val value: Any = when (readTypes[readType]) {
                "Int" -> KV.getInt(key)
                "Boolean" -> KV.getBoolean(key)
                else -> KV.getString(key)
            }
            data.add(KeyValue(key, value))
        }
        // Uses a full refresh because the whole list was rebuilt.
        adapter.notifyDataSetChanged()
    }

    override fun setStatusBar(immersionBar: ImmersionBar?) {
        lightBar()
        immersionBar?.statusBarView(page.includeTitleLayout.titleBarView)?.init()
    }
}
