package com.ixrivex.store.views.glide;

import i0.h_2;

import app.image.RemoteStreamFetcher;

import java.io.InputStream;
import java.util.Map;

import o0.f_2;
import o0.n_2;
import o0.o_2;
import o0.r_2;

import p2.d_2;

// Loads image URLs through the shared call factory, passing the stored headers along.
public final class HeaderModelLoader implements n_2<f_2, InputStream> {
    public final d_2.a_2 factory;
    public Map<String, String> headers;

    /**
     * The header map is held by reference, so later additions reach requests made by this loader.
     */
    public HeaderModelLoader(d_2.a_2 factory, Map<String, String> headers) {
        this.factory = factory;
        this.headers = headers;
    }

    @Override
    public final n_2.a_2<InputStream> a(f_2 model, int width, int height, h_2 options) {
        return new n_2.a_2(model, new RemoteStreamFetcher(this.factory, model, headers));
    }

    /**
     * Accepts every model; no URL filtering happens here.
     */
    @Override
    public final boolean b(f_2 model) {
        return true;
    }

    public static final class HeaderLoaderFactory implements o_2<f_2, InputStream> {
        public final d_2.a_2 factory;
        public Map<String, String> headers;

        public HeaderLoaderFactory(d_2.a_2 factory, Map<String, String> headers) {
            this.factory = factory;
            this.headers = headers;
        }

        /**
         * Nothing to release when the factory is torn down.
         */
        @Override
        public final void c() {
        }

        /**
         * Each loader shares the factory's client and header map rather than copying them.
         */
        @Override
        public final n_2<f_2, InputStream> a(r_2 multiFactory) {
            return new HeaderModelLoader(this.factory, headers);
        }
    }
}
