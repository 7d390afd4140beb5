package oms.mmc.fortunetelling.independent.ziwei.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Calendar;

import oms.mmc.fortunetelling.fate.evvivio014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.data.GongData;
import oms.mmc.fortunetelling.independent.ziwei.data.MingGongFactory;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPan;
import oms.mmc.fortunetelling.independent.ziwei.data.Star;
import oms.mmc.fortunetelling.independent.ziwei.provider.PayData;

/**
 * The summary of the chart of an analysis screen ({@link AnalysisHost}): its bureau, its 命宫 and
 * 身宫 and the ten-year period of this year. The great events of the coming years are a paid
 * item: until paid the page shows what they cover and a button to the pay dialog.
 */
public class MingPanSummaryFragment extends Fragment {

    public static Bundle createArguments(String personId, String extra) {
        Bundle args = new Bundle();
        args.putString("personid", personId);
        args.putString("extra", extra);
        return args;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.elrevan_plug_fragment_analysis, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        bind(view);
    }

    /** Shows the page again, e.g. once an item is bought; the pager tells it when it scrolls into view. */
    public void updatePosition(int position) {
        if (getView() != null) {
            bind(getView());
        }
    }

    private void bind(View view) {
        final AnalysisHost activity = (AnalysisHost) requireActivity();
        MingPan mingPan = activity.getMingPan();
        ((TextView) view.findViewById(R.id.analysis_title)).setText(R.string.elrevan_plug_analysis_summary);

        GongData ming = mingPan.getGongData(mingPan.getMingGongIndex());
        StringBuilder mainStars = new StringBuilder();
        for (Star star : ming.getStars()) {
            if (star.getType() == Star.TYPE_MAIN) {
                mainStars.append(mainStars.length() == 0 ? "" : "、").append(star.getName());
            }
        }
        StringBuilder text = new StringBuilder(getString(R.string.elrevan_plug_analysis_summary_text,
                mingPan.getWuXingJuName(), ming.getGanZhi(),
                mainStars.length() == 0 ? getString(R.string.elrevan_plug_analysis_no_main) : mainStars,
                GongData.DI_ZHI[mingPan.getShenGongIndex()]));
        int age = MingGongFactory.getAge(mingPan.getLunar(), Calendar.getInstance().get(Calendar.YEAR));
        for (int zhi = 0; zhi < 12; zhi++) {
            GongData gong = mingPan.getGongData(zhi);
            if (age >= gong.getDaXianStart() && age <= gong.getDaXianEnd()) {
                text.append("\n").append(getString(R.string.elrevan_plug_analysis_daxian,
                        gong.getDaXianStart(), gong.getDaXianEnd(), gong.getGanZhi(), gong.getGongName()));
            }
        }

        Button unlock = (Button) view.findViewById(R.id.analysis_unlock_btn);
        String[] lines = activity.isUnlocked(PayData.PAY_KEY_ITEMS[4]) ? activity.getContents(4) : activity.getTips(4);
        for (String line : lines) {
            text.append("\n").append(line);
        }
        if (activity.isUnlocked(PayData.PAY_KEY_ITEMS[4])) {
            unlock.setVisibility(View.GONE);
        } else {
            unlock.setVisibility(View.VISIBLE);
            unlock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.showPayDialog();
                }
            });
        }
        ((TextView) view.findViewById(R.id.analysis_content)).setText(text);
    }
}
