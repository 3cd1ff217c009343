package com.lorvelix.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lorvelix.campus.R;
import com.lorvelix.ui.tools.CommentUtils;
import com.lorvelix.ui.view.CommentView;

/**
 * Shows one image with a CommentView over it: the user drags the pin to a point of the image and
 * types a text; send hands both to the subclass, which turns the point into 0..1000 coordinates
 * of the image size.
 */
public abstract class ImageBaseCommentActivity extends QDActivity {

    ImageView imageView;
    CommentView commentView;
    View sendButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_comment);
        imageView = (ImageView) findViewById(R.id.image);
        commentView = (CommentView) findViewById(R.id.comment_view);
        sendButton = findViewById(R.id.btn_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSend();
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        commentView.setOnCommentChangeListener(new ImageBaseCommentChangeListener(this));
    }

    public abstract void onSend();

    /**
     * Called with the current comment text whenever it changes, and with null at the start: the
     * send button is enabled only while there is text.
     */
    protected void onSendFinished(String text) {
        sendButton.setEnabled(!TextUtils.isEmpty(text));
    }

    protected void showImage(String path) {
        if (path == null) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longest = Math.max(options.outWidth, options.outHeight);
        int screen = Math.max(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels);
        options.inSampleSize = 1;
        while (screen > 0 && longest / (options.inSampleSize * 2) >= screen) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    protected String getCommentText() {
        return commentView.getComment();
    }

    protected PointF getCommentPosition() {
        return commentView.getPosition();
    }

    /**
     * The size the comment position is measured against: the image view's width and height.
     */
    protected int[] getImageSize() {
        return new int[]{imageView.getWidth(), imageView.getHeight()};
    }

    /**
     * Places a preset comment: x and y are 0..1000 of the image size.
     */
    protected void setCommentData(final int x, final int y, String text) {
        commentView.setComment(text);
        imageView.post(new Runnable() {
            @Override
            public void run() {
                commentView.setPosition(CommentUtils.scaleToPixels(x, imageView.getWidth()),
                        CommentUtils.scaleToPixelsY(y, imageView.getHeight()));
            }
        });
    }
}
