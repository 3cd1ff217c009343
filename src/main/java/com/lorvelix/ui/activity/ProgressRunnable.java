/*
 * Shows edit progress in the activity's progress dialog and does nothing unless that dialog is
 * showing. A negative value closes the dialog instead.
 */
package com.lorvelix.ui.activity;

class ProgressRunnable implements Runnable{
    final BaseEditProgressListener owner;
    final float progress;

    ProgressRunnable(BaseEditProgressListener owner, float progress) {
        this.owner = owner;
        this.progress = progress;
    }

    @Override
    public void run() {
        if (owner.activity.mProgressDialog != null && owner.activity.mProgressDialog.isShowing()) {
            if (progress < 0) {
                owner.activity.mProgressDialog.dismiss();
            } else {
                // progress is a fraction: 0.456 becomes (int) 45.6 = 45 and is shown as 45%.
                owner.activity.mProgressDialog.updateContent((int) (progress * 100) + "%");
            }
        }
    }
}
