/*
 * Stand-in for the in-house login SDK's account-closing confirmation (a sign-in SDK, not rebuilt): on
 * confirming, the server closes the account and the user is signed out; a refusal shows the server's
 * message; the other button goes back.
 */
package com.velviria.talvavan.login.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.HttpErrorUtil;
import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.base.BaseLoginFragment;
import com.velviria.talvavan.login.http.LoginHttp;
import com.velviria.talvavan.login.ui.LoginDisplayActivity;

import toast.ToastUtils;
import user.UserManager;

public class CancellationConfirmFragment extends BaseLoginFragment {
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_cancellation_confirm_frag, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().setTitle(R.string.talvavan_cancellation_title);
        findView(R.id.talvavan_cancellation_back_btn).setOnClickListener(v ->
            requireActivity().getOnBackPressedDispatcher().onBackPressed());
        findView(R.id.talvavan_cancellation_next_btn).setOnClickListener(v ->
            LoginHttp.cancelAccount(requireContext(), new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    UserManager.getInstance().logout(requireContext());
                    LoginDisplayActivity.finishAll();
                }

                @Override
                public void onError(Response<String> response) {
                    ToastUtils.show(getContext(), HttpErrorUtil.getErrorInfo(response).getMsg());
                }
            }));
    }
}
