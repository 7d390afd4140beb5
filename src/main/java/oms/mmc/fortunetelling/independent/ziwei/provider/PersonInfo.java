package oms.mmc.fortunetelling.independent.ziwei.provider;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarConverter;

/**
 * A person as the chart screens read it: the stored {@link Person} with its lunar birth date and
 * the paid analysis items unlocked for it.
 */
public class PersonInfo {
    public static final String PREFS_UNLOCKED = "elrevan_pay_unlocked";

    public final String personId;
    public final String name;
    /** 1 male, 0 female. */
    public final int gender;
    /** Solar birth date and hour. */
    public final Calendar birthday;
    /** Lunar birth date and hour. */
    public final Lunar lunar;
    public final boolean isExample;
    private final Context context;

    PersonInfo(Context context, Person person) {
        this.context = context.getApplicationContext();
        personId = person.getId();
        name = person.getName();
        gender = person.getGender();
        birthday = person.getBirthday();
        lunar = LunarConverter.solarToLunar(birthday);
        isExample = person.isExample();
    }

    /** Whether the paid analysis item {@code key} (one of {@link PayData#PAY_KEY_ITEMS}) is unlocked. */
    public boolean isUnlocked(String key) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_UNLOCKED, Context.MODE_PRIVATE);
        return prefs.getBoolean(personId + ":" + key, false);
    }
}
