/*
 * Runs a one-tap login screen that picks one of two login back ends based on UserManager's type.
 * initViews builds the screen and calls startLogin(true) once, which skips the agreement check.
 * The login button and the permission result later reach the same doLogin with the check enforced.
 * Each attempt owns one ProgressDialog, which the back end's callbacks dismiss. A reply whose JSON
 * code is 0 hands its data string to LoginHelper, while other codes and unparsable replies log out
 * and finish the activity. Every async callback first returns if the activity is already
 * destroyed.
 */
package com.velviria.talvavan.login.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.base.BaseLoginFragment;
import com.velviria.talvavan.login.core.SytaRexType;

import user.UserManager;

import kotlin.Unit;

import loginutil.LoginHelper;

import analytics.EventLogger;
import remoteconfig.RemoteConfig;

import oms.mmc.util.AppLogger;
import oms.mmc.util.AppUtils;
import oms.mmc.util.SafeClickListener;
import oms.mmc.uverify.UVerifyLogin;

import sytarex.SytaRexManager;

import org.json.JSONException;
import org.json.JSONObject;

import session.SessionManager;

import loginlistener.AuthListener;

public class QuickLoginFragment extends BaseLoginFragment {

    /**
     * Agreement checkbox. doLogin reads it even on the initial call, so it must be assigned before
     * startLogin(true) runs.
     */
    private CheckBox checkBox;
    /**
     * Lazily created UVERIFY client; startUVerify only runs after doLogin has set it.
     */
    private UVerifyLogin uVerifyLogin;

    // region 一键登录

    private void requestLogin() {
        // Button path: isInit is false, so an unchecked agreement box stops the login with a
        // toast.
        startLogin(false);
    }


    private void startLogin(boolean isInit) {
        doLogin(isInit);
    }

    private void loginAfterPermission() {
        doLogin(false);
    }

    /**
     * isInit true bypasses only the agreement check. The dialog is shown before either back end is
     * called, and their callbacks dismiss it.
     */
    private void doLogin(boolean isInit) {
        // Example: on the first call from initViews (isInit true) with the box unchecked, the
        // condition is false and login proceeds. From the button (isInit false), it shows the tip
        // and returns before any dialog is created.
        if (!checkBox.isChecked() && !isInit) {
            Toast.makeText(getActivity(), getString(R.string.lingji_login_fragment_tip), Toast.LENGTH_LONG).show();
            return;
        }
        FragmentActivity activity = getActivity();
        // The activity is needed to build the dialog, so a detached fragment shows nothing and
        // starts no login.
        if (activity == null) return;
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setCancelable(true);
        dialog.show();
        if (UserManager.getInstance().getType() == SytaRexType.SHANYAN) {
            // Registered before requestLogin so the other-login handler is in place when the
            // request starts. Besides logging out, it also clears SessionManager before finishing.
            SytaRexManager.getInstance().setAuthListener(new AuthListener() {
                @Override
                public void onOtherLoginClick(Context context, View v) {
                    // 切换到其它登录方式
                    EventLogger.onEvent(getActivity(), "plug_login_btn", "闪验里面点击其他方式登录");
                    UserManager.getInstance().logout(getActivity());
                    SessionManager.getInstance().clear();
                    getActivity().finish();
                }
            });

            SytaRexManager.getInstance().requestLogin(getActivity(), new SytaRexManager.LoginCallback() {
                @Override
                public void onSuccess(String operatorType, String json) {
                    // Skips all handling if the activity has been destroyed by the time the reply
                    // arrives.
                    if (AppUtils.isContextDestroyed(getActivity())) {
                        return;
                    }
                    dialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // 登录数据含凭证，日志只记录返回码
                        AppLogger.log("日志", "登录数据：code=" + jsonObject.optInt("code"));
                        int code = jsonObject.getInt("code");
                        // Example: {"code":0,"data":"..."} passes the data string to LoginHelper,
                        // and {"code":1} logs out and finishes. A code of 0 without a data string
                        // throws from getString and also ends in the catch.
                        if (code == 0) {
                            //登录成功，处理登录信息
                            LoginHelper loginHelper = new LoginHelper();
                            loginHelper.handleLoginData(getActivity(), jsonObject.getString("data"));
                        } else {
                            //切换到其它登录方式
                            UserManager.getInstance().logout(getActivity());
                            getActivity().finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        //切换到其它登录方式
                        UserManager.getInstance().logout(getActivity());
                        getActivity().finish();
                    }
                }

                @Override
                public void onError(String code) {
                    if (AppUtils.isContextDestroyed(getActivity())) {
                        return;
                    }
                    dialog.dismiss();
                    // The SDK's error code is shown in front of the prompt to use another login
                    // method.
                    Toast.makeText(getActivity(), code + "，请用其他方式登录", Toast.LENGTH_LONG).show();
                    //切换到其它登录方式
                    UserManager.getInstance().logout(getActivity());
                    getActivity().finish();
                }
            });
        } else if (UserManager.getInstance().getType() == SytaRexType.UVERIFY) {
            // Captured here and passed through onUVerifyResult to startUVerify, so the environment
            // check and the login use the same context.
            Context context = getContext();
            if (context == null) return;
            // The client is created once per fragment instance; the environment check runs on each
            // attempt. The check result decides whether startUVerify runs.
            if (uVerifyLogin == null) {
                uVerifyLogin = new UVerifyLogin(getContext());
            }
            // The check is asynchronous. doLogin returns at once, and onUVerifyResult continues
            // the flow with the same context and dialog.
            uVerifyLogin.checkEnvAvailable(isSupport -> onUVerifyResult(context, dialog, isSupport));
        }
    }

    // endregion

    // region initViews

    private void initViews(View view) {
        // The inherited tip view is hidden on this screen.
        this.tipView.setVisibility(View.GONE);
        ImageView iconImageView = (ImageView) view.findViewById(R.id.talvavan_quick_icon_iv);
        // Without a package manager, the icon is hidden and initViews returns early. That also
        // skips the title texts, checkbox, privacy links, buttons and the initial login.
        PackageManager packageManager = getActivity().getPackageManager();
        if (packageManager == null) {
            iconImageView.setVisibility(View.GONE);
            return;
        }
        // getApplicationIcon throws when the package is not found. The error is only printed, and
        // the icon keeps its layout default.
        try {
            iconImageView.setImageDrawable(packageManager.getApplicationIcon(getActivity().getPackageName()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView titleText = (TextView) view.findViewById(R.id.talvavan_quick_title_tv);
        TextView tipText = (TextView) view.findViewById(R.id.talvavan_quick_des_tv);
        // The remote value is a JSON object with title and des keys, and an empty value keeps the
        // layout texts. Example: {"title":"A","des":"B"} sets both, a missing key sets an empty
        // string via optString, and invalid JSON leaves both texts unchanged.
        String text = RemoteConfig.getInstance().getString("talvavan_login_quick_tip", "");
        if (!TextUtils.isEmpty(text)) {
            try {
                JSONObject jsonObject = new JSONObject(text);
                titleText.setText(jsonObject.optString("title"));
                tipText.setText(jsonObject.optString("des"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Must be assigned before startLogin(true) below, because doLogin evaluates
        // checkBox.isChecked() before it looks at isInit.
        checkBox = (CheckBox) view.findViewById(R.id.talvavan_quick_checkbox);
        TextView privacy1 = (TextView) view.findViewById(R.id.talvavan_quick_privacy_text1);
        TextView privacy2 = (TextView) view.findViewById(R.id.talvavan_quick_privacy_text2);

        privacy1.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                // The arguments 1 and 2 tell openPrivacy which of the two privacy links was
                // tapped.
                UserManager.getInstance().getLoginService().openPrivacy(getActivity(), 1);
            }
        });
        privacy2.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                UserManager.getInstance().getLoginService().openPrivacy(getActivity(), 2);
            }
        });

        // Starts the login once as the screen appears, without requiring the agreement box. The
        // button listeners are attached only after this call.
        startLogin(true);

        view.findViewById(R.id.talvavan_quick_login_btn)
        .setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                QuickLoginFragment.this.requestLogin();
            }
        });

        view.findViewById(R.id.talvavan_quick_other_btn)
        .setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                // Leaving for another login method logs the user out and closes the activity.
                EventLogger.onEvent(getActivity(), "plug_login_btn", "点击其他方式登录");
                UserManager.getInstance().logout(getActivity());
                getActivity().finish();
            }
        });

        view.findViewById(R.id.talvavan_quick_close_iv).setOnClickListener(
            new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    // The close button finishes without logging out, unlike the other-method
                    // button.
                    getActivity().finish();
                    EventLogger.onEvent(getActivity(), "plug_login_btn", "关闭");
                }
            });
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_login_quick_frag, container, false);
    }

    // endregion

    // region 优验证

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Any permission result, granted or not, continues with doLogin(false), so the agreement
        // box must be checked at that point.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        loginAfterPermission();
        EventLogger.onEvent(getActivity(), "plug_login_btn", "一键登录");
    }

    /**
     * Returns Unit.INSTANCE on every path so it fits the Kotlin function type of the
     * checkEnvAvailable callback. true continues to startUVerify with the same dialog. false
     * dismisses it, shows that one-tap login is unavailable, logs out and finishes.
     */
    private Unit onUVerifyResult(Context context, ProgressDialog dialog, Boolean isSupport) {
        if (AppUtils.isContextDestroyed(getActivity())) {
            return Unit.INSTANCE;
        }
        if (isSupport) {
            // 执行登录操作
            startUVerify(context, dialog);
        } else {
            dialog.dismiss();
            Toast.makeText(getActivity(), "一键登录功能不可用", Toast.LENGTH_LONG).show();
            UserManager.getInstance().logout(getActivity());
            getActivity().finish();
        }
        return Unit.INSTANCE;
    }

    /**
     * Handles page events reported by the UVerify client, keyed by code. Any code other than the
     * two cases is ignored and keeps the dialog open. context and msg are not used.
     */
    private void onVerifyCallback(ProgressDialog dialog, String code, Context context, String msg) {
        if (AppUtils.isContextDestroyed(getActivity())) {
            return;
        }
        switch (code) {
            case "700000":
                // 点击了返回按钮
                dialog.dismiss();
                getActivity().finish();
                break;
            case "700001":
                // 点击了其他方式登录
                dialog.dismiss();

                getActivity().finish();
                UserManager.getInstance().logout(getActivity());
                break;
            default:
                break;
        }
    }

    private void startUVerify(Context context, ProgressDialog dialog) {
        // The lambda routes page events to onVerifyCallback, while the LoginCallback receives the
        // final result. Both share the dialog from doLogin.
        uVerifyLogin.login(context, (code, ctx, msg) -> onVerifyCallback(dialog, code, ctx, msg),
                new UVerifyLogin.LoginCallback() {
            @Override
            public void onSuccess(@Nullable String code, @Nullable String response) {
                if (AppUtils.isContextDestroyed(getActivity())) {
                    return;
                }
                dialog.dismiss();
                try {
                    // Same reply format as the SHANYAN path: code 0 hands data to LoginHelper, and
                    // any other code or an unparsable reply logs out and finishes.
                    JSONObject jsonObject = new JSONObject(response);
                    // 登录数据含凭证，日志只记录返回码
                    AppLogger.log("日志", "登录数据：code=" + jsonObject.optInt("code"));
                    int errorCode = jsonObject.getInt("code");
                    if (errorCode == 0) {
                        //登录成功，处理登录信息
                        LoginHelper loginHelper = new LoginHelper();
                        loginHelper.handleLoginData(getActivity(), jsonObject.getString("data"));
                    } else {
                        UserManager.getInstance().logout(getActivity());
                        getActivity().finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                    UserManager.getInstance().logout(getActivity());
                    getActivity().finish();
                }
            }

            @Override
            public void onError(@Nullable String body) {
                if (AppUtils.isContextDestroyed(getActivity())) {
                    return;
                }
                try {
                    if (!TextUtils.isEmpty(body)) {
                        JSONObject object = new JSONObject(body);
                        if (object.optString("code", "").equals("700000")) {
                            // 关闭登录页面
                            dialog.dismiss();
                            getActivity().finish();
                        }
                    }
                } catch (Throwable ignored) {
                }
            }
        });
    }

    // endregion

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews also fires the first login attempt, so that attempt starts before the enter
        // event is logged.
        initViews(view);
        EventLogger.onEvent(getActivity(), "plug_enter_one_login");
    }
}
