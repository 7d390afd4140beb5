package com.velviria.bountycommunity.bean

import java.io.Serializable

/**
 * The archive the community's questions and chats carry: one person (name, gender, birthday, calendar,
 * default hour, time zone, region), or for a 合盘 two people A and B; built from the pay SDK's
 * RecordModel (UserArchivesManager.buildRecord/buildPairRecord) and sent as JSON.
 */
class CommunityRecordModel : Serializable {
    var id: String? = null
    var avatar: String = ""
    var name: String = ""
    var gender: String = ""
    var birthday: String = ""
    var calendarType: String? = null
    var defaultHour: String? = null
    var timezone: String? = null
    var appRegionId: String? = null

    var nameA: String = ""
    var genderA: String = ""
    var birthdayA: String = ""
    var calendar_typeA: String = ""
    var default_hourA: String = ""
    var timezoneA: String = ""

    var nameB: String = ""
    var genderB: String = ""
    var birthdayB: String = ""
    var calendar_typeB: String = ""
    var default_hourB: String = ""
    var timezoneB: String = ""
}
