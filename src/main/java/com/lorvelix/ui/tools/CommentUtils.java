/*
 * Converts between pixel coordinates and a 0 to 1000 relative scale. It places a read-only
 * CommentView into a FrameLayout at a position stored as relative x and y in a JSON object, then
 * resizes the container to the given size.
 */
package com.lorvelix.ui.tools;

import android.content.Context;
import android.widget.FrameLayout;

import com.lorvelix.ui.view.CommentView;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.SystemUtils;

import org.json.JSONObject;

public class CommentUtils {
    private static final String TAG = CommentUtils.class.getSimpleName();

    public static int scaleToPixels(int relativeX, int measuredWidth) {
        // For example, 500 on a 720 px width gives 360; there is no clamping, so values outside 0
        // to 1000 land outside the width.
        return (int) (relativeX * measuredWidth / 1000.0);
    }

    public static int scaleToPixelsY(int relativeY, int measuredHeight) {
        return (int) (relativeY * measuredHeight / 1000.0);
    }

    /**
     * 从0-1000
     */
    public static int toRelativeX(int x, int measuredWidth) {
        // For example, x 800 on width 720 gives 1111, which is clamped to 1000. With width 0 the
        // double division yields +Infinity, NaN or -Infinity, which cast and clamp to 1000, 0 or
        // 0.
        int relativeX = (int) ((double) x * 1000 / measuredWidth);
        relativeX = relativeX > 1000 ? 1000 : relativeX;
        relativeX = relativeX < 0 ? 0 : relativeX;
        LogUtils.log(TAG, " actX:" + x + " width:" + measuredWidth);
        return relativeX;
    }

    /**
     * Same result as toRelativeX, without the log line.
     */
    public static int toRelativeXSilent(int x, int measuredWidth) {
        int relativeX = (int) ((double) x * 1000 / measuredWidth);
        relativeX = relativeX > 1000 ? 1000 : relativeX;
        relativeX = relativeX < 0 ? 0 : relativeX;
        return relativeX;
    }

    public static void addComment(Context context, int width, int height, JSONObject obj, FrameLayout container, int justify, int gravity) {
        // Passes 0 for diff and the full height as commentHeight.
        addCommentWithPadding(context, width, height, obj, container, justify, 0, height, gravity);
    }

    public static void addCommentWithPadding(Context context, int width, int height, JSONObject obj, FrameLayout container, int justify, int diff, int commentHeight, int gravity) {
        CommentView commentView = new CommentView(context);
        // -1 is MATCH_PARENT for both sizes, so the comment view spans the whole container.
        container.addView(commentView, -1, -1);
        int relativeX = obj.optInt("x");
        int relativeY = obj.optInt("y");
        int x = scaleToPixels(relativeX, width);
        // y is scaled against commentHeight, which can differ from the container height set below.
        int y = scaleToPixelsY(relativeY, commentHeight);
        String content = obj.optString("text");
        int bottomPadding = 0;
        int horizontalPadding = SystemUtils.dpToPx(context, 0);
        if (justify == 0) {
            horizontalPadding = 0;
        }
        if (gravity == 0) {
            commentView.setPadding(0, 0, horizontalPadding, bottomPadding);
        } else {
            commentView.setPadding(horizontalPadding, 0, 0 , bottomPadding);
        }
        commentView.setComment(content);
        commentView.setPosition(x, y);
        commentView.setEnabled(false);
        commentView.setEditFocus(false);
        container.getLayoutParams().width = width;
        container.getLayoutParams().height = height;
        container.setLayoutParams(container.getLayoutParams());
    }
}
