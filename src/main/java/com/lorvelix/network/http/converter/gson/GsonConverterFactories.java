package com.lorvelix.network.http.converter.gson;

import com.google.gson.Gson;

import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * JSON bodies and answers through the app's Gson.
 */
public final class GsonConverterFactories {

    private GsonConverterFactories() {
    }

    public static Converter.Factory create(Gson gson) {
        return GsonConverterFactory.create(gson);
    }
}
