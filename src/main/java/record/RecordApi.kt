package record

import callback.JsonCallback
import com.lzy.okgo.callback.StringCallback
import com.wz.platform.compass.modules.jiajvfengshui.model.ZaltaRaRecordDto
import config.api.AlgorithmBaseApi
import http.HttpRequests
import user.UserManager

/**
 * The home feng shui records on the server: a room layout saved under a name (with the gate's
 * degrees and the rooms as JSON), the user's records a page at a time, a record renamed or
 * deleted. Save, rename and delete reply `{"status":"ok", ...}`.
 */
object RecordApi {

    private val base get() = AlgorithmBaseApi.getFengshuiHost() + "/jiajufengshui/record"

    fun saveRecord(degree: Int, name: String, roomTypeList: String, callback: StringCallback) {
        HttpRequests.post<String>("$base/save")
            .headers("access-token", UserManager.getInstance().token)
            .params("degree", degree.toString())
            .params("name", name)
            .params("house_content", roomTypeList)
            .execute(callback)
    }

    fun getRecordList(page: Int, callback: JsonCallback<ZaltaRaRecordDto>) {
        HttpRequests.get<ZaltaRaRecordDto>("$base/list")
            .headers("access-token", UserManager.getInstance().token)
            .params("page", page.toString())
            .execute(callback)
    }

    fun deleteRecord(id: Int, callback: StringCallback) {
        HttpRequests.post<String>("$base/delete")
            .headers("access-token", UserManager.getInstance().token)
            .params("id", id.toString())
            .execute(callback)
    }

    fun editRecord(id: Int, name: String, callback: StringCallback) {
        HttpRequests.post<String>("$base/edit")
            .headers("access-token", UserManager.getInstance().token)
            .params("id", id.toString())
            .params("name", name)
            .execute(callback)
    }
}
