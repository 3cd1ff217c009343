/*
 * Forwards a chosen emoji to EmojiStubView's onEmojiSelectedCallback with false as the second
 * argument. While that callback is null the choice is ignored; the item must be an Emoticon or the
 * cast throws.
 */
package com.lorvelix.chat.ui.view;

import com.lorvelix.entity.Emoticon;

class EmojiItemListener implements BaseStubLinearLayout.OnItemChosenListener {

    final EmojiStubView owner;

    EmojiItemListener(EmojiStubView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemChosen(int index, Object item) {
        Emoticon data = (Emoticon) item;
        if (owner.onEmojiSelectedCallback != null) {
            owner.onEmojiSelectedCallback.onEmojiSelected(data, false);
        }
    }

}
