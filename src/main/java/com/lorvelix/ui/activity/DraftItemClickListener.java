/*
 * Opens a tapped draft grid cell. Outside edit mode the first cell is not a draft, and a tap there
 * either goes back or launches the camera. Any other cell loads the matching draft and builds an
 * intent from its fields. That intent is then either handed to the ping handler, which also closes
 * this screen, or started as an editor for a result.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.campus.R;
import com.lorvelix.components.story.model.net.data.SimpleStoryInfo;
import com.lorvelix.db.bean.UGCDraft;
import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.media.PictureListHolder;
import com.google.gson.Gson;

class DraftItemClickListener implements AdapterView.OnItemClickListener {

    final UGCDraftActivity activity;

    DraftItemClickListener(UGCDraftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This shifts past the leading cell: position 0 becomes -1 and position 3 maps to
        // drafts.get(2). In edit mode there is no shift.
        if (!activity.editMode)
            position--;
        if (position < 0) {
            if (activity.fromV3)
                activity.onBackPressed();
            else if (activity.ugcIntent != null) {
                // The stored ugcIntent is reused with its target switched to the camera activity.
                activity.ugcIntent.setClass(activity.getContext(), UGCCameraActivity.class);
                UGCCameraActivity.launchForResult(activity, activity.ugcIntent, 273);
            }
        } else
            try {
                UGCDraft draft = activity.drafts.get(position);
                if (draft.type == 2) {
                    // Type 2 drafts hold several picture paths separated by ';', and these are
                    // published to PictureListHolder before the editor opens.
                    String[] picPaths = draft.path.split(";");
                    PictureListHolder.getInstance().setPaths(picPaths);
                }
                Intent route = null;
                // An intent nested in ugcIntent under pedding_intent takes priority, with
                // NewUGCEditActivity as the fallback.
                if (!activity.fromV3)
                    route = activity.ugcIntent == null ? null : (Intent) activity.ugcIntent.getParcelableExtra("pedding_intent");
                if (route == null)
                    route = new Intent(activity.getContext(), NewUGCEditActivity.class);

                if (!TextUtils.isEmpty(draft.eidt_path))
                    route.putExtra("edit_warper_pic", draft.eidt_path);

                route.putExtra("edit_filter_key", draft.filter);
                route.putExtra("path", draft.path);
                route.putExtra("draft_extra", draft.extra);
                route.putExtra("data_type", (byte) draft.type);
                route.putExtra("filter_id", draft.face_filter);
                route.putExtra("draft_id", draft.rowid);
                route.putExtra("music_story_id", draft.music_extra);
                // puzzle_story holds JSON, and an empty value puts null instead of parsing.
                route.putExtra("puzzle_story", TextUtils.isEmpty(draft.puzzle_story) ? null : new Gson().fromJson(draft.puzzle_story, SimpleStoryInfo.class));
                if (activity.fromV3) {
                    Log.i("sssss", "aaaaa");
                    HandlerRegistry.getInstance().pingHandler.handleIntent(route);
                    activity.finish();
                } else {
                    activity.startActivityForResult(route, 273);
                    activity.overridePendingTransition(R.anim.blank_anim, R.anim.blank_anim);
                }
            } catch (Exception e) {
                // An out-of-range position or malformed JSON ends up here and is only printed.
                e.printStackTrace();
            }
    }

}
