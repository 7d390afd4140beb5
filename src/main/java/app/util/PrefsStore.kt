/*
 * Reads and writes ints and strings in the private CHAT_SDK SharedPreferences and keeps the saved
 * keyboard height. Missing ints read as 0 and missing strings as empty. Each call throws if
 * getAppContext returns null.
 */
package app.util

import android.content.Context
import appcontext.AppContextProvider
import app.common.getAppContext

object PrefsStore {
    fun getInt2(key: String): Int {
        return getAppContext()!!.getSharedPreferences("CHAT_SDK", Context.MODE_PRIVATE).getInt(key, 0)
    }

    fun getKeyboardHeight(): Int {
        val height = getInt2("keyboardHeight")
        val defaultHeight = DisplayUtils.getScreenHeight(AppContextProvider.instance.context!!) / 5
        // A stored height below a fifth of the screen, including the unset 0, becomes two fifths:
        // on a 2000 px screen 0 gives 800, while 600 stays 600.
        return if (height < defaultHeight) defaultHeight * 2 else height
    }

    fun getString2(key: String): String {
        return getAppContext()!!.getSharedPreferences("CHAT_SDK", Context.MODE_PRIVATE).getString(key, "").toString()
    }

    fun putInt(key: String, value: Int) {
        val editor = getAppContext()!!.getSharedPreferences("CHAT_SDK", Context.MODE_PRIVATE).edit()
        editor.putInt(key, value)
        editor.apply()
    }

    fun putString(key: String, value: String) {
        val editor = getAppContext()!!.getSharedPreferences("CHAT_SDK", Context.MODE_PRIVATE).edit()
        editor.putString(key, value)
        editor.apply()
    }

    fun setKeyboardHeight(value: Int) {
        putInt("keyboardHeight", value)
    }


}
