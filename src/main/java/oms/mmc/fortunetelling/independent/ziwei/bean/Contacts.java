package oms.mmc.fortunetelling.independent.ziwei.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's contacts (people whose charts are kept) as the contacts server sends them.
 */
public class Contacts implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<ContactsBean> list = new ArrayList<ContactsBean>();

    public List<ContactsBean> getList() {
        return list;
    }

    public void setList(List<ContactsBean> list) {
        this.list = list;
    }

    /**
     * One contact: a name, a gender (1 male, 0 female), a birthday as yyyyMMddHHmmss, whether it
     * was entered as a solar or lunar date, whether its hour is exact, the time-zone difference,
     * the server's digest of it and the paid services bought for it.
     */
    public static class ContactsBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private String name;
        private int gender;
        private String birthday;
        private String calendar_type;
        private String default_hour;
        private int time_zone_diff;
        private String contact_digest;
        private ArrayList<ServicesBean> services = new ArrayList<ServicesBean>();

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getCalendar_type() {
            return calendar_type;
        }

        public void setCalendar_type(String calendar_type) {
            this.calendar_type = calendar_type;
        }

        public String getDefault_hour() {
            return default_hour;
        }

        public void setDefault_hour(String default_hour) {
            this.default_hour = default_hour;
        }

        public int getTime_zone_diff() {
            return time_zone_diff;
        }

        public void setTime_zone_diff(int time_zone_diff) {
            this.time_zone_diff = time_zone_diff;
        }

        public String getContact_digest() {
            return contact_digest;
        }

        public void setContact_digest(String contact_digest) {
            this.contact_digest = contact_digest;
        }

        public ArrayList<ServicesBean> getServices() {
            return services;
        }

        public void setServices(ArrayList<ServicesBean> services) {
            this.services = services;
        }

        /** A paid service bought for a contact. */
        public static class ServicesBean implements Serializable {
            private static final long serialVersionUID = 1L;
        }
    }
}
