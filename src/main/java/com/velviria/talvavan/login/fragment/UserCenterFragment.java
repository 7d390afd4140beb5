/*
 * Shows the account header and an orders entry, switching between a logged-in view and a sign-in
 * prompt. onViewCreated fetches the login service, binds the views, then calls refreshUserInfo,
 * which reads login state and user info from UserManager. onRefresh repeats that read. A header
 * click opens the profile or the login depending on the state last read, and the orders entry
 * opens orders.
 */
package com.velviria.talvavan.login.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.base.BaseLoginFragment;
import com.velviria.talvavan.login.http.TalvavanUserInFo;

import loginmanager.LoginService;
import user.UserManager;

import loginutil.LoginHelper;

import app.image.ImageLoader;

public class UserCenterFragment extends BaseLoginFragment implements View.OnClickListener {
    protected RelativeLayout loginLayout;
    protected ImageView avatarImage;
    protected TextView nameText;
    protected TextView tipText;
    protected TextView tip2Text;
    protected FrameLayout orderLayout;
    protected LoginHelper loginHelper;
    /**
     * Starts true and is replaced by refreshUserInfo. Clicks act on the last value read, not on
     * the live state.
     */
    protected boolean isLoggedIn = true;
    /**
     * Set in onViewCreated before any click listener is attached.
     */
    protected LoginService loginService;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_personal_frag, container, false);
    }

    @Override
    public void onRefresh() {
        refreshUserInfo();
    }

    @Override
    public void onClick(View v) {
        // With no login service, a header click does nothing.
        if (v == loginLayout) {
            if (loginService != null) {
                if (isLoggedIn) {
                    // 打开信息编辑中心
                    loginService.openProfile(getActivity(), false);
                } else {
                    // 打开登录
                    loginService.openLogin(getActivity());
                }
            }
        } else if (v == orderLayout) {
            loginService.openOrders(getActivity());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginHelper = new LoginHelper();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: the service is fetched before listeners exist, and refreshUserInfo writes
        // to views that initViews binds.
        loginService = UserManager.getInstance().getLoginService();
        setTitleBar();
        initViews(view);
        refreshUserInfo();
    }

    protected void initViews(View view) {
        loginLayout = view.findViewById(R.id.talvavan_user_center_login_layout);
        loginLayout.setOnClickListener(this);

        avatarImage = view.findViewById(R.id.talvavan_user_center_img);
        nameText = view.findViewById(R.id.talvavan_user_center_name);
        tipText = view.findViewById(R.id.talvavan_user_center_tip);
        tip2Text = view.findViewById(R.id.talvavan_user_center_tip2);
        orderLayout = view.findViewById(R.id.talvavan_user_center_order_layout);
        orderLayout.setOnClickListener(this);
    }

    protected void refreshUserInfo() {
        isLoggedIn = UserManager.getInstance().isLogin();
        if (isLoggedIn) {
            nameText.setVisibility(View.VISIBLE);
            tipText.setVisibility(View.GONE);
            tip2Text.setVisibility(View.GONE);

            // The default avatar is set first, so an empty avatar URL shows it instead of a
            // previous image.
            avatarImage.setImageResource(R.drawable.talvavan_login_user_img);
            TalvavanUserInFo loginData = UserManager.getInstance().getUserInfo();
            // When no user info is stored, the name keeps whatever text it had.
            if (loginData != null) {
                String avatar = loginData.getAvatar();
                if (!TextUtils.isEmpty(avatar)) {
                    ImageLoader.getInstance().getLoader().loadUrlImageToRound(getActivity(),
                        avatarImage,
                        avatar,
                        R.drawable.talvavan_login_user_img);
                }

                String nickname = loginData.getNickName();
                if (!TextUtils.isEmpty(nickname)) {
                    nameText.setText(nickname);
                } else {
                    // An empty nickname shows a "nickname not set" placeholder.
                    nameText.setText("暂未设置昵称");
                }
            }
        } else {
            // Logged out: only the two tip texts show, and the avatar is left unchanged.
            nameText.setVisibility(View.GONE);
            tipText.setVisibility(View.VISIBLE);
            tip2Text.setVisibility(View.VISIBLE);
        }
    }

    protected void setTitleBar() {
        getTitleBar().setTitle(R.string.talvavan_login_login_user_center);
    }
}
