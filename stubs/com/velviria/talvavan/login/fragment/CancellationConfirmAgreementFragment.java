/*
 * Stand-in for the in-house login SDK's account-closing agreement (a sign-in SDK, not rebuilt): what
 * closing the account means; agreeing goes on to the confirmation screen the profile hands it.
 */
package com.velviria.talvavan.login.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.base.BaseLoginFragment;
import com.velviria.talvavan.login.ui.LoginDisplayActivity;

public class CancellationConfirmAgreementFragment extends BaseLoginFragment {
    private CancellationConfirmFragment confirmFragment;

    public void setConfirmFragment(CancellationConfirmFragment confirm) {
        confirmFragment = confirm;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_cancellation_agreement_frag, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().setTitle(R.string.talvavan_cancellation_title);
        findView(R.id.talvavan_cancellation_next_btn).setOnClickListener(v ->
            ((LoginDisplayActivity) requireActivity()).show(confirmFragment));
    }
}
