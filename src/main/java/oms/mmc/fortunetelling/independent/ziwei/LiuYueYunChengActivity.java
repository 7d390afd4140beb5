package oms.mmc.fortunetelling.independent.ziwei;

import android.os.Bundle;
import android.widget.TextView;

import java.util.Calendar;

import oms.mmc.fortunetelling.fate.evvivio014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.data.MingGongFactory;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPan;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPanComponent;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPanLiuNianComponent;
import oms.mmc.fortunetelling.independent.ziwei.provider.PersonInfo;
import oms.mmc.fortunetelling.independent.ziwei.provider.PersonInfoProvider;
import oms.mmc.fortunetelling.independent.ziwei.util.ChartCalculator;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarConverter;

/**
 * A person's fortune (运程) in one lunar month: the marriage, career, wealth and health scores of
 * the month's chart.
 */
public class LiuYueYunChengActivity extends ElrevanBaseActivity {

    /** The keys LiuYuePanActivity.buildArgs writes, with monthOfYear 1-based. */
    public static Bundle buildArgs(String personId, Calendar calendar) {
        Bundle args = new Bundle();
        args.putInt("year", calendar.get(Calendar.YEAR));
        args.putInt("monthOfYear", calendar.get(Calendar.MONTH) + 1);
        args.putInt("day", calendar.get(Calendar.DAY_OF_MONTH));
        args.putString("person_id", personId);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();
        setContentView(R.layout.elrevan_plug_yuncheng);
        Bundle args = getIntent().getExtras();
        PersonInfo personInfo = PersonInfoProvider.getPerson(this, args.getString("person_id"));
        Calendar calendar = Calendar.getInstance();
        calendar.set(args.getInt("year"), args.getInt("monthOfYear") - 1, args.getInt("day"), 1, 0);
        Lunar lunar = LunarConverter.solarToLunar(calendar);

        MingGongFactory factory = MingGongFactory.getInstance(this);
        MingPan mingPan = factory.createMingPan(personInfo.lunar, personInfo.gender);
        MingPanLiuNianComponent liuNian = factory.getLiuNianComponent(mingPan, lunar.getLunarYear());
        if (liuNian == null) {
            finish();
            return;
        }
        show(personInfo, createComponent(factory, liuNian, lunar), lunar);
    }

    protected MingPanComponent createComponent(MingGongFactory factory, MingPanLiuNianComponent liuNian, Lunar lunar) {
        return factory.getLiuYueComponent(liuNian, lunar);
    }

    protected String getPeriodText(Lunar lunar) {
        return Lunar.getLunarYearString(lunar.getLunarYear()) + "年" + Lunar.getLunarMonthString(lunar.getLunarMonth());
    }

    private void show(PersonInfo personInfo, MingPanComponent component, Lunar lunar) {
        setTitleText(getString(R.string.elrevan_plug_yuncheng_title, personInfo.name, getPeriodText(lunar)));
        ChartCalculator scores = ChartCalculator.calculate(component);
        ((TextView) findViewById(R.id.yuncheng_title)).setText(getTitle());
        ((TextView) findViewById(R.id.yuncheng_fuqi)).setText(getString(R.string.elrevan_plug_yuncheng_fuqi, scores.getFuqiScore()));
        ((TextView) findViewById(R.id.yuncheng_shiye)).setText(getString(R.string.elrevan_plug_yuncheng_shiye, scores.getShiyeScore()));
        ((TextView) findViewById(R.id.yuncheng_caiyun)).setText(getString(R.string.elrevan_plug_yuncheng_caiyun, scores.getCaiyunScore()));
        ((TextView) findViewById(R.id.yuncheng_jiankang)).setText(getString(R.string.elrevan_plug_yuncheng_jiankang, scores.getJiankangScore()));
    }
}
