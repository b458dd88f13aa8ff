/*
 * Diff callback for BaseQuickAdapter lists. Two items count as the same item, and as having the
 * same contents, exactly when Objects.equals holds, so both checks rest on the items' equals
 * method.
 */
package com.jalnedor.online.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.diff.BaseQuickDiffCallback;

import java.util.List;
import java.util.Objects;

public class DiffCallBack<T> extends BaseQuickDiffCallback<T> {

    public DiffCallBack(@Nullable List<T> mData) {
        super(mData);
    }

    @Override
    protected boolean areItemsTheSame(@NonNull Object o, @NonNull Object t1) {
        return Objects.equals(o, t1);
    }

    @Override
    protected boolean areContentsTheSame(@NonNull Object o, @NonNull Object t1) {
        return Objects.equals(o, t1);
    }
}
