package oms.mmc.fortunetelling.independent.ziwei.util;

import android.content.Context;

import oms.mmc.fortunetelling.independent.ziwei.data.MingPanLiuYueComponent;

/**
 * The scores of a month's fortune (流月), in the order of its items: overall (the mean of the
 * other three and health), love, career, wealth, as {@link ChartCalculator} rates the month's chart.
 */
public class LiuYueScores {
    private final int[] scores;

    public LiuYueScores(Context context, MingPanLiuYueComponent component) {
        ChartCalculator calculator = ChartCalculator.calculate(component);
        int fuqi = calculator.getFuqiScore();
        int shiye = calculator.getShiyeScore();
        int caiyun = calculator.getCaiyunScore();
        int overall = (fuqi + shiye + caiyun + calculator.getJiankangScore()) / 4;
        scores = new int[]{overall, fuqi, shiye, caiyun};
    }

    public int[] getScores() {
        return scores;
    }
}
