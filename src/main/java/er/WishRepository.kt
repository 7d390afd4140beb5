package er

import com.lzy.okgo.model.HttpParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import oms.mmc.fast.ext.postHttpModel
import oms.mmc.fu.DaDeManager
import oms.mmc.fu.FuContextHolder
import oms.mmc.fu.R

/** Writes the wish on one of the user's amulets ([uid]: the copy's list id) to the amulet server. */
object WishRepository {

    class WishResult(val code: Int = 0, val msg: String? = null)

    fun editWishInfo(
        uid: String, name: String, address: String, birthday: String, content: String, json: String,
        callback: (success: Boolean, errorMsg: String) -> Unit,
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            val params = HttpParams()
            params.put("list_id", uid)
            params.put("user_id", DaDeManager.getInstance().getUserId())
            params.put("wish_name", name)
            params.put("wish_address", address)
            params.put("wish_birthday", birthday)
            params.put("wish_content", content)
            params.put("wish_json", json)
            val response = postHttpModel<WishResult>(DaDeManager.getInstance().apiUrl("/wish"), params)
            val result = response.data
            if (result != null && result.code == 200) {
                callback(true, "")
            } else {
                callback(false, result?.msg ?: response.msg.ifEmpty { FuContextHolder.getInstance().getContext().getString(R.string.fy_load_fail) })
            }
        }
    }
}
