package oms.mmc.user;

import java.io.Serializable;

/** A person a reading is for: name, gender (1 male, 0 female), birth time and whether it is a lunar date. */
public class PersonMap implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String name;
    private final int gender;
    private final long dateTime;
    private final int type;

    /** @param type 1 for a lunar birth date, 0 for a solar one */
    public PersonMap(String name, int gender, long dateTime, int type) {
        this.name = name;
        this.gender = gender;
        this.dateTime = dateTime;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getGender() {
        return gender;
    }

    /** Birth time in milliseconds. */
    public long getDateTime() {
        return dateTime;
    }

    public int getType() {
        return type;
    }
}
