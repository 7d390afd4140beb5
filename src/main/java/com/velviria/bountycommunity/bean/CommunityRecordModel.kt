package com.velviria.bountycommunity.bean

import java.io.Serializable

/**
 * A user's archive as the community sends it: one person (name, gender, birthday, calendar type,
 * default hour, timezone), or a pair of people (the A and B fields) for a couple chart.
 */
class CommunityRecordModel : Serializable {
    var id: String? = null
    var avatar: String? = null
    var name: String? = null
    var gender: String? = null
    var birthday: String? = null
    var calendarType: String? = null
    var defaultHour: String? = null
    var timezone: String? = null

    var nameA: String? = null
    var genderA: String? = null
    var birthdayA: String? = null
    var calendar_typeA: String? = null
    var default_hourA: String? = null
    var timezoneA: Any? = null
    var nameB: String? = null
    var genderB: String? = null
    var birthdayB: String? = null
    var calendar_typeB: String? = null
    var default_hourB: String? = null
    var timezoneB: Any? = null
}
