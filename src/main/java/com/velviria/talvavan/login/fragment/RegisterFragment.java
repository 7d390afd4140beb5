/*
 * Registration screen built on LoginCommonFragment. onViewCreated sets up the title bar, reads the
 * device country once, and configures the shared phone input for China or elsewhere. The submit
 * path checks the agreement box first. It then passes account type, phone, password, area code and
 * a non-China flag to registerPresenter. Clicks from the password toggle and the other-account
 * button reach onClick here after the base class has handled them.
 */
package com.velviria.talvavan.login.fragment;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velviria.talvavan.login.R;

import tip.TipManager;

import loginmanager.LoginService;
import user.UserManager;

import loginutil.PasswordUtils;
import loginutil.RegionUtils;

import analytics.EventLogger;

import oms.mmc.util.SafeClickListener;

public class RegisterFragment extends LoginCommonFragment implements CompoundButton.OnCheckedChangeListener {
    protected EditText passwordEdit;
    protected ImageView passwordToggle;
    protected Button otherAccountBtn; // 其他方式登录
    /**
     * Set in onViewCreated before initViews. submitRegister sends its negation, so a "cn" or "CN"
     * country code sends false.
     */
    private boolean isChinaRegion;

    /**
     * Both inputs are trimmed, so leading and trailing spaces in a password are dropped before
     * registering.
     */
    protected void submitRegister() {
        String phone = phoneEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        registerPresenter.register(getActivity(),
            getAccountType(),
            phone,
            password,
            getAreaCode(),
            !isChinaRegion);
    }

    public void refreshPasswordVisibility() {
        // passwordVisible is held by the parent class; this redraws the field and toggle icon to
        // match it.
        PasswordUtils.updatePasswordView(passwordEdit, passwordToggle, passwordVisible);
    }

    protected void initTitleBar() {
        getTitleBar().setTitle(R.string.talvavan_login_login_regist_text);
        getTitleBar().setBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_register_frag, container, false);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    @Override
    public void onClick(View v) {
        // The base class handles its own views first; only the password toggle and the
        // other-account button are handled here.
        super.onClick(v);
        if (v.getId() == R.id.talvavan_login_password_iv) {
            passwordVisible = !passwordVisible;
            refreshPasswordVisibility();
        } else if (v.getId() == R.id.talvavan_login_other_account_btn) {
            // 切换账号登录
            LoginService loginService = this.loginService;
            // With no login service, the click does nothing and the screen stays open.
            if (loginService != null) {
                loginService.openLogin(getActivity());
                getActivity().finish();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitleBar();
        // Calling equalsIgnoreCase on the literal also covers a null country code, which gives
        // false.
        isChinaRegion = "CN".equalsIgnoreCase(RegionUtils.getCountryCode(getActivity()));
        initViews(view, isChinaRegion);
        EventLogger.onEvent(getActivity(), "plug_enter_register");
    }

    @Override
    protected void hideSoftInput() {
        super.hideSoftInput();
        // The base call covers the inherited inputs; this adds the password field's window.
        inputMethodManager.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
    }

    @Override
    public void checkAndSubmit() {
        // Registration stops with a privacy tip until the agreement box is checked.
        if (!acceptCheckBox.isChecked()) {
            TipManager.getInstance().showTip(getActivity(), R.string.talvavan_privacy_tip_txt);
            return;
        }
        submitRegister();
    }

    @Override
    public int getLoginType() {
        // Fixed type value this screen reports to the shared login code.
        return 2;
    }

    protected void initViews(View view, boolean isChinaRegion) {
        titleText.setText(R.string.talvavan_login_login_regist);
        // China gets a phone keypad and a visible area code. Elsewhere, free text with another
        // hint is allowed and the area code is hidden. The verify-code view is visible in both
        // cases.
        if (isChinaRegion) {
            phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
            areaCodeView.setVisibility(View.VISIBLE);
            verifyCodeView.setVisibility(View.VISIBLE);
        } else {
            phoneInput.setInputType(InputType.TYPE_CLASS_TEXT);
            phoneInput.setHint(R.string.talvavan_login_hint_phone1);
            areaCodeView.setVisibility(View.GONE);
            verifyCodeView.setVisibility(View.VISIBLE);
        }

        passwordEdit = (EditText) view.findViewById(R.id.talvavan_login_password_et);
        passwordToggle = (ImageView) view.findViewById(R.id.talvavan_login_password_iv);
        passwordToggle.setOnClickListener(this);

        passwordEdit.setHint(R.string.talvavan_login_hint_password_2);
        acceptCheckBox = (CheckBox) view.findViewById(R.id.talvavan_login_accept_ck);
        acceptCheckBox.setOnCheckedChangeListener(this);
        otherAccountBtn = (Button) view.findViewById(R.id.talvavan_login_other_account_btn);
        otherAccountBtn.setOnClickListener(this);

        // The layout may lack these links, so each listener is attached only when findViewById
        // finds the view.
        TextView privacy1 = view.findViewById(R.id.talvavan_quick_privacy_text1);
        TextView privacy2 = view.findViewById(R.id.talvavan_quick_privacy_text2);

        if (privacy1 != null) {
            privacy1.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    UserManager.getInstance().getLoginService().openPrivacy(getActivity(), 1);
                }
            });
        }
        if (privacy2 != null) {
            privacy2.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    UserManager.getInstance().getLoginService().openPrivacy(getActivity(), 2);
                }
            });
        }
    }
}
