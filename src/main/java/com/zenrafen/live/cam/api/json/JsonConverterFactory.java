/*
 * Plugs org.json into Retrofit so that services can take and return raw JSON types without a
 * mapping library. Retrofit asks each registered factory in turn; this one answers only for
 * exactly JSONObject, JSONArray or String. For any other type it returns null, so the next factory
 * is tried. Response bodies are read whole as text and are closed whether or not reading succeeds.
 */
package com.zenrafen.live.cam.api.json;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Converts with org.json: response bodies to JSONObject, JSONArray or String, and JSONObject or
 * JSONArray request bodies to application/json. Other types are left to other converters.
 */
public class JsonConverterFactory extends Converter.Factory {

    /**
     * Sent as the Content-Type of every request body built here; the charset makes the JSON text
     * UTF-8 encoded.
     */
    public static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    public static JsonConverterFactory create() {
        return new JsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Types are matched by identity, so a subclass or a parameterised type is not handled
        // here.
        if (type == JSONObject.class) {
            return new Converter<ResponseBody, JSONObject>() {
                @Override
                public JSONObject convert(ResponseBody body) throws IOException {
                    try {
                        return new JSONObject(body.string());
                    } catch (JSONException e) {
                        // Malformed JSON is rethrown as an IOException, which Retrofit reports to
                        // the call as a failure.
                        throw new IOException(e);
                    } finally {
                        // The body is closed even when reading or parsing fails.
                        body.close();
                    }
                }
            };
        }
        if (type == JSONArray.class) {
            return new Converter<ResponseBody, JSONArray>() {
                @Override
                public JSONArray convert(ResponseBody body) throws IOException {
                    try {
                        return new JSONArray(body.string());
                    } catch (JSONException e) {
                        throw new IOException(e);
                    } finally {
                        body.close();
                    }
                }
            };
        }
        if (type == String.class) {
            return new Converter<ResponseBody, String>() {
                @Override
                public String convert(ResponseBody body) throws IOException {
                    try {
                        return body.string();
                    } finally {
                        body.close();
                    }
                }
            };
        }
        return null;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        if (type == JSONObject.class || type == JSONArray.class) {
            return new Converter<Object, RequestBody>() {
                @Override
                public RequestBody convert(Object value) {
                    // toString gives the compact JSON text of the object or array.
                    return RequestBody.create(MEDIA_TYPE, value.toString());
                }
            };
        }
        return null;
    }
}
