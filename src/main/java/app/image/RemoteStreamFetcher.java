/*
 * Fetches remote image bytes over OkHttp for Glide. loadData builds a request from the URL, the
 * URL's headers and an optional extra header map, then enqueues itself as the OkHttp callback.
 * OkHttp replies through onResponse or onFailure, which pass a length-checked stream or an error
 * to Glide's callback. Glide calls cancel to abort the call and cleanup to close the stream and
 * body. The call, callback, stream and responseBody fields carry this state between those calls.
 */
package app.image;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class RemoteStreamFetcher implements DataFetcher<InputStream>, Callback {
    public final GlideUrl glideUrl;
    public final Call.Factory callFactory;
    /**
     * Extra headers sent after the URL's own; null means none.
     */
    public Map<String, String> headers;
    /**
     * volatile so a cancel on another thread sees the call that loadData set.
     */
    public volatile Call call;
    public DataFetcher.DataCallback<? super InputStream> callback;
    public ContentLengthInputStream stream;
    public ResponseBody responseBody;

    public RemoteStreamFetcher(Call.Factory callFactory, GlideUrl url, Map<String, String> headers) {
        this.callFactory = callFactory;
        this.glideUrl = url;
        this.headers = headers;
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }

    @Override
    public void cleanup() {
        // Closes the stream first, then the body whose byte stream it wraps, and clears the
        // callback so this fetcher no longer holds Glide's callback.
        InputStream currentStream;
        try {
            currentStream = this.stream;
            if (currentStream != null) {
                currentStream.close();
            }
        } catch (IOException e) {
            // The stream is discarded anyway, so a failed close is ignored.
        }

        ResponseBody body = this.responseBody;
        if (body != null) {
            body.close();
        }

        this.callback = null;
    }

    @Override
    public void cancel() {
        // Read once into a local so the null check and the cancel use the same call; null means
        // loadData has not created one yet.
        Call currentCall = this.call;
        if (currentCall != null) {
            currentCall.cancel();
        }
    }

    @Override
    public void loadData(Priority priority, DataFetcher.DataCallback<? super InputStream> callback) {
        try {
            Request.Builder builder = new Request.Builder();
            builder.url(glideUrl.toStringUrl());
            // OkHttp's addHeader appends rather than replaces, so a name present in both maps is
            // sent twice, e.g. two Accept headers.
            for (Map.Entry<String, String> entry : this.glideUrl.getHeaders().entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
            if (headers != null) {
                for (Map.Entry<String, String> entry : this.headers.entrySet()) {
                    builder.addHeader(entry.getKey(), entry.getValue());
                }
            }
            Request request = builder.build();
            // The callback is stored before enqueue so that onResponse or onFailure, which OkHttp
            // may run on its own thread, finds it.
            this.callback = callback;
            this.call = callFactory.newCall(request);
            call.enqueue(this);
        } catch (Exception e) {
            // Errors while building or starting the request fail the load.
            callback.onLoadFailed(e);
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        this.callback.onLoadFailed(e);
    }

    @Override
    public void onResponse(Call call, Response response) {
        // The body is stored before the status check so cleanup closes it on the success path and
        // the error path alike.
        this.responseBody = response.body();
        if (response.isSuccessful()) {
            ResponseBody body = this.responseBody;
            Objects.requireNonNull(body, "Argument must not be null");
            // OkHttp reports -1 when the length is unknown.
            long contentLength = body.contentLength();

            InputStream dataSource = this.responseBody.byteStream();
            // The wrapper checks the bytes read against contentLength; e.g. a body declared as
            // 5000 bytes that ends after 4000 makes the read fail instead of yielding a truncated
            // image.
            this.stream = (ContentLengthInputStream) ContentLengthInputStream.obtain(dataSource, contentLength);
            this.callback.onDataReady(this.stream);
        } else {
            // A 404 response, for example, becomes an HttpException carrying the response message
            // and status code 404.
            HttpException error = new HttpException(response.message(), response.code(), null);
            this.callback.onLoadFailed(error);
        }

    }
}
