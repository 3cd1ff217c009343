/*
 * Drives an ImageGLSurfaceView that shows a decoded image with a named filter. CameraFilterManager
 * maps each filter name to a config string for setFilterWithConfig. createView must run before any
 * method that uses glView, and loadFilters must run before switchFilter. Export hands the GL
 * result to BitmapReadyCallback for saving.
 */
package com.lorvelix.ui.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import java.util.ArrayList;

import com.lorvelix.model.CameraFilterManager;

import org.wysaid.view.ImageGLSurfaceView;

public class ImageFilterController implements FilterControl {

    ImageGLSurfaceView glView;
    Bitmap bitmap;
    String imagePath;
    String currentFilter;
    private ArrayList<String> filterNames;

    @Override
    public void onResult(int type, String name, int code) {
        // Only result type 2 is treated as a filter choice; all other types are ignored.
        if (type == 2) {
            currentFilter = name;
            String filename = CameraFilterManager.getInstance().getFilterDescription(name);
            glView.setFilterWithConfig(filename);
        }
    }

    @Override
    public void applyFilter() {
        String filename = CameraFilterManager.getInstance().getFilterDescription(currentFilter);
        glView.setFilterWithConfig(filename);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void loadImage(String filename) {
        imagePath = filename;
        // decodeFile yields null for an unreadable file, and that null is still shown; it then
        // makes switchFilter return early.
        bitmap = BitmapFactory.decodeFile(filename);
        // With no image handler the surface is not ready yet, so GlViewReadyCallback sets the
        // bitmap and the current filter once the surface is created.
        if (glView.getImageHandler() != null) {
            glView.setImageBitmap(bitmap);
            setFilter(currentFilter);
        } else {
            glView.setSurfaceCreatedCallback(new GlViewReadyCallback(this));
        }
    }

    @Override
    public View createView(Context container) {
        // The view is created on the first call and reused on later ones.
        if (glView == null) {
            glView = new ImageGLSurfaceView(container, null);
            glView.setZOrderOnTop(false);
        }
        return glView;
    }

    @Override
    public void switchFilter(boolean forward) {
        if (null == bitmap) {
            return;
        }

        // With no filter chosen yet, the first preset is taken whatever the direction, so an empty
        // preset list throws here.
        if (currentFilter == null) {
            currentFilter = filterNames.get(0);
        } else {
            currentFilter = forward ?
                    CameraFilterManager.getInstance().getNextItem(filterNames, currentFilter) :
                    CameraFilterManager.getInstance().getPreviousItem(filterNames, currentFilter);
        }

        String filename = CameraFilterManager.getInstance().getFilterDescription(currentFilter);
        glView.setFilterWithConfig(filename);
    }

    @Override
    public void release() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        glView.setImageBitmap(null);
    }

    @Override
    public void loadFilters() {
        filterNames = CameraFilterManager.getInstance().getPresetNames();
    }

    @Override
    public String getFilter() {
        return currentFilter;
    }

    @Override
    public void setFilter(String name) {
        currentFilter = name;
        // Without a ready surface the name is only stored, and GlViewReadyCallback applies it
        // later.
        if (glView != null && glView.getImageHandler() != null) {
            String filename = CameraFilterManager.getInstance().getFilterDescription(currentFilter);
            glView.setFilterWithConfig(filename);
        }
    }

    @Override
    public void exportImage(View overlay, FilterEventListener callback, FloatCallback floatCallback) {
        // floatCallback is not used.
        glView.getResultBitmap(new BitmapReadyCallback(this, overlay, callback));
    }

    @Override
    public String resolvePath(String path) {
        return path;
    }
}
