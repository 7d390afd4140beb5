/*
 * Declares the data-binding holder for the item_app_message_service_type_view layout: six views
 * plus two layout variables, an Activity and a SystemMessageBean. Unlike the plain view bindings
 * it extends ViewDataBinding, so instances come from ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind, which pick the concrete class. The variable setters are abstract, and the
 * getters return the protected fields that a subclass stores.
 */
package com.wz.platform.home.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.wz.platform.home.R;
import com.wz.platform.home.bean.SystemMessageBean;

public abstract class ItemAppMessageServiceTypeViewBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView countText;

  @Bindable
  protected Activity mActivity;

  @Bindable
  protected SystemMessageBean mSystemMessage;

  @NonNull
  public final View dividerView;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatTextView timeText;

  @NonNull
  public final AppCompatTextView titleText;

  protected ItemAppMessageServiceTypeViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView countText, AppCompatTextView subtitleText,
      AppCompatImageView iconImage, View dividerView, AppCompatTextView timeText,
      AppCompatTextView titleText) {
    // _localFieldCount goes to ViewDataBinding, which sizes its table of observed local fields
    // from it.
    super(_bindingComponent, _root, _localFieldCount);
    this.countText = countText;
    this.subtitleText = subtitleText;
    this.iconImage = iconImage;
    this.dividerView = dividerView;
    this.timeText = timeText;
    this.titleText = titleText;
  }

  public abstract void setActivity(@Nullable Activity activity);

  @Nullable
  public Activity getActivity() {
    return mActivity;
  }

  public abstract void setSystemMessage(@Nullable SystemMessageBean systemMessage);

  @Nullable
  public SystemMessageBean getSystemMessage() {
    return mSystemMessage;
  }

  @NonNull
  public static ItemAppMessageServiceTypeViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default DataBindingComponent, which is null unless one was registered with
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemAppMessageServiceTypeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemAppMessageServiceTypeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflation and the choice of concrete binding class both happen inside inflateInternal, keyed
    // by this layout id; the explicit type argument types the result.
    return ViewDataBinding.<ItemAppMessageServiceTypeViewBinding>inflateInternal(inflater, R.layout.item_app_message_service_type_view, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemAppMessageServiceTypeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument overload with a null root and attachToRoot false, so the root gets
    // no parent-derived LayoutParams.
    return ViewDataBinding.<ItemAppMessageServiceTypeViewBinding>inflateInternal(inflater, R.layout.item_app_message_service_type_view, null, false, component);
  }

  public static ItemAppMessageServiceTypeViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAppMessageServiceTypeViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The static ViewDataBinding.bind maps the view and layout id to a binding instance. The cast
    // assumes the view was inflated from this layout.
    return (ItemAppMessageServiceTypeViewBinding)bind(component, view, R.layout.item_app_message_service_type_view);
  }
}
