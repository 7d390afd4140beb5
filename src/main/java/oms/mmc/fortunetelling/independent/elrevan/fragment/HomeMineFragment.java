/*
 * Drives the "mine" screen. Each row of the bound layout feeds one click handler, which opens
 * login or profile, order lists, web pages, settings or the app market. The avatar and nickname
 * are refreshed whenever the fragment resumes or becomes visible. The market row arms
 * loginPending: onPause counts pauses on custom ROMs, and onResume shows the after-login prompt
 * either at once or, on those ROMs, once pauseCount reaches 2, then resets that state.
 * LoginReceiver turns login broadcasts into LoginStateHelper refresh or clear calls.
 */
package oms.mmc.fortunetelling.independent.elrevan.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import com.talvavan.elrevan.lib.system.app.AppStateManager;
import com.talvavan.elrevan.lib.system.pay.PaidRecordManager;
import com.talvavan.elrevan.lib.system.ui.activity.ElrevanOrderActivity;
import com.talvavan.elrevan.lib.system.ui.activity.JieyiOrderActivity;
import com.talvavan.elrevan.lib.system.ui.activity.ElreVanPricyActivity;
import com.talvavan.elrevan.lib.system.ui.activity.ElrevanVersionActivity;
import com.velviria.talvavan.login.http.TalvavanUserInFo;
import com.umeng.analytics.MobclickAgent;

import app.image.ImageLoader;

import androidx.fragment.app.FragmentActivity;
import remoteconfig.RemoteConfig;
import lib.core.ziwei.fate.library.module.databinding.HomeMineBinding;
import lib.core.ziwei.independent.app.config.FeatureConfig;
import lib.core.ziwei.independent.app.util.LoginStateHelper;
import lib.core.ziwei.independent.app.util.PromptHelper;

import oms.mmc.fortunetelling.fate.evvivio014.library.R;
import oms.mmc.fortunetelling.independent.elrevan.XueTangActivity;
import oms.mmc.fortunetelling.independent.elrevan.YunChengSettingActivity;
import oms.mmc.fast.base.BaseFastFragment;
import oms.mmc.fortunetelling.independent.ziwei.WebBrowserActivity;
import oms.mmc.fortunetelling.independent.ziwei.bean.ElrevanContact;
import oms.mmc.fortunetelling.independent.ziwei.util.ElrevanEventIds;
import oms.mmc.fortunetelling.independent.ziwei.util.WebParamsFactory;
import oms.mmc.util.AppUtils;
import oms.mmc.web.WebIntentParams;

import user.UserManager;
import sdk.ziwei.lib.system.core.manager.ClickActions;
import sdk.ziwei.lib.system.core.util.RomUtils;

public final class HomeMineFragment extends BaseFastFragment<HomeMineBinding> implements View.OnClickListener {

  /**
   * Broadcasts are handled only when talvavan_login_pkg equals this app's package. Types 1 and 3
   * refresh the login state, 2 clears it, and any other type, including a missing one (0), does
   * nothing. owner must be set before a type 1 or 3 broadcast arrives.
   */
  public final class LoginReceiver extends BroadcastReceiver {
    public HomeMineFragment owner;

    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent == null) {
        return;
      }
      String pkg = intent.getStringExtra("talvavan_login_pkg");
      // An empty or foreign package name ends handling before the type extra is even read.
      if (!TextUtils.isEmpty(pkg)
          && pkg.equals(context.getPackageName())) {
        int type = intent.getIntExtra("talvavan_login_type", 0);
        switch (type) {
          case 1:
          case 3:
            LoginStateHelper loginHelper = LoginStateHelper.INSTANCE;
            FragmentActivity _mActivity = owner._mActivity;
            loginHelper.refresh(_mActivity);
            break;
          case 2:
            LoginStateHelper.INSTANCE.clear();
            break;
        }
      }
    }
  }

  /**
   * Counts pauses while a market launch is pending on a custom ROM; onResume acts only when it
   * equals 2, and then resets it to 0.
   */
  public int pauseCount;

  /**
   * Set by the market row, and cleared only after onResume has called promptAfterLogin.
   */
  public boolean loginPending;

  /**
   * Last contact read in promptMarriageNotice, where it feeds the paid-record check.
   */
  public ElrevanContact contact;

  @Override
  public void initData() {
    // Every listed row routes to onClick, which tells rows apart by identity against the binding's
    // views, so a new row also needs a branch there.
    getViewBinding().loginView.setOnClickListener(this);
    getViewBinding().elrevanOrderView.setOnClickListener(this);
    getViewBinding().jieyiOrderView.setOnClickListener(this);
    getViewBinding().onlineOrderView.setOnClickListener(this);
    getViewBinding().xuetangView.setOnClickListener(this);
    getViewBinding().cesuanView.setOnClickListener(this);
    getViewBinding().yunchengSettingView.setOnClickListener(this);
    getViewBinding().pricyFirstView.setOnClickListener(this);
    getViewBinding().pricySecondView.setOnClickListener(this);
    getViewBinding().aboutUsView.setOnClickListener(this);
    getViewBinding().mainTermsView.setOnClickListener(this);
    getViewBinding().actionView.setOnClickListener(this);
    getViewBinding().versionView.setOnClickListener(this);
    getViewBinding().launchView.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    // Logged-in users get the profile and others the login screen; the analytics event is sent
    // either way.
    if (v == getViewBinding().loginView) {
      MobclickAgent.onEvent(getActivity(), ElrevanEventIds.MINE_LOGIN_EVENT, ElrevanEventIds.MINE_LOGIN_LABEL);
      if (UserManager.getInstance().isLogin()) {
        UserManager.getInstance().getLoginService().openProfile(getActivity(), false);
      } else {
        UserManager.getInstance().getLoginService().openLogin(getActivity());
      }
    } else if (v == getViewBinding().elrevanOrderView) {
      Intent intent = new Intent(getContext(), ElrevanOrderActivity.class);
      startActivity(intent);
    } else if (v == getViewBinding().jieyiOrderView) {
      Intent intent = new Intent(getContext(), JieyiOrderActivity.class);
      startActivity(intent);
    } else if (v == getViewBinding().onlineOrderView) {
      // The online orders screen (OnlineOrderActivity) is not in the tree's build: it is named, so that it opens once it comes in.
      Intent intent = new Intent().setClassName(requireContext(), "com.talvavan.elrevan.lib.system.ui.activity.OnlineOrderActivity");
      // When no activity matches, the exception is swallowed and the tap does nothing.
      try {
        startActivity(intent);
      } catch (ActivityNotFoundException e) {
      }
    } else if (v == getViewBinding().xuetangView) {
      Intent intent = new Intent(getContext(), XueTangActivity.class);
      startActivity(intent);
      MobclickAgent.onEvent(getActivity(), ElrevanEventIds.MINE_XUETANG_EVENT, ElrevanEventIds.MINE_XUETANG_LABEL);
    } else if (v == getViewBinding().cesuanView) {
      openCesuanShop();
    } else if (v == getViewBinding().yunchengSettingView) {
      Intent intent = new Intent(getContext(), YunChengSettingActivity.class);
      startActivity(intent);
      MobclickAgent.onEvent(getActivity(), ElrevanEventIds.MINE_YUNCHENG_EVENT, ElrevanEventIds.MINE_YUNCHENG_LABEL);
    } else if (v == getViewBinding().pricyFirstView) {
      Intent intent = new Intent(getActivity(), ElreVanPricyActivity.class);
      // The index extra, 1 or 2, is the only difference between the two policy rows.
      intent.putExtra("index", 1);
      startActivity(intent);
    } else if (v == getViewBinding().pricySecondView) {
      Intent intent = new Intent(getActivity(), ElreVanPricyActivity.class);
      intent.putExtra("index", 2);
      startActivity(intent);
    } else if (v == getViewBinding().aboutUsView) {
      String title = getString(R.string.elrevan_plug_setting_about_us);
      openWebPage("https://m.vendor.example/Index/aboutus", title);
    } else if (v == getViewBinding().mainTermsView) {
      String title = getString(R.string.elrevan_plug_setting_main_zhe);
      openWebPage("https://m.vendor.example/Index/pronouncement", title);
    } else if (v == getViewBinding().actionView) {
      ClickActions.Handler pushService = ClickActions.getHandler();
      // With no registered handler, the row does nothing.
      if (pushService != null) {
        pushService.handle(getActivity());
      }
    } else if (v == getViewBinding().versionView) {
      Intent intent = new Intent(getContext(), ElrevanVersionActivity.class);
      startActivity(intent);
    } else if (v == getViewBinding().launchView) {
      // Set before the market opens, so that the pause and resume caused by leaving and returning
      // can trigger the prompt in onResume.
      loginPending = true;
      promptMarriageNotice();
      AppUtils.openMarket(getActivity());
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Pauses are counted only while a market launch is pending and only on custom ROMs; on other
    // devices onResume ignores the count.
    if (loginPending && RomUtils.isCustomRom() && loginPending) {
      pauseCount++;
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    refreshUserInfo();
    if (loginPending) {
      // on these devices the prompt waits until two pauses were counted
      if (RomUtils.isCustomRom()) {
        // Example: tap the market row, the app pauses (count 1), resumes with count 1 and waits,
        // pauses again (count 2), and on the next resume prompts and resets.
        if (pauseCount == 2) {
          promptAfterLogin();
          loginPending = false;
          pauseCount = 0;
        }
      } else {
        // On other devices the first resume after the tap prompts, and pauseCount is not touched
        // on this path.
        promptAfterLogin();
        loginPending = false;
      }
    }
  }

  @Override
  protected void onVisible() {
    super.onVisible();
    refreshUserInfo();
  }

  public final void openCesuanShop() {
    // The remote value wins; when it comes back empty, the built-in shop address is used, the same
    // one given as the remote default.
    String uri = RemoteConfig.getInstance()
        .getString("V499_setting_cesuan_url",
            "https://zx.shop.example/cesuandaquan/shopsite?channel=appzxcs_az_111116_cbl");
    WebIntentParams params = WebParamsFactory.create(false);
    params.setUrl(TextUtils.isEmpty(uri) ? "https://zx.shop.example/cesuandaquan/shopsite?channel=appzxcs_az_111116_cbl" : uri);
    params.setTitle(getString(R.string.elrevan_plug_setting_zaixian));
    WebBrowserActivity.goBrowser(getActivity(), params);
    MobclickAgent.onEvent(getActivity(), ElrevanEventIds.MINE_CESUAN_EVENT, ElrevanEventIds.MINE_CESUAN_LABEL);
  }

  public final void openWebPage(String uri, String title) {
    WebIntentParams params = WebParamsFactory.create(false);
    params.setUrl(uri);
    params.setTitle(title);
    WebBrowserActivity.goBrowser(getActivity(), params);
  }

  public final void promptAfterLogin() {
    // Prompts at most once: a recorded prompt or a negative shouldPrompt stops here, and
    // recordPrompt runs before showing, so later calls return early.
    if (PromptHelper.hasPrompted(getActivity())) {
      return;
    }
    if (!PromptHelper.shouldPrompt(getActivity())) {
      return;
    }
    PromptHelper.recordPrompt(getActivity());
    if (!PromptHelper.isPromptShown(getActivity())) {
      PromptHelper.showPrompt(getActivity(), false);
    }
  }

  public final void promptMarriageNotice() {
    // Returns early, in this order, when prompts are disabled, when the channel resource reads
    // "true", or when the feature is off; only after that is the paid check run.
    if (PromptHelper.isPromptDisabled(getActivity())) {
      return;
    }
    Activity activity = getActivity();
    String channelFlag = null;
    if (activity != null) {
      Resources resources = activity.getResources();
      if (resources != null) {
        // channelFlag stays null when there is no activity, which does not equal "true" and lets
        // the method go on.
        channelFlag = resources.getString(R.string.is_huawei_channel);
      }
    }
    if ("true".equals(channelFlag)) {
      return;
    }
    // The contact is read before the feature check, so the field is updated even when the method
    // returns there.
    contact = AppStateManager.getInstance().getCurrentContact();
    if (!FeatureConfig.getInstance().isEnabled()) {
      return;
    }
    // The notice shows only when the contact has no paid "marriage" record and no prompt has been
    // recorded.
    boolean notMarried = !PaidRecordManager.getInstance().isPaid(contact, "marriage");
    boolean noNeedPrompt = !PromptHelper.hasPrompted(getActivity());
    if (notMarried && noNeedPrompt) {
      PromptHelper.showNotice(getActivity());
    }
  }

  public final void refreshUserInfo() {
    // Logged-out users see the default avatar and a login hint instead of profile data.
    if (!UserManager.getInstance().isLogin()) {
      getViewBinding().avatarView.setImageResource(R.drawable.elrevan_plug_male);
      getViewBinding().nickNameView.setText(R.string.elrevan_plug_setting_login_tips);
      return;
    }
    TalvavanUserInFo userInfo = UserManager.getInstance().getUserInfo();
    // A logged-in user with no info object leaves the header as it was.
    if (userInfo != null) {
      // The default avatar drawable is passed along as the fallback image for the avatar load.
      ImageLoader.getInstance().loadImage(_mActivity, userInfo.getAvatar(), getViewBinding().avatarView, R.drawable.elrevan_plug_male);
      getViewBinding().nickNameView.setText(userInfo.getNickName());
    }
  }

  @Override
  public HomeMineBinding createBinding() {
    HomeMineBinding inflate = HomeMineBinding.inflate(getLayoutInflater());
    return inflate;
  }
}
