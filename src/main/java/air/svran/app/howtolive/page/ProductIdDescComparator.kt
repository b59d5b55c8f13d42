/*
 * Orders Product by id, largest first, by passing the arguments to compareValues swapped.
 */
package air.svran.app.howtolive.page

import air.svran.app.howtolive.beans.Product
import java.util.Comparator

class ProductIdDescComparator : Comparator<Any> {
    override fun compare(o1: Any?, o2: Any?): Int {
        return compareValues((o2 as Product).id, (o1 as Product).id)
    }
}
