package com.zenrafen.live.cam.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * {@link RequestManager} that hands out {@link GlideRequest}s and keeps its default
 * options as {@link GlideOptions}.
 *
 * @see RequestManager
 */
public class GlideRequests extends RequestManager {
    public GlideRequests(
            Glide glide,
            Lifecycle lifecycle,
            RequestManagerTreeNode treeNode,
            Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public GlideRequest f() {
        return (GlideRequest) super.f();
    }

    @Override
    public GlideRequest k() {
        return (GlideRequest) super.k();
    }

    /**
     * This is not an override, so p(resourceId) itself still returns the superclass type.
     */
    public GlideRequest load(Integer resourceId) {
        return (GlideRequest) super.p(resourceId);
    }

    @Override
    public GlideRequest q(String string) {
        return (GlideRequest) super.q(string);
    }


    /**
     * Wraps plain {@link RequestOptions} in {@link GlideOptions} before storing them.
     */
    @Override
    public void v(RequestOptions options) {
        // Options that are already GlideOptions are stored as given. Plain ones are merged into a
        // fresh GlideOptions, so the stored defaults always keep that type.
        if (options instanceof GlideOptions) {
            super.v(options);
        } else {
            super.v(new GlideOptions().a(options));
        }
    }

    @Override
    public <ResourceType> GlideRequest<ResourceType> d(Class<ResourceType> resourceClass) {
        // The casts in the other methods hold only for requests created here. The inherited a and
        // b fill the glide and context arguments.
        return new GlideRequest<>(a, this, resourceClass, b);
    }

}
