/*
 * Collects a phone number and a problem description, submits them as an error report through
 * LoginHttp, and offers a customer service button. Each submission reads an optional serialized
 * ThirdUserInFo from the "data" argument. It also shows a progress dialog that both the success
 * and error callbacks dismiss.
 */
package com.velviria.talvavan.login.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lzy.okgo.utils.HttpErrorUtil;
import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.base.BaseLoginFragment;
import com.velviria.talvavan.login.http.LoginHttp;
import com.velviria.talvavan.login.http.ThirdUserInFo;

import toast.ToastUtils;

import com.lzy.okgo.callback.StringCallback;

import user.UserManager;

import com.lzy.okgo.model.Response;

public class SendErrorFragment extends BaseLoginFragment {
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_senderror_frag, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupTitleBar();

        EditText phoneEdit = view.findViewById(R.id.edt_phone);
        EditText questionEdit = view.findViewById(R.id.edt_beizhu);

        view.findViewById(R.id.talvavan_login_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is checked first, so with both fields empty only the phone prompt
                // shows. Texts are not trimmed, so a value made of spaces passes.
                if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    ToastUtils.show(getActivity(), "请输入手机号码");
                } else if (TextUtils.isEmpty(questionEdit.getText().toString())) {
                    ToastUtils.show(getActivity(), "请输入您的问题");
                } else {
                    // Stays null when the fragment has no arguments or no "data" entry, and null
                    // is then passed to the report.
                    ThirdUserInFo data = null;
                    Bundle arguments = getArguments();
                    if (arguments != null) {
                        data = (ThirdUserInFo) arguments.getSerializable("data");
                    }
                    ProgressDialog dialog = new ProgressDialog(getActivity());
                    dialog.show();

                    LoginHttp.submitErrorReport(getActivity(), phoneEdit.getText().toString(), questionEdit.getText().toString(), data, new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            dialog.dismiss();
                            // The toast text is the message HttpErrorUtil extracts from the failed
                            // response.
                            ToastUtils.show(getActivity(), HttpErrorUtil.getErrorInfo(response).getMsg());
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            dialog.dismiss();
                            ToastUtils.show(getActivity(), "提交成功");
                        }
                    });
                }
            }
        });

        view.findViewById(R.id.talvavan_login_kefu_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserManager.getInstance().getLoginService().openCustomerService(getActivity());
            }
        });
    }

    protected void setupTitleBar() {
        getTitleBar().setTitle("提交工单");
    }
}
