/*
 * Abstract binding for activity_settlement_balance that exposes its root LinearLayout and a
 * bindable UnregisterViewModel. Instances come from inflate, which builds the tree from that
 * layout, or from bind, which wraps an existing tree. The concrete subclass implements
 * setViewModel and wires the layout's clickable views to the view model.
 */
package com.jalnedor.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalnedor.online.R;
import com.jalnedor.online.ui.mine.unregister.UnregisterViewModel;

public abstract class ActivitySettlementBalanceBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout rootLayout;

  /**
   * The click handlers read this field at click time. It is null until setViewModel runs, and
   * getViewModel returns it unchanged.
   */
  @Bindable
  protected UnregisterViewModel mViewModel;

  protected ActivitySettlementBalanceBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
  }

  public abstract void setViewModel(@Nullable UnregisterViewModel viewModel);

  @Nullable
  public UnregisterViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivitySettlementBalanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component; while attachToRoot is false, root only lends
    // layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySettlementBalanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySettlementBalanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySettlementBalanceBinding>inflateInternal(inflater, R.layout.activity_settlement_balance, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivitySettlementBalanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false returns a detached tree, so the caller adds getRoot() to the
    // hierarchy itself.
    return ViewDataBinding.<ActivitySettlementBalanceBinding>inflateInternal(inflater, R.layout.activity_settlement_balance, null, false, component);
  }

  public static ActivitySettlementBalanceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySettlementBalanceBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid only when the view is the root of an activity_settlement_balance tree.
    return (ActivitySettlementBalanceBinding)bind(component, view, R.layout.activity_settlement_balance);
  }
}
