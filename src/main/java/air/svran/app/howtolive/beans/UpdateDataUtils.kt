/*
 * Recomputes every stored product's newest price from its price records and saves each product,
 * showing a progress dialog while it runs. When the loop ends, a success tip replaces the progress
 * dialog. The work runs on the calling thread, one product after another.
 */
package air.svran.app.howtolive.beans

import air.svran.utils.android.LogUtils
import air.svran.utils.code.ext.ariDiv
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import org.litepal.LitePal

object UpdateDataUtils {
    fun update1() {
        WaitDialog.show(0f)
        var index = 0
        val products = LitePal.findAll(Product::class.java)
        for (product in products) {
            // 计算最新价格
            var latestPrice = 0.0
            var latestTime = 0L
            val priceRecords = product.findAllPrice()
            for (priceRecord in priceRecords) {
                // While latestPrice is 0.0 any record replaces it; after that the latest editTime wins.
                // A product with no records gets 0.0.
                if (latestPrice == 0.0 || priceRecord.editTime > latestTime) {
                    latestTime = priceRecord.editTime
                    latestPrice = priceRecord.price
                }
            }
            product.newestPrice = latestPrice
            product.save()

            // Progress is computed before index++. With 3 products it shows 0, 1/3 and 2/3, and it
            // never reaches 1 inside the loop.
            var p = index.toBigDecimal().ariDiv(products.size.toBigDecimal()).toFloat()
            LogUtils.d("progress: $p")
            WaitDialog.show(p)
            index++
        }

        TipDialog.show("操作成功", WaitDialog.TYPE.SUCCESS)
    }
}
