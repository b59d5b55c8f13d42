/*
 * Orders Price objects by editTime, smallest first; a non-Price argument fails the cast.
 */
package air.svran.app.howtolive.page

import air.svran.app.howtolive.beans.Price
import java.util.Comparator

class PriceEditTimeAscComparator : Comparator<Any> {
    override fun compare(o1: Any?, o2: Any?): Int {
        return compareValues((o1 as Price).editTime, (o2 as Price).editTime)
    }
}
