/*
 * Orders Product by newestUnitPrice as a number, smallest first; text that does not parse counts
 * as 0.0, so "abc" sorts before "1.5".
 */
package air.svran.app.howtolive.page

import air.svran.app.howtolive.beans.Product
import java.util.Comparator

class ProductUnitPriceAscComparator : Comparator<Any> {
    override fun compare(o1: Any?, o2: Any?): Int {
        return compareValues(
            (o1 as Product).newestUnitPrice.toBigDecimalOrNull()?.toDouble() ?: 0.0,
            (o2 as Product).newestUnitPrice.toBigDecimalOrNull()?.toDouble() ?: 0.0
        )
    }
}
