/*
 * Decides what a failed image load does. When from is 1 and imageMargin is nonzero, it reloads the
 * same photo and lowers imageMargin by one; otherwise it hides the image view. With imageMargin 2,
 * if each retry fails again through this task, two more attempts run before the next failure hides
 * it.
 */
package com.lorvelix.ui.activity;

class ImagePagerLoadFailedTask implements Runnable {
    final ImagePagerImageLoadListener listener;

    ImagePagerLoadFailedTask(ImagePagerImageLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.activity.from == 1 && listener.activity.imageMargin != 0) {
            listener.activity.loadPhoto(listener.photoView, listener.imageView, listener.context, listener.position, listener.url, listener.layout, listener.path, listener.index);
            listener.activity.imageMargin--;
        } else {
            listener.activity.hideView(listener.imageView, listener.context);
        }
    }
}
