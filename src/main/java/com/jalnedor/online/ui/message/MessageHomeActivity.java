package com.jalnedor.online.ui.message;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.gy.library.ui.BaseActivity;
import com.gy.library.util.ToastUtil;
import com.gy.library.widget.SlidingTabStrip;
import com.jalnedor.online.R;
import com.jalnedor.online.adapter.course.CommonFragmentAdapter;
import com.jalnedor.online.adapter.course.SlideViewPager;
import com.jalnedor.online.api.ResultCode;
import com.jalnedor.online.api2.MessageApi;
import com.jalnedor.online.bean.CommonTabModel;
import com.jalnedor.online.bean.message.MessageStatusBean;
import com.jalnedor.online.bean.message.MessageType;
import com.jalnedor.online.jpush.JpushMessageHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心：按类型分页显示消息，有未读的类型在标签上显示红点
 */
public class MessageHomeActivity extends BaseActivity {
    private SlidingTabStrip tabStrip;
    private SlideViewPager viewPager;
    private CommonFragmentAdapter adapter;
    private List<CommonTabModel> tabs;
    private List<MessageListFragment> fragments;
    private MessageApi messageApi;
    private MessageStatusBean unreadStatus;

    /**
     * 消息已读后（本页或推送）刷新未读数
     */
    private final BroadcastReceiver unreadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadUnreadStatus();
        }
    };

    public static void launch(Context context) {
        Intent intent = new Intent(context, MessageHomeActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("消息中心");
        setRightText("全部已读", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readAllMessages();
            }
        });
    }

    @Override
    public void initExtras() {
        super.initExtras();
        tabStrip = findViewById(R.id.tab_container);
        viewPager = findViewById(R.id.vp_content);
    }

    @Override
    public void initViews() {
        super.initViews();
        messageApi = new MessageApi();
        tabs = new ArrayList<>();
        tabs.add(new MessageTab("全部", MessageType.ALL));
        tabs.add(new MessageTab("系统消息", MessageType.SYSTEM));
        tabs.add(new MessageTab("任务消息", MessageType.TASK));
        tabs.add(new MessageTab("公告", MessageType.NOTICE));
        adapter = new CommonFragmentAdapter(getSupportFragmentManager(), tabs);
        fragments = new ArrayList<>();
        for (CommonTabModel tab : tabs) {
            MessageListFragment fragment = MessageListFragment.newInstance(((MessageTab) tab).type.type);
            fragments.add(fragment);
            adapter.addFragment(fragment);
        }
        viewPager.setOffscreenPageLimit(tabs.size());
    }

    @Override
    public void initListeners() {
        super.initListeners();
        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setTabs(tabs);
        LocalBroadcastManager.getInstance(this).registerReceiver(unreadReceiver,
                new IntentFilter(JpushMessageHandler.ACTION_REFRESH_UNREAD));
    }

    @Override
    public void setView() {
        super.setView();
        loadUnreadStatus();
    }

    private void loadUnreadStatus() {
        messageApi.getMessageStatus(new ResponseCallback<BaseResponse<MessageStatusBean>>() {
            @Override
            public void onResponse(BaseResponse<MessageStatusBean> response) {
                if (response != null && TextUtils.equals(response.code, ResultCode.CODE_SUCCESS)) {
                    unreadStatus = response.data;
                    // 重建标签以更新红点
                    tabStrip.setTabs(tabs);
                }
            }

            @Override
            public void onFailure(String err) {
            }
        });
    }

    /**
     * 当前标签类型的消息全部标记已读
     */
    private void readAllMessages() {
        final int position = viewPager.getCurrentItem();
        MessageType type = ((MessageTab) tabs.get(position)).type;
        showLoadingDialog();
        messageApi.readAllMessages(type.type, new ResponseCallback<BaseResponse<Boolean>>() {
            @Override
            public void onResponse(BaseResponse<Boolean> response) {
                dismissLoadingDialog();
                if (TextUtils.equals(response.code, ResultCode.CODE_SUCCESS)) {
                    loadUnreadStatus();
                    fragments.get(position).loadData(true, false);
                } else {
                    ToastUtil.showShortToast(context, response.msg);
                }
            }

            @Override
            public void onFailure(String err) {
                dismissLoadingDialog();
                ToastUtil.showShortToast(context, err);
            }
        });
    }

    private int unreadCount(MessageType type) {
        if (unreadStatus == null) {
            return 0;
        }
        switch (type) {
            case SYSTEM:
                return unreadStatus.system;
            case TASK:
                return unreadStatus.task;
            case NOTICE:
                return unreadStatus.notice;
            default:
                return unreadStatus.all;
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(unreadReceiver);
        super.onDestroy();
    }

    private class MessageTab extends CommonTabModel {
        private final MessageType type;

        MessageTab(String title, MessageType type) {
            super(title);
            this.type = type;
        }

        @Override
        public boolean showDot() {
            return unreadCount(type) > 0;
        }
    }
}
