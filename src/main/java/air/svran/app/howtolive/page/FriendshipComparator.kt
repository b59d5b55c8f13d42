/*
 * Sorts contacts by friendship, highest first, because the arguments to compareValues are swapped.
 */
package air.svran.app.howtolive.page

import air.svran.app.howtolive.beans.ReciprocityBean

/**
 * 按交情降序比较礼尚往来项
 */
class FriendshipComparator : Comparator<ReciprocityBean> {
    override fun compare(o1: ReciprocityBean, o2: ReciprocityBean): Int =
        compareValues(o2.friendship, o1.friendship)
}
