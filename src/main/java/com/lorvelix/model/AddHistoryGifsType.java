/*
 * Gson type token that captures ArrayList<QdGif> for reading the history list, and keeps the store
 * that created it.
 */
package com.lorvelix.model;

import com.lorvelix.model.gif.QdGif;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class AddHistoryGifsType extends TypeToken<ArrayList<QdGif>> {
    final GifSettingsStore store;

    AddHistoryGifsType(GifSettingsStore store) {
        super();
        this.store = store;
    }
}
