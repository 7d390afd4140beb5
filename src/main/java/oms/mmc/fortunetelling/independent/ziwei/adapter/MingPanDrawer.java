package oms.mmc.fortunetelling.independent.ziwei.adapter;

import android.content.Context;

import oms.mmc.fortunetelling.independent.ziwei.bean.ElrevanContact;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPan;
import oms.mmc.fortunetelling.independent.ziwei.provider.PersonInfo;
import oms.mmc.fortunetelling.independent.ziwei.view.MingPanView;

/**
 * Draws a person's natal chart (命盘).
 */
public class MingPanDrawer extends MingPanAdapter2 {

    public MingPanDrawer(Context context, MingPanView view, MingPan mingPan, PersonInfo personInfo) {
        super(context, view, mingPan, personInfo);
    }

    /** The chart of a contact of the legacy screens. */
    public MingPanDrawer(Context context, MingPanView view, MingPan mingPan, ElrevanContact contact) {
        super(context, view, mingPan, contact.getName(), contact.getCalendar());
    }
}
