/*
 * Records microphone audio to an AMR-NB file through the recorder created by AudioHelper, capped
 * at 60 seconds, and reports progress with two timers. The one-second DurationTask counts elapsed
 * seconds and posts them to RecordHandler, which turns them into RecordCallback calls.
 * RecordInfoListener posts the done message when the cap is reached, and start posts the error
 * message if setup fails. The 50 ms VolumeTask reads peak amplitude and passes it as decibels
 * straight to the AmplitudeCallback. stop cancels both timers and then calls
 * AudioHelper.stopRecorder.
 */
package com.lorvelix.chat.group;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lorvelix.chat.message.AudioHelper;
import com.lorvelix.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class AudioRecorder {
    static final String TAG = AudioRecorder.class.getSimpleName();
    /**
     * Bound to the main looper, so RecordCallback methods run on the main thread even though the
     * Timer threads post the messages.
     */
    Handler handler = new RecordHandler(this, Looper.getMainLooper());

    RecordCallback callback;

    private AudioRecorder() {
    }

    public static AudioRecorder getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The holder class is loaded on the first getInstance call, so the single instance is created
     * lazily and only once.
     */
    private static class InstanceHolder{
        private static AudioRecorder INSTANCE = new AudioRecorder();
    }

    /**
     * Seconds counted by DurationTask since the last start; RecordInfoListener reads it for the
     * done message.
     */
    int elapsed = 0;

    /**
     * Set only after recorder.start succeeds, and cleared by stop, by the max-duration info or by
     * a failure; getAmplitude returns 0 while it is false.
     */
    boolean recording = false;

    private Timer durationTimer = null;

    DurationTask durationTask;


    private AmplitudeCallback volumeCallback;

    private VolumeTask volumeTask;

    private Timer volumeTimer = null;

    /**
     * MediaRecorder.getMaxAmplitude returns the peak since its previous call, so with the 50 ms
     * poll each value covers about one poll interval.
     */
    public int getAmplitude(){
        if(AudioHelper.getRecorder() != null && recording){
           return AudioHelper.getRecorder().getMaxAmplitude();
        }
        return 0;
    }

    public void start(String filePath, AmplitudeCallback amplitudeCallback, RecordCallback listener){
        this.callback = listener;
        this.volumeCallback = amplitudeCallback;
        File file = new File(filePath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                LogUtils.debug(TAG, "create file failed");
            }
        }
        try {
            MediaRecorder recorder = AudioHelper.createRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            // 60 * 1000 ms is 60 seconds; reaching it sends MAX_DURATION_REACHED to
            // RecordInfoListener.
            recorder.setMaxDuration(60 * 1000);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.setOnInfoListener(new RecordInfoListener(this, filePath));

            recorder.prepare();

            elapsed = 0;
            durationTimer = new Timer();
            durationTask = new DurationTask();
            // With a delay of 0 the first tick runs at once, so the first onAudioRecordInfo
            // reports 1 second and the count reaches about 60 at the cap.
            durationTimer.schedule(durationTask, 0, 1000);
            volumeTimer = new Timer();
            volumeTask = new VolumeTask();
            volumeTimer.schedule(volumeTask,0,50);
            recorder.start();
            recording = true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.debug(TAG, "prepare() or start() failed");
            Message msg = Message.obtain();
            msg.what = 8114;
            msg.arg1 = elapsed;
            msg.obj = filePath;
            handler.sendMessage(msg);
            recording = false;
        }

    }

    class DurationTask extends TimerTask {
        private DurationTask() {
        }

        @Override
        public void run() {
            // Runs on the Timer thread; the Handler message carries the count to the main thread.
            elapsed ++;
            Message msg = Message.obtain();
            msg.what = 8112;
            msg.obj = elapsed;
            handler.sendMessage(msg);
        }
    }

    class VolumeTask extends TimerTask{
        @Override
        public void run() {
            if(volumeCallback != null){
                int base = 1;
                // With base 1 the ratio is the raw amplitude, so 0 or 1 gives 0 dB and an
                // amplitude of 1000 gives 20 * log10(1000) = 60 dB.
                int ratio = getAmplitude()/base;
                int db = 0;
                if(ratio > 1){
                    db = (int) (20*Math.log10(ratio));
                }
                LogUtils.log("WLTest","声音分贝："+db);
                // Called on the volume Timer's thread, not through the handler, so the callback
                // must switch threads itself before touching views.
                volumeCallback.onAudioRecordDBCallback(db);
            }
        }

    }


    /**
     * Does nothing when AudioHelper holds no recorder. Both tasks and timers are cancelled, and
     * recording is cleared, before stopRecorder is called. Unlike the cap, this path sends no done
     * message.
     */
    public void stop() {
        if (AudioHelper.getRecorder() != null) {
            try {
                if (durationTask != null) {
                    durationTask.cancel();
                    durationTask = null;
                }

                if (durationTimer != null) {
                    durationTimer.cancel();
                    durationTimer = null;
                }

                if (volumeTask != null) {
                    volumeTask.cancel();
                    volumeTask = null;
                }
                if (volumeTimer != null) {
                    volumeTimer.cancel();
                    volumeTimer = null;
                }
                recording = false;
                AudioHelper.stopRecorder();
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.debug(TAG, "stop() or release() failed");
            }
            // Set again after the catch, so a failed stop still leaves recording false.
            recording = false;
        }
    }


    public interface RecordCallback {
        void onAudioRecordInfo(int seconds);

        void onAudioRecordDone(int seconds, String audioPath);

        void onAudioRecordError(int seconds);
    }

    public interface AmplitudeCallback{
        void onAudioRecordDBCallback(int db);
    }

}
