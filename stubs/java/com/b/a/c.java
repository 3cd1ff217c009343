// Stand-in for the helper of the header-and-footer RecyclerView library (obfuscated com.b.a.c):
// sets or removes the footer of a RecyclerView whose adapter is an a_2 wrapper.
package com.b.a;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class c {

    public static void a(RecyclerView recyclerView, View footer) {
        if (recyclerView.getAdapter() instanceof a_2) {
            ((a_2) recyclerView.getAdapter()).setFooterView(footer);
        }
    }

    public static void a(RecyclerView recyclerView) {
        if (recyclerView.getAdapter() instanceof a_2) {
            ((a_2) recyclerView.getAdapter()).removeFooterView();
        }
    }
}
