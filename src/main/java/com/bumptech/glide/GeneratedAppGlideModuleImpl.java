/*
 * Is the class Glide loads as its app module. It forwards applyOptions, registerComponents and the
 * manifest-parsing switch to one MGlideModule that is built in the constructor. It excludes no
 * library modules. It also gives Glide a RequestManagerFactory that builds AppRequestManager, so
 * request managers made through this factory are that subclass rather than the plain
 * RequestManager.
 */
package com.bumptech.glide;

import android.content.Context;

import app.image.AppRequestManager;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.ixrivex.store.views.glide.MGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor writes for MGlideModule; Glide loads it by this name.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final MGlideModule appGlideModule;

    /**
     * The Context argument goes unused; MGlideModule is built without it.
     */
    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new MGlideModule();
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        // An empty set means no other module is left out of Glide's setup.
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return new RequestManagerRetriever.RequestManagerFactory() {
            @Override
            public RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
                // All four arguments pass straight through to AppRequestManager.
                return new AppRequestManager(glide, lifecycle, treeNode, context);
            }
        };
    }
}
