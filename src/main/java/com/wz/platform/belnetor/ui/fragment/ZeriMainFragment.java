/*
 * Shows the date-picking landing list: a RecyclerView of one header, one row per ZeriTabInfo, then
 * a footer, kept in step with a TabController. Selecting a tab scrolls the list to that row, and
 * when a scroll settles the first visible row selects the matching tab back. The int under "type"
 * (scrollPositionSaved) comes from arguments or saved state, and 0 selects the marriage tab set.
 * Tapping a row opens ZeriDateActivity for its ZeriType.
 */
package com.wz.platform.belnetor.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.wz.platform.belnetor.R;
import com.wz.platform.belnetor.bean.ZeriTabInfo;
import com.wz.platform.belnetor.bean.ZeriType;
import com.wz.platform.belnetor.bean.ZeriTabProvider;
import com.wz.platform.belnetor.databinding.AlmanacZeriMainFragmentBinding;
import com.wz.platform.belnetor.ui.activity.ZeriDateActivity;
import com.wz.platform.belnetor.util.RFLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import footer.FooterItems;

import zeribinder.FooterBinder;
import zeribinder.ZeriHeaderBinder;
import zeribinder.ZeriTabBinder;

import zeri.TabController;

import zerievent.ZeriEventListener;

import oms.mmc.adapter.MultiTypeAdapter;
import oms.mmc.fast.base.BaseFastFragment;

public class ZeriMainFragment extends BaseFastFragment<AlmanacZeriMainFragmentBinding> implements TabController.Listener, ZeriEventListener {
    private TabController tabController;
    private RFLinearLayoutManager layoutManager;
    /**
     * Read from "ext_data" and handed to TabController; restored from saved state over the
     * argument value.
     */
    private int extraPositionSaved;
    private int scrollPositionSaved;
    /**
     * Set when the target row is below the visible range, so onScrolled performs a second
     * alignment once scrolling starts.
     */
    private boolean scrollPending;
    /**
     * Adapter position of the last requested scroll target, used by the pending alignment in
     * onScrolled.
     */
    private int targetPosition = 0;

    /**
     * Creates the fragment with the given arguments, storing the value under "type".
     */
    public static ZeriMainFragment newInstance(Bundle args, int scrollPosition) {
        ZeriMainFragment fragment = new ZeriMainFragment();
        if (args == null) {
            args = new Bundle();
        }
        // Writes into the caller's bundle when one is given, so that bundle is changed too.
        args.putInt("type", scrollPosition);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Picks one of three scroll strategies. Example with rows 3 to 7 visible: pos 2 uses
     * smoothScrollToPosition; pos 5 is child 2 on screen, so the list scrolls by that child's top,
     * putting it at the top edge; pos 10 uses smoothScrollToPosition, which only brings it in from
     * the bottom, so scrollPending requests a follow-up alignment.
     */
    public void scrollToPosition(int pos) {
        targetPosition = pos;

        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

        if (pos <= firstVisiblePosition) {
            viewBinding.recyclerView.smoothScrollToPosition(pos);
        } else if (pos <= lastVisiblePosition) {
            int top = viewBinding.recyclerView.getChildAt(pos - firstVisiblePosition).getTop();
            viewBinding.recyclerView.smoothScrollBy(0, top);
        } else {
            viewBinding.recyclerView.smoothScrollToPosition(pos);
            scrollPending = true;
        }
    }

    @NonNull
    @Override
    protected AlmanacZeriMainFragmentBinding createBinding() {
        return AlmanacZeriMainFragmentBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the values read at creation; onViewCreated prefers these over the arguments when
        // restoring.
        outState.putInt("type", scrollPositionSaved);
        outState.putInt("ext_data", extraPositionSaved);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getArguments() is dereferenced directly, so the fragment relies on having arguments, as
        // newInstance always sets.
        extraPositionSaved = getArguments().getInt("ext_data", 0);
        scrollPositionSaved = getArguments().getInt("type", 0);
        if (savedInstanceState != null) {
            extraPositionSaved = savedInstanceState.getInt("ext_data", 0);
            scrollPositionSaved = savedInstanceState.getInt("type", 0);
        }

        tabController = new TabController(view.findViewById(R.id.almanac_zeri_tab_root), extraPositionSaved, scrollPositionSaved);
        tabController.setListener(this);

        // data
        boolean typeMarry = scrollPositionSaved == 0;
        List<ZeriTabInfo> tabs = ZeriTabProvider.getTabs(getActivity(), typeMarry);
        List<Object> items = new ArrayList<>();
        items.add(new ZeriHeaderBinder.Header());
        items.addAll(tabs);
        items.add(FooterItems.create());

        MultiTypeAdapter adapter = new MultiTypeAdapter(items);
        adapter.register(ZeriHeaderBinder.Header.class, new ZeriHeaderBinder(getActivity()));
        adapter.register(ZeriTabInfo.class, new ZeriTabBinder(this));
        adapter.register(FooterItems.class, new FooterBinder(getActivity()));

        // The cast assumes the default animator; turning off change animations makes item updates
        // redraw without a cross-fade.
        RecyclerView.ItemAnimator itemAnimator = viewBinding.recyclerView.getItemAnimator();
        ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);

        layoutManager = new RFLinearLayoutManager(getActivity());
        viewBinding.recyclerView.setLayoutManager(layoutManager);
        viewBinding.recyclerView.setAdapter(adapter);
        // 子控件滚动以后需要滚动到指定位置
        viewBinding.recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // List row 0 is the header and tab k sits at row k+1, so row r maps to tab
                    // r-1; e.g. a first visible row of 3 selects tab 2, and the header counts as
                    // row 1, selecting tab 0.
                    int first = layoutManager.findFirstVisibleItemPosition();
                    // 跳过标头
                    if (first == 0) {
                        first = 1;
                    }
                    int last = layoutManager.findLastVisibleItemPosition();
                    // 防止找不到位置的情况
                    if (first == last) {
                        return;
                    }
                    tabController.selectTab(first - 1);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // handle smoothScroll with pending problem
                if (scrollPending) {
                    scrollPending = false;
                    // Converts the target adapter position to a child index; the guard skips the
                    // alignment if the target is not yet laid out, and the flag is already cleared
                    // either way.
                    int position = targetPosition - layoutManager.findFirstVisibleItemPosition();
                    if (position >= 0 && position < recyclerView.getChildCount()) {
                        int top = recyclerView.getChildAt(position).getTop();
                        recyclerView.smoothScrollBy(0, top);
                    }
                }
            }
        });
        // Starts with the first tab selected.
        tabController.selectTab(0);
    }

    @Override
    public void onTabSelected(int pos) {
        if (pos != 0) {
            pos += 1;
        }
        this.scrollToPosition(pos);
    }

    @Override
    public void onItemAction(int type, View view, Object data) {
        if (type == 0) {
            ZeriType zeriType = (ZeriType) data;
            Intent intent = new Intent(this.getContext(), ZeriDateActivity.class);
            intent.putExtra("ext_data", zeriType);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            this.startActivity(intent);
            if (this.getActivity() != null) {
                this.getActivity().setResult(Activity.RESULT_OK);
            }
        }
    }
}
