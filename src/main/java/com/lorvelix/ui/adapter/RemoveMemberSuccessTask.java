/*
 * Runs on the UI thread after a successful removal. It takes the member out of the adapter's list,
 * refreshes the grid, closes the dialog and then notifies deleteListener if one is set.
 */
package com.lorvelix.ui.adapter;

class RemoveMemberSuccessTask implements Runnable {
    final RemoveMemberCallback parent;

    RemoveMemberSuccessTask(RemoveMemberCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // List.remove(Object) drops the first element equal to the member, so this depends on how
        // GroupMember defines equality.
        parent.parent.adapter.members.remove(parent.parent.member);
        parent.parent.adapter.notifyDataSetChanged();
        parent.parent.adapter.deleteDialog.dismiss();
        if (parent.parent.adapter.deleteListener != null) {
            parent.parent.adapter.deleteListener.onDetele(parent.parent.member);
        }
    }
}
