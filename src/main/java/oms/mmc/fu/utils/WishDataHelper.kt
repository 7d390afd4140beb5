package oms.mmc.fu.utils

import com.google.gson.Gson
import com.google.gson.JsonObject
import oms.mmc.fu.FuContextHolder
import oms.mmc.fu.R
import oms.mmc.fu.bean.AmuletDetailDataBean
import oms.mmc.fu.bean.AmuletDetailUserInfoBean
import oms.mmc.fu.bean.UserAmuletWishDataBean

/**
 * The wish editor's data for one amulet, from what the server holds; and back, the extra fields
 * and the family's names as the JSON the server keeps beside the wish.
 */
object WishDataHelper {

    fun createWishData(detail: AmuletDetailDataBean?, user: AmuletDetailUserInfoBean?): UserAmuletWishDataBean {
        val wish = UserAmuletWishDataBean()
        wish.isNeedEditNextPage = detail?.isNeedNextPage == true
        wish.isNeedEditFamilyFamilyInfo = detail?.isNeedFamily == true
        if (user != null) {
            wish.wishName = user.wishName
            wish.wishAddress = user.wishAddress
            wish.wishBirthday = user.wishBirthday
            wish.wishContent = user.wishContent
        }
        val saved = user?.wishJson?.let { runCatching { Gson().fromJson(it, JsonObject::class.java) }.getOrNull() }
        fun savedValue(key: String) = saved?.get(key)?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()
        if (wish.isNeedEditNextPage) {
            val res = FuContextHolder.getInstance().getContext().resources
            wish.extraNameParams = UserAmuletWishDataBean.ExtraInfoParams(res.getString(R.string.fy_wish_extra_name), savedValue("extra_name"))
            wish.extraBirthParams = UserAmuletWishDataBean.ExtraInfoParams(res.getString(R.string.fy_wish_extra_birthday), savedValue("extra_birthday"))
            wish.extraAddressParams = UserAmuletWishDataBean.ExtraInfoParams(res.getString(R.string.fy_wish_extra_address), savedValue("extra_address"))
        }
        wish.familyNames = savedValue("family_names")
        return wish
    }

    fun toWishJson(wish: UserAmuletWishDataBean): String {
        val json = JsonObject()
        wish.extraNameParams?.let { json.addProperty("extra_name", it.value) }
        wish.extraBirthParams?.let { json.addProperty("extra_birthday", it.value) }
        wish.extraAddressParams?.let { json.addProperty("extra_address", it.value) }
        if (wish.familyNames.isNotEmpty()) json.addProperty("family_names", wish.familyNames)
        return json.toString()
    }
}
