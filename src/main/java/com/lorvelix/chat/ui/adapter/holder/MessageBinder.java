/*
 * Declares the one call that pushes a message group at an adapter position into a view.
 */
package com.lorvelix.chat.ui.adapter.holder;

import com.lorvelix.chat.support.MessageGroup;
import com.lorvelix.chat.ui.adapter.BaseMessageAdapter;

public interface MessageBinder {

    void bind(MessageGroup messageGroup, int position, BaseMessageAdapter adapter);

}
