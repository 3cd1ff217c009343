/*
 * Lets the user find another user by a typed key or by scanning a QR code, and shows the current
 * user's own jid and QR info. Views are bound by AndroidAutowire from the @AndroidView
 * annotations, so binding must run after setContentView and before initViews touches any of them.
 * A search goes through UserRequest.getUserTag with a callback that receives this activity.
 * showNotFoundDialog and openProfile are package-private, so other classes can reach them.
 */
package com.lorvelix.members.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.campus.R;
import com.lorvelix.model.UserSession;
import com.lorvelix.network.http.data.UserRequest;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.ui.activity.ScanQrCodeActivity;
import com.lorvelix.ui.tools.SoftInputUtils;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.ui.view.QrCodeView;
import com.lorvelix.utils.ActivityTransitions;

public class SearchAndAddBuddyActivity extends QDActivity implements View.OnClickListener {

    static final String TAG = SearchAndAddBuddyActivity.class.getSimpleName();

    @AndroidView(R.id.actionbar_back)
    private ImageView backButton;
    @AndroidView(R.id.actionbar_title)
    private TextView titleText;
    @AndroidView(R.id.buddy_jid_edit)
    EditText jidEdit;
    @AndroidView(R.id.self_jid_display_view)
    private TextView selfJidView;
    @AndroidView(R.id.scan_layout)
    private View scanLayout;
    @AndroidView(R.id.qr_code_view)
    private QrCodeView qrCodeView;

    Dialog dialog;

    /**
     * The context must be an Activity, because it is cast to one for the slide-in transition. Any
     * other context throws ClassCastException, after the start call has already been made.
     */
    public static void start(Context context){
        Intent intent = new Intent(context, SearchAndAddBuddyActivity.class);
        context.startActivity(intent);
        ActivityTransitions.slideInFromRight((Activity) context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_and_add_buddy);
        // Fills every @AndroidView field from the layout just set. The fields stay null until this
        // call, so it must come before initViews.
        AndroidAutowire.autowire(this, this.getClass());
        mTintManager.setStatusBarTintColor(Color.parseColor("#ffffff"));
        setStatusBarWhiteMode(this);
        initViews();
    }

    private void initViews() {
        backButton.setImageResource(R.drawable.campus_title_back_btn_selector);
        titleText.setText(getString(R.string.add_buddy_title));
        // String.valueOf turns the jid into text whatever its type.
        selfJidView.setText(String.valueOf(UserSession.getCurrentUser().jid));

        qrCodeView.setInfo(UserSession.getCurrentUserInfo());
        qrCodeView.setViewGone(true);//进来先隐藏二维码
        backButton.setOnClickListener(this);
        scanLayout.setOnClickListener(this);
        jidEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
    }

    void searchBuddy(String key) {
        UserRequest userRequest = new UserRequest();
        userRequest.getUserTag(key, new SearchUserCallback(this));
    }

    final void showNotFoundDialog() {
        // Each call creates and shows a new dialog and stores it in the dialog field.
        dialog = DialogUtils.generateDialog(this, R.string.buddy_search_erro_content_tips, new SearchDialogDismissListener(this));
        dialog.show();
    }

    final void openProfile(String jid) {
        ProfileActivity.start(this, jid, null);
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity against the autowired fields, so only the scan row and
        // the back button react.
        if (v == scanLayout) {
            ScanQrCodeActivity.launch(this);
        } else if (v == backButton) {
            // Focus is cleared and the keyboard hidden before the activity finishes.
            SoftInputUtils.clearFocusAndHideKeyboard(this, jidEdit);
            finish();
        }
    }
}
