/*
 * Fetches a GlideUrl over OkHttp as an InputStream for Glide. loadData builds a request from the
 * URL and its headers and enqueues it. The asynchronous response then either reports a failure or
 * hands Glide a length-checked stream over the body. The body and stream are kept in fields so
 * cleanup can close them once Glide is done, and cancel stops the call in flight.
 */
package net;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;

import com.bumptech.glide.util.ContentLengthInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Objects;

import com.bumptech.glide.load.model.GlideUrl;

import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Callback;
import okhttp3.Call;
import okhttp3.Request;

public final class HttpStreamFetcher implements DataFetcher<InputStream>, Callback
{
    public final Call.Factory callFactory;
    public final GlideUrl glideUrl;

    /**
     * volatile because cancel can run on a different thread from the one that set the call in
     * loadData.
     */
    public volatile Call call;
    public DataFetcher.DataCallback<? super InputStream> callback;

    public ResponseBody response;
    public ContentLengthInputStream stream;

    public HttpStreamFetcher(Call.Factory callFactory, GlideUrl glideUrl)
    {
        this.callFactory = callFactory;
        this.glideUrl = glideUrl;
    }

    @Override
    public Class<InputStream> getDataClass(){return InputStream.class;}

    @Override
    public void cleanup()
    {
        try
        {
            if (stream != null) stream.close();
        }
        catch (IOException e)
        {
        }

        if (response != null) response.close();
        this.callback = null;
    }

    @Override
    public void cancel()
    {
        Call local = this.call;
        if (local != null) local.cancel();
    }

    @Override
    public com.bumptech.glide.load.DataSource getDataSource()
    {
        return com.bumptech.glide.load.DataSource.REMOTE;
    }

    @Override
    public void loadData(Priority priority, DataFetcher.DataCallback<? super InputStream> callback)
    {
        Request.Builder builder = new Request.Builder();
        builder.url(glideUrl.toStringUrl());

        // addHeader appends rather than replacing, so every header the GlideUrl supplies is sent.
        for (Map.Entry<String,String> entry : glideUrl.getHeaders().entrySet())
            builder.addHeader(entry.getKey(), entry.getValue());
        Request request = builder.build();
        // The callback is stored before enqueue, so onResponse or onFailure, which run on an
        // OkHttp thread, find it set.
        this.callback = callback;

        call = callFactory.newCall(request);
        call.enqueue(this);
    }

    @Override
    public void onFailure(Call call, IOException e)
    {
        callback.onLoadFailed(e);
    }

    @Override
    public void onResponse(Call call, Response response)
    {
        // The body is kept for error codes too, so cleanup closes it in both cases.
        this.response = response.body();
        int code = response.code();
        // Any status outside 200 to 299, such as 304 or 404, is reported to Glide as an
        // HttpException carrying the message and code.
        if (code < 200 || code >= 300) callback.onLoadFailed(new com.bumptech.glide.load.HttpException(response.message(), response.code(), null));
        else
        {
            Objects.requireNonNull(response.body(), "Argument must not be null");
            long contentLength = response.body().contentLength();
            // The stream is wrapped with the body's declared length, which OkHttp gives as -1 when
            // it is unknown.
            stream = (ContentLengthInputStream) ContentLengthInputStream.obtain(this.response.byteStream(), contentLength);
            callback.onDataReady(stream);
        }
    }
}
