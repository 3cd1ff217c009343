/*
 * Tracks which one-time story tips have been shown by storing the tip type in NetworkConfig, and
 * fades out an attached tip view. Types 2, 20 and 33 each have their own key, while 4 and 8 share
 * one.
 */
package com.lorvelix.story.controller;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import com.lorvelix.common.prefs.NetworkConfig;

//闪拍tip提示框
public class StoryTipView {

    /**
     * Reads the stored marker for the tip's key, defaulting to 0; unknown types always give 0.
     */
    private static int getTipShown(int tipType) {
        switch (tipType) {
            case 2://分享
                return NetworkConfig.getInstance().getInt("story_final_share_tip_show", 0);
            case 8://快速好友
                return NetworkConfig.getInstance().getInt("story_final_buddy_tip_show", 0);
            case 4://快速好友
                return NetworkConfig.getInstance().getInt("story_final_buddy_tip_show", 0);
            case 20://手势
                return NetworkConfig.getInstance().getInt("story_final_gesture_tip_show", 0);
            case 33://音乐
                return NetworkConfig.getInstance().getInt("story_final_music_tip_show", 0);
            default:
                return 0;
        }
    }

    public static void markTipShown(int tipType) {
        // The tip type itself is stored as the shown marker, and the write is skipped when it
        // already matches. Because 4 and 8 share a key, marking one overwrites the other's marker.
        if (getTipShown(tipType) == tipType) return;
        switch (tipType) {
            case 2://分享
                NetworkConfig.getInstance().setInt("story_final_share_tip_show", tipType);
                break;
            case 8://快速好友
            case 4:
                NetworkConfig.getInstance().setInt("story_final_buddy_tip_show", tipType);
                break;
            case 20://手势
                NetworkConfig.getInstance().setInt("story_final_gesture_tip_show", tipType);
                break;
            case 33://音乐
                NetworkConfig.getInstance().setInt("story_final_music_tip_show", tipType);
                break;
            default:
                break;
        }
    }

    private View tipView;
    private ViewGroup parent;

    /**
     * tipView and parent must both be set; the fade from opaque to transparent starts just before
     * the view is removed.
     */
    public void dismissTip() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        tipView.startAnimation(alphaAnimation);
        parent.removeView(tipView);
    }
}
