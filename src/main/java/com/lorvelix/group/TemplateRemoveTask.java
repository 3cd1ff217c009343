/*
 * Runnable that saves the rendered container as an image file, removes the container from its
 * parent view, and reports success with the saved path to the layout callback when one exists.
 */
package com.lorvelix.group;

class TemplateRemoveTask implements Runnable {
    final TemplateImageLoadListener parent;
    TemplateRemoveTask(TemplateImageLoadListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        String path = parent.owner.saveViewAsImage(parent.container);
        parent.parent.removeView(parent.container);
        if (parent.callback != null) {
            parent.callback.onResult(true, path);
        }
    }
}
