package oms.mmc.fortunetelling.independent.ziwei.adapter;

import android.content.Context;

import oms.mmc.fortunetelling.independent.ziwei.bean.ElrevanContact;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPan;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPanLiuRiComponent;
import oms.mmc.fortunetelling.independent.ziwei.provider.PersonInfo;
import oms.mmc.fortunetelling.independent.ziwei.view.MingPanView;

/**
 * Draws the chart of a lunar day (流日) over a person's natal chart, titled with the day.
 */
public class LiuRiMingPanAdapter extends MingPanAdapter2 {

    public LiuRiMingPanAdapter(Context context, MingPanView view, MingPan mingPan, PersonInfo personInfo) {
        super(context, view, mingPan, personInfo);
    }

    /** The chart of a contact of the legacy screens. */
    public LiuRiMingPanAdapter(Context context, MingPanView view, MingPan mingPan, ElrevanContact contact) {
        super(context, view, mingPan, contact.getName(), contact.getCalendar());
    }

    @Override
    protected String getTitle() {
        if (!(getComponent() instanceof MingPanLiuRiComponent)) {
            return null;
        }
        MingPanLiuRiComponent day = (MingPanLiuRiComponent) getComponent();
        return day.getLiuYue().getLiuNian().getYear() + "年" + day.getLiuYue().getMonth() + "月" + day.getDay() + "日 流日";
    }
}
