package selection

import android.content.Context

/** The id of the person record chosen on this device (the person manager's "当前"). */
object PersonSelector {

    private const val PREFS = "person_selector"

    @JvmStatic
    fun setSelectedId(context: Context, id: String?) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("selected_id", id).apply()
    }

    @JvmStatic
    fun getSelectedId(context: Context): String? =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("selected_id", null)
}
