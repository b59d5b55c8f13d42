/*
 * Shows a product form inside a DialogX CustomDialog and passes the entered name and remark back
 * through a callback. onBind hands the dialog and the inflated layout to setupDialog, which keeps
 * them and then lets initViews wire the buttons and fill the fields. submit validates the input,
 * calls the listener and dismisses the dialog.
 */
package air.svran.app.howtolive.dialog

import air.svran.app.howtolive.R
import air.svran.app.howtolive.beans.Product
import air.svran.utils.android.LogUtils
import air.svran.utils.android.SToast
import air.svran.utils.code.ext.isEmptyOrNull
import android.graphics.Color
import android.view.View
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import app.binding.TwoInputFormBinding

/**
 * 商品表单弹窗
 */
class ProductDialog(
    private val product: Product,
    private val isIncoming: Boolean = false,
    private val onConfirmListener: ((Boolean, String, String) -> Unit)? = null
): OnBindView<CustomDialog>(R.layout.two_input_form){
    /**
     * Both lateinit fields are set in setupDialog before initViews attaches any click listener. If
     * onBind gets a null dialog or view, they stay unset and no button is wired.
     */
    private lateinit var dialog: CustomDialog
    private lateinit var view: TwoInputFormBinding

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
        // The mask colour is set on each bind, before the view is bound.
        this.dialog.setMaskColor(Color.parseColor("#30000000"))

        // 使用 ViewBinding 绑定视图
        view = TwoInputFormBinding.bind(v)

        initViews()
    }

    /**
     * 初始化视图组件
     */
    private fun initViews() {
        // 设置关闭弹窗按钮
        view.iconView.setOnClickListener { view -> onCancel(view) }

        // 设置复制按钮（备注从商品名）
        view.actionButton.setOnClickListener { view -> fillRemarkFromName(view) }

        // 设置确认按钮
        view.secondButton.setOnClickListener { view -> submit(view) }

        // Incoming mode hides the title, the name field and the copy button, so only the remark
        // field is left, and it starts empty. Otherwise both fields start from the product.
        if (isIncoming) {
            view.titleText.visibility = View.GONE
            view.secondInput.visibility = View.GONE
            view.actionButton.visibility = View.GONE
        } else {
            view.secondInput.setText(product.name)
            view.firstInput.setText(product.mark ?: "")
        }


    }

    /**
     * 从商品名填充备注
     */
    private fun fillRemarkFromName(v: View) {
        // The remark becomes a copy of whatever the name field holds right now, including an empty
        // value.
        view.firstInput.setText(view.secondInput.text.toString())
    }

    /**
     * 提交数据
     */
    private fun submit(v: View) {
        if (!validateInput()) {
            return
        }

        // 设置名称和备注
        val name = view.secondInput.text.toString()
        // Both values are read as typed, untrimmed. The listener also gets isIncoming, so it can
        // tell which form was filled in.
        val mark = view.firstInput.text.toString()


        // 应用到父组件
        onConfirmListener?.invoke(isIncoming, name, mark)

        // Dismissal happens only after the listener returns and only when validation passed.
        dialog.dismiss()
    }


    /**
     * 关闭弹窗
     */
    private fun onCancel(view: View) {
        dialog.dismiss()
    }

    /**
     * 验证输入数据
     */
    private fun validateInput(): Boolean {
        // Outside incoming mode the name is required. It is trimmed first, so spaces around it
        // don't count.
        if (!isIncoming) {
            // 检查商品名称关键字段
            val name = view.secondInput.text.toString().trim()
            if (name.isEmptyOrNull()) {
                SToast.toast("商品名?")
                return false
            }
        }

        if (isIncoming){
            val inputMark= view.firstInput.text.toString().trim()
            if (inputMark.isEmptyOrNull()) {
                SToast.toast("备注空")
            }
        }

        return true
    }
}
