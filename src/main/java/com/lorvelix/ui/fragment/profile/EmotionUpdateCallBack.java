/*
 * Result of the emotion update sent by EmotionItemClickListener. On success it writes the chosen
 * option into the adapter's first item and redraws.
 */
package com.lorvelix.ui.fragment.profile;

import com.lorvelix.components.common.network.UICallBack;

class EmotionUpdateCallBack extends UICallBack {
    final EmotionItemClickListener parent;
    final int position;

    EmotionUpdateCallBack(EmotionItemClickListener parent, int pos) {
        this.parent = parent;
        position = pos;
    }

    @Override
    public void onUICallBack(Object t) {
        Boolean result = (Boolean) t;
        handleResult(result);
    }

    public void handleResult(Boolean result) {
        // Only Boolean true counts as success. Null or false leaves the shown emotion unchanged.
        if (result != null && result) {
            parent.owner.items.get(0).emotion = parent.options[position];
            parent.owner.notifyDataSetChanged();
        }
    }
}
