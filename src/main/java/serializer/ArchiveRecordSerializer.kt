package serializer

import com.google.gson.Gson

/**
 * JSON of archive records, pay orders and other beans passed between screens and kept in
 * settings, through Gson.
 */
object ArchiveRecordSerializer {
    private val gson = Gson()

    /** The bean of the given class read from json; null json gives null, malformed json throws. */
    @JvmStatic
    fun <T> fromJson(json: String?, clazz: Class<T>): T = gson.fromJson(json, clazz)

    /** The object as JSON, or null for null. */
    @JvmStatic
    fun serialize(obj: Any?): String? = obj?.let { gson.toJson(it) }
}
