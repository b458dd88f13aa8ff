/*
 * Plays a list of VideoSource clips, one player per row, through the app's caching proxy. Each
 * bind loads the cover, calls setUp on the player with the proxied URL, rounds its corners on
 * Lollipop and later, and passes along the control listener. Each bind also sets a global player
 * action listener. On event 6 it finds the row whose proxied URL matches the finished clip and
 * scrolls to the next row, wrapping to the first. setChangeControlListener must run before rows
 * bind, because the listener is only handed to players in convert.
 */
package com.jalnedor.online.adapter.course;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.jzvd.JZUserAction;
import cn.jzvd.JZVideoPlayer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gy.library.util.DensityUtils3;
import com.jalnedor.online.MyApplication;
import com.jalnedor.online.R;
import com.jalnedor.online.bean.course.personcheck.detail.VideoSource;
import com.jalnedor.online.utils.ImageLoader2;
import com.jalnedor.online.view.MyJzvdPlayer;
import com.jalnedor.online.view.RoundRectOutlineProvider;

import java.util.List;

public class PersonCheckVideoAdapter extends BaseQuickAdapter<VideoSource, BaseViewHolder> {

    private MyJzvdPlayer.PlaybackControlListener changeControlListener;

    public PersonCheckVideoAdapter(@Nullable List<VideoSource> data) {
        super(R.layout.layout_person_check_video_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, VideoSource videoSource) {
        if (videoSource == null) {
            return;
        }
        // Holders are not recycled, so each row keeps its own player and playback state.
        helper.setIsRecyclable(false);
        String videoUrl = MyApplication.getProxy().getProxyUrl(videoSource.playUrl);
        MyJzvdPlayer videoView = helper.getView(R.id.video_view);
        ImageLoader2.loadUrlDefault(mContext, videoView.thumbImageView, videoSource.coverUrl);
        // The player holds the proxied URL, which is why findPositionByUrl compares against
        // proxied URLs and not raw playUrl values.
        videoView.setUp(videoUrl, 0, "", videoSource.mediaId);
        // These are static player settings shared by every player in the app, reapplied on each
        // bind.
        JZVideoPlayer.setVideoImageDisplayType(2);
        JZVideoPlayer.NORMAL_ORIENTATION = 7;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            videoView.setOutlineProvider(new RoundRectOutlineProvider(DensityUtils3.dp2px(mContext, 8)));
            videoView.setClipToOutline(true);
        }

        videoView.setChangeControlListener(changeControlListener);
        // 自动播放完成后滚动到下一条
        JZVideoPlayer.setJzUserAction(new JZUserAction() {
            @Override
            public void onEvent(int type, Object url, int screen, Object... objects) {
                // The listener is static and replaced on every bind, but it searches all of mData,
                // so whichever bind set it last still finds the right row.
                if (type == 6) {
                    int position = findPositionByUrl(url);
                    if (position >= 0) {
                        scrollToNextPosition(position);
                    }
                }
            }
        });
    }

    /**
     * Null entries are skipped. The index is shifted by the header count to give an adapter
     * position, and -1 means no row matches.
     */
    private int findPositionByUrl(Object url) {
        for (int i = 0; i < mData.size(); i++) {
            VideoSource source = mData.get(i);
            if (source != null && MyApplication.getProxy().getProxyUrl(source.playUrl).equals(url)) {
                return i + getHeaderLayoutCount();
            }
        }
        return -1;
    }

    /**
     * Wraps to the first row after the last; for example, with three rows and no header, position
     * 2 gives 3, which is at least 3, so it scrolls to 0.
     */
    private void scrollToNextPosition(int position) {
        int newPosition = position + 1;
        if (newPosition >= mData.size()) {
            newPosition = 0;
        }
        getRecyclerView().scrollToPosition(newPosition);
    }

    /**
     * Takes effect only for rows bound after this call.
     */
    public void setChangeControlListener(MyJzvdPlayer.PlaybackControlListener changeControlListener) {
        this.changeControlListener = changeControlListener;
    }
}
