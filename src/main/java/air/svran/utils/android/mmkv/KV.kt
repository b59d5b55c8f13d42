/*
 * Wraps the default MMKV instance in static calls so callers need no handle of their own; the
 * instance is fetched again on every access. Each read takes a default that is returned when the
 * key is missing.
 */
package air.svran.utils.android.mmkv

import com.tencent.mmkv.MMKV

/**
 * 键值存储, 基于 MMKV 默认实例. key 见 [KvKeys]
 */
object KV {

    @JvmStatic
    val mmkv: MMKV
        get() = MMKV.defaultMMKV()!!

    /**
     * The trailing ?: def covers a null decode result, so callers always get a non-null string.
     */
    @JvmStatic
    @JvmOverloads
    fun getString(key: String, def: String = ""): String = mmkv.decodeString(key, def) ?: def

    @JvmStatic
    @JvmOverloads
    fun getInt(key: String, def: Int = 0): Int = mmkv.decodeInt(key, def)

    @JvmStatic
    @JvmOverloads
    fun getBoolean(key: String, def: Boolean = false): Boolean = mmkv.decodeBool(key, def)

    @JvmStatic
    fun getStringSet(key: String): Set<String>? = mmkv.decodeStringSet(key)

    /**
     * Values carry no type tag, so a key must be read back with the getter that matches the put
     * overload used to write it.
     */
    @JvmStatic
    fun put(key: String, value: String?) {
        mmkv.encode(key, value)
    }

    @JvmStatic
    fun put(key: String, value: Int) {
        mmkv.encode(key, value)
    }

    @JvmStatic
    fun put(key: String, value: Boolean) {
        mmkv.encode(key, value)
    }

    @JvmStatic
    fun putStringSet(key: String, value: Set<String>) {
        mmkv.encode(key, value)
    }

    @JvmStatic
    fun removeKey(key: String) {
        mmkv.removeValueForKey(key)
    }

    @JvmStatic
    fun contains(key: String): Boolean = mmkv.containsKey(key)
}
