/*
 * Holds typed view references for lj_tool_activity_wooden_fish, a ConstraintLayout root with a
 * RelativeLayout, two AppCompatTextViews, a TopBarView and an AppCompatImageView. inflate creates
 * the view tree and hands it to bind. bind looks up each child by ID in the order get_one_layout,
 * today_num_view, top_view, total_num_view, wooden_fish_view. It builds the binding only when all
 * five are found, and otherwise throws a NullPointerException naming the first missing ID.
 */
package com.wz.platform.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wz.platform.tools.R;

import oms.mmc.fastlist.view.TopBarView;

public final class LjToolActivityWoodenFishBinding implements ViewBinding {
    /**
     * Bound from R.id.get_one_layout, the first ID bind checks.
     */
    @NonNull
    public final RelativeLayout getOneLayout;
    /**
     * Bound from R.id.today_num_view, not from an ID matching the field name.
     */
    @NonNull
    public final AppCompatTextView todayNumTv;
    /**
     * Bound from R.id.top_view; the layout must declare a TopBarView there, or the cast fails.
     */
    @NonNull
    public final TopBarView topBar;
    /**
     * Bound from R.id.total_num_view.
     */
    @NonNull
    public final AppCompatTextView totalNumTv;
    /**
     * Bound from R.id.wooden_fish_view, the last lookup, so it is reported only when every other
     * view exists.
     */
    @NonNull
    public final AppCompatImageView woodenFishImg;
    /**
     * Returned by getRoot; bind fills it by casting the inflated root to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Private, so the only way to get an instance is through bind or inflate.
     */
    private LjToolActivityWoodenFishBinding(@NonNull ConstraintLayout layout, @NonNull RelativeLayout getOneLayout, @NonNull AppCompatTextView todayNumTv, @NonNull TopBarView topBar, @NonNull AppCompatTextView totalNumTv, @NonNull AppCompatImageView woodenFishImg) {
        this.rootLayout = layout;
        this.getOneLayout = getOneLayout;
        this.todayNumTv = todayNumTv;
        this.topBar = topBar;
        this.totalNumTv = totalNumTv;
        this.woodenFishImg = woodenFishImg;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container.
     */
    @NonNull
    public static LjToolActivityWoodenFishBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LjToolActivityWoodenFishBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false so the parent can still supply layout params; the view is then added
        // once through addView, which requires a non-null parent when attachToParent is true.
        View viewInflate = inflater.inflate(R.layout.lj_tool_activity_wooden_fish, parent, false);
        if (attachToParent) {
            parent.addView(viewInflate);
        }
        return bind(viewInflate);
    }

    @NonNull
    public static LjToolActivityWoodenFishBinding bind(@NonNull View rootView) {
        // id is updated before each lookup, so the exception message names the view whose lookup
        // returned null.
        int id = R.id.get_one_layout;
        RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
        if (relativeLayout != null) {
            id = R.id.today_num_view;
            AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (appCompatTextView != null) {
                id = R.id.top_view;
                TopBarView topBarView = (TopBarView) ViewBindings.findChildViewById(rootView, id);
                if (topBarView != null) {
                    id = R.id.total_num_view;
                    AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                    if (appCompatTextView2 != null) {
                        id = R.id.wooden_fish_view;
                        AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                        if (appCompatImageView != null) {
                            // The root is cast unchecked; a non-ConstraintLayout root throws
                            // ClassCastException instead.
                            return new LjToolActivityWoodenFishBinding((ConstraintLayout) rootView, relativeLayout, appCompatTextView, topBarView, appCompatTextView2, appCompatImageView);
                        }
                    }
                }
            }
        }
        // For example, if only wooden_fish_view is missing, the four earlier lookups succeed, and
        // R.id.wooden_fish_view's resource name is reported.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
