/*
 * Plays a single media item whose id arrives in the launching intent. initViews initialises the
 * player SDK, moves the back button below the status bar, hides the floating, section, full-screen
 * and speed controls, turns on looping and then asks CoursePlayer for the media info. The callback
 * builds a VidAuth from the id, play auth and cover URL and hands it to the player. The prepared
 * listener closes the loading dialog and starts playback, so the dialog stays up until the video
 * is ready.
 */
package com.jalnedor.online.ui.mine.learn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.aliyun.player.IPlayer;
import com.aliyun.player.source.VidAuth;
import com.gy.library.ui.BaseAppActivity;
import com.jalnedor.online.R;
import com.jalnedor.online.bean.course.MediaInfoBean;
import com.jalnedor.online.network.ValueCallback;
import com.jalnedor.online.ui.course.detail.CoursePlayer;
import com.jalnedor.online.utils.ScreenUtils;
import com.jalnedor.online.view.aliyunplayer.AliyunVodPlayerView;

public class QAFVideoDetailActivity extends BaseAppActivity {

    private static final String MEDIA_ID_EXTRA = "params_media_id";
    private AliyunVodPlayerView playerView;
    private ImageView backButton;
    private RelativeLayout backContainer;
    /**
     * Starts empty; parseIntent overwrites it, and it becomes null if the extras lack the key.
     */
    private String mediaId = "";

    private void loadMediaInfo() {
        showLoadingDialog();
        CoursePlayer.getInstance().playMediaById(mediaId, new ValueCallback() {
            @Override
            public void invoke(Object data) {
                // Any other data is ignored, and the loading dialog then stays open, because only
                // onPrepared dismisses it.
                if (data instanceof MediaInfoBean) {
                    MediaInfoBean dataItem = (MediaInfoBean) data;
                    VidAuth vidAuth = new VidAuth();
                    vidAuth.setVid(mediaId);
                    vidAuth.setPlayAuth(dataItem.playAuth);
                    vidAuth.setCoverPath(dataItem.videoMeta.coverURL);
                    playerView.playWithVidAuth(vidAuth, 0L);
                }
            }
        });
    }

    public static void start(Context context, String mediaId) {
        Intent intent = new Intent(context, QAFVideoDetailActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(MEDIA_ID_EXTRA, mediaId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qafvideo_detail;
    }

    @Override
    public void initExtras() {
        super.initExtras();
        this.playerView = findViewById(R.id.ali_vod_video);
        backButton = findViewById(R.id.iv_video_back);
        backContainer = findViewById(R.id.rl_back_container);
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            this.mediaId = bundle.getString(MEDIA_ID_EXTRA);
        }
    }

    @Override
    public void initData() {
        super.initData();
        backButton.setOnClickListener(this);
        playerView.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                dismissLoadingDialog();
                playerView.start();
            }
        });
    }

    @Override
    public void initViews() {
        super.initViews();
        // The SDK is initialised before the player is configured and before media is requested.
        AliyunVodPlayerView.initSdk(context);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backContainer.getLayoutParams();
        int statusBarHeight = ScreenUtils.getStatusBarHeight(context);
        // Adds the status bar height to the layout's own top margin, e.g. a 12px margin and a 24px
        // bar give 36px, so the back button sits below the status bar.
        layoutParams.topMargin += statusBarHeight;
        backContainer.setLayoutParams(layoutParams);
        playerView.setShowFloating(false);
        playerView.setShowSection(false);
        playerView.setShowFullScreen(false);
        playerView.setShowSpeed(false);
        // With looping on, the clip restarts at its end instead of stopping.
        playerView.setLoop(true);
        this.loadMediaInfo();
    }

    @Override
    public void doClick(View v) {
        super.doClick(v);
        final int id = v.getId();
        if (id == R.id.iv_video_back) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // If the player view consumes the back press, the page stays open.
        if (playerView.handleBackPressed()) return;
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Releases the player before the base class tears down the activity.
        playerView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses when the page leaves the foreground; nothing here restarts playback on resume.
        playerView.pause();
    }
}
