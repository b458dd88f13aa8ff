/*
 * Binds the seven views of an unregister-code screen to an UnregisterViewModel through dirty bits.
 * Setters and LiveData callbacks set bits in mDirtyFlags under the object lock and request a
 * rebind. executeBindings then takes and clears those bits and updates only the views whose masks
 * they hit. The phone and verify-code LiveData values decide the formatted phone text, the code
 * text, the clear icon's visibility and whether hintText is enabled. Clicks on three views come
 * back through ClickDispatcher ids 1 to 3 and are forwarded to the view model.
 */
package com.jalnedor.online.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalnedor.online.click.ClickDispatcher;
import com.jalnedor.online.ui.mine.unregister.UnregisterViewModel;

public class ActivityUnregisterCodeBindingImpl extends ActivityUnregisterCodeBinding implements ClickDispatcher.ClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ActivityUnregisterCodeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven views are mapped, with no included layouts and no extra id table. The array
        // therefore holds exactly the views cast at indices 0 to 6 below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityUnregisterCodeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields: index 0 for the phone LiveData and index 1
        // for the verify-code LiveData, matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[5]
            , (android.widget.EditText) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[6]
            );
        this.hintText.setTag(null);
        this.codeEdit.setTag(null);
        this.getCodeText.setTag(null);
        this.clearImage.setTag(null);
        this.phoneText.setTag(null);
        this.contentLayout.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // Each dispatcher carries the id that onViewClick switches on: 1 runs questVerifyCode, 2
        // runs getTempUnregisterToken and 3 runs gotoAgreeDetail.
        mCallback2 = new ClickDispatcher(this, 2);
        mCallback3 = new ClickDispatcher(this, 3);
        mCallback1 = new ClickDispatcher(this, 1);
        // Sets the full-bind bit, so the first executeBindings attaches the listeners and fills
        // every view.
        invalidateAll();
    }

    /**
     * Assigns 0x8 rather than ORing it in. That bit lies inside every mask executeBindings tests
     * (0xd, 0xe, 0xf), so any earlier pending bits are already covered.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * Returns true while any dirty bit still waits for executeBindings, which clears all bits at
     * the start of its pass.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 2, the view model, is accepted. Any other id returns false and changes
     * nothing, and an object of the wrong type for id 2 throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (2 == variableId) {
            setViewModel((UnregisterViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x4, which lies in masks 0xd, 0xe and 0xf, so every expression is re-read against
     * the new model. It does not set 0x8, so the click listeners are not attached again.
     */
    @Override
    public void setViewModel(@Nullable UnregisterViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * Routes changes from the LiveData registered at local index 0 (the getMobile value) or index
     * 1 (the verify code). Any other index reports no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPhone((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelCode((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 marks bit 0x1. Returning true tells the base binding to schedule a rebind,
     * and false ignores the event.
     */
    private boolean onChangeViewModelPhone(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPhone, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Works like the phone handler but marks bit 0x2, which reaches masks 0xe and 0xf: code text,
     * clear icon and the enabled state.
     */
    private boolean onChangeViewModelCode(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelCode, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Copies and zeroes the dirty bits under the lock before reading anything. A change that
     * arrives during this pass then sets fresh bits for the next pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.String> viewModelVerifyCode = null;
        com.jalnedor.online.ui.mine.unregister.UnregisterViewModel viewModel = mViewModel;
        boolean viewModelVerifyCodeGetValueLengthGreaterThan0 = false;
        int viewModelVerifyCodeGetValueLength = 0;
        boolean viewModelPhoneGetValueLengthGreaterThanOrEqual11 = false;
        int viewModelVerifyCodeVISIBLEViewGONE = 0;
        androidx.lifecycle.LiveData<java.lang.String> viewModelPhone = null;
        java.lang.String viewModelPhoneGetValue = null;
        java.lang.String viewModelPhoneGetValue_1 = null;
        java.lang.String viewModelVerifyCodeGetValue = null;

        if ((dirtyFlags & 0xfL) != 0) {


                if (viewModel != null) {
                    // read viewModel.phone
                    viewModelPhone = viewModel.getMobile();
                }
                // Ties local index 0 to the LiveData returned by getMobile, so its updates come
                // back through onFieldChange case 0.
                updateLiveDataRegistration(0, viewModelPhone);


                if (viewModelPhone != null) {
                    // read viewModel.phone.getValue()
                    viewModelPhoneGetValue_1 = viewModelPhone.getValue();
                }

                // The formatted phone text is recomputed only for bits 0x1, 0x4 or 0x8. A change
                // to the verify code alone (0x2) skips it.
                if ((dirtyFlags & 0xdL) != 0) {

                        // read DensityUtils3.formatPhone(viewModel.phone.getValue())
                        viewModelPhoneGetValue = com.gy.library.util.DensityUtils3.formatPhone(viewModelPhoneGetValue_1);
                }


                // read viewModel.phone.getValue().length() >= 11
                viewModelPhoneGetValueLengthGreaterThanOrEqual11 = (viewModelPhoneGetValue_1 != null ? viewModelPhoneGetValue_1.length() : 0) >= 11;
            // Records the phone-length result as bit 0x80 (at least 11 characters, with null
            // counted as 0) or bit 0x40. For example, an 11-character value sets 0x80 and a
            // 7-character value sets 0x40.
            if((dirtyFlags & 0xfL) != 0) {
                if(viewModelPhoneGetValueLengthGreaterThanOrEqual11) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            // The verify code is read here only for bits 0x2, 0x4 or 0x8. A phone-only change
            // (0x1) skips this block.
            if ((dirtyFlags & 0xeL) != 0) {

                if (viewModel != null) {
                    // read viewModel.verifyCode
                    viewModelVerifyCode = viewModel.getVerifyCode();
                }
                updateLiveDataRegistration(1, viewModelVerifyCode);


                if (viewModelVerifyCode != null) {
                    // read viewModel.verifyCode.getValue()
                    viewModelVerifyCodeGetValue = viewModelVerifyCode.getValue();
                }


                // read viewModel.verifyCode.getValue().length()
                viewModelVerifyCodeGetValueLength = (viewModelVerifyCodeGetValue != null ? viewModelVerifyCodeGetValue.length() : 0);


                // read viewModel.verifyCode.getValue().length() > 0
                viewModelVerifyCodeGetValueLengthGreaterThan0 = viewModelVerifyCodeGetValueLength > 0;
            // A non-empty code sets 0x20, and an empty or null code sets 0x10. The clear icon
            // below follows the same test and is VISIBLE only when the code has at least one
            // character.
            if((dirtyFlags & 0xeL) != 0) {
                if(viewModelVerifyCodeGetValueLengthGreaterThan0) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
                // read viewModelVerifyCodeGetValueLengthGreaterThan0 ? View.VISIBLE : View.GONE
                viewModelVerifyCodeVISIBLEViewGONE = viewModelVerifyCodeGetValueLengthGreaterThan0 ? android.view.View.VISIBLE : android.view.View.GONE;
            }
        }
        // Handles a phone-only change (bit 0x1) where the phone now has 11 or more characters. The
        // verify-code block above was skipped, so the code is read here to finish the enabled
        // test. With a shorter phone the code is never read, because the result is false anyway.
        if ((dirtyFlags & 0x80L) != 0) {

                if (viewModel != null) {
                    // read viewModel.verifyCode
                    viewModelVerifyCode = viewModel.getVerifyCode();
                }
                updateLiveDataRegistration(1, viewModelVerifyCode);


                if (viewModelVerifyCode != null) {
                    // read viewModel.verifyCode.getValue()
                    viewModelVerifyCodeGetValue = viewModelVerifyCode.getValue();
                }


                // read viewModel.verifyCode.getValue().length()
                if (viewModelVerifyCodeGetValue != null) {
                    viewModelVerifyCodeGetValueLength = viewModelVerifyCodeGetValue.length();
                }
                viewModelVerifyCodeGetValueLengthGreaterThan0 = viewModelVerifyCodeGetValueLength > 0;
            if((dirtyFlags & 0xeL) != 0) {
                if(viewModelVerifyCodeGetValueLengthGreaterThan0) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
        }

        boolean hintTextEnabled = false;
        // hintText is enabled only when the phone has at least 11 characters and the code is
        // non-empty. For example, an 11-character phone with an empty code gives false, and with
        // code "1234" gives true.
        if ((dirtyFlags & 0xfL) != 0) {

                // read (viewModel.phone.getValue().length() >= 11) && (viewModel.verifyCode.getValue().length() > 0)
                hintTextEnabled = viewModelPhoneGetValueLengthGreaterThanOrEqual11 ? viewModelVerifyCodeGetValueLengthGreaterThan0 : false;
        }
        // Listeners are attached only on a full bind (0x8), because the three dispatchers are
        // final and never change after construction.
        if ((dirtyFlags & 0x8L) != 0) {

            this.hintText.setOnClickListener(mCallback2);
            this.phoneText.setOnClickListener(mCallback1);
            this.titleText.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0xfL) != 0) {

            this.hintText.setEnabled(hintTextEnabled);
        }
        // Code text and clear-icon visibility update together for bits 0x2, 0x4 or 0x8.
        if ((dirtyFlags & 0xeL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.codeEdit, viewModelVerifyCodeGetValue);
            this.clearImage.setVisibility(viewModelVerifyCodeVISIBLEViewGONE);
        }
        // The getCodeText view shows the formatted phone value, not the code, and updates only for
        // bits 0x1, 0x4 or 0x8.
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.getCodeText, viewModelPhoneGetValue);
        }
    }

    /**
     * Forwards each click, with its view, to the current view model by dispatcher id. If no view
     * model is set, the click is ignored.
     */
    @Override
    public final void onViewClick(int viewId, View view) {
        switch (viewId) {
            case 1: {
                UnregisterViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.questVerifyCode(view);
                }
                break;
            }
            case 2: {
                UnregisterViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.getTempUnregisterToken(view);
                }
                break;
            }
            case 3: {
                UnregisterViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.gotoAgreeDetail(view);
                }
                break;
            }
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.phone
        flag 1 (0x2L): viewModel.verifyCode
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
        flag 4 (0x10L): viewModel.verifyCode.getValue().length() > 0 is false
        flag 5 (0x20L): viewModel.verifyCode.getValue().length() > 0 is true
        flag 6 (0x40L): viewModel.phone.getValue().length() >= 11 is false
        flag 7 (0x80L): viewModel.phone.getValue().length() >= 11 is true
    flag mapping end*/
}
