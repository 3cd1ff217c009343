package com.lorvelix.chat.group;

import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;

import com.lorvelix.chat.ui.view.EmojiStubView;
import com.lorvelix.entity.Emoticon;
import com.lorvelix.ui.tools.EmoticonManager;
import com.lorvelix.utils.LogUtils;

class EmojiSelectHandler implements EmojiStubView.EmojiSelectedListener {

    final ChatInputPanel outer;

    EmojiSelectHandler(ChatInputPanel outer) {
        this.outer = outer;
    }

    @Override
    public void onEmojiSelected(Emoticon emoji, boolean isDelete) {
        if (isDelete) {
            int start = outer.inputField.getSelectionStart();
            String oldText = outer.inputField.getText().toString();
            if (!TextUtils.isEmpty(oldText)) {

                // The spans are rebuilt from the edited plain text, which resets the field's
                // contents.
                String newText = EmoticonManager.getInstance(outer.context).deleteEmoticonAt(oldText, start);
                outer.inputField.setText(EmoticonManager.getInstance(outer.context)
                        .addScaledEmoticonSpans(newText, outer.inputField.getTextSize()));
                Editable editable = outer.inputField.getText();
                // The cursor moves back by the number of characters removed. For example, a cursor
                // at 10 after deleting a 4-character tag ends at 6.
                Selection.setSelection(editable, start - (oldText.length() - newText.length()));

                // The delete key is shown only while at least one emoticon remains.
                if (EmoticonManager.getInstance(outer.context).containsEmoticon(editable))
                    ((EmojiStubView) outer.emojiView).setEmojiDeleteVisiable(true);
                else
                    ((EmojiStubView) outer.emojiView).setEmojiDeleteVisiable(false);
            }
        } else {
            if (emoji != null) {
                String emoStr = emoji.tag;

                int startIndex = outer.inputField.getSelectionStart();

                Editable editable = outer.inputField.getEditableText();
                LogUtils.log("Emoji", outer.inputField.getText().toString());
                LogUtils.log("Emoji", "startIndex:" + startIndex + ";emoStr:" + emoStr);
                // A cursor that is negative or at or past the end appends the emoticon. Only a
                // cursor strictly inside the text inserts it.
                if (startIndex < 0 || startIndex >= editable.length()) {
                    if (!TextUtils.isEmpty(emoStr)) {
                        startIndex = (startIndex < 0) ? editable.length() : startIndex;
                        editable.append(EmoticonManager.getInstance(outer.context)
                                .addScaledEmoticonSpans(emoStr, outer.inputField.getTextSize()));
                    }
                } else if (!TextUtils.isEmpty(emoStr))
                    editable.insert(startIndex, EmoticonManager.getInstance(outer.context)
                            .addScaledEmoticonSpans(emoStr, outer.inputField.getTextSize()));

                // The caret is placed after the inserted tag's characters.
                Selection.setSelection(outer.inputField.getText(), startIndex + emoStr.length());

                ((EmojiStubView) outer.emojiView).setEmojiDeleteVisiable(true);
            }
        }

    }
}
