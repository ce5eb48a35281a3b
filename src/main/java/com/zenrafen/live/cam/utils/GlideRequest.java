package com.zenrafen.live.cam.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * {@link RequestBuilder} whose chained calls return {@link GlideRequest}.
 *
 * @param <TranscodeType> The type of resource that will be transcoded from the decoded and
 *     transformed resource.
 * @see RequestBuilder
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType>
        implements Cloneable {
    /**
     * transcodeClass fixes the type every request built here resolves to; the generic parameter
     * follows it.
     */
    public GlideRequest(
            Glide glide,
            RequestManager requestManager,
            Class<TranscodeType> transcodeClass,
            Context context) {
      super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Returns the raw GlideRequest type, so callers lose TranscodeType unless they cast back.
     */
    @Override
    @SuppressWarnings("unchecked")
    public GlideRequest m0(RequestListener<TranscodeType> listener) {
        return (GlideRequest) super.m0(listener);
    }

    @Override
    public GlideRequest a(BaseRequestOptions options) {
        return (GlideRequest) super.a(options);
    }

    /**
     * This is not an override, so calling c() directly still returns the superclass type. Use this
     * name to keep the GlideRequest chain.
     */
    public GlideRequest centerCrop() {
        return (GlideRequest) super.c();
    }

    /**
     * Same as centerCrop: only this name keeps the GlideRequest type; d() does not.
     */
    public GlideRequest centerInside() {
        return (GlideRequest) super.d();
    }

    @Override
    public GlideRequest e() {
        return (GlideRequest) super.e();
    }

    /**
     * The clone keeps its runtime class, so the cast holds. Changes to the copy do not reach this
     * builder.
     */
    @Override
    public GlideRequest clone() {
        return (GlideRequest) super.clone();
    }

    @Override
    public GlideRequest g(Class resourceClass) {
        return (GlideRequest) super.g(resourceClass);
    }

    @Override
    public GlideRequest i(DiskCacheStrategy strategy) {
        return (GlideRequest) super.i(strategy);
    }

    /**
     * Same as centerCrop: only this name keeps the GlideRequest type; j() does not.
     */
    public GlideRequest dontAnimate() {
        return (GlideRequest) super.j();
    }

    @Override
    public GlideRequest k(DownsampleStrategy strategy) {
        return (GlideRequest) super.k(strategy);
    }

    @Override
    public GlideRequest l(int resourceId) {
        return (GlideRequest) super.l(resourceId);
    }

    @Override
    public GlideRequest z0(Integer resourceId) {
        return (GlideRequest) super.z0(resourceId);
    }

    @Override
    public GlideRequest A0(Object model) {
        return (GlideRequest) super.A0(model);
    }

    @Override
    public GlideRequest B0(String model) {
        return (GlideRequest) super.B0(model);
    }

    @Override
    public GlideRequest Q() {
        return (GlideRequest) super.Q();
    }

    @Override
    public GlideRequest R() {
        return (GlideRequest) super.R();
    }

    @Override
    public GlideRequest S() {
        return (GlideRequest) super.S();
    }

    @Override
    public GlideRequest V(int width, int height) {
        return (GlideRequest) super.V(width, height);
    }

    @Override
    public GlideRequest X(int size) {
        return (GlideRequest) super.X(size);
    }

    @Override
    public GlideRequest Y(Priority priority) {
        return (GlideRequest) super.Y(priority);
    }

    @Override
    public <T> GlideRequest d0(Option<T> option, T value) {
        return (GlideRequest) super.d0(option, value);
    }

    @Override
    public GlideRequest e0(Key signature) {
        return (GlideRequest) super.e0(signature);
    }

    @Override
    public GlideRequest f0(float sizeMultiplier) {
        return (GlideRequest) super.f0(sizeMultiplier);
    }

    @Override
    public GlideRequest g0(boolean useUnlimitedSourceGeneratorsPool) {
        return (GlideRequest) super.g0(useUnlimitedSourceGeneratorsPool);
    }

    /**
     * Same as centerCrop: only this name keeps the GlideRequest type; F0 does not.
     */
    public GlideRequest thumbnail(float sizeMultiplier) {
        return (GlideRequest) super.F0(sizeMultiplier);
    }

    @Override
    public GlideRequest h0(Transformation transformation) {
        return (GlideRequest) super.h0(transformation);
    }

    @Override
    public GlideRequest l0(boolean isTransformationRequired) {
        return (GlideRequest) super.l0(isTransformationRequired);
    }

}
