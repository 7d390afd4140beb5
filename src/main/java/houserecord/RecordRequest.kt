package houserecord

import app.api.ApiUrls
import callback.JsonCallback
import com.lzy.okgo.callback.StringCallback
import com.wz.platform.compass.modules.house.model.HouseRecordDto
import com.wz.platform.compass.modules.house.model.HouseRecordModel
import http.HttpRequests
import user.UserManager

/**
 * The user's house (户型) records on the server: a house's owner with its sitting and facing,
 * saved before its analysis (the reply `{"status":"ok","id":n}` names it, and the analysis is paid
 * for under that id); the user's records a page at a time; a record deleted.
 */
object RecordRequest {

    fun addHouseRecord(record: HouseRecordModel, callback: StringCallback) {
        HttpRequests.post<String>(ApiUrls.housetypeAddUrl)
            .headers("access-token", UserManager.getInstance().token)
            .params("name", record.name)
            .params("gender", record.gender)
            .params("birthday", record.birthday)
            .params("direction_home", record.direction_home)
            .params("year", record.year.toString())
            .execute(callback)
    }

    fun getHouseRecords(page: Int, callback: JsonCallback<HouseRecordDto>) {
        HttpRequests.get<HouseRecordDto>(ApiUrls.housetypeListUrl)
            .headers("access-token", UserManager.getInstance().token)
            .params("page", page.toString())
            .execute(callback)
    }

    fun deleteHouseRecord(id: Int, callback: StringCallback) {
        HttpRequests.post<String>(ApiUrls.housetypeDelUrl)
            .headers("access-token", UserManager.getInstance().token)
            .params("id", id.toString())
            .execute(callback)
    }
}
