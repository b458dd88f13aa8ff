/*
 * Hosts the special session list fragment and a filter panel that drops over it, with one
 * SpecialSessionRequestBean handed to both. The filter bar toggles the panel. Each opening builds
 * a fresh filter fragment from the current bean. Confirm or reset from that fragment makes the
 * list reload with the bean and closes the panel. The views found in initExtras are used by the
 * listeners set in initData, and the list fragment added in initListeners must exist before
 * confirm or reset arrive. Activity results go to whichever fragment the bar's expanded flag
 * points at.
 */
package com.jalnedor.online.ui.mine.special;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.gy.library.ui.BaseActivity;
import com.jalnedor.online.R;
import com.jalnedor.online.bean.mine.SpecialSessionRequestBean;
import com.jalnedor.online.network.ConfirmResetListener;
import com.jalnedor.online.view.CourseFilterView;

/**
 * 我的专场
 */
public class MineSpecialActivity extends BaseActivity implements ConfirmResetListener {
    private MineSpecialFragment specialFragment;
    private SpecialSessionFilterFragment filterFragment;
    private CourseFilterView filterView; //筛选条件view
    private FrameLayout filterContainer;

    /**
     * Created in the constructor, so it already exists when either fragment is built from it.
     */
    private SpecialSessionRequestBean requestBean; //筛选条件实体

    public MineSpecialActivity() {
        requestBean = new SpecialSessionRequestBean();
    }

    /**
     * Hiding only sets the container to GONE; the filter fragment stays attached until the next
     * opening replaces it.
     */
    private void hideFilter() {
        filterContainer.setVisibility(View.GONE);
        filterView.refreshState();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_special;
    }

    private void showFilter() {
        filterView.expand();
        showFilterFragment();
    }

    /**
     * Any earlier filter fragment is removed and a new one is made from the current bean, so the
     * panel starts from the latest filter values. executePendingTransactions runs the commit at
     * once, so the fragment's views exist before the container is made visible.
     */
    private void showFilterFragment() {
        FragmentManager manager = this.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (filterFragment != null) {
            transaction.remove(filterFragment);
        }
        filterFragment = SpecialSessionFilterFragment.newInstance(requestBean);
        filterFragment.setListener(this);
        transaction.replace(R.id.fl_filter_content, filterFragment);

        transaction.commit();
        manager.executePendingTransactions();
        filterContainer.setVisibility(View.VISIBLE);
    }

    public static void start(final Context context) {
        final Intent intent = new Intent(context, MineSpecialActivity.class);
        // An Application context has no task of its own to start into, so NEW_TASK is added; an
        // Activity context starts the screen in its own task.
        if (context instanceof Application) {
            //设置FLAG_ACTIVITY_NEW_TASK
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void initExtras() {
        super.initExtras();
        filterView = findViewById(R.id.filter_special_common);
        filterContainer = findViewById(R.id.fl_filter_content);
    }

    @Override
    public void confirm() {
        // The list fragment replaces its bean and reloads before the panel is hidden.
        specialFragment.onResult(requestBean);
        hideFilter();
    }

    @Override
    public void initData() {
        super.initData();
        filterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bar's expanded flag is the single record of whether the panel is open;
                // hideFilter and showFilter keep it in step through refreshState and expand.
                if (filterView.expanded){
                    hideFilter();
                }else{
                    showFilter();
                }
            }
        });

        // Touches that the filter fragment's views do not consume fall through to the container,
        // close the panel, and are consumed by returning true.
        filterContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideFilter();
                return true;
            }
        });
    }

    @Override
    public void initListeners() {
        super.initListeners();
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        specialFragment = MineSpecialFragment.newInstance(requestBean);
        transaction.replace(R.id.fl_container, specialFragment);
        // The list fragment is committed synchronously, so it exists before any confirm or reset
        // can reach it.
        transaction.commitNowAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // While the panel is open, results such as picker returns go to the filter fragment;
        // otherwise they go to the list.
        if(filterView.expanded){
            filterFragment.onActivityResult(requestCode,resultCode,data);
        }else{
            specialFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("我的专场");
    }

    @Override
    public void reset() {
        // Reset reports the same way as confirm: the list reloads with the bean the activity
        // holds, and the panel closes.
        specialFragment.onResult(requestBean);
        hideFilter();
    }
}
