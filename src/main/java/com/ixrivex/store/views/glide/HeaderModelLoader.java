/*
 * Plugs into Glide as the loader for GlideUrl models. Each URL becomes a load whose data comes
 * from a RemoteStreamFetcher, built with the shared call factory and header map. Glide calls
 * HeaderLoaderFactory.build to get loaders. Each loader keeps the same map object the factory
 * holds, not a copy of it.
 */
package com.ixrivex.store.views.glide;

import com.bumptech.glide.load.Options;

import app.image.RemoteStreamFetcher;

import java.io.InputStream;
import java.util.Map;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import okhttp3.Call;

// Loads image URLs through the shared call factory, passing the stored headers along.
public final class HeaderModelLoader implements ModelLoader<GlideUrl, InputStream> {
    public final Call.Factory factory;
    public Map<String, String> headers;

    public HeaderModelLoader(Call.Factory factory, Map<String, String> headers) {
        this.factory = factory;
        this.headers = headers;
    }

    @Override
    public final ModelLoader.LoadData<InputStream> buildLoadData(GlideUrl model, int width, int height, Options options) {
        // The model doubles as the cache key for this load, so requests for the same URL share
        // cache entries whatever headers are sent.
        return new ModelLoader.LoadData(model, new RemoteStreamFetcher(this.factory, model, headers));
    }

    @Override
    public final boolean handles(GlideUrl model) {
        // Accepts every GlideUrl, so no URL falls through to another loader.
        return true;
    }

    public static final class HeaderLoaderFactory implements ModelLoaderFactory<GlideUrl, InputStream> {
        public final Call.Factory factory;
        public Map<String, String> headers;

        public HeaderLoaderFactory(Call.Factory factory, Map<String, String> headers) {
            this.factory = factory;
            this.headers = headers;
        }

        @Override
        public final void teardown() {
        }

        @Override
        public final ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // A fresh loader is built per call, but all of them share this factory's call factory
            // and header map.
            return new HeaderModelLoader(this.factory, headers);
        }
    }
}
