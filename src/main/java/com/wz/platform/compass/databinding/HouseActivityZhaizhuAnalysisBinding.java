/*
 * Declares the data-binding class for the house_activity_zhaizhu_analysis layout: seven public
 * view references plus a bindable view-model slot. Every inflate and bind overload delegates to
 * the data-binding library, using the default binding component unless one is passed. The library
 * creates the concrete instance for the layout.
 */
package com.wz.platform.compass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.wz.platform.compass.R;
import com.wz.platform.compass.modules.house.viewmodel.HouseAnalysisViewModel;
import com.wz.platform.compass.ui.view.FullCameraView;

import oms.mmc.fastlist.view.TopBarView;

/**
 * Abstract and extends ViewDataBinding, so it holds no binding logic of its own; callers obtain
 * instances through the static factories.
 */
public abstract class HouseActivityZhaizhuAnalysisBinding extends ViewDataBinding {
  @NonNull
  public final TextView contentText;

  @NonNull
  public final FullCameraView cameraView;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final TopBarView topBar;

  @Bindable
  protected HouseAnalysisViewModel mViewModel;

  /**
   * The parameter order differs from the field order: titleText comes before rootLayout, and
   * frameContainer comes last. Callers must follow this signature rather than the field list,
   * because the same-typed TextView arguments would swap silently.
   */
  protected HouseActivityZhaizhuAnalysisBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView contentText, FullCameraView cameraView,
      TextView titleText, ConstraintLayout rootLayout, TextView footerText,
      TopBarView topBar, FrameLayout frameContainer) {
    // Hands the root view and local field count to ViewDataBinding before the view fields are
    // stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.contentText = contentText;
    this.cameraView = cameraView;
    this.rootLayout = rootLayout;
    this.frameContainer = frameContainer;
    this.titleText = titleText;
    this.footerText = footerText;
    this.topBar = topBar;
  }

  @NonNull
  public static HouseActivityZhaizhuAnalysisBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attaching off, under the default component from DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HouseActivityZhaizhuAnalysisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HouseActivityZhaizhuAnalysisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The library inflates the layout and builds its binding in one step. Unlike the view-binding
    // classes, attachToRoot is passed straight through.
    return ViewDataBinding.<HouseActivityZhaizhuAnalysisBinding>inflateInternal(inflater, R.layout.house_activity_zhaizhu_analysis, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static HouseActivityZhaizhuAnalysisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<HouseActivityZhaizhuAnalysisBinding>inflateInternal(inflater, R.layout.house_activity_zhaizhu_analysis, null, false, component);
  }

  public static HouseActivityZhaizhuAnalysisBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HouseActivityZhaizhuAnalysisBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts the generic ViewDataBinding that the library returns for this layout id to this type.
    return (HouseActivityZhaizhuAnalysisBinding)bind(component, view, R.layout.house_activity_zhaizhu_analysis);
  }
}
