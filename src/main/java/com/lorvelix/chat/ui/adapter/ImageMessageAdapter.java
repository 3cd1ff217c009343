/*
 * Builds the view for each image message in a flow layout. getView inflates a fresh layout, wires
 * a long press to showDeleteMenu and a tap to ImageMessageClickListener, marks shown messages read
 * and toggles a loading animation by status. bindImage decodes the picture at the path in the
 * message content, reuses or fills a bitmap cache keyed by that path, scales the view to fit and
 * overlays the comment tags stored with the image. showDeleteMenu keeps its dialog in the dialog
 * field, which DeleteMenuItemClickListener dismisses, and hands that listener the adapter set
 * through setListener.
 */
package com.lorvelix.chat.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorvelix.campus.QDApplication;
import com.lorvelix.campus.R;
import com.lorvelix.chat.ui.adapter.holder.view.flow.BaseFlowLayout;
import com.lorvelix.components.common.controller.adapter.IItemData;
import com.lorvelix.db.bean.GroupInfo;
import com.lorvelix.db.bean.QdBaseMsg;
import com.lorvelix.db.bean.QdGroupMsg;
import com.lorvelix.db.bean.QdOneMsg;
import com.lorvelix.db.dao.QdGroupMsgDAO;
import com.lorvelix.db.dao.QdOneMsgDAO;
import com.lorvelix.entity.QdSize;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.message.content.PathContent;
import com.lorvelix.message.extra.ChatMessageExtra;
import com.lorvelix.model.GroupInfoCache;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.model.WeakBitmapCache;
import com.lorvelix.ui.tools.CommentUtils;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.ui.view.QDAnimUtils;
import com.lorvelix.utils.JsonUtils;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.utils.bitmap.ImageUtils;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageMessageAdapter extends BaseFlowAdapter<IItemData> {

    /**
     * Package-private so ImageLongClickListener can pass it to showDeleteMenu.
     */
    Context context;
    /**
     * Null until setListener runs; while it is null the delete menu still opens but deletes
     * nothing.
     */
    BaseMessageAdapter messageAdapter;

    public ImageMessageAdapter(Context context, List<IItemData> datas) {
        super(datas);
        this.context = context;
    }

    public void setListener(BaseMessageAdapter baseMessageAdapter) {
        this.messageAdapter = baseMessageAdapter;
    }

    @Override
    public View getView(BaseFlowLayout parent, final int position, IItemData data) {
        // No convertView is reused, so each call inflates and binds a new layout.
        View root = LayoutInflater.from(context).inflate(R.layout.image_message_view, null);
        ImageView imageView = (ImageView) root.findViewById(R.id.message_image_view);
        ImageView imageLoading = (ImageView) root.findViewById(R.id.loading);
        FrameLayout tagContainer = (FrameLayout) root.findViewById(R.id.tagsContainer);
        View mSendErrorMask = root.findViewById(R.id.no_send_mask);

        // With one item the image may reach 218 dp on its longer side; otherwise it must fit a 133
        // by 100 dp box.
        boolean singleColumn = getCount() == 1;

        if (data instanceof QdBaseMsg) {
            QdBaseMsg msg = (QdBaseMsg) data;
            ChatMessageExtra ext = new ChatMessageExtra(msg.reserve);
            boolean needLoadThumb = ext.thumbMessage;

            PathContent pc = PathContent.parse(msg.content);
            imageView.setOnLongClickListener(new ImageLongClickListener(this, msg));
            // mark the message as read when it is shown
            if (msg.stat == 3) {
                // Status 3 moves to 4 only once, with read_time in whole seconds since the epoch,
                // so later redraws skip this block.
                msg.stat = 4;
                msg.read_time = System.currentTimeMillis() / 1000;
                if (msg instanceof QdOneMsg) {
                    QdOneMsgDAO.updateReaded();
                } else if (msg instanceof QdGroupMsg) {
                    QdGroupMsgDAO.updateReaded();
                }
            }
            imageView.setOnClickListener(new ImageMessageClickListener(this, msg));
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();

            tagContainer.removeAllViews();
            // bindImage only resizes the view when it gets a bitmap, so without one this 218 dp
            // height stays.
            layoutParams.height = SystemUtils.dpToPx(context, 218);
            bindImage(imageView, tagContainer, singleColumn, needLoadThumb, pc.comment, msg, layoutParams);

            // Status 0 shows the frame animation and the mask; any other status clears the
            // animation drawable and hides both views.
            if (msg.stat == 0) {
                imageLoading.setVisibility(View.VISIBLE);
                mSendErrorMask.setVisibility(View.VISIBLE);
                QDAnimUtils.doFrameAnim(imageLoading, R.drawable.msg_loading_anim);
            } else {
                imageLoading.clearAnimation();
                imageLoading.setImageDrawable(null);
                imageLoading.setVisibility(View.GONE);
                mSendErrorMask.setVisibility(View.GONE);
            }

        }
        return root;
    }

    private void bindImage(ImageView imageView, FrameLayout tagContainer, boolean isOnlyItem,
                           boolean needLoadThumb, JSONArray comments, QdBaseMsg msg,
                           ViewGroup.LayoutParams layoutParams) {
        JSONObject json = JsonUtils.toJsonObject(msg.content);
        // The path is read from the raw content JSON, separately from the PathContent parse done
        // in getView.
        String path = json.optString("path");
        if (path != null) {
            boolean toCrop = false;
            QdSize qdSize = ImageUtils.getImageSize(path);

            // The cache key is the path alone, so a bitmap decoded for one layout is reused by the
            // other and only rescaled by k.
            Bitmap memoryBitmap = WeakBitmapCache.getInstance().getBitmap(path);
            if (comments != null) {
                for (int i = 0; i < comments.length(); i++) {
                    JSONObject jo = comments.optJSONObject(i);
                    int y = jo.optInt("y");
                    // A single comment tag with y above 700 is enough to crop.
                    if (y > 700) {
                        toCrop = true;
                        break;
                    }
                }
            }
            int maxLength = SystemUtils.dpToPx(QDApplication.getContext(), 218);
            if (memoryBitmap == null) {
                Bitmap originBitmap = null;
                if (isOnlyItem) {
                    originBitmap = ImageUtils.decodeScaledFile(path, maxLength, maxLength);
                } else {
                    originBitmap = ImageUtils.decodeScaledFile(path, SystemUtils.dpToPx(QDApplication.getContext(), 133), SystemUtils.dpToPx(QDApplication.getContext(), 100));
                }

                if (originBitmap != null) {
                    // The cropped bitmap, not the decoded one, is what gets cached and shown.
                    memoryBitmap = ImageUtils.cropToFourThree(originBitmap, toCrop);
                    WeakBitmapCache.getInstance().putBitmap(path, memoryBitmap);
                }
            }

            int topSpace = 0;
            if (memoryBitmap != null) {
                if (toCrop && (memoryBitmap.getHeight() < qdSize.height)) {
                    // topSpace is how much taller the reported image size is than the bitmap; it
                    // and qdSize.height are then scaled by k and passed to the tag layout.
                    topSpace = qdSize.height - memoryBitmap.getHeight();
                }

                float k;
                // Example: if dpToPx gives 266 and 200 for 133 and 100 dp, a 400 by 300 bitmap is
                // landscape and k is 266/400 = 0.665, giving a 266 by 199 view; a square bitmap
                // uses the height limit.
                if (!isOnlyItem) {
                    int limitWidth = SystemUtils.dpToPx(QDApplication.getContext(), 133);
                    int limitHeight = SystemUtils.dpToPx(QDApplication.getContext(), 100);
                    if (memoryBitmap.getWidth() > memoryBitmap.getHeight()) {
                        k = limitWidth * 1.0f / memoryBitmap.getWidth();
                    } else {
                        k = limitHeight * 1.0f / memoryBitmap.getHeight();
                    }
                } else {
                    int limitSize = SystemUtils.dpToPx(QDApplication.getContext(), 218);
                    // The longer side is scaled to exactly the limit, so with a 436 px limit a 300
                    // by 400 bitmap gets k = 1.09 and becomes 327 by 436.
                    k = limitSize * 1.0f / Math.max(memoryBitmap.getWidth(), memoryBitmap.getHeight());
                }

                layoutParams.width = (int) (memoryBitmap.getWidth() * k);
                layoutParams.height = (int) (memoryBitmap.getHeight() * k);
                topSpace *= k;
                qdSize.height *= k;

                imageView.setLayoutParams(layoutParams);
                imageView.setImageBitmap(null);
                imageView.setImageBitmap(memoryBitmap);

                tagContainer.removeAllViews();

                if (comments != null) {
                    for (int i = 0; i < comments.length(); i++) {
                        JSONObject jo = comments.optJSONObject(i);
                        // Tags with empty text are skipped; the rest are placed against the scaled
                        // view size.
                        if (!TextUtils.isEmpty(jo.optString("text"))) {
                            CommentUtils.addCommentWithPadding(context, layoutParams.width, layoutParams.height, jo, tagContainer, 1, topSpace, qdSize.height, msg.direct);
                        }
                    }
                }
            }

        }
    }

    /**
     * Returns the cached user name for one-to-one messages and the cached group name, or a fixed
     * group-chat label, for group messages. It returns an empty string for other types or when no
     * user is cached.
     */
    protected String getSenderName(QdBaseMsg msg) {
        String name = "";
        if (msg instanceof QdOneMsg) {
            UserInfo userInfo = UserInfoCache.getInstance().getUserInfo(msg.jid);
            name = userInfo == null ? "" : userInfo.name;
        } else if (msg instanceof QdGroupMsg) {
            long gid = ((QdGroupMsg) msg).gid;
            GroupInfo groupInfo = GroupInfoCache.getInstance().getGroupInfo(gid, true);
            name = (groupInfo == null ? "" : groupInfo.name);
            if (TextUtils.isEmpty(name))
                name = "群聊";
        }
        return name;
    }

    /**
     * Holds the most recently shown delete menu; each showDeleteMenu call replaces it.
     */
    Dialog dialog;

    public void showDeleteMenu(final QdBaseMsg msg, final Context context, BaseMessageAdapter baseMessageAdapter) {
        String senderName = getSenderName(msg);
        List<String> menus = Arrays.asList(context.getResources().getStringArray(R.array.msg_del_menus_arr));
        // The dialog title is the sender name and the entries come from a string array resource;
        // entry 0 is the one DeleteMenuItemClickListener treats as delete.
        dialog = DialogUtils.generateListDialog(context, menus, senderName, new DeleteMenuItemClickListener(this, baseMessageAdapter, msg));
        dialog.show();
    }

}
