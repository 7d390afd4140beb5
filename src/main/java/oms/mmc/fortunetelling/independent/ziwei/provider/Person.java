package oms.mmc.fortunetelling.independent.ziwei.provider;

import java.io.Serializable;
import java.util.Calendar;

/**
 * A person whose charts the Zi Wei screens lay out: a name, a gender (1 male, 0 female) and a
 * solar birth date and hour. Kept by {@link PersonProvider}.
 */
public class Person implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String id;
    private final String name;
    private final int gender;
    private final long birthdayMillis;
    private final boolean example;

    public Person(String id, String name, int gender, long birthdayMillis, boolean example) {
        this.id = id;
        this.name = name;
        this.gender = gender;
        this.birthdayMillis = birthdayMillis;
        this.example = example;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getGender() {
        return gender;
    }

    /** The solar birth date and hour, in the default time zone. */
    public Calendar getBirthday() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(birthdayMillis);
        return calendar;
    }

    long getBirthdayMillis() {
        return birthdayMillis;
    }

    /** Whether this is the sample person the app lays out before any of the user's own. */
    public boolean isExample() {
        return example;
    }
}
