/*
 * Wraps one AliPlayer, created at construction, and forwards data source, playback, config and
 * listener calls to it. setSurfaceType adds a TextureView whose surface is handed to the player
 * when it becomes available and detached and released when it is destroyed. The player's state
 * listener is installed here so playerState is always tracked, and an outside state listener is
 * called from it instead of replacing it. After destroy, aliPlayer is null. Only isReady, destroy
 * and the surface callbacks check for that, so the other methods need isReady to be true.
 */
package com.jalnedor.online.view.aliyunplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.LiveSts;
import com.aliyun.player.source.StsInfo;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidAuth;
import com.aliyun.player.source.VidMps;
import com.aliyun.player.source.VidSts;

/**
 * 播放器的渲染view：持有一个AliPlayer，把自己的画面surface交给它，并转发播放控制
 */
public class AliyunRenderView extends FrameLayout {

    /**
     * Has a single value, and setSurfaceType builds a TextureView whatever value it is given.
     */
    public enum SurfaceType {
        TEXTURE_VIEW
    }

    private AliPlayer aliPlayer;
    /**
     * Created in the texture-available callback and released in the destroyed callback.
     */
    private Surface surface;
    /**
     * The player's own state, kept here so pauseIfPlaying can tell whether it is playing.
     */
    private int playerState = IPlayer.idle;
    private IPlayer.OnStateChangedListener stateChangedListener;

    public AliyunRenderView(Context context) {
        super(context);
        aliPlayer = AliPlayerFactory.createAliPlayer(context.getApplicationContext());
        aliPlayer.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int newState) {
                playerState = newState;
                if (stateChangedListener != null) {
                    stateChangedListener.onStateChanged(newState);
                }
            }
        });
    }

    public void setSurfaceType(SurfaceType surfaceType) {
        // Calling this again replaces the previous TextureView instead of stacking another one.
        removeAllViews();
        TextureView textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                surface = new Surface(texture);
                // Checked because the player may already be destroyed when the texture becomes
                // available.
                if (aliPlayer != null) {
                    aliPlayer.setSurface(surface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                if (aliPlayer != null) {
                    // Detaches the surface from the player before releasing it, so the player is
                    // not left holding a released surface.
                    aliPlayer.setSurface(null);
                }
                if (surface != null) {
                    surface.release();
                    surface = null;
                }
                // Returning true tells the TextureView that nothing will render into this
                // SurfaceTexture any more.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        addView(textureView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 播放器已创建且未销毁
     */
    public boolean isReady() {
        return aliPlayer != null;
    }

    public void setDataSource(VidAuth vidAuth) {
        aliPlayer.setDataSource(vidAuth);
    }

    public void setDataSource(VidSts vidSts) {
        aliPlayer.setDataSource(vidSts);
    }

    public void setDataSource(VidMps vidMps) {
        aliPlayer.setDataSource(vidMps);
    }

    public void setDataSource(UrlSource urlSource) {
        aliPlayer.setDataSource(urlSource);
    }

    public void setDataSource(LiveSts liveSts) {
        aliPlayer.setDataSource(liveSts);
    }

    /**
     * 鉴权过期后刷新的播放凭证
     */
    public void loadAuth(VidAuth vidAuth) {
        aliPlayer.updateVidAuth(vidAuth);
    }

    public void loadSts(StsInfo stsInfo) {
        aliPlayer.updateStsInfo(stsInfo);
    }

    public void prepare() {
        aliPlayer.prepare();
    }

    public void start() {
        aliPlayer.start();
    }

    public void resume() {
        // Same call as start.
        aliPlayer.start();
    }

    public void pause() {
        aliPlayer.pause();
    }

    public void pauseIfPlaying() {
        // playerState is updated by the constructor's listener, so a paused or stopped player is
        // left untouched.
        if (playerState == IPlayer.started) {
            aliPlayer.pause();
        }
    }

    public void stop() {
        aliPlayer.stop();
    }

    /**
     * 停止并释放播放器，之后不能再使用
     */
    public void destroy() {
        // A second call does nothing because aliPlayer is null by then.
        if (aliPlayer != null) {
            aliPlayer.stop();
            aliPlayer.release();
            aliPlayer = null;
        }
    }

    public void seek(long position, IPlayer.SeekMode seekMode) {
        aliPlayer.seekTo(position, seekMode);
    }

    public void setSpeed(float speed) {
        aliPlayer.setSpeed(speed);
    }

    public void setLoop(boolean loop) {
        aliPlayer.setLoop(loop);
    }

    public void setAutoPlay(boolean autoPlay) {
        aliPlayer.setAutoPlay(autoPlay);
    }

    public long getDuration() {
        return aliPlayer.getDuration();
    }

    public MediaInfo getMediaInfo() {
        return aliPlayer.getMediaInfo();
    }

    public PlayerConfig getPlayerConfig() {
        return aliPlayer.getConfig();
    }

    public void setPlayerConfig(PlayerConfig playerConfig) {
        aliPlayer.setConfig(playerConfig);
    }

    public void setCacheConfig(CacheConfig cacheConfig) {
        aliPlayer.setCacheConfig(cacheConfig);
    }

    public void setOnPreparedListener(IPlayer.OnPreparedListener listener) {
        aliPlayer.setOnPreparedListener(listener);
    }

    public void setOnCompletionListener(IPlayer.OnCompletionListener listener) {
        aliPlayer.setOnCompletionListener(listener);
    }

    public void setOnErrorListener(IPlayer.OnErrorListener listener) {
        aliPlayer.setOnErrorListener(listener);
    }

    public void setOnInfoListener(IPlayer.OnInfoListener listener) {
        aliPlayer.setOnInfoListener(listener);
    }

    public void setOnLoadingStatusListener(IPlayer.OnLoadingStatusListener listener) {
        aliPlayer.setOnLoadingStatusListener(listener);
    }

    public void setOnRenderingStartListener(IPlayer.OnRenderingStartListener listener) {
        aliPlayer.setOnRenderingStartListener(listener);
    }

    public void setOnSeekCompleteListener(IPlayer.OnSeekCompleteListener listener) {
        aliPlayer.setOnSeekCompleteListener(listener);
    }

    public void setOnSnapShotListener(IPlayer.OnSnapShotListener listener) {
        aliPlayer.setOnSnapShotListener(listener);
    }

    public void setOnStateChangedListener(IPlayer.OnStateChangedListener listener) {
        // Stored instead of set on the player, so the constructor's listener can record the state
        // first and then call it.
        stateChangedListener = listener;
    }

    public void setOnVerifyTimeExpireCallback(AliPlayer.OnVerifyTimeExpireCallback callback) {
        aliPlayer.setOnVerifyTimeExpireCallback(callback);
    }
}
