/*
 * Shows a form for a contact person inside a DialogX CustomDialog, with a seek bar for closeness,
 * and hands a ReciprocityBean to onSaveListener on confirm. onBind passes the dialog and the
 * layout to setupDialog, which stores them and makes the dialog non-cancelable before initViews
 * wires the seek bar and buttons. initViews fills the fields only when a bean was supplied.
 * onConfirm runs validateInput, which copies the form into result, and then passes result to the
 * listener and dismisses.
 */
package air.svran.app.howtolive.dialog

import air.svran.app.howtolive.R
import air.svran.app.howtolive.beans.ReciprocityBean
import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.SeekBar
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import app.binding.SeekBarFormBinding
import air.svran.utils.android.LogUtils
import air.svran.utils.android.SToast
import air.svran.utils.code.ext.isEmptyOrNull

/**
 * 往来人表单弹窗
 */
class ReciprocityDialog(
    private val reciprocity: ReciprocityBean?,
    private val onSaveListener: ((ReciprocityBean) -> Unit)?

): OnBindView<CustomDialog>(R.layout.seek_bar_form){

    /**
     * Both lateinit fields are assigned in setupDialog before any listener that uses them is
     * attached.
     */
    private lateinit var dialog: CustomDialog
    private lateinit var view: SeekBarFormBinding

    /**
     * When a bean is passed in, validation writes into that same instance, and only once every
     * check has passed.
     */
    private val result: ReciprocityBean = reciprocity ?: ReciprocityBean()

    override fun onBind(dialog: CustomDialog?, v: View?) {
        setupDialog(dialog, v)
    }

    /**
     * 初始化设置弹窗
     */
    private fun setupDialog(dialog: CustomDialog?, v: View?) {
        if (dialog == null) {
            LogUtils.e("dialog null")
            return
        }
        if (v == null) {
            LogUtils.e("v null")
            return
        }
        this.dialog = dialog
        this.dialog.setMaskColor(Color.parseColor("#30000000"))

        // 使用 ViewBinding 绑定视图
        view = SeekBarFormBinding.bind(v)
        // With cancel disabled, the dialog closes only through the close icon or a successful
        // confirm.
        this.dialog.setCancelable(false)

        initViews()
    }

    /**
     * 初始化视图组件
     */
    private fun initViews() {

        view.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seek: SeekBar?,
                progress: Int,
                fromUser: Boolean
            ) {
                // The label follows the seek bar as text, so progress 75 shows as "75%". For a new
                // bean the label keeps its layout text until the bar moves.
                view.labelTwo.text = progress.toString()+"%"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}

        })

        // 设置关闭按钮点击事件
        view.iconView.setOnClickListener { view -> onCancel(view) }

        // 设置确定按钮点击事件
        view.secondButton.setOnClickListener { view -> onConfirm(view) }

        // Prefill happens only for a supplied bean; a fresh ReciprocityBean leaves the fields as
        // the layout defines them. Null text fields become empty strings.
        if (reciprocity != null){
            view.inputThree.setText(result.name?:"")
            view.inputTwo.setText(result.contact?:"")
            view.inputFour.setText(result.relationship?:"")
            view.labelTwo.text = "${result.friendship}%"
            // The two-argument setProgress with animation exists only from API 24 (N). Older
            // devices set the progress without animation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                view.seekBar.setProgress(result.friendship, true)
            }else{
                view.seekBar.progress = result.friendship
            }

        }
    }

    /**
     * 取消按钮点击事件
     */
    private fun onCancel(view: View) {
        dialog.dismiss()
    }

    /**
     * 确定按钮点击事件
     */
    private fun onConfirm(view: View) {

        // On a failed check a toast has already been shown and the dialog stays open, so the user
        // can correct the field.
        if (!validateInput()) {
            return
        }

        // The listener receives result, which is the caller's own bean when one was passed in and
        // a new one otherwise.
        onSaveListener?.invoke(result)
        dialog.dismiss()

    }



    /**
     * 验证输入数据是否有效
     * @return 数据是否有效
     */
    private fun validateInput(): Boolean {
        // 检查姓名
        val inputName = view.inputThree.text.toString().trim()
        // The checks run in order: name, contact, relationship. The first empty trimmed field
        // stops validation with its own toast.
        if (inputName.isEmptyOrNull()) {
            SToast.toast("往来人?")
            return false
        }

        // 检查联系方式
        val inputContact = view.inputTwo.text.toString().trim()

        if (inputContact.isEmptyOrNull()) {
            SToast.toast("联系方式?")
            return false
        }

        // 检查成员关系
        val inputRelationship = view.inputFour.text.toString().trim()

        if (inputRelationship.isEmptyOrNull()) {
            SToast.toast("关系?")
            return false
        }

        // 读取亲密度
        val friendship = view.seekBar.progress

        // Closeness has no check: any seek bar position, including 0, is stored as it is. The
        // values stored are the trimmed texts.
        result.name = inputName
        result.contact = inputContact
        result.relationship = inputRelationship
        result.friendship = friendship

        return true
    }
}
