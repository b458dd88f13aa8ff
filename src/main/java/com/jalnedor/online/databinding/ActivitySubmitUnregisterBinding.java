/*
 * Abstract binding for activity_submit_unregister that exposes the agree-select image, the root
 * layout and a bindable UnregisterViewModel. inflate creates the tree from that layout and bind
 * wraps an existing one, and both return the concrete subclass. That subclass implements
 * setViewModel and ties one text view's enabled state and two click handlers to the view model.
 */
package com.jalnedor.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalnedor.online.R;
import com.jalnedor.online.ui.mine.unregister.UnregisterViewModel;

public abstract class ActivitySubmitUnregisterBinding extends ViewDataBinding {
  /**
   * No binding expression drives this image; code that owns the screen updates it directly.
   */
  @NonNull
  public final ImageView ivAgreeSelect;

  @NonNull
  public final LinearLayout rootLayout;

  /**
   * Read on each binding pass for its agree LiveData and on each click; it is null until
   * setViewModel runs.
   */
  @Bindable
  protected UnregisterViewModel mViewModel;

  protected ActivitySubmitUnregisterBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivAgreeSelect, LinearLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAgreeSelect = ivAgreeSelect;
    this.rootLayout = rootLayout;
  }

  public abstract void setViewModel(@Nullable UnregisterViewModel viewModel);

  @Nullable
  public UnregisterViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivitySubmitUnregisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component; root only lends layout params unless attachToRoot
    // is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySubmitUnregisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySubmitUnregisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySubmitUnregisterBinding>inflateInternal(inflater, R.layout.activity_submit_unregister, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivitySubmitUnregisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent that is not attached gives a detached tree, so the caller places getRoot()
    // itself.
    return ViewDataBinding.<ActivitySubmitUnregisterBinding>inflateInternal(inflater, R.layout.activity_submit_unregister, null, false, component);
  }

  public static ActivitySubmitUnregisterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySubmitUnregisterBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a tree inflated from activity_submit_unregister.
    return (ActivitySubmitUnregisterBinding)bind(component, view, R.layout.activity_submit_unregister);
  }
}
