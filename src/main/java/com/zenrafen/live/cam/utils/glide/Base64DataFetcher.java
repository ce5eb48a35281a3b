/*
 * Glide fetcher that turns a data URI into bytes in memory: loadData takes the text after the
 * first comma, Base64-decodes it and hands it to the callback at once as a wrapped ByteBuffer,
 * reporting a local source.
 */
package com.zenrafen.live.cam.utils.glide;

import android.util.Base64;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import java.nio.ByteBuffer;

public class Base64DataFetcher implements DataFetcher<ByteBuffer> {
    public String dataUri;


    public Base64DataFetcher(String dataUri) {
        this.dataUri = dataUri;
    }

    @Override
    public Class<ByteBuffer> getDataClass() {
        return ByteBuffer.class;
    }

    /**
     * Decoding holds no stream or connection, so there is nothing to release here or to stop in
     * cancel.
     */
    @Override
    public void cleanup() {
        // nothing
    }

    // Returns the part of the data URI after the first comma
    public final String getBase64Data() {
        // For "data:image/jpeg;base64,QUJD" this yields "QUJD"; with no comma, indexOf gives -1
        // and substring(0) returns the whole string.
        int commaLocation = dataUri.indexOf(",");
        return dataUri.substring(commaLocation + 1);
    }

    @Override
    public void loadData(Priority priority, DataCallback<? super ByteBuffer> callback) {
        // Decoding runs synchronously on the calling thread before the callback fires.
        byte[] data = Base64.decode(getBase64Data(), Base64.DEFAULT);
        callback.onDataReady(ByteBuffer.wrap(data));
    }


    @Override
    public void cancel() {
        // Do nothing
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }

}
