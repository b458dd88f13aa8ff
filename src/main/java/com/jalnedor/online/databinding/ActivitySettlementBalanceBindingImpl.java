/*
 * Binds the settlement screen so that two text views forward clicks to the current
 * UnregisterViewModel. Each listener is a ClickDispatcher that carries this object and an id, and
 * onViewClick maps that id to a view-model method. Because the model is read from mViewModel at
 * click time, replacing it needs no rebind, and the binding pass sets the listeners only on a full
 * refresh. Dirty bits, guarded by this object's lock, are the state that setViewModel and
 * executeBindings share.
 */
package com.jalnedor.online.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnedor.online.click.ClickDispatcher;

public class ActivitySettlementBalanceBindingImpl extends ActivitySettlementBalanceBinding implements ClickDispatcher.ClickHandler {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no views mapped by id, mapBindings fills all three slots from binding tags: the
        // root layout in slot 0 and the two text views in slots 1 and 2.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback3;
    @Nullable
    private final View.OnClickListener mCallback4;

    public ActivitySettlementBalanceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivitySettlementBalanceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            );
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new ClickDispatcher(this, 2);
        mCallback4 = new ClickDispatcher(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment leaves only the full-refresh bit 0x2, which is the one bit that
                // executeBindings acts on.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 2 is the property id that setViewModel reports to notifyPropertyChanged; other ids
        // return false.
        if (2 == variableId) {
            setViewModel((com.jalnedor.online.ui.mine.unregister.UnregisterViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.jalnedor.online.ui.mine.unregister.UnregisterViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is ignored by executeBindings, but the new model still takes effect because
            // onViewClick reads mViewModel on every click.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // After setViewModel alone the flags are 0x1, and 0x1 & 0x2 is zero, so listeners are
        // attached only after invalidateAll.
        if ((dirtyFlags & 0x2L) != 0) {

            this.mboundView1.setOnClickListener(mCallback4);
            this.mboundView2.setOnClickListener(mCallback3);
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/

    @Override
    public final void onViewClick(int id, android.view.View view) {

        // Id 1 (mboundView1) calls gotoCategory and id 2 (mboundView2) calls gotoSubmitUnregister,
        // each with the clicked view. The model is copied to a local before the null check so that
        // one read serves both steps, and a click while no model is set does nothing.
        switch(id) {
            case 1: {
                // localize variables for thread safety
                // viewModel
                com.jalnedor.online.ui.mine.unregister.UnregisterViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {





                    viewModel.gotoCategory(view);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel
                com.jalnedor.online.ui.mine.unregister.UnregisterViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {





                    viewModel.gotoSubmitUnregister(view);
                }
                break;
            }
        }
    }
}
