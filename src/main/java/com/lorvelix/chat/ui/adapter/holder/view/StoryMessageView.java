/*
 * Vertical row built from story_message_view, holding an image, nickname text, an avatar, a story
 * type icon and the left vertical line. Four of these are private and reached through getters,
 * while storyTypeIv is a public field with no getter, so callers access it directly.
 */
package com.lorvelix.chat.ui.adapter.holder.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.campus.R;

public class StoryMessageView extends BaseLinearMessageView{

    private static final String TAG = StoryMessageView.class.getSimpleName();

    @AndroidView(R.id.left_line_vertical)
    private View leftLineVerticalView;

    @AndroidView(R.id.story_message_image_view)
    private ImageView messageImageView;

    @AndroidView(R.id.story_message_nickname)
    private TextView nicknameView;

    @AndroidView(R.id.story_message_avatar)
    private ImageView avatarView;

    @AndroidView(R.id.story_type)
    public ImageView storyTypeIv;


    public StoryMessageView(Context context) {
        super(context);
        initView();
    }

    /**
     * Inflates into this view, then binds all five annotated fields by id, public and private
     * alike.
     */
    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.story_message_view, this);
        AndroidAutowire.autowireView(this, getClass(), getContext());
    }


    public View getLeftLineVerticalView() {
        return leftLineVerticalView;
    }

    public ImageView getMessageImageView() {
        return messageImageView;
    }

    public TextView getNicknameView() {
        return nicknameView;
    }

    public ImageView getAvatarView() {
        return avatarView;
    }
}
