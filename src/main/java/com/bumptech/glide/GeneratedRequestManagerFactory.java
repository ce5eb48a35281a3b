/*
 * Supplies the factory that Glide's RequestManagerRetriever calls to build request managers, so
 * each one it hands out is a GlideRequests made from the same glide, lifecycle, tree node and
 * context arguments.
 */
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.zenrafen.live.cam.utils.GlideRequests;

/** Hands out the app's {@link GlideRequests}, as Glide's annotation processor would generate. */
final class GeneratedRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {
    @Override
    public RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode,
                                Context context) {
        return new GlideRequests(glide, lifecycle, treeNode, context);
    }
}
