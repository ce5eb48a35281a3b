/*
 * Narrows the return type of RequestBuilder calls to GlideRequest, so a request chain started from
 * GlideRequests keeps this type through every option and load call. Each method forwards to the
 * matching RequestBuilder method and casts the result. That result is this builder or, for clone,
 * a copy with the same runtime class. The type parameter fixes what the request delivers and is
 * chosen when GlideRequests.as creates the builder. The raw return types drop it, so a caller
 * reading the result back may need its own cast.
 */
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
     * GlideRequests.as builds its requests through this constructor and passes itself as the
     * request manager, along with its own glide and context.
     */
    public GlideRequest(
            Glide glide,
            RequestManager requestManager,
            Class<TranscodeType> transcodeClass,
            Context context) {
      super(glide, requestManager, transcodeClass, context);
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequest addListener(RequestListener<TranscodeType> listener) {
        // Listeners accumulate: each call adds one more next to any set before, rather than
        // replacing them.
        return (GlideRequest) super.addListener(listener);
    }

    @Override
    public GlideRequest apply(BaseRequestOptions options) {
        // The given options are merged onto the request's current ones, and settings made later in
        // the chain override earlier ones.
        return (GlideRequest) super.apply(options);
    }

    /**
     * This is not an override, so calling centerCrop() directly still returns the superclass type. Use this
     * name to keep the GlideRequest chain.
     */
    public GlideRequest centerCrop() {
        return (GlideRequest) super.centerCrop();
    }

    /**
     * Same as centerCrop: only this name keeps the GlideRequest type; centerInside() does not.
     */
    public GlideRequest centerInside() {
        return (GlideRequest) super.centerInside();
    }

    @Override
    public GlideRequest circleCrop() {
        return (GlideRequest) super.circleCrop();
    }

    @Override
    public GlideRequest clone() {
        // Object.clone keeps the runtime class, so the copy is a GlideRequest and can be changed
        // without touching this builder.
        return (GlideRequest) super.clone();
    }

    @Override
    public GlideRequest decode(Class resourceClass) {
        return (GlideRequest) super.decode(resourceClass);
    }

    @Override
    public GlideRequest diskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideRequest) super.diskCacheStrategy(strategy);
    }

    /**
     * Same as centerCrop: only this name keeps the GlideRequest type; dontAnimate() does not.
     */
    public GlideRequest dontAnimate() {
        return (GlideRequest) super.dontAnimate();
    }

    @Override
    public GlideRequest downsample(DownsampleStrategy strategy) {
        return (GlideRequest) super.downsample(strategy);
    }

    @Override
    public GlideRequest error(int resourceId) {
        return (GlideRequest) super.error(resourceId);
    }

    /**
     * The three load overloads set the model the request fetches: a resource id, a string such as
     * a path, or any other model object.
     */
    @Override
    public GlideRequest load(Integer resourceId) {
        return (GlideRequest) super.load(resourceId);
    }

    @Override
    public GlideRequest load(Object model) {
        return (GlideRequest) super.load(model);
    }

    @Override
    public GlideRequest load(String model) {
        return (GlideRequest) super.load(model);
    }

    @Override
    public GlideRequest optionalCenterCrop() {
        return (GlideRequest) super.optionalCenterCrop();
    }

    @Override
    public GlideRequest optionalCenterInside() {
        return (GlideRequest) super.optionalCenterInside();
    }

    @Override
    public GlideRequest optionalCircleCrop() {
        return (GlideRequest) super.optionalCircleCrop();
    }

    @Override
    public GlideRequest override(int width, int height) {
        // Fixes the decode size in pixels instead of taking it from the target's size.
        return (GlideRequest) super.override(width, height);
    }

    @Override
    public GlideRequest placeholder(int size) {
        return (GlideRequest) super.placeholder(size);
    }

    @Override
    public GlideRequest priority(Priority priority) {
        return (GlideRequest) super.priority(priority);
    }

    @Override
    public <T> GlideRequest set(Option<T> option, T value) {
        return (GlideRequest) super.set(option, value);
    }

    @Override
    public GlideRequest signature(Key signature) {
        return (GlideRequest) super.signature(signature);
    }

    @Override
    public GlideRequest sizeMultiplier(float sizeMultiplier) {
        return (GlideRequest) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public GlideRequest skipMemoryCache(boolean useUnlimitedSourceGeneratorsPool) {
        return (GlideRequest) super.skipMemoryCache(useUnlimitedSourceGeneratorsPool);
    }

    /**
     * Adds a thumbnail request sized at sizeMultiplier times the target. For example, 0.25 on a
     * 400 by 400 target loads a 100 by 100 preview alongside the full image.
     */
    public GlideRequest thumbnail(float sizeMultiplier) {
        return (GlideRequest) super.thumbnail(sizeMultiplier);
    }

    @Override
    public GlideRequest transform(Transformation transformation) {
        return (GlideRequest) super.transform(transformation);
    }

    @Override
    public GlideRequest useAnimationPool(boolean isTransformationRequired) {
        return (GlideRequest) super.useAnimationPool(isTransformationRequired);
    }

}
