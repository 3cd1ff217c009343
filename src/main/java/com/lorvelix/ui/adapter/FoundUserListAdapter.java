package com.lorvelix.ui.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.common.prefs.NetworkConfig;
import com.lorvelix.entity.ContactPerson;
import com.lorvelix.entity.FindUser;
import com.lorvelix.group.BuddyManager;
import com.lorvelix.members.activity.ProfileActivity;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.utils.bitmap.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows for found users. An empty jid marks a contact who is not registered and can only be
 * invited; otherwise the row offers a friend request.
 */
public class FoundUserListAdapter extends BaseAdapter {
    Context context;
    ArrayList<FindUser> users = new ArrayList<FindUser>();
    List<FindUser> invitedUsers = new ArrayList<FindUser>();
    private int layoutRes;
    private Resources resources;
    Dialog dialog;
    Dialog inviteDialog;
    String lastQuery;

    // Entry points for the animation and request listeners
    static void callSlideOutItem(FoundUserListAdapter adapter, View rootView, ViewHolder holder, FindUser user) {
        adapter.slideOutItem(rootView, holder, user);
    }

    static void callFadeOutLoading(FoundUserListAdapter adapter, ViewHolder holder, View rootView, FindUser user) {
        adapter.fadeOutLoading(holder, rootView, user);
    }

    public FoundUserListAdapter(Context context, ArrayList<FindUser> users, int layoutRes) {
        this.users = users;
        this.context = context;
        this.layoutRes = layoutRes;
        this.resources = context.getResources();
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int i) {
        return users.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    class ViewHolder {
        ImageView avatar;
        TextView nick;
        TextView contractNick;
        Button rightButton;
        TextView contractPhone;
        View loadView;
        ImageView loadIcon;
        ImageView buddyLoadIcon;
        View dividerLine;
        View avatarFrame;

        private ViewHolder() {}
    }

    private int itemMode = 0;
    private int inviteMode = -1;

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            // Inflating with a null parent means layout params from the row's root are not
            // applied.
            view = ((Activity) context).getLayoutInflater().inflate(layoutRes, null);
        }
        if (view.getTag() != null) {
            holder = (ViewHolder) view.getTag(R.id.tag_0);
        } else {
            holder = new ViewHolder();
            holder.avatar = (ImageView) view.findViewById(R.id.avatar);
            holder.nick = (TextView) view.findViewById(R.id.nick);
            holder.contractNick = (TextView) view.findViewById(R.id.contract_nick);
            holder.rightButton = (Button) view.findViewById(R.id.right_btn);
            holder.contractPhone = (TextView) view.findViewById(R.id.contract_phone_number);
            holder.loadView = view.findViewById(R.id.load_view);
            holder.loadIcon = (ImageView) view.findViewById(R.id.load_iv);
            holder.dividerLine = view.findViewById(R.id.divider_line);
            holder.avatarFrame = view.findViewById(R.id.avatar_frame);

            holder.buddyLoadIcon = (ImageView) view.findViewById(R.id.budddy_load_suc_iv);
            view.setTag(R.id.tag_0, holder);

        }
        // Rows are recycled, so every visibility is reset before binding.
        holder.contractPhone.setVisibility(View.GONE);
        holder.rightButton.setVisibility(View.VISIBLE);
        holder.dividerLine.setVisibility(View.VISIBLE);
        holder.loadView.setVisibility(View.GONE);
        holder.rightButton.setVisibility(View.VISIBLE);
        holder.buddyLoadIcon.setVisibility(View.GONE);

        FindUser user = users.get(i);
        // Users already invited or requested keep showing the loading view instead of the button
        // after rebinding.
        if(invitedUsers.contains(user)){
            holder.loadView.setVisibility(View.VISIBLE);
            holder.rightButton.setVisibility(View.GONE);
        }
        String userKey = user.getJid();
        // set nick name
        holder.nick.setText(user.getContact_name());

        RelativeLayout.LayoutParams avatarLp = (RelativeLayout.LayoutParams)holder.avatarFrame.getLayoutParams();
        avatarLp.leftMargin = SystemUtils.dpToPx(context,13.0f);
        if (TextUtils.isEmpty(userKey)) {
            holder.avatarFrame.setVisibility(View.INVISIBLE);
            String ctip = resources.getString(R.string.buddy_contract_unregister_tip);
            holder.contractNick.setText(String.format(ctip, user.getRegisted_friends()));
            holder.rightButton.setText(R.string.invite);
            holder.rightButton.setVisibility(invitedUsers.contains(user) ? View.GONE : View.VISIBLE);
        } else {
            ImageUtils.displayAvatar(holder.avatar, null,user.getAvatar());
            holder.avatarFrame.setVisibility(View.VISIBLE);
            holder.rightButton.setText(R.string.add_near_buddy_title);
            // With common friends, the nickname replaces the contact name and the subtitle shows
            // the common-friend count. Otherwise the contact name stays and the nickname goes into
            // the subtitle.
            if(user.getCommon_friends() > 0){
                holder.nick.setText(user.getNickname());
                String ctip = resources.getString(R.string.buddy_fof_nick_tip);
                holder.contractNick.setText(String.format(ctip, user.getCommon_friends()));
            }else{
                String ctip = resources.getString(R.string.buddy_contract_nick_tip);
                holder.contractNick.setText(String.format(ctip, user.getNickname()));
            }
        }

        // FindUserClickListener reads these three tags back to get the holder, the user and the
        // row.
        holder.rightButton.setTag(R.id.tag_0, holder);
        holder.rightButton.setTag(R.id.tag_1, user);
        holder.rightButton.setTag(R.id.tag_2, view);
        holder.rightButton.setOnClickListener(clickListener);

        view.setTag(R.id.tag_1, user);
        view.setOnClickListener(clickListener);
        view.setOnLongClickListener(longClickListener);

        return view;
    }

    View.OnClickListener clickListener = new FindUserClickListener(this);
    
    View.OnLongClickListener longClickListener = new FindUserLongClickListener(this);

    public static interface InviteListener extends android.text.TextWatcher {
        public void onInvite(String phone);
    }

    /**
     * Only registered users (non-empty jid) have a profile. context must be an Activity for the
     * transition call.
     */
    protected void openProfile(FindUser user) {
        if (!TextUtils.isEmpty(user.getJid())) {
            Intent intent = new Intent(context, ProfileActivity.class);
            intent.putExtra("jid", user.getJid());
            intent.putExtra("nick", user.getNickname());
            intent.putExtra("extra_avatar", user.getAvatar());
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.start_right_entry, R.anim.start_left_out);
        }
    }

    protected void handleItemClick(FindUser user, final ViewHolder holder, final View rootView) {
        if (TextUtils.isEmpty(user.getJid())) {
            // The flag is set before the dialog opens, so the confirmation appears at most once.
            // Every later invite goes straight to the SMS composer.
            if(!NetworkConfig.getInstance().getBoolean("first_invite")){
                NetworkConfig.getInstance().setBoolean("first_invite", true);
                showInviteDialog(user, holder, rootView);
            }else{
                sendInviteSms(user, holder, rootView);
            }
        } else {
            sendFriendRequest(user, holder, rootView);
        }
    }

    private void sendFriendRequest(final FindUser user, final ViewHolder holder, final View rootView) {
        // Recorded before the request starts so a rebind during the request still shows loading.
        invitedUsers.add(user);

        showLoadingAnimation(holder);
        BuddyManager.getInstance().fetchLegacyDetail(user.getJid(), user.getNickname(), user.getAvatar(), null, 0,
                new AddBuddyCallback(this, holder, rootView, user));

    }

    final void sendInviteSms(FindUser user, final ViewHolder holder, final View rootView) {
        invitedUsers.add(user);

        showLoadingAnimation(holder);
        ContactPerson cp = new ContactPerson();
        cp.reg_friends = user.getRegisted_friends();
        cp.name = user.getContact_name();
        cp.phone = user.getCellphone();
        // inviteMode starts at -1, so the composer opens unless the mode has been set to 0.
        if (inviteMode != 0) {
            String body = String.format(context.getResources().getString(R.string.invite_buddy_req_info), user.getRegisted_friends());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.putExtra("address", cp.phone);
            intent.putExtra("sms_body", body);
            intent.setType("vnd.android-dir/mms-sms");
            context.startActivity(intent);
        }
        showLoadingAnimation(holder);
    }

    private void showInviteDialog(final FindUser user, final ViewHolder holder, final View rootView) {
        String strContent = context.getResources().getString(R.string.buddy_invite_dialog_tips1);
        inviteDialog = DialogUtils.generateInviteDialog(context, String.format(strContent, user.getContact_name()),
                new InviteConfirmListener(this, user, holder, rootView)
                , new InviteCancelListener(this));
        if(!inviteDialog.isShowing()){
            inviteDialog.show();
        }
    }


    private void showLoadingAnimation(ViewHolder holder) {
        holder.rightButton.setVisibility(View.GONE);
        holder.loadView.setVisibility(View.VISIBLE);
        holder.loadIcon.setImageResource(R.anim.buddy_load_icon_anim);
        AnimationDrawable anim = (AnimationDrawable) holder.loadIcon.getDrawable();
        holder.loadIcon.setImageDrawable(anim);
        anim.setOneShot(false);
        holder.loadIcon.setImageDrawable(anim);
        anim.start();
    }

    private void fadeOutLoading(final ViewHolder holder, final View rootView, final FindUser user) {
        // Measured width is 0 before layout, in which case the view only fades without moving.
        float x = holder.loadView.getX();
        int width = holder.loadView.getMeasuredWidth();//only works when layout is ready
        holder.buddyLoadIcon.setVisibility(View.VISIBLE);
        PropertyValuesHolder alphaProp = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
        PropertyValuesHolder xProp = PropertyValuesHolder.ofFloat("x", x, x - width);
        // Over 500 ms the loading view fades out while sliding left by its own width.
        ValueAnimator va = ObjectAnimator.ofPropertyValuesHolder(holder.loadView, alphaProp, xProp).setDuration(500);
        va.start();
        va.addListener(new FadeOutAnimatorListener(this, rootView, holder, user));
    }

    private void slideOutItem(final View rootView, final ViewHolder holder, final FindUser user) {
        slideOutView(rootView, new SlideOutAnimatorListener(this, user, holder, rootView));
    }

    /**
     * Slides the view from X 0 to minus its measured width over 800 ms.
     */
    private void slideOutView(View view, Animator.AnimatorListener listener) {
        int w = view.getMeasuredWidth();
        ObjectAnimator oa = ObjectAnimator.ofFloat(view, View.X, 0, -w);
        if (listener != null) {
            oa.addListener(listener);
        }
        oa.setDuration(800).start();
    }
}
