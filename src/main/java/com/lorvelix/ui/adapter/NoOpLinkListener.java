/*
 * A link listener that ignores every click; LinkMovementHandler uses it as its default.
 */
package com.lorvelix.ui.adapter;

class NoOpLinkListener implements LinkMovementHandler.OnLinkClickListener {
    final LinkMovementHandler owner;

    NoOpLinkListener(LinkMovementHandler owner) {
        this.owner = owner;
    }

    public void onLinkClick(String s) {
    }
}
