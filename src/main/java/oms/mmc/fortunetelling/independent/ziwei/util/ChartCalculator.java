package oms.mmc.fortunetelling.independent.ziwei.util;

import android.content.Context;

import java.util.Calendar;

import oms.mmc.fortunetelling.independent.ziwei.data.GongData;
import oms.mmc.fortunetelling.independent.ziwei.data.MingGongFactory;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPan;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPanComponent;
import oms.mmc.fortunetelling.independent.ziwei.data.Star;
import oms.mmc.numerology.LunarConverter;

/**
 * Fortune scores of a period chart: for the palaces of marriage (夫妻), career (官禄), wealth
 * (财帛) and health (疾厄), 60 plus 8 for each auspicious star (六吉, 禄存, 天马) and each 化禄,
 * 化权 or 化科 of the period, less 8 for each malefic star (六煞) and 12 for a 化忌 of the period,
 * kept within 20 ... 99.
 */
public class ChartCalculator {
    private final MingPanComponent component;

    private ChartCalculator(MingPanComponent component) {
        this.component = component;
    }

    /** The scores of the lunar year of {@code calendar} for someone born at {@code birthday}. */
    public static ChartCalculator calculate(Context context, int gender, Calendar birthday, Calendar calendar) {
        MingGongFactory factory = MingGongFactory.getInstance(context);
        MingPan mingPan = factory.createMingPan(LunarConverter.solarToLunar(birthday), gender);
        MingPanComponent year = factory.getLiuNianComponent(mingPan, LunarConverter.solarToLunar(calendar).getLunarYear());
        return new ChartCalculator(year != null ? year : mingPan);
    }

    /** The scores of a period chart. */
    public static ChartCalculator calculate(MingPanComponent component) {
        return new ChartCalculator(component);
    }

    /** The period chart's 命宫. */
    public GongData getMingGong() {
        return component.getGong(component.getMingGongIndex());
    }

    public int getFuqiScore() {
        return score(2);
    }

    public int getShiyeScore() {
        return score(8);
    }

    public int getCaiyunScore() {
        return score(4);
    }

    public int getJiankangScore() {
        return score(5);
    }

    /** Score of the palace {@code order} places from the 命宫 (2 夫妻, 4 财帛, 5 疾厄, 8 官禄). */
    private int score(int order) {
        GongData gong = component.getGong(component.getMingGongIndex() - order);
        int score = 60;
        for (Star star : gong.getStars()) {
            if (star.getType() == Star.TYPE_JI || star.getType() == Star.TYPE_LU_MA) {
                score += 8;
            } else if (star.getType() == Star.TYPE_SHA) {
                score -= 8;
            }
            Star siHua = star.getSiHuaStar();
            if (siHua != null) {
                score += siHua.getId() == Star.ID_HUA_JI ? -12 : 8;
            }
        }
        return Math.max(20, Math.min(99, score));
    }
}
