package oms.mmc.fortunetelling.independent.ziwei.adapter;

import android.content.Context;

import oms.mmc.fortunetelling.independent.ziwei.bean.ElrevanContact;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPan;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPanComponent;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPanLiuRiComponent;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPanLiuYueComponent;
import oms.mmc.fortunetelling.independent.ziwei.provider.PersonInfo;
import oms.mmc.fortunetelling.independent.ziwei.view.MingPanView;

/**
 * Draws the chart of a lunar month (流月) over a person's natal chart, titled with the month.
 */
public class LiuYueMingPanAdapter extends MingPanAdapter2 {

    public LiuYueMingPanAdapter(Context context, MingPanView view, MingPan mingPan, PersonInfo personInfo) {
        super(context, view, mingPan, personInfo);
    }

    /** The chart of a contact of the legacy screens. */
    public LiuYueMingPanAdapter(Context context, MingPanView view, MingPan mingPan, ElrevanContact contact) {
        super(context, view, mingPan, contact.getName(), contact.getCalendar());
    }

    @Override
    protected String getTitle() {
        MingPanComponent c = getComponent();
        MingPanLiuYueComponent month = c instanceof MingPanLiuRiComponent ? ((MingPanLiuRiComponent) c).getLiuYue()
                : c instanceof MingPanLiuYueComponent ? (MingPanLiuYueComponent) c : null;
        return month == null ? null : month.getLiuNian().getYear() + "年" + month.getMonth() + "月 流月";
    }
}
