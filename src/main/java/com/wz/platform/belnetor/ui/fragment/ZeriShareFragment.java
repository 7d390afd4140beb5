/*
 * Shows the share preview for one picked date and saves it as an image. onViewCreated reads the
 * flag, title, timestamp, score and detail items from the fragment arguments, under the same keys
 * ZeriDetailFragment puts in its share intent. It recomputes the almanac data from the timestamp
 * and fills the on-screen ZeriShareView. The share button renders a separate off-screen
 * ZeriShareView from the same fields to a PNG, and the close button finishes the host activity.
 * Without arguments the host activity is finished and nothing is filled.
 */
package com.wz.platform.belnetor.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.wz.platform.common.bean.AlmanacData;
import com.wz.platform.belnetor.R;
import com.wz.platform.belnetor.bean.ZeriDetailItemData;
import com.wz.platform.belnetor.customview.ZeriShareView;
import com.wz.platform.belnetor.databinding.AlmanacZeriShareLayoutBinding;
import com.wz.platform.belnetor.ui.activity.AlcBaseActivity;

import almanac.AlmanacCalculator;

import java.util.Calendar;

import zeri.ScreenUtils;
import statusbar.StatusBarUtil;

import oms.mmc.fast.base.BaseFastFragment;
import oms.mmc.util.AppUtils;

public class ZeriShareFragment extends BaseFastFragment<AlmanacZeriShareLayoutBinding> implements View.OnClickListener {

    private ZeriShareView shareView;
    private View shareButton;
    private ImageView closeButton;
    private boolean showDetailFlag;
    private String titleText;
    private AlmanacData almanacData;
    private int score;
    /**
     * Filled only in onViewCreated from serialized argument entries; shared by the preview and
     * shareImage.
     */
    private ArrayMap<String, ZeriDetailItemData> detailItems = new ArrayMap<>();

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        if (v == shareButton) {
            shareImage();
        } else if (v == closeButton) {
            if (getActivity() != null) getActivity().finish();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        shareView = view.findViewById(R.id.almanac_zeri_share_view);
        shareButton = view.findViewById(R.id.almanac_zeri_share_btn);
        closeButton = view.findViewById(R.id.almanac_zeri_share_close_btn);

        shareButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // The preview is as wide as its parent and as tall as the full screen, so it can exceed
        // the visible area and scroll.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtils.getScreenSize(getActivity())[1]);
        shareView.setLayoutParams(layoutParams);

        Bundle bundle1 = getArguments();
        if (bundle1 == null) {
            getActivity().finish();
            return;
        }
        showDetailFlag = bundle1.getBoolean("ext_data");
        titleText = bundle1.getString("ext_data_1");
        // A missing timestamp or score reads as 0.
        long timestamp = bundle1.getLong("ext_data_2");
        score = bundle1.getInt("ext_data_3");

        // "guaxiang" is read alongside the four keys the detail screen sends and is added only if
        // present.
        ZeriDetailItemData item0 = (ZeriDetailItemData) bundle1.getSerializable("guaxiang");
        if (item0 != null) {
            detailItems.put("guaxiang", item0);
        }

        ZeriDetailItemData item1 = (ZeriDetailItemData) bundle1.getSerializable("jishi");
        if (item1 != null) {
            detailItems.put("jishi", item1);
        }

        ZeriDetailItemData item2 = (ZeriDetailItemData) bundle1.getSerializable("fangwei");
        if (item2 != null) {
            detailItems.put("fangwei", item2);
        }

        ZeriDetailItemData item3 = (ZeriDetailItemData) bundle1.getSerializable("liyue");
        if (item3 != null) {
            detailItems.put("liyue", item3);
        }

        ZeriDetailItemData item4 = (ZeriDetailItemData) bundle1.getSerializable("xiangchong");
        if (item4 != null) {
            detailItems.put("xiangchong", item4);
        }

        if (getActivity() instanceof AlcBaseActivity) {
            ((AlcBaseActivity) getActivity()).setTopTitle(titleText);
        }
        shareView.setScore(score);
        shareView.setTitleText(titleText);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        // The almanac data is recomputed from the timestamp rather than passed along, and is kept
        // for shareImage.
        almanacData = AlmanacCalculator.calculate(getActivity(), calendar);
        shareView.setDate(almanacData);
        shareView.setDetailItems(showDetailFlag, detailItems);
    }

    public void shareImage() {
        // Unlike the on-screen preview, which uses the full screen height, this off-screen copy
        // subtracts the status bar height.
        ZeriShareView zeriShareView = new ZeriShareView(getActivity());
        int[] WH = ScreenUtils.getScreenSize(getActivity());
        int shareWidth = View.MeasureSpec.makeMeasureSpec(WH[0], View.MeasureSpec.EXACTLY);
        int shareHeight = View.MeasureSpec.makeMeasureSpec(WH[1] - StatusBarUtil.getStatusBarHeight(getActivity()),
                View.MeasureSpec.EXACTLY);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(shareWidth, shareHeight);
        zeriShareView.setLayoutParams(layoutParams);
        zeriShareView.setScore(score);
        zeriShareView.setTitleText(titleText);
        zeriShareView.setDate(almanacData);
        zeriShareView.setDetailItems(showDetailFlag, detailItems);
        // For PNG, Bitmap.compress ignores the quality argument, so the 50 has no effect.
        AppUtils.saveBitmap(getActivity(), zeriShareView.createBitmap(), Bitmap.CompressFormat.PNG, 50,
                "",
                "",
                ""
        );
    }

    @NonNull
    @Override
    protected AlmanacZeriShareLayoutBinding createBinding() {
        return AlmanacZeriShareLayoutBinding.inflate(getLayoutInflater());
    }
}
