/*
 * Shows an edit form for one InteractionRecordBean, either as an ordinary interaction or in repay
 * mode, where the repaid fields are read and written instead of time, content and remark. onBind
 * hands the bound view to setupDialog, which keeps the dialog and binding and then calls
 * setupViews to label the form and fill it from the record. The date field's tag carries the
 * chosen timestamp in milliseconds: setCurrentTime and onDateSet write it, and collectInput reads
 * it back on save. When every required field is filled, the edited bean goes to onSave and the
 * dialog closes.
 */
package air.svran.app.howtolive.dialog

import air.svran.app.howtolive.R
import air.svran.app.howtolive.beans.InteractionRecordBean
import android.app.DatePickerDialog
import android.graphics.Color
import android.text.InputType
import android.view.View
import android.widget.DatePicker
import app.binding.SwitchFormBinding
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import air.svran.utils.android.LogUtils
import air.svran.utils.android.SToast
import air.svran.utils.code.ext.dayOf
import air.svran.utils.code.ext.isEmptyOrNull
import air.svran.utils.code.ext.monthOf
import air.svran.utils.code.ext.yearOf
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * record is null when a new entry is being created; repayMode picks which fields of the bean the
 * form edits; onSave receives the bean only after collectInput accepts the input.
 */
class InteractionRecordDialog(
    private var record: InteractionRecordBean?,
    private var repayMode: Boolean,
    private var onSave: ((InteractionRecordBean) -> Unit)?,
) : OnBindView<CustomDialog>(R.layout.dialog_switch_form) {

    /**
     * Both are lateinit and are assigned only in setupDialog, so the click handlers that use them
     * depend on a successful bind first.
     */
    private lateinit var dialog: CustomDialog
    private lateinit var binding: SwitchFormBinding

    /**
     * Falls back to a fresh bean when no record is given; otherwise it is the same object as
     * record, so saving writes into the caller's instance.
     */
    private var editedRecord = record ?: InteractionRecordBean()
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    override fun onBind(dialog: CustomDialog?, v: View?) {
        setupDialog(dialog, v)
    }

    fun setupDialog(dialog: CustomDialog?, v: View?) {

        if (dialog == null) {
            LogUtils.e("dialog null")
            return
        }
        if (v == null) {
            LogUtils.e("v null")
            return
        }
        this.dialog = dialog
        dialog.setMaskColor(Color.parseColor("#30000000"))

        binding = SwitchFormBinding.bind(v)
        // The dialog cannot be dismissed from outside; it closes only through the close icon or a
        // successful save.
        dialog.setCancelable(false)
        setupViews()
    }

    private fun setupViews() {
        // 标题
        val title = if (repayMode) "还礼记录" else "往来记录"
        // With an existing record, the title gets the edit prefix unless the dialog is in repay
        // mode and the record is not yet repaid. For example, repayMode true with isRepaid false
        // gives just the repay title, because this is the first repay entry.
        binding.summaryText.text = if (this.record!=null) {
            (if(this.record!!.isRepaid|| !repayMode) "修改" else "") + title
        } else {
            title
        }
        binding.hintText.text = if (repayMode) "还礼时间" else "往来时间"
        binding.titleText.text = if (repayMode) "还礼内容" else "往来内容"
        binding.labelText.text = if (repayMode) "还礼备注" else "往来备注"
        val saveLabel = if (repayMode) "保存还礼" else "保存往来"

        binding.firstButton.text = saveLabel

        // 关闭
        binding.iconView.setOnClickListener { dismissDialog(it) }

        // 保存
        binding.firstButton.setOnClickListener { onSaveClicked(it) }

        binding.secondButton.setOnClickListener { setCurrentTime(it) }

        // The gift switch applies only to ordinary records, so it is hidden in repay mode, and
        // collectInput then leaves isSendGift untouched.
        binding.toggleSwitch.visibility = if (repayMode) View.GONE else View.VISIBLE
        binding.toggleSwitch.isChecked = editedRecord.isSendGift

        // 时间选择
        binding.thirdInput.inputType = InputType.TYPE_NULL
        // Typing is off, so the field is filled only by the date picker or the current-time
        // button, and both of these also update its tag.
        binding.thirdInput.setOnClickListener { showDatePicker(it) }

        // 填充数据
        if (this.record != null) {
            val timestamp = if (repayMode) editedRecord.repaidTime else editedRecord.time
            val time = dateFormat.format(timestamp)
            val content = if (repayMode) editedRecord.repaidContent ?: "" else editedRecord.content ?: ""
            val remark = if (repayMode) editedRecord.repaidRemark ?: "" else editedRecord.remark ?: ""
            val timeRaw = if (repayMode) editedRecord.repaidTime else editedRecord.time
            // The tag keeps the raw millisecond value that collectInput saves. A zero time shows
            // an empty field, so a date must be picked before saving.
            binding.thirdInput.tag = timeRaw
            binding.thirdInput.setText(if (timeRaw == 0L) "" else time)
            binding.firstInput.setText(content)
            binding.secondInput.setText(remark)
            binding.toggleSwitch.isChecked = editedRecord.isSendGift
        }
    }

    /**
     * 销毁弹窗
     */
    private fun dismissDialog(v: View?) {
        dialog.dismiss()
    }

    /**
     * 保存
     */
    private fun onSaveClicked(v: View?) {
        // onSave runs and the dialog closes only when collectInput returns true.
        if (collectInput()) {
            onSave?.invoke(this.editedRecord)
            dialog.dismiss()
        }
    }

    private fun collectInput(): Boolean {
        // 时间
        if (binding.thirdInput.text.toString().trim().isEmptyOrNull()) {
            // If the time is empty, a toast shows the hint label followed by a question mark, and
            // false stops the save.
            return SToast.toast("${binding.hintText.text}?").let { false };
        } else {
            // A missing tag, or one that is not a Long, gives 0L.
            val time = binding.thirdInput.tag.let { it as? Long }?: 0L
            if (repayMode) {
                editedRecord.repaidTime = time
            } else {
                editedRecord.time = time
            }
        }

        // 内容
        if (binding.firstInput.text.toString().trim().isEmptyOrNull()) {
            return SToast.toast("${binding.titleText.text}?").let { false };
        } else {
            val text = binding.firstInput.text.toString().trim()
            if (repayMode) {
                editedRecord.repaidContent = text
            } else {
                editedRecord.content = text
            }
        }

        // The remark is optional; an empty field leaves the bean's existing remark as it was.
        if (!binding.secondInput.text.toString().trim().isEmptyOrNull()) {
            val text = binding.secondInput.text.toString().trim()
            if (repayMode) {
                editedRecord.repaidRemark = text
            } else {
                editedRecord.remark = text
            }
        }

        // 是否送礼
        if (!repayMode) {
            editedRecord.isSendGift = binding.toggleSwitch.isChecked
        }

        if (repayMode) {
            // Saving in repay mode always marks the record as repaid, and the title check in
            // setupViews reads that flag.
            editedRecord.isRepaid = true
        }
        return true
    }

    private fun setCurrentTime(v: View?) {
        if (repayMode) {
            editedRecord.repaidTime = System.currentTimeMillis()
            binding.thirdInput.tag = editedRecord.repaidTime
            binding.thirdInput.setText(dateFormat.format(editedRecord.repaidTime))
        } else {
            editedRecord.time = System.currentTimeMillis()
            binding.thirdInput.tag = editedRecord.time
            binding.thirdInput.setText(dateFormat.format(editedRecord.time))
        }
    }

    private fun showDatePicker(v: View?) {
        val recordTime = if (repayMode) editedRecord.repaidTime else editedRecord.time
        // An unset time of 0L opens the picker on the current date.
        val timestamp = recordTime.let { if (it == 0L) System.currentTimeMillis() else it }
        val datePickerDialog = DatePickerDialog(
            v!!.context, { picker, year, month, dayOfMonth -> onDateSet(picker, year, month, dayOfMonth) }, yearOf(timestamp), monthOf(timestamp), dayOf(timestamp)
        )
        datePickerDialog.show()
    }

    private fun onDateSet(v: DatePicker?, year: Int, month: Int, day: Int) {
        val calendar = Calendar.getInstance()
        // Builds midnight in local time on the picked day; the picker's month is passed unchanged
        // to Calendar.
        calendar.set(year, month, day, 0, 0, 0)
        val timestamp = calendar.timeInMillis
        if (repayMode) {
            editedRecord.repaidTime = timestamp
            binding.thirdInput.tag = editedRecord.repaidTime
            binding.thirdInput.setText(dateFormat.format(editedRecord.repaidTime))
        } else {
            editedRecord.time = timestamp
            binding.thirdInput.tag = editedRecord.time
            binding.thirdInput.setText(dateFormat.format(editedRecord.time))
        }
    }

}
