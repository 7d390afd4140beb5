/*
 * Binds the activity_vip_goods_fetch layout's views to typed fields: a goods block with cover,
 * name and price, three EditText inputs plus an address TextView, a no-coupon tip, a top bar and a
 * confirm button. Callers can inflate the layout through either inflate overload, or pass an
 * already inflated root to bind. Both paths end in bind, which looks up every id once and builds
 * the holder through the private constructor. If any single id is missing, the whole binding is
 * abandoned, so a partly filled instance is never returned.
 */
package com.wz.platform.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wz.platform.base.view.WzPlatformFontTextView;
import com.wz.platform.home.R;

import oms.mmc.fastlist.view.TopBarView;

/**
 * Holds final references only and looks nothing up after construction, so views that are later
 * removed or replaced in the hierarchy are not reflected in these fields.
 */
public final class ActivityVipGoodsFetchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout VipGoodsFetchClGoodsInfo;

  @NonNull
  public final LinearLayout VipGoodsFetchClUserAddressInfo;

  /**
   * Unlike the three input fields below, this is a TextView rather than an EditText, so
   * EditText-only calls are not available through it.
   */
  @NonNull
  public final TextView VipGoodsFetchEtAddress;

  @NonNull
  public final EditText VipGoodsFetchEtDetailAddress;

  @NonNull
  public final EditText VipGoodsFetchEtName;

  @NonNull
  public final EditText VipGoodsFetchEtPhone;

  @NonNull
  public final ImageView VipGoodsFetchIvGoodsCover;

  @NonNull
  public final LinearLayout VipGoodsFetchLlNoCouponTip;

  @NonNull
  public final TopBarView VipGoodsFetchTopBar;

  /**
   * Declared with the project's own text view class, so the view with this id must be that class
   * or a subclass; otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final WzPlatformFontTextView VipGoodsFetchTvConfirm;

  @NonNull
  public final TextView VipGoodsFetchTvGoodsName;

  @NonNull
  public final TextView VipGoodsFetchTvGoodsPrice;

  private ActivityVipGoodsFetchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout VipGoodsFetchClGoodsInfo,
      @NonNull LinearLayout VipGoodsFetchClUserAddressInfo,
      @NonNull TextView VipGoodsFetchEtAddress, @NonNull EditText VipGoodsFetchEtDetailAddress,
      @NonNull EditText VipGoodsFetchEtName, @NonNull EditText VipGoodsFetchEtPhone,
      @NonNull ImageView VipGoodsFetchIvGoodsCover,
      @NonNull LinearLayout VipGoodsFetchLlNoCouponTip, @NonNull TopBarView VipGoodsFetchTopBar,
      @NonNull WzPlatformFontTextView VipGoodsFetchTvConfirm,
      @NonNull TextView VipGoodsFetchTvGoodsName, @NonNull TextView VipGoodsFetchTvGoodsPrice) {
    this.rootView = rootView;
    this.VipGoodsFetchClGoodsInfo = VipGoodsFetchClGoodsInfo;
    this.VipGoodsFetchClUserAddressInfo = VipGoodsFetchClUserAddressInfo;
    this.VipGoodsFetchEtAddress = VipGoodsFetchEtAddress;
    this.VipGoodsFetchEtDetailAddress = VipGoodsFetchEtDetailAddress;
    this.VipGoodsFetchEtName = VipGoodsFetchEtName;
    this.VipGoodsFetchEtPhone = VipGoodsFetchEtPhone;
    this.VipGoodsFetchIvGoodsCover = VipGoodsFetchIvGoodsCover;
    this.VipGoodsFetchLlNoCouponTip = VipGoodsFetchLlNoCouponTip;
    this.VipGoodsFetchTopBar = VipGoodsFetchTopBar;
    this.VipGoodsFetchTvConfirm = VipGoodsFetchTvConfirm;
    this.VipGoodsFetchTvGoodsName = VipGoodsFetchTvGoodsName;
    this.VipGoodsFetchTvGoodsPrice = VipGoodsFetchTvGoodsPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVipGoodsFetchBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's XML layout_* attributes produce no LayoutParams until
    // the root is added to some container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipGoodsFetchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater and attaches by hand afterwards. The parent is still
    // supplied so that it can generate the root's LayoutParams. With attachToParent true the
    // parent must be non-null, because addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_vip_goods_fetch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipGoodsFetchBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id of the
    // lookup that failed; each step assigns it before searching.
    int id;
    missingId: {
      // The checks run in field order and stop at the first null, so when several views are
      // missing only the first one listed here is reported, e.g. missing both VipGoodsFetchEtName
      // and VipGoodsFetchTopBar reports VipGoodsFetchEtName.
      id = R.id.VipGoodsFetchClGoodsInfo;
      ConstraintLayout VipGoodsFetchClGoodsInfo = ViewBindings.findChildViewById(rootView, id);
      if (VipGoodsFetchClGoodsInfo == null) {
        break missingId;
      }

      id = R.id.VipGoodsFetchClUserAddressInfo;
      LinearLayout VipGoodsFetchClUserAddressInfo = ViewBindings.findChildViewById(rootView, id);
      if (VipGoodsFetchClUserAddressInfo == null) {
        break missingId;
      }

      id = R.id.VipGoodsFetchEtAddress;
      TextView VipGoodsFetchEtAddress = ViewBindings.findChildViewById(rootView, id);
      if (VipGoodsFetchEtAddress == null) {
        break missingId;
      }

      id = R.id.VipGoodsFetchEtDetailAddress;
      EditText VipGoodsFetchEtDetailAddress = ViewBindings.findChildViewById(rootView, id);
      if (VipGoodsFetchEtDetailAddress == null) {
        break missingId;
      }

      id = R.id.VipGoodsFetchEtName;
      EditText VipGoodsFetchEtName = ViewBindings.findChildViewById(rootView, id);
      if (VipGoodsFetchEtName == null) {
        break missingId;
      }

      id = R.id.VipGoodsFetchEtPhone;
      EditText VipGoodsFetchEtPhone = ViewBindings.findChildViewById(rootView, id);
      if (VipGoodsFetchEtPhone == null) {
        break missingId;
      }

      id = R.id.VipGoodsFetchIvGoodsCover;
      ImageView VipGoodsFetchIvGoodsCover = ViewBindings.findChildViewById(rootView, id);
      if (VipGoodsFetchIvGoodsCover == null) {
        break missingId;
      }

      id = R.id.VipGoodsFetchLlNoCouponTip;
      LinearLayout VipGoodsFetchLlNoCouponTip = ViewBindings.findChildViewById(rootView, id);
      if (VipGoodsFetchLlNoCouponTip == null) {
        break missingId;
      }

      id = R.id.VipGoodsFetchTopBar;
      TopBarView VipGoodsFetchTopBar = ViewBindings.findChildViewById(rootView, id);
      if (VipGoodsFetchTopBar == null) {
        break missingId;
      }

      id = R.id.VipGoodsFetchTvConfirm;
      WzPlatformFontTextView VipGoodsFetchTvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (VipGoodsFetchTvConfirm == null) {
        break missingId;
      }

      id = R.id.VipGoodsFetchTvGoodsName;
      TextView VipGoodsFetchTvGoodsName = ViewBindings.findChildViewById(rootView, id);
      if (VipGoodsFetchTvGoodsName == null) {
        break missingId;
      }

      id = R.id.VipGoodsFetchTvGoodsPrice;
      TextView VipGoodsFetchTvGoodsPrice = ViewBindings.findChildViewById(rootView, id);
      if (VipGoodsFetchTvGoodsPrice == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeed. The cast requires the layout root to be a
      // ConstraintLayout; any other root type throws ClassCastException here even when every child
      // id was found.
      return new ActivityVipGoodsFetchBinding((ConstraintLayout) rootView,
          VipGoodsFetchClGoodsInfo, VipGoodsFetchClUserAddressInfo, VipGoodsFetchEtAddress,
          VipGoodsFetchEtDetailAddress, VipGoodsFetchEtName, VipGoodsFetchEtPhone,
          VipGoodsFetchIvGoodsCover, VipGoodsFetchLlNoCouponTip, VipGoodsFetchTopBar,
          VipGoodsFetchTvConfirm, VipGoodsFetchTvGoodsName, VipGoodsFetchTvGoodsPrice);
    }
    // Reached only through a break. getResourceName turns the numeric id left in id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, which keeps bind's @NonNull return contract for every
    // caller, including both inflate methods.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
