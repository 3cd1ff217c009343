/*
 * Keeps one shared MediaPlayer and one MediaRecorder in static fields, switches output between
 * speakerphone and earpiece, and reads durations of and writes bytes to audio files in one
 * directory. The create methods store a new instance in the static field, and the stop methods
 * release it and set the field back to null, after which the getters return null. Whichever of
 * updateAudioMode, enableSpeaker or enableEarpiece runs first fetches the AudioManager lazily from
 * the application context. toggleSpeaker flips earpieceMode, which updateAudioMode reads to pick
 * the mode.
 */
package com.lorvelix.chat.message;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.text.TextUtils;

import com.lorvelix.campus.QDApplication;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AudioHelper {
    private static final String tag = AudioHelper.class.getSimpleName();
    private static MediaPlayer player;
    private static MediaRecorder recorder;
    /**
     * Starts empty and nothing in this class assigns it, so getSuffix and buildPath add nothing
     * while it stays so.
     */
    private static String suffix = "";
    private static AudioManager audioManager;
    /**
     * True while output goes to the earpiece; updateAudioMode maps true to MODE_IN_COMMUNICATION
     * and false to MODE_NORMAL.
     */
    private static boolean earpieceMode = false;

    private static String audioDir = FileUtils.getDirPath(2);

    public static String getAudioDir(){
        return audioDir;
    }
    public static String getSuffix(){
        return suffix;
    }
    public static String getDefaultDir(){
        return FileUtils.getDirPath(2);
    }
    /**
     * Plain concatenation with no separator added, so directory, name and suffix join exactly as
     * given; name abc gives the directory path followed directly by abc.
     */
    public static String buildPath(String name){
        return getDefaultDir() + name + suffix;
    }
    public static MediaPlayer getPlayer(){
        return player;
    }
    public static MediaRecorder getRecorder(){
        return recorder;
    }
    public static float getPlayPosition(){
        float position = 0;
        if(player != null){
            // getCurrentPosition is in milliseconds, so 2500 becomes 2.5 seconds; with no player
            // the result is 0.
            position = ((float)player.getCurrentPosition()) / 1000;
        }
        return position;
    }
    public static void stopPlayer(){
        if(player != null){
            player.stop();
            player.release();
            player = null;
        }
    }
    public static void stopRecorder(){
        if(recorder != null){
            // The finally releases and clears the recorder even when stop throws, and that
            // exception still reaches the caller.
            try {
                recorder.stop();
            } finally {
                recorder.release();
                recorder = null;
            }
        }
    }
    public static MediaPlayer createPlayer(){
        player = new MediaPlayer();
        return player;
    }
    public static MediaRecorder createRecorder(){
        recorder = new MediaRecorder();
        return recorder;
    }
    public static void updateAudioMode(){
        if(audioManager == null && QDApplication.getContext() != null) {
            audioManager = (AudioManager) QDApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
        }
        if (earpieceMode) {
            if(audioManager != null)
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }else{
            if(audioManager != null)
                audioManager.setMode(AudioManager.MODE_NORMAL);
        }
    }
    /**
     * Returns the new earpieceMode, or the current one unchanged when activity is null. Speaker
     * pairs with STREAM_MUSIC and earpiece with STREAM_VOICE_CALL for the activity's volume keys.
     * The log lines read audioManager directly, so one of the methods that fetch it must have run
     * before.
     */
    public static boolean toggleSpeaker(Activity activity) {
        LogUtils.log(tag, "sIsEarpiece:" + earpieceMode);
        LogUtils.log(tag, "yangshengqi:" + audioManager.isSpeakerphoneOn());
        if(activity == null){
            return earpieceMode;
        }
        if(earpieceMode) {
            earpieceMode = false;
            enableSpeaker();
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }else{
            earpieceMode = true;
            enableEarpiece();
            activity.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        }
        LogUtils.log(tag, "yangshengqi:" + audioManager.isSpeakerphoneOn());
        return earpieceMode;
    }
    public static void enableSpeaker(){
        try {
            if(audioManager == null && QDApplication.getContext() != null){
                audioManager = (AudioManager)QDApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
            }

            if(audioManager != null) {
                audioManager.setSpeakerphoneOn(true);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void enableEarpiece(){
        try {
            if(audioManager == null && QDApplication.getContext() != null){
                audioManager = (AudioManager)QDApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
            }
            if(audioManager != null) {
                audioManager.setSpeakerphoneOn(false);
                LogUtils.log(tag, "voice size : " + audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
                LogUtils.log(tag, "voice size : " + audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL));
                // From API 23 the music stream is set to its own current volume, below that the
                // voice-call stream; flags 0 means no volume UI is shown.
                if(Build.VERSION.SDK_INT >= 23){
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), 0);
                }else {
                    audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL), 0);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Accepts a full path starting with audioDir or a bare name, which gets audioDir prefixed; the
     * result is in milliseconds, 0 on failure.
     */
    public static int getAudioDuration(String file){
        if(file.startsWith(audioDir)){
            return readDuration(file);
        }else {
            return readDuration(audioDir + file);
        }
    }
    /**
     * Prepares a throwaway player only to read its duration; any exception leaves 0, and the
     * player is released either way.
     */
    public static int readDuration(String file) {
        int duration = 0;
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(file);
            mediaPlayer.prepare();
            duration = mediaPlayer.getDuration();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mediaPlayer.release();
        }
        return duration;
    }

    /**
     * Rounds milliseconds up to whole seconds: 2000 gives 2, 2001 gives 2 + 1 = 3, and a failed
     * read gives 0.
     */
    public static int getDurationSeconds(String file) {
        int durationMillis = getAudioDuration(file);
        int duration = durationMillis/1000;
        if(durationMillis%1000 > 0){
            duration += 1;
        }
        return duration;
    }
    /**
     * Returns audioDir plus the part of filename after the last '/', where writeBytes writes it,
     * whether or not the write succeeded.
     */
    public static String saveAudio(String filename, byte[] data) {
        String path = audioDir;
        writeBytes(path, filename, data);
        return path + getFileName(filename);
    }
    /**
     * True only when the write and flush succeed and close does not throw. It returns false for an
     * empty path or name, null or empty data, a directory that cannot be made, an existing file
     * that cannot be deleted, or any I/O error. Only the text after the last '/' of fileName is
     * used, and the file is created at path plus that segment.
     */
    private static boolean writeBytes(String path, String fileName, byte[] data) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(fileName) || data == null || data.length == 0) {
            return false;
        }

        // 创建目录
        File dic = new File(path);
        if (!dic.exists() && !dic.mkdirs()) {
            return false;
        }

        fileName = getFileName(fileName);

        // 创建文件
        String filePathname = path + fileName;
        File file = new File(filePathname);
        if (file.exists() && !file.delete()) {
            return false;
        }

        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        // 写文件
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(data);
            fos.flush();

            // If close then throws, the return false in the finally overrides this true.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    // a failed close counts as a failed write
                    return false;
                }
            }
        }
        return false;
    }
    private static String getFileName(String fileName) {
        // a/b/c.amr gives c.amr, a name without '/' comes back unchanged, and a trailing '/' gives
        // an empty string.
        int i = fileName.lastIndexOf("/");
        if (i != -1) {
            fileName = fileName.substring(i + 1);
        }
        return fileName;
    }
}
