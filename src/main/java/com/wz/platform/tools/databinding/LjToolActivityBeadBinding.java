/*
 * Holds typed view references for lj_tool_activity_bead, a ConstraintLayout root with a
 * RecyclerView, a RelativeLayout, two AppCompatTextViews and a TopBarView. inflate creates the
 * tree and delegates to bind. bind finds each child by ID in the order bead_view, get_one_layout,
 * today_num_view, top_view, total_num_view, and throws a NullPointerException naming the first one
 * that is missing.
 */
package com.wz.platform.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wz.platform.tools.R;

import oms.mmc.fastlist.view.TopBarView;

public final class LjToolActivityBeadBinding implements ViewBinding {
    /**
     * Bound from R.id.bead_view; it is the first ID checked, so a layout missing it fails before
     * any other lookup.
     */
    @NonNull
    public final RecyclerView beadView;
    @NonNull
    public final RelativeLayout getOneLayout;
    /**
     * Bound from R.id.today_num_view, not from an ID matching the field name, so search the
     * layouts for today_num_view.
     */
    @NonNull
    public final AppCompatTextView todayNumTv;
    /**
     * Bound from R.id.top_view; the TopBarView type must match the class declared in the layout,
     * or the cast in bind fails.
     */
    @NonNull
    public final TopBarView topBar;
    /**
     * Bound from R.id.total_num_view, the last lookup in bind.
     */
    @NonNull
    public final AppCompatTextView totalNumTv;
    /**
     * Returned by getRoot; bind casts the inflated root view to ConstraintLayout to fill it.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Private, so only bind creates instances, after all five children are found.
     */
    private LjToolActivityBeadBinding(@NonNull ConstraintLayout layout, @NonNull RecyclerView beadView, @NonNull RelativeLayout getOneLayout, @NonNull AppCompatTextView todayNumTv, @NonNull TopBarView topBar, @NonNull AppCompatTextView totalNumTv) {
        this.rootLayout = layout;
        this.beadView = beadView;
        this.getOneLayout = getOneLayout;
        this.todayNumTv = todayNumTv;
        this.topBar = topBar;
        this.totalNumTv = totalNumTv;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }

    /**
     * Inflates with no parent, so the root receives no container layout params.
     */
    @NonNull
    public static LjToolActivityBeadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LjToolActivityBeadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false here; when attachToParent is true, parent must be non-null because
        // addView is called on it directly.
        View viewInflate = inflater.inflate(R.layout.lj_tool_activity_bead, parent, false);
        if (attachToParent) {
            parent.addView(viewInflate);
        }
        return bind(viewInflate);
    }

    @NonNull
    public static LjToolActivityBeadBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress, so the exception below reports whichever ID was being
        // searched when a child was missing.
        int id = R.id.bead_view;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (recyclerView != null) {
            id = R.id.get_one_layout;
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
                            // The root is cast unchecked; a different root type raises
                            // ClassCastException, not the missing-view message.
                            return new LjToolActivityBeadBinding((ConstraintLayout) rootView, recyclerView, relativeLayout, appCompatTextView, topBarView, appCompatTextView2);
                        }
                    }
                }
            }
        }
        // For example, if top_view is absent, the lookups for bead_view, get_one_layout and
        // today_num_view succeed, id is left at R.id.top_view, and that resource name is reported.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
