/*
 * Abstract binding for activity_unregister_code that exposes a code input field, several text
 * views, a clear image and a content layout, plus a bindable UnregisterViewModel. Instances come
 * from inflate, which builds the tree from that layout, or from bind, which wraps an existing
 * tree, and a concrete subclass supplies setViewModel.
 */
package com.jalnedor.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalnedor.online.R;
import com.jalnedor.online.ui.mine.unregister.UnregisterViewModel;

public abstract class ActivityUnregisterCodeBinding extends ViewDataBinding {
  @NonNull
  public final TextView hintText;

  @NonNull
  public final EditText codeEdit;

  @NonNull
  public final TextView getCodeText;

  @NonNull
  public final ImageView clearImage;

  @NonNull
  public final TextView phoneText;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView titleText;

  /**
   * Null until a subclass's setViewModel stores a model; getViewModel returns it unchanged.
   */
  @Bindable
  protected UnregisterViewModel mViewModel;

  /**
   * Views are assigned by position, so the subclass must pass them in exactly this order; swapping
   * two TextView arguments still compiles but binds the wrong views.
   */
  protected ActivityUnregisterCodeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView hintText, EditText codeEdit, TextView getCodeText,
      ImageView clearImage, TextView phoneText, LinearLayout contentLayout, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.hintText = hintText;
    this.codeEdit = codeEdit;
    this.getCodeText = getCodeText;
    this.clearImage = clearImage;
    this.phoneText = phoneText;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
  }

  public abstract void setViewModel(@Nullable UnregisterViewModel viewModel);

  @Nullable
  public UnregisterViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityUnregisterCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component; root only lends layout params while attachToRoot
    // is false.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityUnregisterCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUnregisterCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityUnregisterCodeBinding>inflateInternal(inflater, R.layout.activity_unregister_code, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityUnregisterCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false gives a detached tree, and the caller attaches getRoot() itself.
    return ViewDataBinding.<ActivityUnregisterCodeBinding>inflateInternal(inflater, R.layout.activity_unregister_code, null, false, component);
  }

  public static ActivityUnregisterCodeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUnregisterCodeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid only for a tree inflated from activity_unregister_code.
    return (ActivityUnregisterCodeBinding)bind(component, view, R.layout.activity_unregister_code);
  }
}
