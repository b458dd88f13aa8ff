/*
 * Shows configurable service entries, each with a label and an icon looked up by resource name. A
 * click dispatches on the entry's type string. openActivity starts the activity whose class name
 * is in action, shareApp loads share info, and openWebView opens the H5 page built from action
 * with the label as title. Other types do nothing.
 */
package com.jalnedor.online.adapter.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnedor.online.R;
import com.jalnedor.online.api.ApiUrls;
import com.jalnedor.online.bean.mine.MineLocalService;
import com.jalnedor.online.utils.WebViewLauncher;
import com.jalnedor.online.utils.share.ShareHelper;

import java.util.List;

public class MineLocalServiceAdapter extends BaseQuickAdapter<MineLocalService, BaseViewHolder> {
    /**
     * Holds the last intent built; it is overwritten on each openActivity click.
     */
    private Intent intent;

    public static final String TYPE_OPEN_ACTIVITY = "openActivity";
    public static final String TYPE_SHARE_APP = "shareApp";
    public static final String TYPE_OPEN_WEBVIEW = "openWebView";

    public MineLocalServiceAdapter(@Nullable List<MineLocalService> data) {
        super(R.layout.layout_mine_local_service_item_view, data);
    }

    /**
     * Resolves a mipmap by name in the app package; getIdentifier returns 0 when no such resource
     * exists.
     */
    private int getIconResource(String iconName) {
        return mContext.getResources().getIdentifier(iconName, "mipmap", mContext.getPackageName());
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MineLocalService item) {
        if (item == null) return;

        helper.setText(R.id.tv_label, item.label);
        helper.setImageResource(R.id.iv_icon, getIconResource(item.icon));
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TYPE_OPEN_ACTIVITY.equals(item.type)) {
                    try {
                        // action must be a fully qualified class name; if no such class is found,
                        // the exception is swallowed and the click does nothing.
                        intent = new Intent(mContext, Class.forName(item.action));
                        startIntentSafely(mContext, intent);
                    } catch (ClassNotFoundException e) {
                    }
                } else if (TYPE_SHARE_APP.equals(item.type)) {
                    ShareHelper.loadShareInfo(mContext);
                } else if (TYPE_OPEN_WEBVIEW.equals(item.type)) {
                    String url = ApiUrls.getH5Url(item.action);
                    String title = item.label;
                    WebViewLauncher.open(mContext, url, title);
                }
            }
        });
    }

    private void startIntentSafely(Context context, Intent intent) {
        if (context == null || intent == null) return;
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
