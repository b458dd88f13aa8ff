/*
 * A bottom-sheet dialog that lists strings in a three-column grid through LocationAdapter. The
 * list and adapter are created in the constructor, so setItems works before the dialog is first
 * shown. An index passed to setSelectedIndex is pushed to the adapter in onStart. Confirm
 * dismisses and reports the adapter's selected position to the callback.
 */
package com.jalnedor.online.ui.course.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnedor.online.R;

import java.util.ArrayList;
import java.util.List;

public class SelectedLocationDialog extends Dialog{
    private Context context;
    private LocationAdapter adapter;
    /**
     * The same instance the adapter wraps; setItems refills it in place instead of replacing it.
     */
    private List<String> items;
    private ImageView closeView;
    private TextView confirmView;
    private RecyclerView listView;
    /**
     * -1 means no preset. Any other value is applied to the adapter on every start.
     */
    private int selectedIndex = -1;
    public interface OnIndexSelectedListener {
        void onIndexSelected(int i);
    }

    private OnIndexSelectedListener callback;

    public SelectedLocationDialog(Context context) {
        super(context, R.style.bottomDialog);
        this.context = context;
        items = new ArrayList<>();
        // Built here rather than in onCreate so setItems can refresh it before the views exist.
        adapter = new LocationAdapter(items);
    }

    private void bindViews(View view) {
        closeView = view.findViewById(R.id.iv_close);
        listView = view.findViewById(R.id.rv_location);
        confirmView=view.findViewById(R.id.btn_next);
        // Three items per row, laid out top to bottom.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);
    }

    private void bindListeners() {
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectedLocationDialog.this.dismiss();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the callback runs. A null callback just closes
                // it.
                dismiss();
                if (callback != null) {
                    // Reports the adapter's current selection, which reflects the user's taps, not
                    // the preset selectedIndex.
                    callback.onIndexSelected(adapter.getSelectedPosition());
                }
            }
        });
    }

    public void setCallback(OnIndexSelectedListener callback) {
        this.callback = callback;
    }

    /**
     * Copies the given strings into the shared list and refreshes the grid.
     */
    public void setItems(List<String> items) {
        this.items.clear();
        this.items.addAll(items);
        adapter.notifyDataSetChanged();
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_selected_location_dialog, null);
        bindViews(view);
        bindListeners();
        setContentView(view);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.BottomDialog_Animation);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.getDecorView().setPadding(0,0,0,0);
        }
        // Reapplied on each start, so a preset index is restored every time the dialog is shown.
        if (adapter != null && selectedIndex != -1) {
            adapter.setSelectedPosition(selectedIndex);
        }
    }
}
