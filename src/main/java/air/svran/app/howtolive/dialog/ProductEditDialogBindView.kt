/*
 * Edits a product's name and mark in a DialogX custom dialog. onBind stores the dialog, binds the
 * layout and calls setUpView, which wires the close, copy-name-to-mark and commit buttons, then
 * fills the fields for the chosen mode. With editMark set, only the mark input stays visible;
 * otherwise name and mark are prefilled from product. Commit runs checkInput, passes editMark and
 * both field texts to commitListener, and dismisses the dialog.
 */
package air.svran.app.howtolive.dialog

import air.svran.app.howtolive.R
import air.svran.app.howtolive.beans.Product
import air.svran.app.howtolive.databinding.DialogProductEditBinding
import air.svran.utils.android.LogUtils
import air.svran.utils.code.ext.isEmptyOrNull
import android.graphics.Color
import android.view.View
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.PopTip
import com.kongzue.dialogx.interfaces.OnBindView

typealias CommitListener = (isMarkEdit: Boolean, name: String, mark: String?) -> Unit

/**
 * Description:  商品
 */
class ProductEditDialogBindView(
    var product: Product,
    var editMark: Boolean = false,
    private var commitListener: CommitListener? = null
) : OnBindView<CustomDialog>(R.layout.dialog_product_edit) {

    private lateinit var dialog: CustomDialog

    private lateinit var view: DialogProductEditBinding

    public override fun onBind(dialog: CustomDialog?, v: View?) {
        // An early return leaves dialog and view unset and no listeners wired.
        if (dialog == null) return LogUtils.e("dialog null")
        if (v == null) return LogUtils.e("v null")
        this.dialog = dialog
        dialog.setMaskColor(Color.parseColor("#30000000"))
        this.view = DialogProductEditBinding.bind(v)
        setUpView()
    }

    private fun setUpView() {
        view.dialogClose.setOnClickListener { dialog.dismiss() }

        view.copyProductNameToMark.setOnClickListener {
            // Replaces whatever mark was typed with the current name text.
            view.inputProductMark.setText(view.inputProductName.text.toString())
        }

        // In mark mode the name passed is whatever the hidden name field holds, since it is only
        // prefilled when editMark is false.
        view.dialogCommit.setOnClickListener {
            if (checkInput()) {
                commitListener?.invoke(
                    editMark,
                    view.inputProductName.text.toString(),
                    view.inputProductMark.text.toString()
                )
                dialog.dismiss()
            }
        }

        if (editMark) {
            view.dialogProductNameText.visibility = View.GONE
            view.inputProductName.visibility = View.GONE
            view.copyProductNameToMark.visibility = View.GONE
        } else {
            view.inputProductName.setText(product.name)
            // orEmpty turns a null mark into an empty field.
            view.inputProductMark.setText(product.mark.orEmpty())
        }
    }

    /**
     * Check input
     */
    private fun checkInput(): Boolean {
        // A name is required only outside mark mode; an empty name shows a tip and blocks the
        // commit.
        if (!editMark) {
            if (isEmptyOrNull(view.inputProductName.text)) {
                PopTip.show("商品名?")
                return false
            }
        }
        // In mark mode an empty mark shows a tip but still returns true, so the commit goes ahead
        // with an empty mark.
        if (editMark) {
            if (isEmptyOrNull(view.inputProductMark.text)) {
                PopTip.show("备注空")
            }
        }
        return true
    }

}
