package com.lorvelix.ui.fragment;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.lorvelix.ui.view.QdProgressDialog;

/**
 * Base of the app's fragments: the toast and loading-dialog helpers that QDActivity gives the
 * screens, for fragments.
 */
public class QDFragment extends Fragment {

    protected final String logTag = getClass().getSimpleName();

    private Dialog progressDialog;

    public void showToast(String msg) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void showProgressDialog(String msg) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        dismissProgressDialog();
        progressDialog = QdProgressDialog.createLoadingDialog(getActivity(), msg);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
