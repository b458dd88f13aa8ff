/*
 * Records a voice clip of up to 60 seconds with AudioRecorder, then lets the user play it back,
 * record again, save or close. AudioRecorder calls back into start, stop, onTick and error, which
 * switch the visible buttons, state icon and tip text; view clicks arrive in onClick. One
 * MediaPlayer plays the file whose path stop() takes from the recorder, and the file is prepared
 * on the first play after each recording. Saving passes that path to RecordSaveListener. Saving
 * and cancelling both release the recorder and release and null the player, after which neither
 * can be used again.
 */
package com.jalnedor.online.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.gy.library.util.ToastUtil;
import com.jalnedor.online.R;
import com.jalnedor.online.utils.AudioRecorder;
import com.jalnedor.online.utils.ImageLoader2;

import java.io.File;
import java.io.IOException;

public class RecordAudioDialog extends Dialog implements View.OnClickListener, AudioRecorder.RecorderListener, MediaPlayer.OnCompletionListener {
    public static final String TAG = RecordAudioDialog.class.getSimpleName();
    /**
     * This is passed to the recorder as its limit and used by onTick to count down; when the count
     * reaches zero, onTick stops the recording itself.
     */
    private static final int MAX_RECORD_SECONDS = 60;
    private Context context;
    private RecordSaveListener saveListener;
    private FrameLayout recordButton;
    private ImageView startButton;
    private ImageView restartButton;
    private ImageView stateIcon;
    private TextView tipsText;
    private View saveButton;
    private AudioRecorder recorder;
    private String audioPath;
    private MediaPlayer player;
    /**
     * Set true by stop() so the next play click resets the player and loads the new file; cleared
     * once prepareAsync has been started.
     */
    private boolean needPrepare = false;

    public RecordAudioDialog(@NonNull Context context) {
        super(context, R.style.bottomDialog);
        this.context = context;
        // The dialog registers itself as the recorder's listener, so recorder events drive the
        // view changes below.
        recorder = new AudioRecorder.Builder(context).build();
        recorder.setListener(this);
        recorder.setMaxDuration(MAX_RECORD_SECONDS);
        initPlayer();
    }

    private void initPlayer() {
        // A single player is reused for every playback. It is released when the user saves or
        // closes the dialog.
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnCompletionListener(this);
        // Playback starts as soon as asynchronous preparation finishes, so onClick does not block
        // waiting for it.
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                player.start();
            }
        });
    }

    public void setSaveListener(RecordSaveListener saveListener) {
        this.saveListener = saveListener;
    }

    /**
     * Called by AudioRecorder when recording begins; it touches views, so it relies on onCreate
     * having run.
     */
    @Override
    public void start() {
        startButton.setVisibility(View.GONE);
        recordButton.setVisibility(View.VISIBLE);
        ImageLoader2.loadResourceSimple(context, stateIcon, R.mipmap.icon_recording);
    }

    /**
     * Called by AudioRecorder when recording ends. It turns the record button into a play button
     * and captures the output path used for playback and for saving.
     */
    @Override
    public void stop() {
        saveButton.setVisibility(View.VISIBLE);
        restartButton.setVisibility(View.VISIBLE);
        recordButton.setVisibility(View.VISIBLE);
        startButton.setVisibility(View.GONE);
        stateIcon.setImageResource(R.mipmap.icon_play_audio);
        tipsText.setText("录制完成");
        audioPath = recorder.getOutputPath();
        // 停止录制后准备音频播放资源
        needPrepare = true;
    }

    /**
     * Shows the recorder's message as a toast, stops the recording and rewinds the player to the
     * start.
     */
    @Override
    public void error(String msg) {
        ToastUtil.showLongToast(context, msg);
        recorder.stopRecording();
        player.stop();
        player.seekTo(0);
    }

    @Override
    public void onAmplitude(int amplitude) {

    }

    /**
     * second is the elapsed time. At second 45 the tip reads 15s left; at second 60 remainS is 0,
     * so the recording is stopped and the tip shows 60s recorded. Resetting the views on each tick
     * keeps save and restart hidden while recording.
     */
    @Override
    public void onTick(int second) {
        int remainS = MAX_RECORD_SECONDS - second;
        if (remainS > 0) {
            tipsText.setText(String.format("录音中，%ss后自动保存", remainS));
            saveButton.setVisibility(View.GONE);
            restartButton.setVisibility(View.GONE);
            recordButton.setVisibility(View.VISIBLE);
            startButton.setVisibility(View.GONE);
            ImageLoader2.loadResourceSimple(context, stateIcon, R.mipmap.icon_recording);
        } else {
            recorder.stopRecording();
            tipsText.setText(String.format("已录音%ss", second));
        }
    }

    @Override
    public void show() {
        super.show();
    }


    /**
     * Shared handler for every wired view; the tip text is wired too, but its id has no case, so
     * its clicks do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                // cancel() rather than dismiss(), so the cancel listener set in onCreate releases
                // the player and recorder.
                cancel();
                break;

            case R.id.iv_save:
                // The player is released before the path is handed over; audioPath is the value
                // captured in stop(), or null if nothing was recorded.
                player.release();
                player = null;
                recorder.release();
                if (saveListener != null) {
                    saveListener.onRecordSaved(audioPath);
                }
                dismiss();
                break;

            // Returns to the idle state. A new recording starts from the start button, and its
            // stop() sets needPrepare so the new file gets loaded.
            case R.id.iv_restart_record:
                startButton.setVisibility(View.VISIBLE);
                restartButton.setVisibility(View.GONE);
                recordButton.setVisibility(View.GONE);
                saveButton.setVisibility(View.GONE);
                tipsText.setText("点击开始录音");
                player.stop();
                player.seekTo(0);
                break;

            case R.id.iv_start_record:
                recorder.startRecording();
                break;

            case R.id.fl_record_button:
                // The record button has three roles: stop while recording, pause while playing,
                // and otherwise play. After pausing it returns early so the playing icon below is
                // not set.
                if (recorder.isRecording()) {
                    recorder.stopRecording();
                } else if (player.isPlaying()) {
                    // 正在播放时暂停
                    player.pause();
                    stateIcon.setImageResource(R.mipmap.icon_play_audio);
                    return;
                } else {
                    // 准备播放
                    if (needPrepare) {
                        // 第一次需要准备
                        Uri selectUri = Uri.fromFile(new File(audioPath));
                        String playMessage = "onClick: play----------------->" + selectUri.toString();
                        try {
                            player.reset();
                            player.setDataSource(context, selectUri);
                            player.prepareAsync();
                            // Cleared only after the calls above succeed, so an IOException leaves
                            // needPrepare true and the next click tries again.
                            needPrepare = false;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        player.start();
                    }
                    ImageLoader2.loadResourceSimple(context, stateIcon, R.mipmap.icon_playing_record);
                }
                break;
        }
    }

    /**
     * Playback reached the end; the icon goes back to play, and the next click restarts the clip
     * from the beginning.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        stateIcon.setImageResource(R.mipmap.icon_play_audio);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent; window gravity and animation are set once here, and the width
        // is set in onStart.
        View v = View.inflate(context, R.layout.layout_record_audio_dialog, null);
        v.findViewById(R.id.iv_close).setOnClickListener(this);
        tipsText = v.findViewById(R.id.tv_record_tips);
        tipsText.setOnClickListener(this);
        startButton = v.findViewById(R.id.iv_start_record);
        startButton.setOnClickListener(this);
        restartButton = v.findViewById(R.id.iv_restart_record);
        restartButton.setOnClickListener(this);
        recordButton = v.findViewById(R.id.fl_record_button);
        recordButton.setOnClickListener(this);
        stateIcon = v.findViewById(R.id.iv_record_state);
        saveButton = v.findViewById(R.id.iv_save);
        saveButton.setOnClickListener(this);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.BottomDialog_Animation);
        }
        setContentView(v);
        // Closing without saving (the close button, back or a tap outside) releases the player and
        // the recorder, which stops a recording still going.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                player.release();
                player = null;
                recorder.release();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public interface RecordSaveListener {
        void onRecordSaved(String path);
    }
}
