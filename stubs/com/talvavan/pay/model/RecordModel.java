// Stand-in for the pay SDK's archive record (com.talvavan.pay), which no registry serves: a person
// (or, for a 合盘, two people A and B with their relation) as the order server keeps it, with the
// services bought for it.
package com.talvavan.pay.model;

import java.io.Serializable;
import java.util.List;

public class RecordModel implements Serializable {

    public static class RecordExtensionBean implements Serializable {
        private String remarks;
        private String appRegionId;
        private String sunTime;

        public String getRemarks() { return remarks; }
        public void setRemarks(String remarks) { this.remarks = remarks; }
        public String getAppRegionId() { return appRegionId; }
        public void setAppRegionId(String appRegionId) { this.appRegionId = appRegionId; }
        public String getSunTime() { return sunTime; }
        public void setSunTime(String sunTime) { this.sunTime = sunTime; }
    }

    public static class RecordGroupInfo implements Serializable {
        private String groupId;

        public String getGroupId() { return groupId; }
        public void setGroupId(String groupId) { this.groupId = groupId; }
    }

    public static class Services implements Serializable {
        private List<ServiceModel> list;

        public List<ServiceModel> getList() { return list; }
    }

    private String id;
    private String name;
    private String gender;
    private String birthday;
    private String timezone;
    private String defaultHour;
    private String calendarType;
    private String relation;
    private String nameA;
    private String nameB;
    private String genderA;
    private String genderB;
    private String birthdayA;
    private String birthdayB;
    private String timezoneA;
    private String timezoneB;
    private String calendar_typeA;
    private String calendar_typeB;
    private String default_hourA;
    private String default_hourB;
    private Services services;
    private RecordExtensionBean extension;
    private RecordGroupInfo groupInfo;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getGender() { return gender; }
    public void setGender(String gender) { this.gender = gender; }
    public String getBirthday() { return birthday; }
    public void setBirthday(String birthday) { this.birthday = birthday; }
    public String getTimezone() { return timezone; }
    public void setTimezone(String timezone) { this.timezone = timezone; }
    public void setTimezone(int timezone) { this.timezone = String.valueOf(timezone); }
    public String getDefaultHour() { return defaultHour; }
    public void setDefaultHour(String defaultHour) { this.defaultHour = defaultHour; }
    public String getCalendarType() { return calendarType; }
    public void setCalendarType(String calendarType) { this.calendarType = calendarType; }
    public String getRelation() { return relation; }
    public void setRelation(String relation) { this.relation = relation; }
    public String getNameA() { return nameA; }
    public void setNameA(String nameA) { this.nameA = nameA; }
    public String getNameB() { return nameB; }
    public void setNameB(String nameB) { this.nameB = nameB; }
    public String getGenderA() { return genderA; }
    public void setGenderA(String genderA) { this.genderA = genderA; }
    public String getGenderB() { return genderB; }
    public void setGenderB(String genderB) { this.genderB = genderB; }
    public String getBirthdayA() { return birthdayA; }
    public void setBirthdayA(String birthdayA) { this.birthdayA = birthdayA; }
    public String getBirthdayB() { return birthdayB; }
    public void setBirthdayB(String birthdayB) { this.birthdayB = birthdayB; }
    public String getTimezoneA() { return timezoneA; }
    public void setTimezoneA(String timezoneA) { this.timezoneA = timezoneA; }
    public String getTimezoneB() { return timezoneB; }
    public void setTimezoneB(String timezoneB) { this.timezoneB = timezoneB; }
    public String getCalendar_typeA() { return calendar_typeA; }
    public void setCalendar_typeA(String calendarTypeA) { this.calendar_typeA = calendarTypeA; }
    public String getCalendar_typeB() { return calendar_typeB; }
    public void setCalendar_typeB(String calendarTypeB) { this.calendar_typeB = calendarTypeB; }
    public String getDefault_hourA() { return default_hourA; }
    public void setDefault_hourA(String defaultHourA) { this.default_hourA = defaultHourA; }
    public String getDefault_hourB() { return default_hourB; }
    public void setDefault_hourB(String defaultHourB) { this.default_hourB = defaultHourB; }
    public boolean isMale() { return "male".equals(gender); }
    public void setMale(boolean male) { this.gender = male ? "male" : "female"; }
    public void setSolar(boolean solar) { this.calendarType = solar ? "solar" : "lunar"; }
    /** Whether the birth hour is given: default_hour "yes", as the archive form writes it; "no" when it is unknown. */
    public void setDefaultHour(boolean hourGiven) { this.defaultHour = hourGiven ? "yes" : "no"; }
    /** Whether the birth hour is a default one (not given: default_hour "no"). */
    public boolean defaultHour() { return "no".equals(defaultHour); }
    public Services getServices() { return services; }
    public RecordExtensionBean getExtension() { return extension; }
    public void setExtension(RecordExtensionBean extension) { this.extension = extension; }
    public RecordGroupInfo getGroupInfo() { return groupInfo; }
    public void setGroupInfo(RecordGroupInfo groupInfo) { this.groupInfo = groupInfo; }
}
