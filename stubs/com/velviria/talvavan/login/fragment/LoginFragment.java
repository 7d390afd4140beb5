/*
 * Stand-in for the in-house login SDK's sign-in screen (a sign-in SDK, not rebuilt): the phone number
 * and password (the server registers a number it has not seen), submitted through LoginHttp; the app's
 * LoginHandler is at hand for its skin. The SDK's second mode, sign-in by SMS code, needs an SMS
 * service, which is not rebuilt either: the screen stays in its first mode, the password.
 */
package com.velviria.talvavan.login.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.http.LoginHttp;
import com.velviria.talvavan.login.presenter.SignInCallback;

import app.login.sdk.LoginHandler;
import app.login.sdk.LoginSdk;
import loginutil.PasswordUtils;

public class LoginFragment extends LoginCommonFragment {
    protected LoginHandler loginHandler;
    protected EditText passwordEdit;
    protected ImageView passwordToggle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginHandler = LoginSdk.getInstance().getConfig().getLoginHandler();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_login_frag, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        passwordEdit = view.findViewById(R.id.talvavan_login_password_et);
        passwordToggle = view.findViewById(R.id.talvavan_login_password_iv);
        passwordToggle.setOnClickListener(v -> {
            passwordVisible = !passwordVisible;
            PasswordUtils.updatePasswordView(passwordEdit, passwordToggle, passwordVisible);
        });
        onModeChanged(true);
        hideFooter();
    }

    /** The mode shown: the first is the password. */
    protected void onModeChanged(boolean firstModeSelected) {
    }

    protected void hideFooter() {
    }

    @Override
    public void checkAndSubmit() {
        LoginHttp.login(requireActivity(), getAreaCode(), phoneEdit.getText().toString().trim(),
            passwordEdit.getText().toString().trim(), new SignInCallback(requireActivity()));
    }
}
