/*
 * Gson type token that captures ArrayList<QdGif> for removeHistoryGif, and keeps the store that
 * created it.
 */
package com.lorvelix.model;

import com.lorvelix.model.gif.QdGif;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class RemoveHistoryGifsType extends TypeToken<ArrayList<QdGif>> {
    final GifSettingsStore store;

    RemoveHistoryGifsType(GifSettingsStore store) {
        super();
        this.store = store;
    }
}
