package oms.mmc.fortunetelling.independent.ziwei;

import android.os.Bundle;

import java.util.Calendar;

import oms.mmc.fortunetelling.independent.ziwei.data.MingGongFactory;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPanComponent;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPanLiuNianComponent;
import oms.mmc.numerology.Lunar;

/**
 * A person's fortune (运程) on one day: the scores of the day's chart.
 */
public class DailyYunChengActivity extends LiuYueYunChengActivity {

    public static Bundle buildArgs(String personId, Calendar calendar) {
        return LiuYueYunChengActivity.buildArgs(personId, calendar);
    }

    @Override
    protected MingPanComponent createComponent(MingGongFactory factory, MingPanLiuNianComponent liuNian, Lunar lunar) {
        return factory.getLiuRiComponent(factory.getLiuYueComponent(liuNian, lunar), lunar);
    }

    @Override
    protected String getPeriodText(Lunar lunar) {
        return super.getPeriodText(lunar) + Lunar.getLunarDayString(lunar.getLunarDay());
    }
}
