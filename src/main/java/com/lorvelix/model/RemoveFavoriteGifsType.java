/*
 * Gson type token that captures ArrayList<QdGif> for removeFavoriteGif, and keeps the store that
 * created it.
 */
package com.lorvelix.model;

import com.lorvelix.model.gif.QdGif;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class RemoveFavoriteGifsType extends TypeToken<ArrayList<QdGif>> {
    final GifSettingsStore store;

    RemoveFavoriteGifsType(GifSettingsStore store) {
        super();
        this.store = store;
    }
}
