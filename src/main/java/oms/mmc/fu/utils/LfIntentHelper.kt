package oms.mmc.fu.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.google.gson.JsonParser
import com.lzy.okgo.model.HttpParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import er.WishRepository
import oms.mmc.fast.ext.postHttpModel
import oms.mmc.fu.DaDeManager
import oms.mmc.fu.R
import oms.mmc.fu.ui.activity.LfDetailActivity
import oms.mmc.fu.ui.activity.LfHomeActivity
import oms.mmc.fu.ui.fragment.LfHomeFragment
import toast.ToastUtils

/** Opens the amulet pages (the app's routes lf_main, lf_mine and lf_detail come here). */
object LfIntentHelper {

    /** The amulets on offer. */
    fun openLfMain(context: Context, data: String?) {
        start(context, Intent(context, LfHomeActivity::class.java).putExtra(LfHomeFragment.EXTRA_MINE, false))
    }

    /** The user's own amulets. */
    fun openMyLf(context: Context) {
        start(context, Intent(context, LfHomeActivity::class.java).putExtra(LfHomeFragment.EXTRA_MINE, true))
    }

    /**
     * One amulet's page; [data] names it, as its id or as JSON with "amulet_id" (and optionally
     * "operation": 1 asks for a new copy at once).
     */
    fun openLfDetail(context: Context, amuletId: String? = null, data: String? = null) {
        var id = amuletId.orEmpty()
        var operation = -1
        val text = data?.trim().orEmpty()
        if (text.startsWith("{")) {
            val json = runCatching { JsonParser.parseString(text).asJsonObject }.getOrNull()
            id = json?.get("amulet_id")?.asString ?: id
            operation = json?.get("operation")?.asInt ?: -1
        } else if (text.isNotEmpty()) {
            id = text
        }
        if (id.isEmpty()) return
        val intent = Intent(context, LfDetailActivity::class.java)
            .putExtra("extra_amulet_id", id)
            .putExtra("extra_go_detail_origin_source", 1)
            .putExtra("extra_go_detail_operation_type", operation)
        start(context, intent)
    }

    /**
     * Burns (化符) the user's copy [listId] of [amuletId]: the server ends it, and [callback] hears
     * RESULT_OK, or RESULT_CANCELED with the server's refusal shown.
     */
    fun startHuaFuActivity(activity: Activity, amuletId: String, listId: String, callback: (Int, Intent?) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            val params = HttpParams()
            params.put("amulet_id", amuletId)
            params.put("list_id", listId)
            params.put("user_id", DaDeManager.getInstance().getUserId())
            val result = postHttpModel<WishRepository.WishResult>(DaDeManager.getInstance().apiUrl("/huafu"), params).data
            if (result != null && result.code == 200) {
                callback(Activity.RESULT_OK, null)
            } else {
                ToastUtils.show(activity, result?.msg ?: activity.getString(R.string.fy_load_fail))
                callback(Activity.RESULT_CANCELED, null)
            }
        }
    }

    private fun start(context: Context, intent: Intent) {
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
