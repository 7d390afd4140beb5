/*
 * Stand-in for the in-house login SDK's common base of its sign-in and register screens (a sign-in SDK,
 * not rebuilt): the title, the area code and the phone number, the verification-code row, the agreement
 * box, the submit button (checkAndSubmit), the register presenter and the login service.
 */
package com.velviria.talvavan.login.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.base.BaseLoginFragment;
import com.velviria.talvavan.login.presenter.RegisterPresenter;

import loginmanager.LoginService;
import user.UserManager;

public abstract class LoginCommonFragment extends BaseLoginFragment implements View.OnClickListener {
    protected TextView titleText;
    protected TextView areaCodeView;
    /** The phone number field, under both of the names the screens use. */
    protected EditText phoneEdit;
    protected EditText phoneInput;
    protected View verifyCodeView;
    protected CheckBox acceptCheckBox;
    protected boolean passwordVisible;
    protected LoginService loginService;
    protected InputMethodManager inputMethodManager;
    protected RegisterPresenter registerPresenter;

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loginService = UserManager.getInstance().getLoginService();
        inputMethodManager = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        registerPresenter = new RegisterPresenter();
        titleText = view.findViewById(R.id.talvavan_login_title_tv);
        areaCodeView = view.findViewById(R.id.talvavan_login_area_code_tv);
        phoneEdit = phoneInput = view.findViewById(R.id.talvavan_login_phone_et);
        verifyCodeView = view.findViewById(R.id.talvavan_login_verify_code_layout);
        view.findViewById(R.id.talvavan_login_submit_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.talvavan_login_submit_btn) {
            hideSoftInput();
            checkAndSubmit();
        }
    }

    protected void hideSoftInput() {
        inputMethodManager.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);
    }

    public abstract void checkAndSubmit();

    /** The screen's kind as the SDK reports it: 1 sign-in, 2 register. */
    public int getLoginType() {
        return 1;
    }

    /** The kind of account the screen asks for; the stand-in knows phone numbers only. */
    protected String getAccountType() {
        return "phone";
    }

    /** The area code shown before the number, without its "+". */
    protected String getAreaCode() {
        return areaCodeView.getText().toString().replace("+", "");
    }
}
