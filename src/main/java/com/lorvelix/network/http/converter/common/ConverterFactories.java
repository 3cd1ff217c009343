package com.lorvelix.network.http.converter.common;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Plain-text String bodies; registered before Gson so that a String is sent as is.
 */
public final class ConverterFactories {

    private static final MediaType TEXT = MediaType.parse("text/plain; charset=UTF-8");

    private ConverterFactories() {
    }

    public static Converter.Factory create() {
        return new Converter.Factory() {
            @Override
            public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                                  Annotation[] methodAnnotations, Retrofit retrofit) {
                if (type != String.class) return null;
                return new Converter<String, RequestBody>() {
                    @Override
                    public RequestBody convert(String value) {
                        return RequestBody.create(TEXT, value);
                    }
                };
            }
        };
    }
}
