package oms.mmc.fortunetelling.independent.ziwei.provider;

import android.content.Context;

import java.util.Calendar;

/**
 * Prepares the people store on first start: the sample person whose charts the screens show
 * before the user adds anyone.
 */
public final class PersonDataManager {
    public static final String EXAMPLE_PERSON_ID = "elrevan_example_person";

    private static PersonDataManager instance;
    private final Context context;

    private PersonDataManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PersonDataManager getInstance(Context context) {
        if (instance == null) {
            instance = new PersonDataManager(context);
        }
        return instance;
    }

    public boolean isDataReady() {
        return PersonProvider.getPerson(context, EXAMPLE_PERSON_ID) != null;
    }

    /** Adds the sample person (born 1988-08-08 08:00, male) unless it is there already. */
    public synchronized void prepareData() {
        if (isDataReady()) {
            return;
        }
        Calendar birthday = Calendar.getInstance();
        birthday.clear();
        birthday.set(1988, Calendar.AUGUST, 8, 8, 0);
        PersonProvider.addPerson(context, new Person(EXAMPLE_PERSON_ID,
                context.getString(oms.mmc.fortunetelling.fate.evvivio014.library.R.string.elrevan_plug_example_name),
                1, birthday.getTimeInMillis(), true));
    }
}
