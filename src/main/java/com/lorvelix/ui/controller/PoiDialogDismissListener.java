package com.lorvelix.ui.controller;

import android.content.DialogInterface;
import android.view.View;

/**
 * Applies the place chosen in the place dialog once it closes.
 */
class PoiDialogDismissListener implements DialogInterface.OnDismissListener {


    final StoryPasterController owner;

    PoiDialogDismissListener(StoryPasterController owner) {
        this.owner = owner;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.poiName = owner.dialog.getSelectedPoi();
        // With no place name, the pending place paster is removed instead of being labelled.
        if(owner.poiName==null){
            View vp=(View)owner.pendingPoiView.getParent();
            owner.removePaster(vp);
        }else{
            owner.pendingPoiView.setText(owner.poiName);
        }
        // The pending view is cleared on both paths. This assumes one was set when the dialog
        // opened.
        owner.pendingPoiView=null;
        owner.refreshEditor();
    }
}
