/*
 * Converts between two ElrevanContact objects plus a relation string and one flat RecordModel
 * subclass. The first contact's fields go into the _a properties and the second contact's fields
 * go into the _b properties. createRecord flattens the contacts into a record, toContacts rebuilds
 * fresh contacts from a record, and matches checks whether a record already describes a given
 * pair. Gender is stored as "male" or "female" and converted back to 1 or 0 by private helpers.
 */
package com.privira.hepan.bean

import com.talvavan.pay.model.RecordModel
import oms.mmc.fortunetelling.independent.ziwei.bean.ElrevanContact

/**
 * Because this is a data class, the generated equals and hashCode use only these twelve
 * constructor properties, so the inherited relation field plays no part in them.
 */
data class HePanRecordModel(
        var name_a: String,
        var gender_a: String,
        var birthday_a: String,
        var calendar_type_a: String,
        var default_hour_a: String,
        var timezone_a: Int,
        var name_b: String,
        var gender_b: String,
        var birthday_b: String,
        var calendar_type_b: String,
        var default_hour_b: String,
        var timezone_b: Int
)
    : RecordModel() {

    companion object {

        /**
         * contactYour fills the _a slots and contactOther fills the _b slots, so passing the same
         * contacts in swapped order gives a different record.
         */
        fun createRecord(contactYour: ElrevanContact, contactOther: ElrevanContact, relation: String): HePanRecordModel {
            val hePanRecordModel = HePanRecordModel(
                    name_a = contactYour.name,
                    gender_a = genderName(contactYour),
                    birthday_a = contactYour.birthday,
                    calendar_type_a = contactYour.calendar_type,
                    default_hour_a = contactYour.default_hour,
                    timezone_a = contactYour.time_zone_diff,

                    name_b = contactOther.name,
                    gender_b = genderName(contactOther),
                    birthday_b = contactOther.birthday,
                    calendar_type_b = contactOther.calendar_type,
                    default_hour_b = contactOther.default_hour,
                    timezone_b = contactOther.time_zone_diff)
            // relation is not a constructor parameter, so it is assigned after construction;
            // otherwise the record keeps RecordModel's own initial value.
            hePanRecordModel.relation = relation
            return hePanRecordModel
        }

        /**
         * Builds two fresh contacts and hands them to callback synchronously, exactly once; fields
         * not copied keep ElrevanContact defaults.
         */
        fun toContacts(hePanRecordModel: HePanRecordModel, callback: (contactYour: ElrevanContact, contactOther: ElrevanContact, relation: String) -> Unit) {
            val contactYour = ElrevanContact()
            val contactOther = ElrevanContact()
            contactYour.name = hePanRecordModel.name_a
            contactYour.gender = genderToInt(hePanRecordModel.gender_a)
            contactYour.birthday = hePanRecordModel.birthday_a
            contactYour.calendar_type = hePanRecordModel.calendar_type_a
            contactYour.time_zone_diff = hePanRecordModel.timezone_a
            contactYour.default_hour = hePanRecordModel.default_hour_a

            contactOther.name = hePanRecordModel.name_b
            contactOther.gender = genderToInt(hePanRecordModel.gender_b)
            contactOther.birthday = hePanRecordModel.birthday_b
            contactOther.calendar_type = hePanRecordModel.calendar_type_b
            contactOther.time_zone_diff = hePanRecordModel.timezone_b
            contactOther.default_hour = hePanRecordModel.default_hour_b
            val relation: String = hePanRecordModel.relation
            callback(contactYour, contactOther, relation)
        }

        /**
         * Only the exact string "male" gives 1, and "female", null or "Male" all give 0. For
         * example, a contact gender of 2 becomes "female" in createRecord and then comes back from
         * toContacts as 0.
         */
        private fun genderToInt(gender: String?): Int {
            if ("male" == gender) {
                return 1
            }
            return 0
        }

        /**
         * Every gender other than 1 maps to "female", so 0 and 2 both give "female".
         */
        private fun genderName(contact: ElrevanContact): String {
            return if (contact.gender == 1) {
                "male"
            } else {
                "female"
            }
        }

        /**
         * Checks relation, then names, birthdays, calendar types and time zones, and returns false
         * at the first mismatch. default_hour is never compared, so a pair that differs only in
         * default hour still matches.
         */
        fun matches(contactYour: ElrevanContact, contactOther: ElrevanContact, relation: String, recordModel: HePanRecordModel): Boolean {
            if (relation != recordModel.relation) {
                return false
            }
            if (contactYour.name != recordModel.name_a) return false
            if (contactOther.name != recordModel.name_b) return false
            if (contactYour.birthday != recordModel.birthday_a) return false
            if (contactOther.birthday != recordModel.birthday_b) return false
            if (contactYour.calendar_type != recordModel.calendar_type_a) return false
            if (contactOther.calendar_type != recordModel.calendar_type_b) return false
            if (contactYour.time_zone_diff != recordModel.timezone_a) return false
            if (contactOther.time_zone_diff != recordModel.timezone_b) return false
            // Gender is compared after mapping through genderName, so a contact with gender 0 or 2
            // matches a stored "female".
            return genderName(contactYour) == recordModel.gender_a && genderName(contactOther) == recordModel.gender_b
        }
    }

}
