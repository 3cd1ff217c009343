/*
 * Handles a tap on a photo in the picker grid. It either returns that single photo or toggles it
 * in a multi-selection capped at maxSize.
 */
package com.lorvelix.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.lorvelix.entity.LocalAlbum;

class PickerPhotoClickListener implements AdapterView.OnItemClickListener {
    final PickerAlbumActivity owner;

    PickerPhotoClickListener(PickerAlbumActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LocalAlbum localAlbum = owner.albumAdapter.getAlbum(position);
        // In mode 12 the tap ends the picker at once, returning the photo's path under "path" with
        // RESULT_OK.
        if (owner.mode == 12) {
            Intent data = new Intent();
            data.putExtra("path", localAlbum.path);
            owner.setResult(Activity.RESULT_OK, data);
            owner.finish();
        } else {
            // currentSize is kept equal to the size of selectedPaths. Tapping a selected path
            // removes it and decrements the count, and the preview button is disabled when the
            // count reaches 0.
            if (owner.albumAdapter.selectedPaths.contains(localAlbum.path)) {
                owner.albumAdapter.selectedPaths.remove(localAlbum.path);
                owner.currentSize--;
                if (owner.currentSize == 0) {
                    owner.previewButton.setEnabled(false);
                }
            } else {
                // At the cap a new path is refused with a toast and an early return, so the grid
                // and count are not refreshed; for example, maxSize 9 with 9 already selected.
                if (owner.currentSize == owner.maxSize) {
                    Toast.makeText(owner, "最多允许" + owner.maxSize + "张", Toast.LENGTH_SHORT).show();
                    return;
                }
                owner.albumAdapter.selectedPaths.add(localAlbum.path);
                owner.currentSize++;
                owner.previewButton.setEnabled(true);
            }
            // Both toggle branches end here, so the check marks and the count label match the new
            // selection.
            owner.albumAdapter.notifyDataSetChanged();
            owner.updateSelectedCount(owner.currentSize);
        }
    }
}
