/*
 * Sorts contacts by id in descending order by passing the arguments to compareValues reversed.
 */
package air.svran.app.howtolive.page

import air.svran.app.howtolive.beans.ReciprocityBean

/**
 * 按ID降序比较礼尚往来项
 */
class IdComparator : Comparator<ReciprocityBean> {
    override fun compare(o1: ReciprocityBean, o2: ReciprocityBean): Int =
        compareValues(o2.id, o1.id)
}
