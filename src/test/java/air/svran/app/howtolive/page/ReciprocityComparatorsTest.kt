/*
 * Sorts three unsaved people with each of the four comparators and checks the resulting id order.
 * The orders are descending by id, by friendship, by record count and by the number of unrepaid
 * records. Person 1 has three repaid records, person 2 has none, and person 3 has three records of
 * which two are unrepaid. sortedWith is stable, so tied people keep their list order.
 */
package air.svran.app.howtolive.page

import air.svran.app.howtolive.beans.InteractionRecordBean
import air.svran.app.howtolive.beans.ReciprocityBean
import org.junit.Assert.assertEquals
import org.junit.Test

/** The four orders of the reciprocity sort menu. */
class ReciprocityComparatorsTest {

    /**
     * Each vararg flag becomes one InteractionRecordBean with that repaid flag. Nothing is saved.
     */
    private fun person(id: Long, friendship: Int, vararg repaid: Boolean) = ReciprocityBean().also { p ->
        p.id = id
        p.name = "p$id"
        p.friendship = friendship
        p.recordList = repaid.map { InteractionRecordBean().apply { isRepaid = it } }.toMutableList()
    }

    private val people = listOf(
        person(1, 30, true, true, true),
        person(2, 90),
        person(3, 60, false, false, true),
    )

    private fun order(c: Comparator<ReciprocityBean>) = people.sortedWith(c).map { it.id }

    @Test
    fun eachComparatorSortsDescendingByItsKey() {
        assertEquals(listOf(3L, 2L, 1L), order(IdComparator()))
        assertEquals(listOf(2L, 3L, 1L), order(FriendshipComparator()))
        // Record counts are 3, 0 and 3, so persons 1 and 3 tie and keep list order ahead of person
        // 2. For unrepaid counts of 0, 0 and 2, person 3 leads and persons 1 and 2 tie in list
        // order.
        assertEquals(listOf(1L, 3L, 2L), order(RecordCountComparator()))
        assertEquals(listOf(3L, 1L, 2L), order(UnrepaidCountComparator()))
    }
}
