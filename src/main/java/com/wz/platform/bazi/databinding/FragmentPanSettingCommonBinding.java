/*
 * Gives typed access to the 28 views of the fragment_pan_setting_common layout, whose root is a
 * ConstraintLayout. The inflate overloads inflate that layout and hand its root to bind; bind can
 * also be called alone on a view tree inflated elsewhere. bind looks the ids up one at a time and
 * throws a NullPointerException naming the first missing id. Otherwise it passes all 28 views to
 * the private constructor, which only stores them in final fields.
 */
package com.wz.platform.bazi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wz.platform.base.view.CommonSwitchCompat;
import com.wz.platform.bazi.R;

public final class FragmentPanSettingCommonBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the root it is given; getRoot returns this same
   * object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound from PanSettingAgeShowRbShiSui, and xuSuRadioButton from PanSettingAgeShowRbXuSui. Both
   * are looked up separately from ageShowTypeGroup (PanSettingAgeShowType), so each must carry its
   * own id in the layout.
   */
  @NonNull
  public final RadioButton shiSuRadioButton;

  @NonNull
  public final RadioButton xuSuRadioButton;

  @NonNull
  public final RadioGroup ageShowTypeGroup;

  /**
   * Every CommonSwitchCompat field maps to an id ending in Status. For example, this one comes
   * from PanSettingColorDaYunLiuNianLiuNianStatus, whose name repeats LiuNian where the field name
   * does not.
   */
  @NonNull
  public final CommonSwitchCompat colorDaYunLiuNianSwitch;

  @NonNull
  public final CommonSwitchCompat colorLiuNianSwitch;

  @NonNull
  public final CommonSwitchCompat colorSiZhuSwitch;

  @NonNull
  public final CommonSwitchCompat colorXiaoYunSwitch;

  @NonNull
  public final CommonSwitchCompat colorZangGanSwitch;

  /**
   * Bound from PanSettingFlPanContainer; the id prefixes Fl, Rl, Iv and Tv do not appear in the
   * field names, so search by the id's tail.
   */
  @NonNull
  public final FrameLayout panContainer;

  @NonNull
  public final CommonSwitchCompat goXiPanDirectlySwitch;

  /**
   * Bound from PanSettingIvXiaoZhiShiTips, while xiaoZhiShiLayout below comes from
   * PanSettingRlXiaoZhiShi.
   */
  @NonNull
  public final ImageView xiaoZhiShiTipsIcon;

  @NonNull
  public final RelativeLayout resetLayout;

  @NonNull
  public final RelativeLayout xiaoZhiShiLayout;

  /**
   * Each sort text field comes from a PanSettingSortTv id with the same suffix; for example,
   * sortSiZhuHDMYText comes from PanSettingSortTvSiZhuHDMY.
   */
  @NonNull
  public final TextView sortLiuNianDaYunLeftText;

  @NonNull
  public final TextView sortLiuNianMonthLeftText;

  @NonNull
  public final TextView sortLiuYunLeftText;

  @NonNull
  public final TextView sortLiuYunRightText;

  @NonNull
  public final TextView sortSiZhuHDMYText;

  @NonNull
  public final TextView sortSiZhuLeftText;

  @NonNull
  public final TextView sortSiZhuRightText;

  @NonNull
  public final TextView sortSiZhuYMDHText;

  /**
   * Bound from PanSettingTvGoMingPanTips; panSettingTitleText and resetTitleText follow the same
   * PanSettingTv pattern.
   */
  @NonNull
  public final TextView goMingPanTipsText;

  @NonNull
  public final TextView panSettingTitleText;

  @NonNull
  public final TextView resetTitleText;

  @NonNull
  public final CommonSwitchCompat wanZiSwitch;

  @NonNull
  public final CommonSwitchCompat xiaoZhiShiSwitch;

  /**
   * Bound from PanSettingXiaoZhiShiTvTitle, where Tv sits after the name rather than right after
   * PanSetting as in the other text ids.
   */
  @NonNull
  public final TextView xiaoZhiShiTitleText;

  @NonNull
  public final CommonSwitchCompat yangGanYinGanSwitch;

  /**
   * Private, so an instance exists only through bind, directly or via inflate, which has already
   * checked every argument for null.
   */
  private FragmentPanSettingCommonBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton shiSuRadioButton, @NonNull RadioButton xuSuRadioButton,
      @NonNull RadioGroup ageShowTypeGroup,
      @NonNull CommonSwitchCompat colorDaYunLiuNianSwitch,
      @NonNull CommonSwitchCompat colorLiuNianSwitch, @NonNull CommonSwitchCompat colorSiZhuSwitch,
      @NonNull CommonSwitchCompat colorXiaoYunSwitch,
      @NonNull CommonSwitchCompat colorZangGanSwitch, @NonNull FrameLayout panContainer,
      @NonNull CommonSwitchCompat goXiPanDirectlySwitch, @NonNull ImageView xiaoZhiShiTipsIcon,
      @NonNull RelativeLayout resetLayout, @NonNull RelativeLayout xiaoZhiShiLayout,
      @NonNull TextView sortLiuNianDaYunLeftText,
      @NonNull TextView sortLiuNianMonthLeftText, @NonNull TextView sortLiuYunLeftText,
      @NonNull TextView sortLiuYunRightText, @NonNull TextView sortSiZhuHDMYText,
      @NonNull TextView sortSiZhuLeftText, @NonNull TextView sortSiZhuRightText,
      @NonNull TextView sortSiZhuYMDHText, @NonNull TextView goMingPanTipsText,
      @NonNull TextView panSettingTitleText,
      @NonNull TextView resetTitleText, @NonNull CommonSwitchCompat wanZiSwitch,
      @NonNull CommonSwitchCompat xiaoZhiShiSwitch,
      @NonNull TextView xiaoZhiShiTitleText, @NonNull CommonSwitchCompat yangGanYinGanSwitch) {
    this.rootView = rootView;
    this.shiSuRadioButton = shiSuRadioButton;
    this.xuSuRadioButton = xuSuRadioButton;
    this.ageShowTypeGroup = ageShowTypeGroup;
    this.colorDaYunLiuNianSwitch = colorDaYunLiuNianSwitch;
    this.colorLiuNianSwitch = colorLiuNianSwitch;
    this.colorSiZhuSwitch = colorSiZhuSwitch;
    this.colorXiaoYunSwitch = colorXiaoYunSwitch;
    this.colorZangGanSwitch = colorZangGanSwitch;
    this.panContainer = panContainer;
    this.goXiPanDirectlySwitch = goXiPanDirectlySwitch;
    this.xiaoZhiShiTipsIcon = xiaoZhiShiTipsIcon;
    this.resetLayout = resetLayout;
    this.xiaoZhiShiLayout = xiaoZhiShiLayout;
    this.sortLiuNianDaYunLeftText = sortLiuNianDaYunLeftText;
    this.sortLiuNianMonthLeftText = sortLiuNianMonthLeftText;
    this.sortLiuYunLeftText = sortLiuYunLeftText;
    this.sortLiuYunRightText = sortLiuYunRightText;
    this.sortSiZhuHDMYText = sortSiZhuHDMYText;
    this.sortSiZhuLeftText = sortSiZhuLeftText;
    this.sortSiZhuRightText = sortSiZhuRightText;
    this.sortSiZhuYMDHText = sortSiZhuYMDHText;
    this.goMingPanTipsText = goMingPanTipsText;
    this.panSettingTitleText = panSettingTitleText;
    this.resetTitleText = resetTitleText;
    this.wanZiSwitch = wanZiSwitch;
    this.xiaoZhiShiSwitch = xiaoZhiShiSwitch;
    this.xiaoZhiShiTitleText = xiaoZhiShiTitleText;
    this.yangGanYinGanSwitch = yangGanYinGanSwitch;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout, so callers get the root without a
   * cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes get no container to build layout
   * params from and the root is not attached; the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static FragmentPanSettingCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPanSettingCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params of parent's
    // type from the root's layout_ attributes without adding the view; attaching happens just
    // below, and only when asked.
    View root = inflater.inflate(R.layout.fragment_pan_setting_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing id throws only after the root has already been
    // attached to parent.
    return bind(root);
  }

  /**
   * Works on any view tree holding these ids, not only one made by inflate. The root itself must
   * be a ConstraintLayout, or the cast in the final constructor call throws ClassCastException,
   * and only after all 28 lookups have succeeded.
   */
  @NonNull
  public static FragmentPanSettingCommonBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id left in {@code id}.
    int id;
    // Ids are looked up in alphabetical order of their names, and the first miss ends the search.
    // If PanSettingColorLiuNianStatus and PanSettingWanZiStatus were both absent, only the first
    // would be reported, and no later id would be searched.
    missingId: {
      // findChildViewById searches the descendants of rootView, so no lookup can match the root
      // view itself.
      id = R.id.PanSettingAgeShowRbShiSui;
      RadioButton shiSuRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (shiSuRadioButton == null) {
        break missingId;
      }

      id = R.id.PanSettingAgeShowRbXuSui;
      RadioButton xuSuRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (xuSuRadioButton == null) {
        break missingId;
      }

      id = R.id.PanSettingAgeShowType;
      RadioGroup ageShowTypeGroup = ViewBindings.findChildViewById(rootView, id);
      if (ageShowTypeGroup == null) {
        break missingId;
      }

      id = R.id.PanSettingColorDaYunLiuNianLiuNianStatus;
      CommonSwitchCompat colorDaYunLiuNianSwitch = ViewBindings.findChildViewById(rootView, id);
      if (colorDaYunLiuNianSwitch == null) {
        break missingId;
      }

      id = R.id.PanSettingColorLiuNianStatus;
      CommonSwitchCompat colorLiuNianSwitch = ViewBindings.findChildViewById(rootView, id);
      if (colorLiuNianSwitch == null) {
        break missingId;
      }

      id = R.id.PanSettingColorSiZhuStatus;
      CommonSwitchCompat colorSiZhuSwitch = ViewBindings.findChildViewById(rootView, id);
      if (colorSiZhuSwitch == null) {
        break missingId;
      }

      id = R.id.PanSettingColorXiaoYunStatus;
      CommonSwitchCompat colorXiaoYunSwitch = ViewBindings.findChildViewById(rootView, id);
      if (colorXiaoYunSwitch == null) {
        break missingId;
      }

      id = R.id.PanSettingColorZangGanStatus;
      CommonSwitchCompat colorZangGanSwitch = ViewBindings.findChildViewById(rootView, id);
      if (colorZangGanSwitch == null) {
        break missingId;
      }

      id = R.id.PanSettingFlPanContainer;
      FrameLayout panContainer = ViewBindings.findChildViewById(rootView, id);
      if (panContainer == null) {
        break missingId;
      }

      id = R.id.PanSettingGoXiPanDirectlyStatus;
      CommonSwitchCompat goXiPanDirectlySwitch = ViewBindings.findChildViewById(rootView, id);
      if (goXiPanDirectlySwitch == null) {
        break missingId;
      }

      id = R.id.PanSettingIvXiaoZhiShiTips;
      ImageView xiaoZhiShiTipsIcon = ViewBindings.findChildViewById(rootView, id);
      if (xiaoZhiShiTipsIcon == null) {
        break missingId;
      }

      id = R.id.PanSettingRlReset;
      RelativeLayout resetLayout = ViewBindings.findChildViewById(rootView, id);
      if (resetLayout == null) {
        break missingId;
      }

      id = R.id.PanSettingRlXiaoZhiShi;
      RelativeLayout xiaoZhiShiLayout = ViewBindings.findChildViewById(rootView, id);
      if (xiaoZhiShiLayout == null) {
        break missingId;
      }

      id = R.id.PanSettingSortTvLiuNianDaYunLeft;
      TextView sortLiuNianDaYunLeftText = ViewBindings.findChildViewById(rootView, id);
      if (sortLiuNianDaYunLeftText == null) {
        break missingId;
      }

      id = R.id.PanSettingSortTvLiuNianMonthLeft;
      TextView sortLiuNianMonthLeftText = ViewBindings.findChildViewById(rootView, id);
      if (sortLiuNianMonthLeftText == null) {
        break missingId;
      }

      id = R.id.PanSettingSortTvLiuYunLeft;
      TextView sortLiuYunLeftText = ViewBindings.findChildViewById(rootView, id);
      if (sortLiuYunLeftText == null) {
        break missingId;
      }

      id = R.id.PanSettingSortTvLiuYunRight;
      TextView sortLiuYunRightText = ViewBindings.findChildViewById(rootView, id);
      if (sortLiuYunRightText == null) {
        break missingId;
      }

      id = R.id.PanSettingSortTvSiZhuHDMY;
      TextView sortSiZhuHDMYText = ViewBindings.findChildViewById(rootView, id);
      if (sortSiZhuHDMYText == null) {
        break missingId;
      }

      id = R.id.PanSettingSortTvSiZhuLeft;
      TextView sortSiZhuLeftText = ViewBindings.findChildViewById(rootView, id);
      if (sortSiZhuLeftText == null) {
        break missingId;
      }

      id = R.id.PanSettingSortTvSiZhuRight;
      TextView sortSiZhuRightText = ViewBindings.findChildViewById(rootView, id);
      if (sortSiZhuRightText == null) {
        break missingId;
      }

      id = R.id.PanSettingSortTvSiZhuYMDH;
      TextView sortSiZhuYMDHText = ViewBindings.findChildViewById(rootView, id);
      if (sortSiZhuYMDHText == null) {
        break missingId;
      }

      id = R.id.PanSettingTvGoMingPanTips;
      TextView goMingPanTipsText = ViewBindings.findChildViewById(rootView, id);
      if (goMingPanTipsText == null) {
        break missingId;
      }

      id = R.id.PanSettingTvPanSettingTitle;
      TextView panSettingTitleText = ViewBindings.findChildViewById(rootView, id);
      if (panSettingTitleText == null) {
        break missingId;
      }

      id = R.id.PanSettingTvResetTitle;
      TextView resetTitleText = ViewBindings.findChildViewById(rootView, id);
      if (resetTitleText == null) {
        break missingId;
      }

      id = R.id.PanSettingWanZiStatus;
      CommonSwitchCompat wanZiSwitch = ViewBindings.findChildViewById(rootView, id);
      if (wanZiSwitch == null) {
        break missingId;
      }

      id = R.id.PanSettingXiaoZhiShiStatus;
      CommonSwitchCompat xiaoZhiShiSwitch = ViewBindings.findChildViewById(rootView, id);
      if (xiaoZhiShiSwitch == null) {
        break missingId;
      }

      id = R.id.PanSettingXiaoZhiShiTvTitle;
      TextView xiaoZhiShiTitleText = ViewBindings.findChildViewById(rootView, id);
      if (xiaoZhiShiTitleText == null) {
        break missingId;
      }

      id = R.id.PanSettingYangGanYinGanStatus;
      CommonSwitchCompat yangGanYinGanSwitch = ViewBindings.findChildViewById(rootView, id);
      if (yangGanYinGanSwitch == null) {
        break missingId;
      }

      // Each lookup above is assigned to its declared type, so a view of another class under a
      // matching id fails there with ClassCastException rather than coming back null.
      return new FragmentPanSettingCommonBinding((ConstraintLayout) rootView, shiSuRadioButton,
          xuSuRadioButton, ageShowTypeGroup, colorDaYunLiuNianSwitch, colorLiuNianSwitch,
          colorSiZhuSwitch, colorXiaoYunSwitch, colorZangGanSwitch, panContainer,
          goXiPanDirectlySwitch, xiaoZhiShiTipsIcon, resetLayout, xiaoZhiShiLayout,
          sortLiuNianDaYunLeftText, sortLiuNianMonthLeftText, sortLiuYunLeftText, sortLiuYunRightText,
          sortSiZhuHDMYText, sortSiZhuLeftText, sortSiZhuRightText, sortSiZhuYMDHText,
          goMingPanTipsText, panSettingTitleText, resetTitleText, wanZiSwitch, xiaoZhiShiSwitch,
          xiaoZhiShiTitleText, yangGanYinGanSwitch);
    }
    // Reached only by a break, with id still holding the failed lookup. The message therefore
    // reads "Missing required view with ID: " followed by a name such as
    // package:id/PanSettingRlReset.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
