/*
 * Toggles one contact's checked state when its row in BuddyListAdapter is tapped. It edits the
 * adapter's checkedUids and checkedSenders lists and sets the uischecked flag on each
 * sortedSenders entry with the same uid. When the adapter has a handler, it sends a message with
 * what 4101 after changing checkedSenders. It ends with refresh(false), which redraws without
 * rebuilding sections.
 */
package com.lorvelix.ui.adapter;

import android.os.Message;
import android.view.View;

import com.lorvelix.db.bean.UGCSender;

import java.util.Iterator;

class BuddyCheckListener implements View.OnClickListener {
	final BuddyListAdapter adapter;
	final UGCSender clickedSender;

	BuddyCheckListener(BuddyListAdapter adapter, UGCSender clickedSender) {
		super();
		this.adapter = adapter;
		this.clickedSender = clickedSender;
	}

	@Override
	public void onClick(View v) {
		// The clicked sender's flag is read before anything changes, so it chooses between the add
		// branch and the remove branch.
		if (!clickedSender.uischecked) {
			adapter.checkedUids.add(clickedSender.uid);
			if (adapter.handler != null) {
				if (!clickedSender.uischecked) {
					boolean check = true;
					Iterator<UGCSender> iterator = adapter.checkedSenders.iterator();
					while (iterator.hasNext()) {
						UGCSender sender = iterator.next();
						// Duplicates are matched by uname, not uid, so two senders with the same
						// name are stored once in checkedSenders.
						if (clickedSender.uname.equals(sender.uname)) {
							check = false;
						}
					}
					if (check) {
						adapter.checkedSenders.add(clickedSender);
						Message message = new Message();
						message.what = 4101;
						adapter.handler.sendMessage(message);
						System.out.println("添加一次");
					}
				}
			}
			// Every entry with the same uid is flagged, so all copies of the contact in the list
			// draw as checked.
			for (int i = 0; i < adapter.sortedSenders.size(); i++) {
				UGCSender sender = adapter.sortedSenders.get(i);
				if (sender.uid.equals(clickedSender.uid)) {
					sender.uischecked = true;
				}
			}

		} else {
			// Removes the first matching uid; the remaining order renumbers the badges of the
			// other checked rows.
			adapter.checkedUids.remove(clickedSender.uid);
			if (adapter.handler != null) {
				if (clickedSender.uischecked) {
					boolean check = false;
					UGCSender delsender = null;
					Iterator<UGCSender> iterator = adapter.checkedSenders.iterator();
					while (iterator.hasNext()) {
						UGCSender sender = iterator.next();
						// The loop keeps the last entry whose uname matches, and that entry is the
						// one removed.
						if (clickedSender.uname.equals(sender.uname)) {
							delsender = sender;
						}
						check = true;
					}
					if (check) {
						adapter.checkedSenders.remove(delsender);
						Message message = new Message();
						message.what = 4101;
						adapter.handler.sendMessage(message);
						System.out.println("删除一次");
					}
				}
			}
			for (int i = 0; i < adapter.sortedSenders.size(); i++) {
				UGCSender sender = adapter.sortedSenders.get(i);
				if (sender.uid.equals(clickedSender.uid)) {
					sender.uischecked = false;
				}
			}
		}
		// Only redraws, keeping the current sections and positions.
		adapter.refresh(false);
	}

}
