/*
 * Orders Product by numeric newestUnitPrice, largest first, through swapped arguments; unparseable
 * text counts as 0.0, so it sorts after "1.5".
 */
package air.svran.app.howtolive.page

import air.svran.app.howtolive.beans.Product
import java.util.Comparator

class ProductUnitPriceDescComparator : Comparator<Any> {
    override fun compare(o1: Any?, o2: Any?): Int {
        return compareValues(
            (o2 as Product).newestUnitPrice.toBigDecimalOrNull()?.toDouble() ?: 0.0,
            (o1 as Product).newestUnitPrice.toBigDecimalOrNull()?.toDouble() ?: 0.0
        )
    }
}
