package com.velviria.talvavan.plugin.talvavan_database.wrapper.base;

import oms.mmc.fortunetelling.independent.ziwei.bean.ElrevanContact;

/** A contact as the legacy pay dialogs take it: the one whose items they sell. */
public class ContactWrapper {
    private final ElrevanContact contact;

    public ContactWrapper(ElrevanContact contact) {
        this.contact = contact;
    }

    public ElrevanContact getContact() {
        return contact;
    }
}
