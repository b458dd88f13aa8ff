/*
 * Shows a full-width dialog that lists permission titles with their explanations, built from a
 * caller-supplied list of tips and a style object that supplies both the dialog layout and the row
 * layout. The caller constructs it with a context, the data and the style, and may set a dismiss
 * listener. onCreateView inflates the dialog layout, onStart widens the window, and onViewCreated
 * fills the list through the inner adapter and wires up the close view. The adapter reads the
 * fragment's context and style, so its rows come from the same style as the dialog.
 */
package com.jalnedor.online.utils.permission.tip.impl.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnedor.online.R;
import com.jalnedor.online.utils.permission.bean.DialogStyleInfo;
import com.jalnedor.online.utils.permission.bean.PermissionTipInfo;

import java.util.List;

public class PermissionsDescribeDialog extends DialogFragment {
    private List<PermissionTipInfo> mData;
    private Context mContext;
    private DialogStyleInfo mDialogStyle;
    private onDismissListener onDismissListener;

    public PermissionsDescribeDialog() {
    }

    /**
     * Only this constructor sets the fields; the empty one leaves them null, which is the case
     * onCreate handles by closing.
     */
    public PermissionsDescribeDialog(Context context, List<PermissionTipInfo> data, DialogStyleInfo dialogStyle) {
        mContext = context;
        mData = data;
        mDialogStyle = dialogStyle;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system, it has no tips, style or listener left: it closes.
        if (mDialogStyle == null) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Holds a single listener, so a later call replaces the earlier one.
     */
    public void setOnDismissLister(onDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = this.getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // A transparent background and zero decor padding let the inflated layout's own
                // shape and margins form the visible edges of the dialog.
                window.setBackgroundDrawable(new ColorDrawable(0));
                window.getDecorView().setPadding(0, 0, 0, 0);
            }
        }

        // Inflates with the stored context rather than the supplied inflater; the container only
        // provides layout params and the view is not attached to it.
        return LayoutInflater.from(mContext).inflate(mDialogStyle.getDialogLayoutId(), container,false);
    }

    @Override
    public void onStart() {
        Dialog dialog = this.getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                // -1 equals MATCH_PARENT, so the dialog spans the full window width; it is set
                // before super.onStart, which shows the dialog.
                attributes.width = -1;
                window.setAttributes(attributes);
            }
        }

        super.onStart();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The dialog layout must contain views with the ids dialog_rv and tip_id_recycle_view, or
        // findViewById returns null and the next calls throw.
        RecyclerView recyclerView = view.findViewById(R.id.dialog_rv);
        TipDescribeAdapter describeAdapter = new TipDescribeAdapter(mData);
        recyclerView.setAdapter(describeAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        // A tap closes the dialog first, then notifies the listener if one was set.
        view.findViewById(R.id.tip_id_recycle_view).setOnClickListener((v) -> {
            dismiss();
            if (onDismissListener != null) {
                onDismissListener.onAction();
            }
        });
    }

    static class TipDescribeViewHolder extends RecyclerView.ViewHolder {
        private TextView permissionsTip; // 权限说明
        private TextView permissionsTitle; // 权限标题

        public TipDescribeViewHolder(View itemView) {
            super(itemView);
            permissionsTitle = (TextView) itemView.findViewById(R.id.tip_id_item_title);
            permissionsTip = (TextView) itemView.findViewById(R.id.tip_id_item_content);
        }
    }

    /**
     * Not static, so onCreateViewHolder can reach the fragment's context and style.
     */
    class TipDescribeAdapter extends RecyclerView.Adapter<TipDescribeViewHolder> {
        private List<PermissionTipInfo> itemDataList;

        public TipDescribeAdapter(List<PermissionTipInfo> list) {
            itemDataList = list;
        }

        @Override
        public int getItemCount() {
            // An empty list shows an empty dialog, while a null list throws here.
            return itemDataList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull TipDescribeViewHolder holder, int position) {
            // Position 0, for example, binds the first item's getTip() as the content and its
            // getPermission() as the title.
            holder.permissionsTip.setText(itemDataList.get(position).getTip());
            holder.permissionsTitle.setText(itemDataList.get(position).getPermission());
        }

        @NonNull
        @Override
        public TipDescribeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every row uses the same item layout, which must contain tip_id_item_title and
            // tip_id_item_content.
            View view = LayoutInflater.from(mContext).inflate(mDialogStyle.getItemLayoutId(), parent, false);
            return new TipDescribeViewHolder(view);
        }
    }

    /**
     * Called on each tap of the close view, after dismiss has been requested.
     */
    public interface onDismissListener {
        void onAction();
    }

}
