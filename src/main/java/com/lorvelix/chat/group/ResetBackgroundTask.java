/*
 * Turns the top and middle areas white and clears every panel flag and icon; performInputEdit
 * posts it, so it runs after the keyboard has been requested.
 */
package com.lorvelix.chat.group;

class ResetBackgroundTask implements Runnable {
    final ChatInputPanel panel;

    ResetBackgroundTask(ChatInputPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.topLayout.setBackgroundColor(panel.context.getResources().getColor(android.R.color.white));
        panel.middleLayout.setBackgroundColor(panel.context.getResources().getColor(android.R.color.white));
        panel.resetButtons();
    }
}
