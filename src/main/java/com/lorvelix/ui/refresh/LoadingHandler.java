/*
 * Runs a redraw loop for a LoadingAnimView using messages with what 1. Each message invalidates
 * the view. Unless the state is 4, it also steps slideOffset and reposts itself every 20 ms while
 * drawing is true.
 */
package com.lorvelix.ui.refresh;

import android.os.Handler;
import android.os.Message;

class LoadingHandler extends  Handler {
    final LoadingAnimView view;
    LoadingHandler(LoadingAnimView view){
        this.view = view;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case 1:
                view.invalidate();
                if(view.state!=4) {
                    // Grows by 3 until it reaches bandHeight, then wraps to 0 and advances the
                    // state. With bandHeight 10 the sequence is 0, 3, 6, 9, 12, then a reset.
                    if(view.slideOffset < view.bandHeight){
                        view.slideOffset+=3;
                    }
                    else if(view.slideOffset>=view.bandHeight){
                        view.slideOffset = 0;
                        view.advanceState();
                    }

                    if(view.drawing){
                        view.handler.sendEmptyMessageDelayed(1, 20);
                    }
                }
                break;
        }
    }
}
