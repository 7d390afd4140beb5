/*
 * Stand-in for the in-house login SDK's profile screen (a sign-in SDK, not rebuilt): the signed-in
 * user's name and phone number; signing out; and closing the account through the two cancellation
 * screens (the agreement, then the confirmation), which the app's skin may name.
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
import com.velviria.talvavan.login.http.TalvavanUserInFo;
import com.velviria.talvavan.login.ui.LoginDisplayActivity;

import user.UserManager;

public class ProfileFragment extends BaseLoginFragment {
    private CancellationConfirmAgreementFragment cancellationAgreement = new CancellationConfirmAgreementFragment();
    private CancellationConfirmFragment cancellationConfirm = new CancellationConfirmFragment();

    public void setCancellationFragments(CancellationConfirmAgreementFragment agreement, CancellationConfirmFragment confirm) {
        cancellationAgreement = agreement;
        cancellationConfirm = confirm;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_profile_frag, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().setTitle(R.string.talvavan_login_profile_title);
        TalvavanUserInFo user = UserManager.getInstance().getUserInfo();
        if (user != null) {
            ((TextView) view.findViewById(R.id.talvavan_profile_name_tv)).setText(user.getNickName());
            ((TextView) view.findViewById(R.id.talvavan_profile_phone_tv)).setText(user.getPhone());
        }
        view.findViewById(R.id.talvavan_profile_logout_btn).setOnClickListener(v -> {
            UserManager.getInstance().logout(requireContext());
            LoginDisplayActivity.finishAll();
        });
        view.findViewById(R.id.talvavan_profile_cancellation_btn).setOnClickListener(v -> {
            cancellationAgreement.setConfirmFragment(cancellationConfirm);
            ((LoginDisplayActivity) requireActivity()).show(cancellationAgreement);
        });
        hideFooter(false);
    }

    /** Hides the footer ([state] true) or keeps it. */
    protected void hideFooter(boolean state) {
        getFooterView().setVisibility(state ? View.GONE : View.VISIBLE);
    }
}
