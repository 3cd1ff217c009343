/*
 * Keeps a list of integer ids, read from the JSON key wxsf. The contains, add and remove methods
 * each check the list for null before use, and add never puts in a second copy of an id.
 */
package com.lorvelix.network.http.data.domain;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WXSFilterIDs {
    /**
     * Starts as an empty list, but a reply that sends wxsf as an explicit null leaves it null.
     */
    @SerializedName("wxsf")
    public ArrayList<Integer> wxShareFilterIds = new ArrayList<>(0);

    public boolean contains(int id) {
        return wxShareFilterIds != null && wxShareFilterIds.contains(id);
    }

    /**
     * On a null list this builds a new list holding just this id. Otherwise it appends the id only
     * if it is not already present.
     */
    public void add(int id) {
        if (wxShareFilterIds == null) {
            wxShareFilterIds = new ArrayList<>();
            wxShareFilterIds.add(id);
        } else if (!wxShareFilterIds.contains(id)) {
            wxShareFilterIds.add(id);
        }
    }

    /**
     * Taking an Integer makes List.remove(Object) remove by value; with an int parameter,
     * remove(int) would remove by index instead.
     */
    public void remove(Integer id) {
        if (wxShareFilterIds != null && wxShareFilterIds.contains(id)) {
            wxShareFilterIds.remove(id);
        }
    }
}
