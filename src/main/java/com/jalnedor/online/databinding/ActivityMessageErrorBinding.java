/*
 * Abstract binding for the activity_message_error layout that exposes its root layout, an error
 * image and a send text view, plus a bindable message string. Callers get an instance from
 * inflate, which builds the view tree from that layout, or from bind, which wraps a tree that
 * already exists. The concrete subclass implements setMessage and copies the string into sendText
 * on its next binding pass.
 */
package com.jalnedor.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalnedor.online.R;

public abstract class ActivityMessageErrorBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivError;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView sendText;

  /**
   * Written only through the subclass's setMessage; getMessage returns it unchanged, and it stays
   * null until a message is set.
   */
  @Bindable
  protected String mMessage;

  protected ActivityMessageErrorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivError, LinearLayout rootLayout, TextView sendText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivError = ivError;
    this.rootLayout = rootLayout;
    this.sendText = sendText;
  }

  public abstract void setMessage(@Nullable String message);

  @Nullable
  public String getMessage() {
    return mMessage;
  }

  @NonNull
  public static ActivityMessageErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Overloads without a component use DataBindingUtil's default one; while attachToRoot is
    // false, root only supplies layout params and the new views are not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMessageErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMessageErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMessageErrorBinding>inflateInternal(inflater, R.layout.activity_message_error, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityMessageErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false gives a detached tree, so the caller must place
    // getRoot() in the hierarchy itself.
    return ViewDataBinding.<ActivityMessageErrorBinding>inflateInternal(inflater, R.layout.activity_message_error, null, false, component);
  }

  public static ActivityMessageErrorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMessageErrorBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view is the root of an activity_message_error tree.
    return (ActivityMessageErrorBinding)bind(component, view, R.layout.activity_message_error);
  }
}
