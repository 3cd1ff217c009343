package com.lorvelix.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvelix.utils.bitmap.ImageUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A group's avatar: the avatars of its first four members in a two by two grid. The member list
 * is the group's member_list JSON, an array of objects with "avatar" and "gender".
 */
public class GroupAvaterView extends LinearLayout {

    private static final int MAX_TILES = 4;

    public GroupAvaterView(Context context) {
        this(context, null);
    }

    public GroupAvaterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * @param memberList the member_list JSON of the group
     * @param spacing    the gap between the tiles, in pixels
     */
    public void displayAvatar(String memberList, int spacing) {
        removeAllViews();
        JSONArray members;
        try {
            members = TextUtils.isEmpty(memberList) ? new JSONArray() : new JSONArray(memberList);
        } catch (JSONException e) {
            members = new JSONArray();
        }
        int count = Math.max(1, Math.min(MAX_TILES, members.length()));
        int rows = count > 2 ? 2 : 1;
        int index = 0;
        for (int r = 0; r < rows; r++) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f);
            if (r > 0) {
                rowParams.topMargin = spacing;
            }
            addView(row, rowParams);
            int inRow = (r == 0 && count == 3) ? 1 : Math.min(2, count - index);
            for (int c = 0; c < inRow; c++, index++) {
                ImageView tile = new ImageView(getContext());
                tile.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LayoutParams tileParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
                if (c > 0) {
                    tileParams.leftMargin = spacing;
                }
                row.addView(tile, tileParams);
                JSONObject member = members.optJSONObject(index);
                ImageUtils.displayAvatar(tile, member == null ? null : member.optString("gender"),
                        member == null ? null : member.optString("avatar"));
            }
        }
        setVisibility(View.VISIBLE);
    }
}
