package com.zenrafen.live.cam.utils;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * {@link RequestOptions} whose chained calls return {@link GlideOptions}.
 *
 * @see RequestOptions
 */
@SuppressWarnings("deprecation")
public final class GlideOptions extends RequestOptions implements Cloneable {
    /**
     * Every override here only narrows the return type so chained calls keep GlideOptions. The
     * cast relies on the superclass returning this object or a clone of it.
     */
    @Override
    public GlideOptions Q() {
        return (GlideOptions) super.Q();
    }

    @Override
    public GlideOptions R() {
        return (GlideOptions) super.R();
    }


    @Override
    public GlideOptions S() {
        return (GlideOptions) super.S();
    }

    @Override
    public GlideOptions V(int width, int height) {
        return (GlideOptions) super.V(width, height);
    }

    @Override
    public GlideOptions X(int size) {
        return (GlideOptions) super.X(size);
    }

    @Override
    public GlideOptions Y(Priority priority) {
        return (GlideOptions) super.Y(priority);
    }

    @Override
    public <T> GlideOptions d0(Option<T> option, T value) {
        return (GlideOptions) super.d0(option, value);
    }

    @Override
    public GlideOptions e0(Key signature) {
        return (GlideOptions) super.e0(signature);
    }

    @Override
    public GlideOptions f0(float sizeMultiplier) {
        return (GlideOptions) super.f0(sizeMultiplier);
    }

    @Override
    public GlideOptions g0(boolean useUnlimitedSourceGeneratorsPool) {
        return (GlideOptions) super.g0(useUnlimitedSourceGeneratorsPool);
    }

    @Override
    public GlideOptions h0(Transformation transformation) {
        return (GlideOptions) super.h0(transformation);
    }

    @Override
    public GlideOptions l0(boolean isTransformationRequired) {
        return (GlideOptions) super.l0(isTransformationRequired);
    }

    /**
     * Merges the given options into this one. A plain RequestOptions argument is accepted, but the
     * result is still GlideOptions.
     */
    @Override
    public GlideOptions a(BaseRequestOptions o) {
        return (GlideOptions) super.a(o);
    }


    @Override
    public GlideOptions b() {
        return (GlideOptions) super.b();
    }

    /**
     * Object.clone keeps the runtime class, so this cast always holds. Later changes to the copy
     * leave this instance as it was.
     */
    @Override
    public GlideOptions clone() {
        return (GlideOptions) super.clone();
    }

    @Override
    public GlideOptions g(Class clazz) {
        return (GlideOptions) super.g(clazz);
    }

    @Override
    public GlideOptions h() {
        return (GlideOptions) super.h();
    }

    @Override
    public GlideOptions i(DiskCacheStrategy strategy) {
        return (GlideOptions) super.i(strategy);
    }

    @Override
    public GlideOptions j() {
        return (GlideOptions) super.j();
    }

    @Override
    public GlideOptions k(DownsampleStrategy strategy) {
        return (GlideOptions) super.k(strategy);
    }


    @Override
    public GlideOptions l(int id) {
        return (GlideOptions) super.l(id);
    }

    @Override
    public GlideOptions m(DecodeFormat format) {
        return (GlideOptions) super.m(format);
    }

    @Override
    public GlideOptions P() {
        return (GlideOptions) super.P();
    }

}
