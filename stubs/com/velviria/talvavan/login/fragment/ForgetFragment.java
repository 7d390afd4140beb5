/*
 * Stand-in for the in-house login SDK's password reset by phone (a sign-in SDK, not rebuilt): a reset
 * needs a code sent by SMS, a service that is not rebuilt, so the screen says so.
 */
package com.velviria.talvavan.login.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.base.BaseLoginFragment;

public class ForgetFragment extends BaseLoginFragment {
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_forget_frag, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().setTitle(R.string.talvavan_forget_title);
        ((TextView) findView(R.id.talvavan_forget_tip_tv)).setText(getTip());
        hideFooter();
    }

    protected int getTip() {
        return R.string.talvavan_forget_tip;
    }

    protected void hideFooter() {
    }
}
