/*
 * Binds home feed videos to a landscape or portrait row chosen by item type. Each row shows the
 * author avatar, title, like and view counts, date and bookmark state, and sets up a
 * JZVideoPlayerStandard with the proxied play URL, shape and rounded clipping. The constructor
 * sets the Ijk media engine and normal orientation as static settings for all players. Every bind
 * sets a global action listener: event 0 sends a report, and event 7 updates the fullscreen
 * orientation. Taps on like go to the callback from setLikeListener, and taps on share go to
 * ShareHelper with the video id.
 */
package com.jalnedor.online.adapter.course;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.jzvd.JZUserAction;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gy.library.util.DensityUtils3;
import com.jalnedor.online.MyApplication;
import com.jalnedor.online.R;
import com.jalnedor.online.bean.course.VideoListBean;
import com.jalnedor.online.network.ValueCallback;
import com.jalnedor.online.utils.ImageLoader2;
import com.jalnedor.online.utils.ReportEvent;
import com.jalnedor.online.utils.ReportManager;
import com.jalnedor.online.utils.share.ShareHelper;
import com.jalnedor.online.view.IjkMediaPlayerManager;
import com.jalnedor.online.view.RoundRectOutlineProvider;

import java.util.List;

/**
 * 首页视频列表的Adapter
 */
public class VideoCourseAdapter extends BaseMultiItemQuickAdapter<VideoListBean.VideoBean, BaseViewHolder> {
    // 横版类型
    public static final int TYPE_NORMAL = 0;

    // 竖版
    public static final int TYPE_PORTRAIT = 1;

    /**
     * Null until setLikeListener runs; until then like taps do nothing.
     */
    private ValueCallback likeListener;

    public VideoCourseAdapter(@Nullable List<VideoListBean.VideoBean> data) {
        super(data);
        addItemType(TYPE_NORMAL, R.layout.adapter_home_video_course_item);
        addItemType(TYPE_PORTRAIT, R.layout.adapter_home_video_course_portrait_item);

        //设置播放器
        JZVideoPlayer.setMediaInterface(IjkMediaPlayerManager.getInstance());
        // A static setting that affects every player in the app, including those built by other
        // adapters.
        JZVideoPlayer.NORMAL_ORIENTATION = 7;
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoListBean.VideoBean item) {
        if (item == null) {
            return;
        }

        ImageView ivAvatar = helper.getView(R.id.iv_avator);
        ImageLoader2.loadUrlRounded(mContext, ivAvatar, item.companyHeaderUrl);
        helper.setText(R.id.tv_course_desc, item.title);
        helper.setText(R.id.tv_like_count, String.valueOf(item.collectionCount));
        helper.setText(R.id.tv_watch_count, String.valueOf(item.viewCount));
        helper.setText(R.id.tv_date, item.createTime);

        // A bookmarked video shows the primary text colour and the checked icon, and any other
        // shows grey and the outline icon; both branches set both, so reused rows never keep stale
        // styling.
        if (item.bookMark) {
            ((TextView) helper.getView(R.id.tv_like_count)).setTextColor(mContext.getResources().getColor(R.color.color_text_primary));
            ((ImageView) helper.getView(R.id.iv_bookmark)).setImageResource(R.drawable.icon_course_like_check);
        } else {
            ((TextView) helper.getView(R.id.tv_like_count)).setTextColor(mContext.getResources().getColor(R.color.color_aaaaaa));
            ((ImageView) helper.getView(R.id.iv_bookmark)).setImageResource(R.drawable.icon_course_like);
        }

        View likeView = helper.getView(R.id.ll_course_like);
        likeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (null != likeListener) {
                    // Passes the bean captured when this row was bound, so the callback gets the
                    // exact object shown.
                    likeListener.invoke(item);
                }
            }
        });

        View shareView = helper.getView(R.id.ll_video_share);
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareHelper.shareByUuid(mContext, item.id);
            }
        });

        View viewLine = helper.getView(R.id.view_line);
        // Compares by reference to the last list element, so only the final row hides its divider;
        // for example, with five items only the row holding mData.get(4) hides it.
        if (item == mData.get(mData.size() - 1)) {
            viewLine.setVisibility(View.GONE);
        } else {
            viewLine.setVisibility(View.VISIBLE);
        }

        //设置播放地址
        String proxyUrl =MyApplication.getProxy().getProxyUrl(item.playUrl);

        JZVideoPlayerStandard myJzvdStd = helper.getView(R.id.view_video);
        ImageLoader2.loadUrlRoundedRadius(mContext, myJzvdStd.thumbImageView, item.coverUrl, 8);
        // The extra videoShape argument passes the bean's shape on to the player's setup.
        myJzvdStd.setUp(proxyUrl, 0, "", item.id, item.videoShape);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            myJzvdStd.setOutlineProvider(new RoundRectOutlineProvider(DensityUtils3.dp2px(mContext, 8)));
            myJzvdStd.setClipToOutline(true);
        }

        // The listener is static, so each bind replaces the one set before; its body does not
        // depend on this row.
        JZVideoPlayer.setJzUserAction(new JZUserAction() {
            @Override
            public void onEvent(int type, Object url, int screen, Object... objects) {
                String msg = type + ":" + url;
                switch (type) {
                    case 0:// 上报视频事件
                        // Event 0 expects at least two extra arguments and uses the second one's
                        // string form as the report payload.
                        reportVideoEvent(objects[1].toString());
                        break;

                    case 7:
                        // Event 7 expects the third extra argument to be an Integer; its value 1
                        // or 0 is copied into the static field FULLSCREEN_ORIENTATION, and other values leave it
                        // unchanged.
                        int fullType = (int) objects[2];
                        if (fullType == 1) {
                            JZVideoPlayer.FULLSCREEN_ORIENTATION = 1;

                        } else if (fullType == 0) {
                            JZVideoPlayer.FULLSCREEN_ORIENTATION = 0;
                        }
                        break;
                }
            }
        });
    }

    /**
     * Builds an event with the factory from the given string and hands it to the shared
     * ReportManager.
     */
    public void reportVideoEvent(String objects) {
        ReportEvent.ReportEventFactory eventFactory = new ReportEvent.ReportEventFactory();
        ReportManager.getInstance().report(eventFactory.createReport(objects));
    }


    /**
     * The callback receives the tapped VideoBean as its value.
     */
    public void setLikeListener(ValueCallback callback) {
        this.likeListener = callback;
    }
}
