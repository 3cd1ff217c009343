/*
 * Handles a choice from a paster's popup menu. It closes the dialog, then matches the chosen label
 * to either remove the paster view, start text editing on its first text item, or request a
 * location for its first poi item.
 */
package com.lorvelix.ui.controller;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lorvelix.entity.PasterConfig;

import java.util.List;

class PasterMenuItemClickListener implements AdapterView.OnItemClickListener {

    final PasterClickListener owner;
    final List items;
    final View itemView;
    final PasterConfig config;

    PasterMenuItemClickListener(PasterClickListener owner, List items, View itemView, PasterConfig config) {
        this.owner = owner;
        this.items = items;
        this.itemView = itemView;
        this.config = config;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.owner.dismissDialog();
        String name = (String) items.get(position);
        if (name.equals("移除")) {
            owner.owner.removePaster(itemView);
        } else if (name.equals("编辑文字")) {
            // Child k of the paster view is taken to be the view for config.data item k, so the
            // first item of type text picks the TextView to edit.
            ViewGroup vp = (ViewGroup) itemView;
            for (int k = 0; k < config.data.size(); k++) {
                if (config.data.get(k).type.equals("text")) {
                    TextView textView = (TextView) vp.getChildAt(k);
                    owner.owner.beginEdit(textView);
                    return;
                }
            }
        } else if(name.equals("修改位置")){
            ViewGroup vp = (ViewGroup) itemView;
            for (int k = 0; k < config.data.size(); k++) {
                if (config.data.get(k).type.equals("poi")) {
                    TextView textView = (TextView) vp.getChildAt(k);
                    owner.owner.requestPoiLocation(textView);
                    return;
                }
            }
        }
        // Reached after removal, after an unmatched label, or when no text or poi item was found.
        // A successful edit or location request returns before this.
        owner.owner.refreshEditor();
    }
}
