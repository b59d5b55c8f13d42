package air.svran.app.howtolive.page

import air.svran.app.howtolive.beans.Product
import java.util.Comparator

/**
 * Orders Product by id, smallest first. Both arguments must be Product.
 */
class ProductIdAscComparator : Comparator<Any> {
    override fun compare(o1: Any?, o2: Any?): Int {
        return compareValues((o1 as Product).id, (o2 as Product).id)
    }
}
