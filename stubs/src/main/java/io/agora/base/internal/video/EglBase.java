// Stand-in for Agora RTC 4.x (served, but native only): an EGL base and its context; see README.
package io.agora.base.internal.video;

public interface EglBase {

    interface Context {
    }

    Context getEglBaseContext();
}
