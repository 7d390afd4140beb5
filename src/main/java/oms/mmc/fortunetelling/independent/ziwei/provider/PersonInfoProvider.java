package oms.mmc.fortunetelling.independent.ziwei.provider;

import android.content.Context;

/**
 * Reads a stored person for the chart screens.
 */
public final class PersonInfoProvider {
    private PersonInfoProvider() {
    }

    /** The person with this id, or null. */
    public static PersonInfo getPerson(Context context, String personId) {
        Person person = PersonProvider.getPerson(context, personId);
        return person == null ? null : new PersonInfo(context, person);
    }
}
