/*
 * Stand-in for the in-house login SDK's base screen (a sign-in SDK, not rebuilt): a screen's content
 * (createContentView) under a tip line and over a footer slot; the title bar, where its layout has one,
 * goes back through the host (LoginDisplayActivity), and onRefresh runs on each return to the screen.
 */
package com.velviria.talvavan.login.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.view.LoginTitleBar;

public abstract class BaseLoginFragment extends Fragment {
    protected TextView tipView;
    private FrameLayout footerView;

    public abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        tipView = new TextView(inflater.getContext());
        tipView.setVisibility(View.GONE);
        root.addView(tipView);
        root.addView(createContentView(inflater, root, savedInstanceState),
            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        footerView = new FrameLayout(inflater.getContext());
        root.addView(footerView);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LoginTitleBar titleBar = view.findViewById(R.id.talvavan_login_top_bar);
        if (titleBar != null) {
            titleBar.setBackClick(v -> requireActivity().getOnBackPressedDispatcher().onBackPressed());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onRefresh();
    }

    public void onRefresh() {
    }

    public LoginTitleBar getTitleBar() {
        return (LoginTitleBar) findView(R.id.talvavan_login_top_bar);
    }

    public View getFooterView() {
        return footerView;
    }

    public View findView(int id) {
        return requireView().findViewById(id);
    }
}
