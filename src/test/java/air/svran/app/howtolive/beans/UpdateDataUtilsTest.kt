/*
 * Saves two products and three prices whose editTime order differs from their save order, runs
 * update1, then reloads both products from LitePal to check the stored newestPrice.
 */
package air.svran.app.howtolive.beans

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.RobolectricTestRunner

/** 升级数据 of the debug console: every product's newest price is taken from its newest Price. */
@RunWith(RobolectricTestRunner::class)
class UpdateDataUtilsTest {

    @Test
    fun newestPriceComesFromTheLatestEditedPrice() {
        val milk = Product().apply { name = "牛奶"; newestPrice = 9.0 }.also { it.save() }
        val bread = Product().apply { name = "面包"; newestPrice = 3.0 }.also { it.save() }
        Price().apply { productId = milk.id; price = 5.0; editTime = 100 }.save()
        Price().apply { productId = milk.id; price = 4.0; editTime = 300 }.save()
        // This row is saved last but has editTime 200, below 300, so it is the editTime that
        // decides and not the insertion order.
        Price().apply { productId = milk.id; price = 6.0; editTime = 200 }.save()

        UpdateDataUtils.update1()

        assertEquals(4.0, LitePal.find(Product::class.java, milk.id)!!.newestPrice, 0.0)
        // A product with no Price rows ends at 0.0 rather than keeping its earlier 3.0.
        assertEquals(0.0, LitePal.find(Product::class.java, bread.id)!!.newestPrice, 0.0)
    }
}
