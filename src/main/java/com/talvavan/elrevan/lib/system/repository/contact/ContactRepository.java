package com.talvavan.elrevan.lib.system.repository.contact;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import appcontext.AppContextProvider;
import com.talvavan.elrevan.lib.system.app.AppStateManager;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import oms.mmc.fortunetelling.independent.ziwei.bean.ElrevanContact;
import oms.mmc.fortunetelling.independent.ziwei.provider.Person;
import oms.mmc.fortunetelling.independent.ziwei.provider.PersonDataManager;
import oms.mmc.fortunetelling.independent.ziwei.provider.PersonProvider;

/**
 * The legacy Zi Wei screens' contacts: the people kept on this device ({@link PersonProvider}), each
 * as an {@link ElrevanContact} whose digest is the person's id (the sample person's is
 * {@link ElrevanContact#ELREVAN_EXAMPLE_CONATCT_ID}), born on the solar calendar at a known hour.
 */
public final class ContactRepository {
    private static final ContactRepository INSTANCE = new ContactRepository();

    private ContactRepository() {
    }

    public static ContactRepository getInstance() {
        return INSTANCE;
    }

    /** Every contact, the sample person included (it is added on first use). */
    public List<ElrevanContact> getAllContacts() {
        Context context = AppContextProvider.getInstance().getContext();
        PersonDataManager.getInstance(context).prepareData();
        List<ElrevanContact> contacts = new ArrayList<ElrevanContact>();
        for (Person person : PersonProvider.getAllPersons(context)) {
            contacts.add(toContact(person));
        }
        return contacts;
    }

    /** The contact with this digest, or null. */
    public ElrevanContact getContact(String digest) {
        for (ElrevanContact contact : getAllContacts()) {
            if (contact.getContact_digest().equals(digest)) {
                return contact;
            }
        }
        return null;
    }

    /** The current contact, for a pay dialog. */
    public ContactWrapper getContactWrapper(SharedPreferences preferences) {
        return new ContactWrapper(AppStateManager.getInstance().getCurrentContact());
    }

    private static ElrevanContact toContact(Person person) {
        String birthday = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(person.getBirthday().getTime());
        ElrevanContact contact = ElrevanContact.newElrevanContact(person.getName(), person.getGender(), birthday,
                ElrevanContact.CALENDAR_TYPE_SOLAR, ElrevanContact.DEFAULT_HOUR_YES, 0, null);
        contact.setContact_digest(person.isExample() ? ElrevanContact.ELREVAN_EXAMPLE_CONATCT_ID : person.getId());
        return contact;
    }
}
