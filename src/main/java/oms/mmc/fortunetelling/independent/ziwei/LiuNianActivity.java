package oms.mmc.fortunetelling.independent.ziwei;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import oms.mmc.fortunetelling.fate.evvivio014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.adapter.MingPanAdapter2;
import oms.mmc.fortunetelling.independent.ziwei.data.MingGongFactory;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPan;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPanLiuNianComponent;
import oms.mmc.fortunetelling.independent.ziwei.provider.PersonInfo;
import oms.mmc.fortunetelling.independent.ziwei.provider.PersonInfoProvider;
import oms.mmc.fortunetelling.independent.ziwei.view.MingPanView;

/**
 * Shows one person's yearly chart (流年) for a lunar year; the previous and next buttons move a year
 * at a time, from the birth year to the last year the calendar covers.
 */
public class LiuNianActivity extends ElrevanBaseActivity implements View.OnClickListener {

    private MingPan mingPan;
    private int year;
    private MingPanAdapter2 mingPanAdapter;
    private Button preButton;
    private Button nextButton;

    public static Bundle createArguments(String personId, int year) {
        Bundle args = new Bundle();
        args.putString("person_id", personId);
        args.putInt("year", year);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleRes(R.string.elrevan_plug_liunian_title);
        setupActionBar();
        setContentView(R.layout.elrevan_plug_liuri_fragment);

        Bundle args = getIntent().getExtras();
        final PersonInfo personInfo = PersonInfoProvider.getPerson(this, args.getString("person_id"));
        mingPan = MingGongFactory.getInstance(this).createMingPan(personInfo.lunar, personInfo.gender);
        year = args.getInt("year");

        findViewById(R.id.yuncheng_day_btn).setVisibility(View.GONE);
        preButton = (Button) findViewById(R.id.pre_day_btn);
        nextButton = (Button) findViewById(R.id.next_day_btn);
        preButton.setText(R.string.elrevan_plug_liunian_pre);
        nextButton.setText(R.string.elrevan_plug_liunian_next);
        preButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        MingPanView mingPanView = (MingPanView) findViewById(R.id.liuri_view);
        mingPanAdapter = new MingPanAdapter2(this, mingPanView, mingPan, personInfo) {
            @Override
            protected String getTitle() {
                return getComponent() == null ? null
                        : ((MingPanLiuNianComponent) getComponent()).getYear() + "年 流年";
            }
        };
        mingPanView.setMingAdapter(mingPanAdapter);
        refreshPan();
    }

    private void refreshPan() {
        MingGongFactory factory = MingGongFactory.getInstance(this);
        mingPanAdapter.setComponent(factory.getLiuNianComponent(mingPan, year));
        preButton.setVisibility(factory.getLiuNianComponent(mingPan, year - 1) == null ? View.GONE : View.VISIBLE);
        nextButton.setVisibility(factory.getLiuNianComponent(mingPan, year + 1) == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.pre_day_btn) {
            year--;
        } else if (view.getId() == R.id.next_day_btn) {
            year++;
        }
        refreshPan();
    }
}
