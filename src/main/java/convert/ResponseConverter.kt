package convert

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.lzy.okgo.convert.Converter
import org.json.JSONArray
import org.json.JSONObject
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Turns a JSON response into T with Gson. T is given as a Type (a TypeToken's type, or a class), or
 * by a subclass that names it: `object : ResponseConverter<Foo>() {}`. A String T gets the text as it
 * came.
 */
open class ResponseConverter<T> : Converter<T> {

    val type: Type

    constructor(type: Type) {
        this.type = type
    }

    constructor(cls: Class<T>) {
        this.type = cls
    }

    protected constructor() {
        this.type = typeArgument(javaClass, ResponseConverter::class.java)
    }

    override fun convertResponse(response: okhttp3.Response): T {
        return parse(response.body?.string(), type)
    }

    companion object {

        /** The app's Gson: also reads and writes org.json objects and arrays. */
        @JvmField
        val gson: Gson = GsonBuilder()
            .registerTypeAdapter(JSONObject::class.java, OrgJsonAdapter { JSONObject(it) })
            .registerTypeAdapter(JSONArray::class.java, OrgJsonAdapter { JSONArray(it) })
            .create()

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <T> parse(text: String?, type: Type): T {
            if (type == String::class.java) return text as T
            return gson.fromJson<T>(text ?: "", type)
        }

        /** The type argument that subclass gives base (a generic class with one type parameter). */
        @JvmStatic
        fun typeArgument(subclass: Class<*>, base: Class<*>): Type {
            var cls: Class<*> = subclass
            while (cls.superclass != null) {
                val sup = cls.genericSuperclass
                if (sup is ParameterizedType && sup.rawType == base) {
                    return sup.actualTypeArguments[0]
                }
                if (cls.superclass == base) break
                cls = cls.superclass
            }
            throw IllegalStateException("${subclass.name} does not name the type argument of ${base.simpleName}")
        }
    }

    private class OrgJsonAdapter<J : Any>(private val create: (String) -> J) : TypeAdapter<J>() {
        override fun write(out: JsonWriter, value: J?) {
            if (value == null) out.nullValue() else out.jsonValue(value.toString())
        }

        override fun read(reader: JsonReader): J? {
            val element: JsonElement = JsonParser.parseReader(reader)
            return if (element.isJsonNull) null else create(element.toString())
        }
    }
}
