package air.svran.utils.code

object ListStringUtils {
    /**
     * 每项 toString(), null 项仍为 null
     */
    @JvmStatic
    fun listToStringArr(list: List<*>): Array<String?> = list.map { it?.toString() }.toTypedArray()
}
