/*
 * Records audio takes with Android's MediaRecorder and reports progress through RecorderListener.
 * The constructor configures a recorder and output file at once; startRecording prepares and
 * starts it, and stopRecording stops and releases it, then nulls the recorder so the next
 * startRecording configures a new one with a new timestamped file. While recording, one Handler
 * drives two self-reposting runnables: a per-second timer that ends the take once maxDurationMs is
 * reached, and an amplitude sampler run every pollIntervalMs. Every configured file path is
 * appended to outputPaths, which release clears only if a take is still running.
 */
package com.jalnedor.online.utils;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Wraps one MediaRecorder per take; each startRecording/stopRecording pair writes a new timestamped file whose
 * path is appended to outputPaths.
 */
public class AudioRecorder {

    private final String tag = AudioRecorder.class.getCanonicalName();

    private Context context;

    private MediaRecorder recorder;

    private RecorderListener listener;

    private File outputFile;

    private String outputPath;

    private final int audioSource, outputFormat, audioEncoder;

    private int pollIntervalMs, maxDurationMs;

    /**
     * Divisor for the decibel conversion in sampleAmplitude; at 1 the level is simply 20 times
     * log10 of the raw peak.
     */
    private int referenceAmplitude = 1;

    /**
     * Counts timer ticks in the current take; stopRecording resets it to 0.
     */
    private int elapsedSeconds;

    private ArrayList<String> outputPaths;

    private boolean recording;

    private void sampleAmplitude() {
        if (recorder == null) return;
        // getMaxAmplitude returns the peak since its previous call, so each poll covers one
        // interval. For a peak of 1000 the ratio is 1000 and the reported level is 20 × 3 = 60; a
        // peak of 0 leaves the level at 0 instead of taking log10 of 0.
        double ratio = (double) recorder.getMaxAmplitude() / referenceAmplitude;
        double amplitude = 0;
        if (ratio > 0) amplitude = 20 * Math.log10(ratio);
         // Reposts itself, so sampling continues every pollIntervalMs until the callback is
         // removed in stopRecording or release.
         handler.postDelayed(amplitudeRunnable,pollIntervalMs);
        if (listener != null) listener.onAmplitude((int) amplitude);
    }

    private String getRecordDir() {
        String recordDir = FileUtils.getMediaDir(context) + "recorder";
        File file = new File(recordDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return recordDir;
    }

    private void configureRecorder() {
        if (recorder == null) recorder = new MediaRecorder();
        // -2 selects a default (MIC, RAW_AMR, AMR_NB). MediaRecorder needs this order: source,
        // then format, then encoder, and the output file before prepare.
        recorder.setAudioSource(audioSource == -2 ? MediaRecorder.AudioSource.MIC : audioSource);
        recorder.setOutputFormat(outputFormat == -2 ? MediaRecorder.OutputFormat.RAW_AMR : outputFormat);
        recorder.setAudioEncoder(audioEncoder == -2 ? MediaRecorder.AudioEncoder.AMR_NB : audioEncoder);
        // A non-null outputFile is reused; stopRecording nulls it so the next take gets a fresh name.
        if (outputFile == null) {
            outputFile = new File(getRecordDir(), System.currentTimeMillis() + ".amr");
            if (!outputFile.exists()) {
                try {
                    outputFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        outputPath = outputFile.getAbsolutePath();
        // The path is added when the recorder is configured, before any audio is written, so a
        // take whose prepare fails still leaves its path in the list.
        outputPaths.add(outputPath);
        recorder.setOutputFile(outputFile.getAbsolutePath());
    }

    public String getOutputPath() {
        return outputPath;
    }

    /**
     * Returns the live list, not a copy, so callers see later additions and the clear done by
     * release.
     */
    public  ArrayList<String> getOutputPaths(){
        return  outputPaths;
    }

    public boolean isRecording() {
        return recording;
    }

    public void release() {
        // Only a running take is stopped here, since stop on a MediaRecorder that never started
        // throws; the paths list is cleared only in this case.
        if (recorder != null && recording) {
            recording = false;
            recorder.stop();
            recorder.release();
            outputPaths.clear();
        }
        handler.removeCallbacks(timerRunnable);
        handler.removeCallbacks(amplitudeRunnable);
        // Nulling the handler and both runnables ends all scheduling for this instance; nothing in
        // the class recreates them.
        handler = null;
        timerRunnable = null;
        amplitudeRunnable = null;
        recorder = null;
    }

    public void setMaxDuration(int maxDurationSeconds) {
        // Seconds are stored as milliseconds; 0 or less disables the auto-stop timer in startRecording.
        this.maxDurationMs = maxDurationSeconds * 1000;
    }

    public void setListener(RecorderListener listener) {
        this.listener = listener;
    }


    public void startRecording() {
        // After stopRecording the recorder is null, so a new one is configured here before the next take.
        if (recorder == null) configureRecorder();
        // A call while already recording is ignored. recording is set before prepare so the
        // IOException branch below can reset it.
        if (!recording) {
            try {
                recording = true;
                recorder.prepare();
                recorder.start();
                //开始创建计时器
                if (maxDurationMs > 0) {
                    // The first timer run comes one second after start; with a 3-second limit it
                    // ticks 1, 2, 3 and stops on the fourth run, about 4 s in.
                    handler.postDelayed(timerRunnable, 1000);
                }
                if (listener != null) {
                    listener.start();
                    // Amplitude polling starts only if a listener is set at start time, and the
                    // first sample is taken immediately.
                    sampleAmplitude();
                }
            } catch (IOException e) {
                // On a prepare failure the listener gets stop before error.
                if (listener != null) {
                    listener.stop();
                    listener.error(e.getMessage());
                }
                recording = false;
            }
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the recorder, so the
     * timer and amplitude runnables run on that thread.
     */
    private Handler handler = new Handler();

    private Runnable amplitudeRunnable = new Runnable() {
        @Override
        public void run() {
            sampleAmplitude();
        }
    };

    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            if (handler != null) {
                // Completed seconds are compared with the limit before ticking, so the last tick
                // reported equals maxDurationMs / 1000.
                if (elapsedSeconds * 1000 >= maxDurationMs) {
                    handler.removeCallbacks(timerRunnable);
                    stopRecording();
                } else {
                    handler.postDelayed(timerRunnable, 1000);
                    if (listener != null) listener.onTick(++elapsedSeconds);
                }
            }
        }
    };

    public void stopRecording() {
        // Does nothing when no take is running, so repeated calls have no effect.
        if (recorder != null && recording) {
            if (listener != null) listener.stop();
            if (handler != null) {
                handler.removeCallbacks(amplitudeRunnable);
                handler.removeCallbacks(timerRunnable);
            }
            recording = false;
            recorder.stop();
            recorder.release();
            recorder = null;
            outputFile = null;
            // The count restarts so the next take's timer measures from zero.
            elapsedSeconds = 0;
        }
    }

    /**
     * Configures a recorder at build time, so a file is created before startRecording is first called.
     */
    private AudioRecorder(Builder builder) {
        // The list must exist before configureRecorder, which appends the first path. The builder
        // sets no maximum, so maxDurationMs stays 0 until setMaxDuration is called.
        outputPaths = new ArrayList<>();
        context = builder.context;
        audioSource = builder.audioSource;
        outputFormat = builder.outputFormat;
        audioEncoder = builder.audioEncoder;
        pollIntervalMs = builder.pollIntervalMs;
        configureRecorder();
    }

    public static class Builder {

        private Context context;
        /**
         * Only audioEncoder and pollIntervalMs have initializers here; audioSource and
         * outputFormat start at 0, so configureRecorder passes 0 unless a setter supplies -2 or
         * another value.
         */
        private int audioSource, outputFormat,
                audioEncoder = -2, pollIntervalMs = 500;

        public Builder(Context context) {
            this.context = context;
        }

        public AudioRecorder build() {
            return new AudioRecorder(this);
        }

        public Builder setAudioEncoder(int audioEncoder) {
            this.audioEncoder = audioEncoder;
            return this;
        }

        public Builder setAudioSource(int audioSource) {
            this.audioSource = audioSource;
            return this;
        }

        public Builder setPollIntervalMs(int pollIntervalMs) {
            this.pollIntervalMs = pollIntervalMs;
            return this;
        }

        public Builder setOutputFormat(int outputFormat) {
            this.outputFormat = outputFormat;
            return this;
        }

    }

    /**
     * onTick and onAmplitude come from the handler's thread; start, stop and error come from
     * whichever thread calls startRecording or stopRecording, including the timer when it stops a
     * take.
     */
    public interface RecorderListener {

        void error(String message);

        void start();

        void stop();

        void onTick(int seconds);

        void onAmplitude(int amplitude);
    }
}
