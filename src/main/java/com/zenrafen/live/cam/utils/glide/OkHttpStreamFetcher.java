/*
 * Glide fetcher that downloads a GlideUrl with OkHttp. loadData copies the URL and every header
 * into a request, stores the callback and enqueues the call, so the result arrives later on
 * OkHttp's callback thread through onResponse or onFailure. A successful body is wrapped in a
 * length-checking stream and passed to Glide, and cleanup later closes that stream and body and
 * drops the callback.
 */
package com.zenrafen.live.cam.utils.glide;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.bumptech.glide.util.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpStreamFetcher implements DataFetcher<InputStream>, Callback {
    public final Call.Factory callFactory;
    public final GlideUrl glideUrl;

    /**
     * Set in onResponse and kept until cleanup closes them.
     */
    public InputStream stream;
    public ResponseBody body;
    public DataCallback<? super InputStream> callback;

    /**
     * Volatile because cancel may run on a different thread from the one that assigns the call in
     * loadData.
     */
    public volatile Call call;

    public OkHttpStreamFetcher(Call.Factory callFactory, GlideUrl glideUrl) {
        this.callFactory = callFactory;
        this.glideUrl = glideUrl;
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    // 网络请求完成后将回调此方法，关闭流等操作
    @Override
    public void cleanup() {
        // A close error on the stream is ignored so the body is still closed and the callback
        // still cleared.
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
        }
        if (body != null) {
            body.close();
        }
        callback = null;
    }

    // 取消网络请求，Glide框架会根据需要调用
    @Override
    public void cancel() {
        // Reads the field once, so a concurrent write cannot change it between the null check and
        // cancel.
        final Call local = call;
        if (local != null) {
            local.cancel();
        }
    }

    // 这个是核心，创建Request请求，并将响应接口返回，然后通过DataCallback#onDataReady回调给调用者
    @Override
    public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
        Request.Builder builder = new Request.Builder().url(glideUrl.toStringUrl());
        for (Map.Entry<String, String> headerEntry : glideUrl.getHeaders().entrySet()) {
            builder.addHeader(headerEntry.getKey(), headerEntry.getValue());
        }
        Request request = builder.build();
        // Stored before enqueueing, since onResponse or onFailure may fire as soon as the call is
        // queued.
        this.callback = callback;
        call = callFactory.newCall(request);
        call.enqueue(this);
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        this.callback.onLoadFailed(e);
    }

    @Override
    public void onResponse(Call call, Response response) {
        body = response.body();
        if (response.isSuccessful()) {
            // checkNotNull throws if the response has no body; the length is handed to
            // ContentLengthInputStream along with the byte stream.
            long contentLength = Preconditions.checkNotNull(body).contentLength();
            stream = ContentLengthInputStream.obtain(body.byteStream(), contentLength);
            callback.onDataReady(stream);
        } else {
            // Non-success codes fail with the status message and code, so a 404 response becomes
            // an HttpException carrying 404.
            callback.onLoadFailed(new HttpException(response.message(), response.code()));
        }
    }
}
