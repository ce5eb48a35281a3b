// Stand-in for Agora RTC 4.x (served, but native only): the shared root EGL base, which has no context here; see README.
package io.agora.rtc2.gl;

import io.agora.base.internal.video.EglBase;

/**
 * No EGL display can be made in this JVM, so the root EGL base has no context (null).
 */
public class EglBaseProvider {
    private static final EglBaseProvider INSTANCE = new EglBaseProvider();
    private final EglBase rootEglBase = () -> null;

    private EglBaseProvider() {
    }

    public static EglBaseProvider instance() {
        return INSTANCE;
    }

    public EglBase getRootEglBase() {
        return rootEglBase;
    }
}
