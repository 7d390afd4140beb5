package oms.mmc.fortunetelling.independent.ziwei.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.List;

import oms.mmc.fortunetelling.fate.evvivio014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.data.GongData;
import oms.mmc.fortunetelling.independent.ziwei.data.MingGongFactory;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPan;
import oms.mmc.fortunetelling.independent.ziwei.data.Star;
import oms.mmc.fortunetelling.independent.ziwei.provider.PayData;

/**
 * The analysis of one palace of the chart of an analysis screen ({@link AnalysisHost}): its stars
 * with their natures and transformations (a palace without main stars borrows those of the
 * opposite palace). The palaces of marriage, career, wealth and health are paid items: until paid
 * they show what the analysis covers and a button to the pay dialog.
 */
public class GongAnalysisFragment extends Fragment {

    /** The paid item of each palace, by its place from the 命宫, or -1. */
    private static final int[] PAY_ITEM = {-1, -1, 0, -1, 2, 3, -1, -1, 1, -1, -1, -1};

    public static Bundle createArguments(String personId, int gong, String extra) {
        Bundle args = new Bundle();
        args.putString("personid", personId);
        args.putInt("gong", gong);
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
        int gong = requireArguments().getInt("gong");
        int zhi = MingGongFactory.mod(mingPan.getMingGongIndex() - gong, 12);
        GongData gongData = mingPan.getGongData(zhi);
        ((TextView) view.findViewById(R.id.analysis_title)).setText(
                getString(R.string.elrevan_plug_analysis_gong_title, gongData.getGongName(), GongData.DI_ZHI[zhi]));

        StringBuilder text = new StringBuilder(describeStars(mingPan, zhi));
        int payItem = PAY_ITEM[gong];
        Button unlock = (Button) view.findViewById(R.id.analysis_unlock_btn);
        if (payItem >= 0 && !activity.isUnlocked(PayData.PAY_KEY_ITEMS[payItem])) {
            for (String tip : activity.getTips(payItem)) {
                text.append("\n").append(tip);
            }
            unlock.setVisibility(View.VISIBLE);
            unlock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.showPayDialog();
                }
            });
        } else {
            if (payItem >= 0) {
                for (String content : activity.getContents(payItem)) {
                    text.append("\n").append(content);
                }
            }
            unlock.setVisibility(View.GONE);
        }
        ((TextView) view.findViewById(R.id.analysis_content)).setText(text);
    }

    /** The stars of the palace at a branch, each with its nature, and their transformations. */
    String describeStars(MingPan mingPan, int zhi) {
        String[] natures = getResources().getStringArray(R.array.elrevan_plug_star_nature);
        StringBuilder text = new StringBuilder();
        List<Star> stars = mingPan.getGongData(zhi).getStars();
        boolean hasMain = false;
        for (Star star : stars) {
            if (star.getType() == Star.TYPE_MAIN) {
                hasMain = true;
            }
        }
        if (!hasMain) {
            int opposite = MingGongFactory.mod(zhi + 6, 12);
            text.append(getString(R.string.elrevan_plug_analysis_borrow, GongData.DI_ZHI[opposite])).append("\n");
            stars = mingPan.getGongData(opposite).getStars();
        }
        for (Star star : stars) {
            if (star.getType() == Star.TYPE_MAIN) {
                text.append(star.getName()).append("：").append(natures[star.getId()]).append("\n");
            }
        }
        StringBuilder others = new StringBuilder();
        for (Star star : mingPan.getGongData(zhi).getStars()) {
            if (star.getType() != Star.TYPE_MAIN) {
                others.append(others.length() == 0 ? "" : "、").append(star.getName());
            }
        }
        if (others.length() > 0) {
            text.append(getString(R.string.elrevan_plug_analysis_others, others)).append("\n");
        }
        for (Star star : mingPan.getGongData(zhi).getStars()) {
            if (star.getSiHuaStar() != null) {
                text.append(star.getName()).append(star.getSiHuaStar().getName()).append("\n");
            }
        }
        return text.toString().trim();
    }
}
