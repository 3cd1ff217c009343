/*
 * Base dialog fragment that gives subclasses a titleless dialog with a dimmed backdrop that does
 * not close on outside touches. It logs lifecycle callbacks and cancels any Retrofit calls held in
 * its list once the fragment is destroyed. On dismissal it notifies a target fragment, if one is
 * set, through onActivityResult. Subclasses may call configureWindow once the dialog exists to
 * make it a full-size, bottom-anchored window with its own animation.
 */
package com.lorvelix.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.lorvelix.campus.R;
import com.lorvelix.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public abstract class BaseDialogFragment extends DialogFragment implements DialogInterface.OnDismissListener {
    
    /**
     * Calls cancelled together in onDestroy; the field is nulled afterwards, so it must not be
     * touched after destruction.
     */
    private List<Call<?>> pendingCalls = new ArrayList<Call<?>>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before onCreateDialog builds the dialog, or it has no
        // effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BaseDialog);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.log(BaseDialogFragment.class.getSimpleName(), "onActivityCreated");
        Dialog dialog = getDialog();
        // getDialog is null when the fragment is not shown as a dialog, so the guard skips that
        // case.
        if (dialog != null)
            dialog.setCanceledOnTouchOutside(false);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.log(BaseDialogFragment.class.getSimpleName(), "onDestroy");
        cancelPendingCalls();
        
    }


    @Override
    public void onPause() {
        LogUtils.log(BaseDialogFragment.class.getSimpleName(), "onPause");
        super.onPause();
    }




    @Override
    public void onResume() {
        LogUtils.log(BaseDialogFragment.class.getSimpleName(), "onResume");
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.log(BaseDialogFragment.class.getSimpleName(), "onActivityResult");
    }

    private void cancelPendingCalls() {
        // The null check also makes a second call a no-op once the list has been nulled below.
        if (pendingCalls == null || pendingCalls.isEmpty()) {
            return;
        }
        for (Call<?> call : pendingCalls) {
            // Calls that are already cancelled are skipped.
            if (call != null && !call.isCanceled())
                call.cancel();
        }
        pendingCalls.clear();
        pendingCalls = null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LogUtils.log(BaseDialogFragment.class.getSimpleName(), "onCreateDialog");
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog != null) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Half-strength dim; configureWindow later overrides it with 0.3.
            layoutParams.dimAmount = 0.5f;
            window.setAttributes(layoutParams);
        }
        return dialog;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        // isAdded guards the getActivity call below, which would be null once the fragment is
        // detached.
        if (getTargetFragment() != null && isAdded()) {
            // Reports RESULT_OK and passes the host activity's own intent as data.
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, getActivity().getIntent());
        }
    }

    protected void configureWindow() {
        // Does nothing if called before the dialog is created.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            // Clearing the decor padding lets the MATCH_PARENT width reach the screen edges.
            window.getDecorView().setPadding(0, 0, 0, 0);

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM; // 底部
            lp.dimAmount = 0.3f; // 设置透明程度

            lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
            lp.height = WindowManager.LayoutParams.MATCH_PARENT; // 高度

            lp.windowAnimations = R.style.CustomAnimationDialog;
            window.setAttributes(lp);
        }
    }
}
