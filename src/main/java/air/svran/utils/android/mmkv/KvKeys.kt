/*
 * Gathers the string keys for key-value storage as compile-time constants, so callers can write
 * KvKeys.KV_KEY_... instead of repeating literals.
 */
package air.svran.utils.android.mmkv

/**
 * 所有保存到kv的key在这写
 */
interface KvKeys {

    /**
     * The constants live in the companion object, so no instance is needed and their values are
     * inlined at compile time. Changing a value string means data saved under the old string is no
     * longer found.
     */
    companion object {

        const val KV_KEY_ENABLE_DEBUG_PAGE = "kv_b_ENABLE_DEBUG_PAGE"

        const val KV_KEY_OPEN_UP_HL = "kv_b_OPEN_UP_HL"

        const val KV_KEY_OPEN_QS = "kv_b_OPEN_QS"

        const val KV_KEY_ICON_SETTING = "kv_s_ICON_SETTING"

        const val KV_KEY_UNIT = "kv_s_UNIT"

        const val KV_KEY_CHART_TYPE = "kv_i_CHART_TYPE"

        const val KV_KEY_MARKET_NAME = "kv_s_MARKET_NAME"

        const val KV_KEY_PRODUCT_NAME = "kv_s_PRODUCT_NAME"

        const val KV_KEY_PRICE = "kv_s_PRICE"

        const val KV_KEY_PRICE_UNIT = "kv_s_PRICE_UNIT"

        const val KV_KEY_MARK = "kv_s_MARK"

        const val KV_KEY_LOG1 = "kv_s_LOG1"

        const val KV_KEY_LOG2 = "kv_s_LOG2"

        const val KV_KEY_STOCK_SORT_TYPE = "kv_i_STOCK_SORT_TYPE"

        const val KV_KEY_PRICE_HL = "kv_i_PRICE_HL"

        const val KV_KEY_PRICE_HL_TYPE = "kv_i_PRICE_HL_TYPE"

        const val KV_KEY_PRICE_REMOVE_STR = "kv_i_PRICE_REMOVE_STR"

        /**
         * Every value here is unique. A new key must not reuse an existing string, or both
         * constants would address one stored entry.
         */
        const val KV_KEY_BUY_LIST = "kv_ss_BUY_LIST"
    }
}
