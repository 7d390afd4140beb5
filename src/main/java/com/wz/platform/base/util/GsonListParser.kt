/*
 * Parses a JSON array string into a list of the given class using Gson, with each array element
 * converted on its own.
 */
package com.wz.platform.base.util

import com.google.gson.Gson
import com.google.gson.JsonParser

object GsonListParser {
    fun <T> parseList(json: String?, clazz: Class<T>?): List<T> {
        val gson = Gson()
        val result = mutableListOf<T>()
        try {
            // Any exception ends parsing silently, and elements already converted stay in the
            // returned list.
            val array = JsonParser().parse(json).asJsonArray
            for (element in array) {
                result.add(gson.fromJson(element, clazz))
            }
        } catch (e: Exception) {
            // ignore
        }
        return result
    }
}
