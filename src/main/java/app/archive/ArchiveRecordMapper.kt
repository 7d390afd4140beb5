/*
 * Converts between the server's RecordModel and the local ContactArchive and RelationArchive
 * beans, in both directions. toContactArchive and toRelationArchive read a record, parse its
 * birthday strings into epoch milliseconds and copy its paid services into the archive.
 * toRecordModel and buildRelationRecord go the other way: they take names, genders and birthday
 * strings from the archives and add fixed calendar settings. The private helpers do the parsing
 * and the sorting of services, and the object keeps no state between calls.
 */
package app.archive

import android.text.TextUtils
import com.google.gson.JsonObject
import com.talvavan.pay.model.RecordModel
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.archive.bean.HePanRelation
import com.wz.platform.archive.bean.RelationArchive
import d7.TimeZoneUtils
import serializer.ArchiveRecordSerializer
import java.text.SimpleDateFormat
import java.util.Locale

object ArchiveRecordMapper {
    /**
     * Reads the string as local time in the default time zone, so "19900101120000" becomes noon on
     * 1 Jan 1990. Null or unparsable input gives 0L, the epoch, and callers cannot tell a failed
     * parse from that instant. Each call builds its own formatter, so no formatter is shared
     * between threads.
     */
    private fun parseBirthTimeMillis(birthdayStr: String?): Long {
        val sdf = SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA)
        return try {
            sdf.parse(birthdayStr.orEmpty())?.time ?: 0L
        } catch (_: Exception) {
            0L
        }
    }

    /**
     * Copies every service name without splitting out year or month services, replacing what the
     * archive held. With no services, the list ends up empty.
     */
    private fun fillPaidServiceItems(archive: RelationArchive, recordModel: RecordModel) {
        val items = ArrayList<String>()
        recordModel.services?.list?.forEach {
            items.add(it.name)
        }
        archive.paidServiceItems.clear()
        archive.paidServiceItems.addAll(items)
    }

    /**
     * A missing "year" key gives an empty string; a numeric value such as 2024 comes back as
     * "2024".
     */
    private fun readYearParam(params: JsonObject): String {
        return params.get("year")?.asString.orEmpty()
    }

    private fun readMonthParam(params: JsonObject): String {
        return params.get("month")?.asString.orEmpty()
    }

    /**
     * Sorts services by name. The four year and month kinds keep only their year or month
     * parameter, each in its own list, and every other name goes to paidServiceItems. If services
     * or its list is null or empty, the loop body never runs and the archive's existing lists stay
     * as they were.
     */
    private fun fillServiceLists(archive: ContactArchive, recordModel: RecordModel) {
        val paidServiceItems = ArrayList<String>()
        val baZiPaidServiceItemMonthList = ArrayList<String>()
        val baZiPaidServiceItemYearList = ArrayList<String>()
        val elreVanPaidServiceItemMonthList = ArrayList<String>()
        val elreVanPaidServiceItemYearList = ArrayList<String>()
        recordModel.services?.list?.forEach { service ->
            when (service.name) {
                "bazi_year" -> baZiPaidServiceItemYearList.add(readYearParam(service.params))
                "bazi_month" -> baZiPaidServiceItemMonthList.add(readMonthParam(service.params))
                "elrevan_year" -> elreVanPaidServiceItemYearList.add(readYearParam(service.params))
                "elrevan_month" -> elreVanPaidServiceItemMonthList.add(readMonthParam(service.params))
                else -> paidServiceItems.add(service.name)
            }
            // The archive's lists are rebuilt from the collected items after each service
            archive.clearAllPaidServices()
            // After the last service these lists hold every collected item, because each pass
            // clears them before adding.
            archive.paidServiceItems.addAll(paidServiceItems)
            archive.baZiPaidServiceItemMonthList.addAll(baZiPaidServiceItemMonthList)
            archive.baZiPaidServiceItemYearList.addAll(baZiPaidServiceItemYearList)
            archive.elreVanPaidServiceItemMonthList.addAll(elreVanPaidServiceItemMonthList)
            archive.elreVanPaidServiceItemYearList.addAll(elreVanPaidServiceItemYearList)
        }
    }

    /**
     * Gender becomes 1 only for the exact string "male"; null or any other value, including
     * "Male", gives 0. The whole record is also kept in serialized form in recordModelStr. The
     * service lists are filled last, after the apply block.
     */
    fun toContactArchive(recordModel: RecordModel): ContactArchive {
        val archive = ContactArchive(
            recordModel.name.orEmpty(),
            parseBirthTimeMillis(recordModel.birthday),
            if ("male" == recordModel.gender) 1 else 0
        ).apply {
            recordId = recordModel.id
            recordModelStr = ArchiveRecordSerializer.serialize(recordModel)
            remarks = recordModel.extension?.remarks
            // A region id of "0" is stored as empty
            appRealTimeRegionId = recordModel.extension?.appRegionId
                .orEmpty()
                .takeIf { it != "0" }
                .orEmpty()
            appRealTimeValue = recordModel.extension?.sunTime
            this.groupId = recordModel.groupInfo?.groupId
        }
        fillServiceLists(archive, recordModel)
        return archive
    }

    /**
     * Builds a one-person record from an archive. Every record built here gets defaultHour "yes"
     * and calendarType "solar". extension is always set, even when neither remarks nor a region id
     * is copied into it.
     */
    fun toRecordModel(contactArchive: ContactArchive): RecordModel {
        return RecordModel().apply {
            name = contactArchive.name
            birthday = contactArchive.professionalPanApiRequestBirthdayStr
            gender = if (contactArchive.isMale) "male" else "female"
            timezone = TimeZoneUtils.getTimezone().toString()
            defaultHour = "yes"
            calendarType = "solar"
            val recordExtensionBean = RecordModel.RecordExtensionBean()
            if (!TextUtils.isEmpty(contactArchive.remarks)) {
                recordExtensionBean.remarks = contactArchive.remarks
            }
            // Empty and "-1" region ids are not sent
            val realTimeRegionId = contactArchive.appRealTimeRegionId.orEmpty()
            if (realTimeRegionId.isNotEmpty() && realTimeRegionId != "-1") {
                recordExtensionBean.appRegionId = realTimeRegionId
            }
            extension = recordExtensionBean
            // When the archive has no group id, groupInfo is left unset rather than given an empty
            // group.
            if (!TextUtils.isEmpty(contactArchive.groupId)) {
                val recordGroupInfo = RecordModel.RecordGroupInfo()
                recordGroupInfo.groupId = contactArchive.groupId
                this.groupInfo = recordGroupInfo
            }
        }
    }

    /**
     * Takes only the two people's names, birthdays and genders, the relation string and the record
     * id. A null relation becomes an empty string, and unparsable birthdays become 0L.
     */
    fun toRelationArchive(recordModel: RecordModel): RelationArchive {
        val archive1 = ContactArchive(
            recordModel.nameA.orEmpty(),
            parseBirthTimeMillis(recordModel.birthdayA),
            if ("male" == recordModel.genderA) 1 else 0
        )
        val archive2 = ContactArchive(
            recordModel.nameB.orEmpty(),
            parseBirthTimeMillis(recordModel.birthdayB),
            if ("male" == recordModel.genderB) 1 else 0
        )
        val relationArchive = RelationArchive(archive1, archive2, recordModel.relation.orEmpty())
        relationArchive.recordId = recordModel.id
        fillPaidServiceItems(relationArchive, recordModel)
        return relationArchive
    }

    /**
     * Builds a two-person record, and a null relation gives an empty relation flag. Unlike
     * toRecordModel, both sides use default hour "no", and each side's timezone comes from a
     * separate TimeZoneUtils call.
     */
    fun buildRelationRecord(archive1: ContactArchive, archive2: ContactArchive, relation: HePanRelation?): RecordModel {
        return RecordModel().apply {
            this.relation = relation?.flag.orEmpty()
            nameA = archive1.name
            nameB = archive2.name
            genderA = archive1.apiRequestGenderStr
            genderB = archive2.apiRequestGenderStr
            birthdayA = archive1.professionalPanApiRequestBirthdayStr
            birthdayB = archive2.professionalPanApiRequestBirthdayStr
            timezoneA = TimeZoneUtils.getTimezone().toString()
            timezoneB = TimeZoneUtils.getTimezone().toString()
            calendar_typeA = "solar"
            calendar_typeB = "solar"
            default_hourA = "no"
            default_hourB = "no"
        }
    }
}
