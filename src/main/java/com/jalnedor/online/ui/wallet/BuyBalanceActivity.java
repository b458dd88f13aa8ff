/*
 * Shows a recharge screen with the current balance, a three-column grid of recharge products and
 * an explanation note, all filled in by the presenter calling back into the BuyView methods, each
 * of which dismisses the loading dialog. Tapping a grid item stores it as the adapter's selection.
 * Tapping the pay button opens a PayPopupWindow, and a li_pop_pay_wx click in doClick sends the
 * selected product's id to the presenter. showPayMap passes the returned map to MoneyUtils with
 * this activity as the PayCallback, and a successful payment reloads the balance.
 */
package com.jalnedor.online.ui.wallet;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gy.library.ui.BaseActivity;
import com.gy.library.util.Logger;
import com.gy.library.util.ToastUtil;
import com.jalnedor.online.R;
import com.jalnedor.online.adapter.wallet.BuyBalanceAdapter;
import com.jalnedor.online.bean.BalanceBean;
import com.jalnedor.online.bean.BuyBalancesBean;
import com.jalnedor.online.bean.buy.MapBean;
import com.jalnedor.online.buy.BuyContract;
import com.jalnedor.online.presenter.finance.BalancePresenterImpl;
import com.jalnedor.online.utils.MoneyUtils;
import com.jalnedor.online.utils.callback.PayCallback;
import com.jalnedor.online.view.PayPopupWindow;

import java.util.ArrayList;
import java.util.List;

//account balance
public class BuyBalanceActivity extends BaseActivity implements BuyContract.BuyView, PayCallback {
    /**
     * Built at field initialisation with this activity as its view, so the presenter reports
     * results through the BuyView methods below.
     */
    private BalancePresenterImpl presenter = new BalancePresenterImpl(this);
    /**
     * These views are looked up in initExtras and stay null until it has run.
     */
    private TextView curPriceView, payButton, noteView;//current balance price
    private RecyclerView balanceRecycler;//balance products
    private List<BuyBalancesBean> balanceBeans;
    private BuyBalanceAdapter adapter;

    private void loadBalance() {
        // The dialog is dismissed by whichever view callback the presenter invokes next.
        showLoadingDialog();
        presenter.loadBalances();

    }

    private void payByWechat() {
        int mPosition = adapter.getSelectedPosition();
        // The selected position indexes straight into balanceBeans, so it must stay within the
        // list loaded by showBalanceList; an empty list or an unset selection is rejected here.
        if (mPosition < 0 || mPosition >= balanceBeans.size()) {
            ToastUtil.showShortToast(context, "请选择充值金额");
            return;
        }
        // The product's numeric id is sent to the presenter as a string.
        int productId = balanceBeans.get(mPosition).getId();
        presenter.payOrder(String.valueOf(productId));

    }
    public static void start(Context context) {
        Intent intent = new Intent(context, BuyBalanceActivity.class);
        // An Application context is not an activity, so Android requires FLAG_ACTIVITY_NEW_TASK to
        // start an activity from it.
        if (context instanceof Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void showRechargeExplain(String explain) {
        dismissLoadingDialog();
        // A null or empty explanation leaves the note's existing text in place.
        if(!TextUtils.isEmpty(explain))
            noteView.setText(explain);
    }
    public void showPayPopup() {
       PayPopupWindow payPopupWindow = new PayPopupWindow(this,this);
        // The decor view is the window's root, so the popup is anchored to the whole screen.
        payPopupWindow.showAtTop(getWindow().getDecorView());
    }
    @Override
    public void showPayError(String msg) {
        Logger.logError("getBalanceProductFail:" + msg);
        makeToast(msg);
        dismissLoadingDialog();
    }

    @Override
    public void initViews() {
        super.initViews();
        loadBalance();
        // balanceBeans and adapter are created here, so showBalanceList, payByWechat and the item
        // listener depend on initViews having run first.
        balanceBeans = new ArrayList<>();
        adapter = new BuyBalanceAdapter(balanceBeans);
        balanceRecycler.setLayoutManager(new GridLayoutManager(context, 3));
        balanceRecycler.setAdapter(adapter);

    }

    public void buyHistory(View view) {
        startActivity(new Intent(context,RecordActivity.class));
    }

    @Override
    public void initExtras() {
        super.initExtras();
        curPriceView = findViewById(R.id.tv_cur_price);
        balanceRecycler = findViewById(R.id.rv_buy_balance);
        payButton = findViewById(R.id.tv_pay);
        noteView = findViewById(R.id.tv_note);
    }

    @Override
    public void showPayMap(MapBean bean) {
        dismissLoadingDialog();
        // A null map only closes the dialog and starts no payment.
        if(bean != null){
            MoneyUtils.startWechatPay(context,bean,this);
        }
    }

    private void loadProducts() {
        showLoadingDialog();
        presenter.loadRechargeProducts();
        presenter.loadRechargeExplain();
    }

    @Override
    public void doClick(View view) {
        super.doClick(view);
        int viewId = view.getId();
        if (viewId == R.id.tv_pay) {
            showPayPopup();
        }else if(viewId == R.id.li_pop_pay_wx){
            payByWechat();
        }
    }

    @Override
    public void showToast(String msg) {
        Logger.logError("getBalanceFail:" + msg);
        makeToast(msg);
        dismissLoadingDialog();
    }
    @Override
    public void showPayUrl(String msg) {
        dismissLoadingDialog();
        ToastUtil.showShortToast(context,msg);
       // This is logged as an error, though the same message is also shown to the user.
       Logger.logError("OrderBuyResultBeanFail:" +msg);

    }

    @Override
    public void showOrderStatus(String msg) {
        Logger.logError("getAppInfoFail:" + msg);
        dismissLoadingDialog();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Only the pay button is registered here; taps on products go through the adapter's item
        // listener.
        payButton.setOnClickListener(this);
        //item click
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The outer adapter is named explicitly because the listener parameter shadows it;
                // a full refresh also redraws the item that was selected before.
                BuyBalanceActivity.this.adapter.setSelectedPosition(position);
                BuyBalanceActivity.this.adapter.notifyDataSetChanged();

            }
        });
    }

    @Override
    public void showBalance(BalanceBean bean) {
        dismissLoadingDialog();
        if (bean != null) {
            curPriceView.setText(bean.getBalanceStr());
        }
    }

    @Override
    public void onCancel() {
        ToastUtil.showShortToast(context,"取消充值");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("充值");
        // Product loading starts before initExtras is called here; the callbacks it triggers write
        // to views found in initExtras and to the list created in initViews.
        loadProducts();
        initExtras();
    }

    @Override
    public void onFailure() {
        ToastUtil.showShortToast(context,"充值失败");

    }

    @Override
    public void onSucceed() {
        ToastUtil.showShortToast(context,"充值成功");
        // Reloading makes curPriceView show the balance after the recharge.
        loadBalance();

    }

    @Override
    public void showBalanceList(ArrayList<BuyBalancesBean> data) {
        dismissLoadingDialog();
        // A null list keeps the products already shown, but the dialog is still dismissed.
        if (data != null) {
            // The list is emptied and refilled in place rather than replaced, because it is the
            // object given to the adapter at creation. The stored selection is not reset, so if 6
            // products had selection 5 and a reload returns 4, payByWechat rejects position 5.
            balanceBeans.clear();
            balanceBeans.addAll(data);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getLayoutId() {
        // The view ids used in initExtras must exist in this layout.
        return R.layout.activity_buy_balance;
    }
}
