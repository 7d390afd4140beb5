package oms.mmc.fortunetelling.independent.ziwei.provider;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The people kept on this device for the Zi Wei screens, as a JSON list in the preferences file
 * {@link #PREFS} under {@link #KEY_PERSONS}: objects with id, name, gender (1 male, 0 female),
 * birthday (solar, epoch millis) and example.
 */
public final class PersonProvider {
    public static final String PREFS = "elrevan_persons";
    public static final String KEY_PERSONS = "persons";

    private PersonProvider() {
    }

    public static List<Person> getAllPersons(Context context) {
        List<Person> persons = new ArrayList<Person>();
        String json = prefs(context).getString(KEY_PERSONS, "[]");
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                persons.add(new Person(o.getString("id"), o.optString("name"), o.optInt("gender", 1),
                        o.getLong("birthday"), o.optBoolean("example")));
            }
        } catch (JSONException e) {
            // an unreadable list holds nobody
        }
        return persons;
    }

    /** The person with this id, or null. */
    public static Person getPerson(Context context, String id) {
        for (Person person : getAllPersons(context)) {
            if (person.getId().equals(id)) {
                return person;
            }
        }
        return null;
    }

    static void addPerson(Context context, Person person) {
        List<Person> persons = getAllPersons(context);
        persons.add(person);
        JSONArray array = new JSONArray();
        try {
            for (Person p : persons) {
                array.put(new JSONObject().put("id", p.getId()).put("name", p.getName())
                        .put("gender", p.getGender()).put("birthday", p.getBirthdayMillis())
                        .put("example", p.isExample()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        prefs(context).edit().putString(KEY_PERSONS, array.toString()).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
