/*
 * Sends the selected gif with the description typed in the dialog, then closes the dialog and the
 * activity. It copies the gif's id, themes, URL and type into a GifContent and disables the
 * collect icon before sending.
 */
package com.lorvelix.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lorvelix.campus.R;
import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.message.content.GifContent;
import com.lorvelix.model.gif.QdGif;

class SendWithDescClickListener implements View.OnClickListener {
	
	final GifItemClickListener parent;
	final QdGif gif;
	SendWithDescClickListener(GifItemClickListener parent, QdGif gif){
		this.parent = parent;
		this.gif = gif;
	}
	@Override
	public void onClick(View v) {
		GifContent content = new GifContent();
		content.id = gif.id;
		content.setThemes(gif.themes);
		content.url = gif.url;
		content.type = gif.type;
		EditText descInput = (EditText) parent.activity.tipDialog.findViewById(R.id.desc);
		// The description is read from the open dialog, so this must run before the dismiss.
		content.desc = descInput.getText().toString();
		ImageView collectIcon = (ImageView) parent.activity.tipDialog.findViewById(R.id.collect);
		// The collect icon gets a do-nothing listener, so a tap on it during sending starts no
		// favorite request.
		collectIcon.setOnClickListener(new EmptyClickListener(this));
		// The message is sent first, then the tag handler is told, and only then are the dialog
		// and activity closed.
		parent.activity.sendGifMessage(content);
		HandlerRegistry.getInstance().tagHandler.onGifSent();
		parent.activity.tipDialog.dismiss();
		parent.activity.finish();
	}
}
