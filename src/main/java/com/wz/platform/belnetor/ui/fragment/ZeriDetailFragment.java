/*
 * Shows the detail page for one picked date. onCreate reads a ResultData.Item from the host
 * activity's intent, finishing the activity if it is absent, and sets the title. initData binds
 * the views, computes the almanac data and score for the item's timestamp and fills the solar,
 * lunar and "xiu" text lines. onVisible rebuilds detailItems and redraws the bottom container.
 * That map, with score and almanacData, is shared state read by the share button, which forwards
 * the entries to ZeriShareActivity, and by shareScreenshot, which renders them to a PNG. initData
 * and onVisible both dereference zeriItem, so they depend on onCreate having set it.
 */
package com.wz.platform.belnetor.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.wz.platform.common.bean.AlmanacData;
import com.wz.platform.belnetor.R;
import com.wz.platform.belnetor.bean.ResultData;
import com.wz.platform.belnetor.bean.ZeriDetailItemData;
import com.wz.platform.belnetor.customview.ZeriShareView;
import com.wz.platform.belnetor.databinding.AlmanacZeriDetailFragmentBinding;
import com.wz.platform.belnetor.ui.activity.AlcBaseActivity;
import com.wz.platform.belnetor.ui.activity.BelnetorActivity;
import com.wz.platform.belnetor.ui.activity.ZeriShareActivity;

import textspan.SpanBuilder;

import almanac.AlmanacCalculator;
import almanac.ZeriPrefs;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import zeri.AlmanacDetailHelper;
import zeri.ScreenUtils;
import zeri.SpanClickAction;
import zeri.ZeriUtils;

import oms.mmc.fast.base.BaseFastFragment;
import oms.mmc.util.AppUtils;

public class ZeriDetailFragment extends BaseFastFragment<AlmanacZeriDetailFragmentBinding> implements View.OnClickListener {

    private LinearLayout detailContainer;
    private TextView jianyiTextView;
    private ImageView jianyiImageView;
    private TextView gongliTextView;
    private TextView nongliTextView;
    private TextView xiuTextView;
    private Button scheduleButton;
    private Button marryButton;
    private Button marryAskButton;
    private Button shareButton;
    /**
     * Read from the host activity's intent extra "ext_data_1" in onCreate; it is null only when
     * the activity is being finished.
     */
    private ResultData.Item zeriItem;
    private String titleName;
    private AlmanacData almanacData;
    /**
     * Result of AlmanacDetailHelper.calculateScore in initData; forwarded both to the share screen
     * and to the screenshot view.
     */
    private int score;
    /**
     * Rebuilt on every onVisible. Only the keys "jishi", "fangwei", "liyue" and "xiangchong" are
     * displayed or forwarded by this class; other keys the fill helpers may add stay in the map
     * and reach the screenshot view.
     */
    private ArrayMap<String, ZeriDetailItemData> detailItems = new ArrayMap<>();

    /**
     * Draws the entries in a fixed order (timing, direction, ritual month, clash), whatever the
     * map's internal order. An empty map returns before clearing, so the previously drawn rows
     * stay on screen.
     */
    private void addDetailItems() {
        if (detailItems.size() <= 0) {
            return;
        }
        // Needed because onVisible calls this each time the fragment becomes visible; without it
        // the rows would pile up.
        detailContainer.removeAllViews();
        ZeriDetailItemData jishiItem = detailItems.get("jishi");
        if (jishiItem != null) {
            addDetailItem(jishiItem);
        }
        ZeriDetailItemData fangweiItem = detailItems.get("fangwei");
        if (fangweiItem != null) {
            addDetailItem(fangweiItem);
        }
        ZeriDetailItemData liyueItem = detailItems.get("liyue");
        if (liyueItem != null) {
            addDetailItem(liyueItem);
        }
        ZeriDetailItemData xiangchongItem = detailItems.get("xiangchong");
        if (xiangchongItem != null) {
            addDetailItem(xiangchongItem);
        }
    }

    private void addDetailItem(ZeriDetailItemData item) {
        // Inflated against the container with attachToRoot false, so the container's layout params
        // apply while the row is added explicitly below.
        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.almanac_zeri_detail_item, detailContainer, false);
        TextView titleTextView = view.findViewById(R.id.almanac_zeri_detail_title_tv);
        TextView contentTextView = view.findViewById(R.id.almanac_zeri_detail_content_tv);
        titleTextView.setText(item.getTitle());
        contentTextView.setText(item.getDetail());
        // Appending at the current child count keeps rows in the order addDetailItems calls this.
        detailContainer.addView(view, detailContainer.getChildCount());
    }

    private void onShareClick(View v) {
        shareScreenshot();
    }

    @NonNull
    @Override
    protected AlmanacZeriDetailFragmentBinding createBinding() {
        return AlmanacZeriDetailFragmentBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initData() {
        View root = viewBinding.getRoot();
        jianyiTextView = root.findViewById(R.id.almanac_zeri_detail_jianyi_tv);
        jianyiImageView = root.findViewById(R.id.almanac_zeri_detail_jianyi_iv);
        gongliTextView = root.findViewById(R.id.almanac_zeri_gongli_tv);
        nongliTextView = root.findViewById(R.id.almanac_zeri_nongli_tv);
        xiuTextView = root.findViewById(R.id.almanac_zeri_xiu_tv);
        detailContainer = root.findViewById(R.id.almanac_zeri_bottom_container);

        scheduleButton = root.findViewById(R.id.almanac_zeri_schedule_btn);
        marryButton = root.findViewById(R.id.almanac_zeri_marry_btn);
        marryAskButton = root.findViewById(R.id.almanac_zeri_marry_ask_btn);
        marryAskButton.setText(ZeriUtils.getMarryAskText(getActivity()));
        // Marriage-related buttons only make sense for types involving two people; single-person
        // types hide both.
        if (!zeriItem.zeriType.isDouble) {
            marryButton.setVisibility(View.GONE);
        }
        // The ask button additionally needs the feature flag from ZeriUtils, so it can be hidden
        // even for two-person types.
        if (!zeriItem.zeriType.isDouble ||
                !ZeriUtils.isMarryAskEnabled(getActivity())) {
            marryAskButton.setVisibility(View.GONE);
        }
        shareButton = root.findViewById(R.id.almanac_zeri_share_btn);

        scheduleButton.setOnClickListener(this);
        marryButton.setOnClickListener(this);
        marryAskButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        // 分享按钮
        List<Object> list0 = new ArrayList<>(2);
        // The title bar entry is one list holding the icon resource followed by its click
        // listener.
        list0.add(R.drawable.alc_base_share_black);
        list0.add((View.OnClickListener) this::onShareClick);
        viewBinding.titleBar.setRightMenus(Collections.singletonList(list0));

        // This calendar is also captured by the "look belnetor" link below, so the link opens this
        // same day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(zeriItem.timeStamp);

        almanacData = AlmanacCalculator.calculate(getActivity(), calendar);
        jianyiTextView.setText(getString(R.string.alc_almanac_zeri_detail_jianyi_title, titleName));
        // The image view is handed to the helper together with the data; the returned score is
        // kept for the share paths.
        score = AlmanacDetailHelper.calculateScore(jianyiImageView, almanacData, zeriItem.zeriType.name);

        SpanBuilder gongliBuilder = new SpanBuilder();
        AlmanacDetailHelper.appendGongliSpans(getActivity(), almanacData, gongliBuilder);
        // Four spaces separate the date text from the clickable link that follows.
        gongliBuilder.append("    ");
        gongliBuilder.appendClickable(getString(R.string.alc_almanac_zeri_detail_look_hl), new SpanClickAction((v, clickSpan) -> openAlmanacDetail(calendar, v, clickSpan)));
        gongliTextView.setText(gongliBuilder);
        // Without a LinkMovementMethod the clickable span would not receive taps.
        gongliTextView.setMovementMethod(LinkMovementMethod.getInstance());
        gongliTextView.setHighlightColor(0xFF666666);
        // The same builder is reused for all three lines; clearing it after each setText lets the
        // next line start empty.
        gongliBuilder.clear();

        AlmanacDetailHelper.appendNongliSpans(getActivity(), almanacData, gongliBuilder);
        nongliTextView.setText(gongliBuilder);
        gongliBuilder.clear();

        AlmanacDetailHelper.appendXiuSpans(getActivity(), zeriItem, gongliBuilder);
        xiuTextView.setText(gongliBuilder);
        gongliBuilder.clear();
    }

    /**
     * Passes the day as epoch millis under "ext_data".
     */
    private void openAlmanacDetail(Calendar calendar, View v, SpanClickAction clickSpan) {
        Intent intent = new Intent(getContext(), BelnetorActivity.class);
        // If BelnetorActivity is already in the task, the activities above it are removed and it
        // receives the new day.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        bundle.putLong("ext_data", calendar.getTimeInMillis());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Only the share branch launches a screen; it builds the same extras shape that
     * ZeriShareFragment reads from its arguments.
     */
    @Override
    public void onClick(View v) {
        if (v == scheduleButton) {
            Bundle extra = new Bundle();
            extra.putBoolean("ext_data_1", true);
            extra.putLong("ext_data_2", almanacData.solar.getTimeInMillis());
            extra.putString("ext_data_3", titleName);
        } else if (v == marryButton) {
            long male = ZeriPrefs.getLong(getActivity(), "key_zeri_male");
            long famale = ZeriPrefs.getLong(getActivity(), "key_zeri_famale");
            if (male <= 0) {
                male = System.currentTimeMillis();
            }
            if (famale <= 0) {
                famale = System.currentTimeMillis();
            }
        } else if (v == shareButton) {
            Bundle extra = new Bundle();
            // "ext_data" is the show-detail flag, "ext_data_1" the title with suffix, "ext_data_2"
            // the day in millis and "ext_data_3" the score.
            extra.putBoolean("ext_data", true);
            extra.putString("ext_data_1", titleName + getString(R.string.almanac_zeshi_detail_title_suffix));
            extra.putLong("ext_data_2", almanacData.solar.getTimeInMillis());
            extra.putInt("ext_data_3", score);

            // Each item is added only when present, so the share screen receives between zero and
            // four entries.
            ZeriDetailItemData item0 = detailItems.get("jishi");
            if (item0 != null) {
                extra.putSerializable("jishi", item0);
            }

            ZeriDetailItemData item1 = detailItems.get("fangwei");
            if (item1 != null) {
                extra.putSerializable("fangwei", item1);
            }

            ZeriDetailItemData item2 = detailItems.get("liyue");
            if (item2 != null) {
                extra.putSerializable("liyue", item2);
            }

            ZeriDetailItemData item3 = detailItems.get("xiangchong");
            if (item3 != null) {
                extra.putSerializable("xiangchong", item3);
            }

            Intent intent = new Intent(getContext(), ZeriShareActivity.class);
            // SINGLE_TOP reuses a ZeriShareActivity already at the top of the stack instead of
            // stacking a second one.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtras(extra);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The item comes from the hosting activity's intent, not from this fragment's arguments.
        Intent intent = getActivity().getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            zeriItem = (ResultData.Item) bundle.getSerializable("ext_data_1");
        }
        if (zeriItem == null) {
            getActivity().finish();
            return;
        }
        // Falls back to the internal name when no display name is set, e.g. a type with an empty
        // shownName is titled with its name.
        titleName = !TextUtils.isEmpty(zeriItem.zeriType.shownName) ? zeriItem.zeriType.shownName : zeriItem.zeriType.name;
        if (getActivity() instanceof AlcBaseActivity) {
            ((AlcBaseActivity) getActivity()).setTopTitle(titleName + getString(R.string.almanac_zeri_detail_title_suffix));
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Cleared first so each visibility starts from an empty map; among the fill calls below, a
        // later put on the same key replaces the earlier value.
        detailItems.clear();
        AlmanacDetailHelper.fillBaseItems(true, getActivity(), almanacData, detailItems);
        AlmanacDetailHelper.fillExtraItems(true, getActivity(), almanacData, detailItems);
        AlmanacDetailHelper.fillEventItems(getActivity(), zeriItem, detailItems);
        AlmanacDetailHelper.fillLunarItems(getActivity(), almanacData, titleName, zeriItem.zeriType.isDouble, detailItems);
        addDetailItems();
    }

    /**
     * Builds an off-screen ZeriShareView sized to the full screen from this fragment's current
     * state, so the image reflects whatever onVisible last filled in.
     */
    public void shareScreenshot() {
        ZeriShareView shareView = new ZeriShareView(getActivity());
        int[] wh = ScreenUtils.getScreenSize(getActivity());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(wh[0], wh[1]);
        shareView.setLayoutParams(layoutParams);

        shareView.setScore(score);
        shareView.setTitleText(titleName + getString(R.string.almanac_zeshi_detail_title_suffix));
        shareView.setDate(almanacData);
        boolean showDetailFlag = true;
        ArrayMap<String, ZeriDetailItemData> detailItems = this.detailItems;
        shareView.setDetailItems(showDetailFlag, detailItems);
        // For PNG, Bitmap.compress ignores the quality argument, so the 50 does not change the
        // output.
        AppUtils.saveBitmap(getActivity(), shareView.createBitmap(), Bitmap.CompressFormat.PNG, 50, "", "", "");
    }
}
