package util

import android.content.Context
import com.talvavan.pay.model.RecordModel
import serializer.ArchiveRecordSerializer

/** The person records a module keeps on the device, by id, with the one chosen for it. */
object RecordUtils {

    @JvmStatic
    fun saveRecord(context: Context, record: RecordModel, module: String, selected: Boolean) {
        val edit = context.getSharedPreferences("records_$module", Context.MODE_PRIVATE).edit()
            .putString(record.id, ArchiveRecordSerializer.serialize(record))
        if (selected) edit.putString("selected", record.id)
        edit.apply()
    }
}
