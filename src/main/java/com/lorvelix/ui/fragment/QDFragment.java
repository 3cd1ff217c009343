package com.lorvelix.ui.fragment;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.lorvelix.ui.view.QdProgressDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Base of the app's fragments: the toast and loading-dialog helpers that QDActivity gives the
 * screens, for fragments.
 */
public class QDFragment extends Fragment {

    protected final String logTag = getClass().getSimpleName();

    public final String TAG = logTag;

    private Dialog progressDialog;

    private final List<Call<?>> calls = new ArrayList<>();

    /** Requests added here are cancelled when the fragment is destroyed. */
    public void addCall(Call<?> c) {
        calls.add(c);
    }

    @Override
    public void onDestroy() {
        for (Call<?> c : calls) {
            c.cancel();
        }
        calls.clear();
        super.onDestroy();
    }

    public void showToast(String msg) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /** Runs the action on the main thread, while the fragment is attached. */
    public void runOnUiThread(Runnable action) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(action);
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
