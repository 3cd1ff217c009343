/*
 * Binds a section title row from a StoryCountContent value: 0 and 1 give two short titles at a 21
 * dp row height, and any other value gives a third title at 49 dp. The titles are spaced-out
 * strings whose separating spaces buildTitle shrinks to half size.
 */
package com.lorvelix.story.ui.adapter.holder;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.components.common.controller.adapter.annotation.ViewHolder;
import com.lorvelix.story.model.StoryCountContent;
import com.lorvelix.story.model.StoryItem;
import com.lorvelix.story.model.StoryItemContent;
import com.lorvelix.story.ui.adapter.AnnotatedRecyclerAdapter;
import com.lorvelix.utils.SystemUtils;

@ViewHolder(type = 2)
public class TitleViewHolder extends StoryBaseViewHolder {

    private static final String TAG = TitleViewHolder.class.getSimpleName();
    private View titleLayout;
    private TextView titleText;
    private Context context;


    public TitleViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        titleLayout = itemView.findViewById(R.id.layout_story_title);
        titleText = (TextView) itemView.findViewById(R.id.text_title);
    }

    @Override
    public void onStoryClick(StoryItem item, int position, AnnotatedRecyclerAdapter adapter) {

        // The layout params are always written back, so for content that is not StoryCountContent
        // the row keeps whatever height it had.
        ViewGroup.LayoutParams params = titleLayout.getLayoutParams();
        int height = SystemUtils.dpToPx(context, 49);
        int smallHeight = SystemUtils.dpToPx(context, 21);

        StoryItemContent content = item.getContent();
        if (content instanceof StoryCountContent) {
            int countValue = ((StoryCountContent) content).value;
            // The type passed to buildTitle matches the case, so value 0 and the default both get
            // three shrunk spaces and value 1 gets one.
            switch (countValue) {
                case 0:
                    titleText.setText(buildTitle(0, "好 友 故 事"));
                    params.height = smallHeight;
                    break;
                case 1:
                    titleText.setText(buildTitle(1, "热 门"));
                    params.height = smallHeight;
                    break;
                default:
                    titleText.setText(buildTitle(2, "随 便 看 看"));
                    params.height = height;
                    break;
            }
        }

        titleLayout.setLayoutParams(params);
    }

    /**
     * Type 1 halves only the character at index 1; any other type halves indexes 1, 3 and 5, so
     * its title needs at least six characters or setSpan throws IndexOutOfBoundsException.
     * Example: for a title laid out as letter, space, letter, space, letter, space, letter, those
     * three indexes are the three spaces.
     */
    private SpannableString buildTitle(int type, String title) {
        SpannableString spannableStr = new SpannableString(title);
        if (type == 1) {
            float sizeHot = 0.5f;
            spannableStr.setSpan(new RelativeSizeSpan(sizeHot), 1, 2, Spanned
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            float sizeSmall = 0.5f;
            spannableStr.setSpan(new RelativeSizeSpan(sizeSmall), 1, 2, Spanned
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStr.setSpan(new RelativeSizeSpan(sizeSmall), 3, 4, Spanned
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStr.setSpan(new RelativeSizeSpan(sizeSmall), 5, 6, Spanned
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableStr;
    }
}
