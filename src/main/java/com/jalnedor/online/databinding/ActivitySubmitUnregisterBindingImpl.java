/*
 * Binds the unregister submission screen to an UnregisterViewModel. The binding pass reads the
 * model's agree LiveData, observes it in slot 0, and enables mboundView2 only while agree holds
 * true. It also attaches two ClickDispatcher listeners whose ids onViewClick maps to
 * showHelpDialog and submitUnregister. Three dirty bits, guarded by this object's lock, connect
 * setViewModel, LiveData changes and invalidateAll to executeBindings; LiveData changes arrive
 * only while the binding has a lifecycle owner.
 */
package com.jalnedor.online.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import com.jalnedor.online.R;
import com.jalnedor.online.click.ClickDispatcher;

public class ActivitySubmitUnregisterBindingImpl extends ActivitySubmitUnregisterBinding implements ClickDispatcher.ClickHandler {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // iv_agree_select is found by id and lands in slot 3 of the four-slot array, while the
        // root and the two text views come from binding tags in slots 0 to 2.
        sViewsWithIds.put(R.id.iv_agree_select, 3);
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback5;
    @Nullable
    private final View.OnClickListener mCallback6;

    public ActivitySubmitUnregisterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivitySubmitUnregisterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves the single observer slot that viewModel.agree uses.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[0]
            );
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new ClickDispatcher(this, 2);
        // Id 1 pairs with mCallback6 on mboundView1 and id 2 pairs with mCallback5 on mboundView2.
        mCallback6 = new ClickDispatcher(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 is the full refresh, and assigning it drops the all-ones start value.
                mDirtyFlags = 0x4L;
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
            // Bit 0x2 makes the next pass read agree from the new model and move the slot-0
            // observer to it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelAgree((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelAgree(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelAgree, int fieldId) {
        // Field id 0 is the whole-value change that a LiveData reports; setting bit 0x1 and
        // returning true makes the base binding schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        boolean viewModelAgreeGetValue = false;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.jalnedor.online.ui.mine.unregister.UnregisterViewModel viewModel = mViewModel;
        LiveData<java.lang.Boolean> viewModelAgree = null;
        java.lang.Boolean viewModelAgreeValue = null;

        // Mask 0x7 covers all three bits, so any change reads agree again.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.agree
                    viewModelAgree = viewModel.getAgree();
                }
                // Passing null when there is no model or no agree clears slot 0, so a dropped
                // model's LiveData no longer triggers rebinds.
                updateLiveDataRegistration(0, viewModelAgree);


                if (viewModelAgree != null) {
                    // read viewModel.agree.getValue()
                    viewModelAgreeValue = viewModelAgree.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.agree.getValue())
                viewModelAgreeGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelAgreeValue);
        }
        // The listeners depend on no variable, so they are set only on a full refresh.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView1.setOnClickListener(mCallback6);
            this.mboundView2.setOnClickListener(mCallback5);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // A disabled view ignores taps, so submitUnregister can be reached by touch only while
            // agree is true.
            this.mboundView2.setEnabled(viewModelAgreeGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.agree
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/

    @Override
    public final void onViewClick(int id, android.view.View view) {

        // Each case copies mViewModel to a local before the null check, and a click while no model
        // is set does nothing. Id 1 calls showHelpDialog and id 2 calls submitUnregister, each
        // with the clicked view.
        switch(id) {
            case 1: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.jalnedor.online.ui.mine.unregister.UnregisterViewModel viewModel = mViewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {





                    viewModel.showHelpDialog(view);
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





                    viewModel.submitUnregister(view);
                }
                break;
            }
        }
    }
}
