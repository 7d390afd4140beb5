package com.wz.platform.base.bean

import org.json.JSONObject
import java.io.Serializable

/**
 * Where a tap leads: [contentType] "internal-url"/"102" (a web page), "model"/"110" (an app module,
 * [content] {"modulename":..., "data":...}) or "app" (an activity class), with the page [title].
 */
class JumpContentBean @JvmOverloads constructor(
    var contentType: String = "",
    var content: String = "",
    var title: String = "",
) : Serializable {
    /** Extra data for the target, such as the token a web page needs. */
    var extendInfo: String? = null

    /** The archive (ContactArchive or RelationArchive) the target opens with. */
    var archiveInfo: Any? = null

    companion object {
        /** A jump to app module [moduleName], handing it [data]. */
        @JvmStatic
        fun create(moduleName: String, data: String?): JumpContentBean {
            val content = JSONObject().put("modulename", moduleName).put("data", data.orEmpty())
            return JumpContentBean("model", content.toString())
        }
    }
}
