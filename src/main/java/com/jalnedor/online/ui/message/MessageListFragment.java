package com.jalnedor.online.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.jalnedor.online.adapter.msg.MsgAdapter;
import com.jalnedor.online.api2.ContentLoader;
import com.jalnedor.online.api2.DataCallback;
import com.jalnedor.online.api2.MessageApi;
import com.jalnedor.online.bean.course.CommonListBean;
import com.jalnedor.online.bean.message.MessageBean;
import com.jalnedor.online.jpush.JpushMessageHandler;
import com.jalnedor.online.ui.BaseListFragment;
import com.jalnedor.online.view.GuideCommonView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息列表，按消息类型分页加载
 */
public class MessageListFragment extends BaseListFragment<MessageBean> implements ContentLoader {
    private static final String ARG_MESSAGE_TYPE = "messageType";

    private int messageType;
    private MessageApi messageApi = new MessageApi();

    public static MessageListFragment newInstance(int messageType) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_MESSAGE_TYPE, messageType);
        MessageListFragment fragment = new MessageListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            messageType = bundle.getInt(ARG_MESSAGE_TYPE);
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MessageBean message = dataList.get(position);
                readMessage(message);
                MessageRouter.route(context, message);
            }
        });
    }

    /**
     * 标记已读，成功后通知刷新未读数
     */
    private void readMessage(MessageBean message) {
        messageApi.readMessage(message.id, new ResponseCallback<BaseResponse<Boolean>>() {
            @Override
            public void onResponse(BaseResponse<Boolean> response) {
                if (getContext() != null) {
                    LocalBroadcastManager.getInstance(getContext())
                            .sendBroadcast(new Intent(JpushMessageHandler.ACTION_REFRESH_UNREAD));
                }
            }

            @Override
            public void onFailure(String err) {
            }
        });
    }

    @Override
    public void load(int pageSize, String maxId, DataCallback callback) {
        // 参数依次为 maxId、length、messageType
        messageApi.getMessageList(maxId, pageSize, messageType, new ResponseCallback<BaseResponse<CommonListBean<MessageBean>>>() {
            @Override
            public void onResponse(BaseResponse<CommonListBean<MessageBean>> response) {
                Map<String, Object> result = null;
                if (response != null && response.data != null) {
                    result = new HashMap<>();
                    result.put("maxId", response.data.maxId);
                    result.put("dataList", response.data.data);
                }
                callback.onData(result);
            }

            @Override
            public void onFailure(String message) {
                callback.onError(new Exception(message));
            }
        });
    }

    @Override
    public BaseQuickAdapter createAdapter(List<MessageBean> dataList) {
        return new MsgAdapter(dataList);
    }

    @Override
    public ContentLoader getDataProvider() {
        return this;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    }

    @Override
    protected Object getEmptyPrompt() {
        return GuideCommonView.STATE_EMPTY_MESSAGE;
    }
}
