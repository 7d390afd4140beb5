package com.talvavan.elrevan.lib.system.app;

import java.util.List;

import com.talvavan.elrevan.lib.system.repository.contact.ContactRepository;
import oms.mmc.fortunetelling.independent.ziwei.bean.ElrevanContact;

/**
 * The state the legacy Zi Wei screens share: the contact whose charts they show, the user's own
 * first contact, or the sample person while there is none.
 */
public final class AppStateManager {
    private static final AppStateManager INSTANCE = new AppStateManager();

    private AppStateManager() {
    }

    public static AppStateManager getInstance() {
        return INSTANCE;
    }

    public ElrevanContact getCurrentContact() {
        List<ElrevanContact> contacts = ContactRepository.getInstance().getAllContacts();
        for (ElrevanContact contact : contacts) {
            if (!contact.isExample()) {
                return contact;
            }
        }
        return contacts.isEmpty() ? null : contacts.get(0);
    }
}
