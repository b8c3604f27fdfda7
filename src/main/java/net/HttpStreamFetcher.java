package net;

import com.bumptech.glide.k_2;
import com.bumptech.glide.load.data.d_2;

import e1.c_2;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Objects;

import o0.f_2;

import p2.b0_2;
import p2.d0_2;
import p2.e_2;
import p2.v_2;
import p2.x_2;
import p2.y_2;

/**
 * Fetches a Glide URL through an HTTP call and hands the response body stream to the callback; it
 * is also the call's own callback.
 */
public final class HttpStreamFetcher implements d_2<InputStream>, e_2
{
    public final p2.d_2.a_2 callFactory;
    public final f_2 glideUrl;

    public volatile x_2 call;
    public d_2.a_2<? super InputStream> callback;

    public d0_2 response;
    public c_2 stream;

    public HttpStreamFetcher(p2.d_2.a_2 callFactory, f_2 glideUrl)
    {
        this.callFactory = callFactory;
        this.glideUrl = glideUrl;
    }

    @Override
    public Class<InputStream> a(){return InputStream.class;}

    @Override
    public void b()
    {
        try
        {
            // Close errors are ignored so the response still gets closed and the callback cleared.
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
        // Read once into a local because call is volatile and may be set from another thread.
        x_2 local = this.call;
        if (local != null) local.a();
    }

    @Override
    public i0.a_2 c()
    {
        return i0.a_2.REMOTE;
    }

    @Override
    public void e(k_2 priority, d_2.a_2<? super InputStream> callback)
    {
        y_2.a_2 builder = new y_2.a_2();
        // Every header from the Glide URL is copied onto the request before it is built.
        builder.f(glideUrl.e());

        for (Map.Entry<String,String> entry : glideUrl.d().entrySet())
            builder.a(entry.getKey(), entry.getValue());
        y_2 request = builder.b();
        // The callback is stored before the call is enqueued so a fast reply cannot find it null.
        this.callback = callback;

        call = (x_2) ((v_2) callFactory).a(request);
        call.b(this);
    }

    @Override
    public void d(IOException e)
    {
        callback.d(e);
    }

    @Override
    public void f(b0_2 response)
    {
        // The body is kept even on a non-2xx status so cleanup can close it.
        this.response = response.h;
        int code = response.d;
        // Any status outside 200 to 299 is reported as a failure carrying the status code; no
        // stream is made.
        if (code < 200 || code >= 300) callback.d(new i0.e_2(response.e, response.d, null));
        else
        {
            Objects.requireNonNull(response.h, "Argument must not be null");
            long contentLength = response.h.r();
            // The stream is wrapped with the content length so the reader knows the expected size.
            stream = new c_2(this.response.q(), contentLength);
            callback.f(stream);
        }
    }
}
