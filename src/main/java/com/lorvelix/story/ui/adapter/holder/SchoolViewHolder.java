/*
 * Binds a school status row from StoryFlagContent, switching between two layouts by its flag. A
 * true flag shows the near-school layout and a button that opens the flag's text through
 * SchoolClickListener. A false flag shows the not-open layout with a message naming the user's
 * campus. Exactly one of the two layouts is visible after each bind of such content.
 */
package com.lorvelix.story.ui.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.components.common.controller.adapter.annotation.ViewHolder;
import com.lorvelix.model.UserSession;
import com.lorvelix.story.model.StoryFlagContent;
import com.lorvelix.story.model.StoryItem;
import com.lorvelix.story.model.StoryItemContent;
import com.lorvelix.story.ui.adapter.AnnotatedRecyclerAdapter;
import com.lorvelix.ui.tools.ViewUtils;

@ViewHolder(type = 13)
public class SchoolViewHolder extends StoryBaseViewHolder{
    private final static String TAG = SchoolViewHolder.class.getSimpleName();

    /**
     * Package-private so that SchoolClickListener can open its activity with this context.
     */
    Context context;
    private View nearSchoolButton;
    private View nearSchoolLayout;
    private View notOpenLayout;
    private TextView notOpenText;

    public SchoolViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        nearSchoolButton = itemView.findViewById(R.id.btn_near_school);
        nearSchoolLayout = itemView.findViewById(R.id.layout_near_school);
        notOpenLayout = itemView.findViewById(R.id.layout_school_not_open);
        notOpenText = (TextView)itemView.findViewById(R.id.text_not_open);
    }

    @Override
    public void onStoryClick(StoryItem item, int position, AnnotatedRecyclerAdapter adapter) {
        StoryItemContent content = item.getContent();
        if(content instanceof StoryFlagContent){
            StoryFlagContent flagContent = (StoryFlagContent) content;
            if(flagContent != null){
                if(flagContent.flag){
                    ViewUtils.show(nearSchoolLayout);
                    ViewUtils.hide(notOpenLayout);
                    // The button is wired and shown only when text is non-empty; otherwise it is
                    // hidden, so no tap can reach it.
                    if(!TextUtils.isEmpty(flagContent.text)) {
                        nearSchoolButton.setOnClickListener(new SchoolClickListener(this, flagContent));
                        ViewUtils.show(nearSchoolButton);
                    }else{
                        ViewUtils.hide(nearSchoolButton);
                    }
                }else {
                    String campusName = null;
                    // The campus name is used only when a current user, that user's info and a
                    // non-empty campus_name all exist; in every other case a fixed fallback word
                    // takes its place.
                    if(UserSession.getCurrentUser() != null &&
                            UserSession.getCurrentUserInfo() != null &&
                            !TextUtils.isEmpty(UserSession.getCurrentUserInfo().campus_name)){
                        campusName = UserSession.getCurrentUserInfo().campus_name;
                    }
                    if (TextUtils.isEmpty(campusName)) {
                        campusName = "本校";
                    }
                    // The message is the campus name followed by fixed text that contains a line
                    // break.
                    notOpenText.setText(campusName + "暂未正式开通\n开通时，会消息通知你");
                    ViewUtils.show(notOpenLayout);
                    ViewUtils.hide(nearSchoolLayout);
                }
            }
        }
    }
}
