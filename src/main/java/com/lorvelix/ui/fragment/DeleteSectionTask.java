/*
 * Runnable that records the duration, updates the record state, shows the menu, and animates the
 * progress button back to progressOffset with a 100 duration argument. It then deletes the last
 * recorded section.
 */
package com.lorvelix.ui.fragment;

class DeleteSectionTask implements Runnable {
    final UGCCameraFragment.CameraCallbacks owner;

    DeleteSectionTask(final UGCCameraFragment.CameraCallbacks owner) {
        this.owner = owner;
    }


    @Override
    public void run() {
        owner.fragment.captureDuration();
        owner.fragment.updateRecordState();
        owner.fragment.showMenu(true);
        owner.fragment.progressButton.setProgressByAni(owner.fragment.progressOffset, 100L);
        owner.fragment.sections.deleteLastSection();
    }
}
