package com.zenrafen.live.cam;

import android.os.Looper;

import com.zenrafen.live.cam.api.ServiceGenerator;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import stubserver.AgoraRelayBridge;
import stubserver.RongRelayTransport;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What every app test shares: Robolectric as the host and the stub backend in this process, with
 * the IM and RTC stand-ins relaying through it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppHost {
    protected StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start();
        RongRelayTransport.install();
        AgoraRelayBridge.install();
        // Retrofit runs enqueue callbacks on the main thread only on Dalvik; on this host the app's
        // builders are told to, as Android does.
        android.os.Handler main = new android.os.Handler(Looper.getMainLooper());
        ServiceGenerator.hippoRetrofitBuilder.callbackExecutor(main::post);
        ServiceGenerator.gamesRetrofitBuilder.callbackExecutor(main::post);
    }

    /**
     * The sandbox keeps statics from test to test, where a real start has a fresh process: drop the
     * default EventBus, so activities left by an earlier test hear no later test's events.
     */
    @After
    public void dropEventBus() throws Exception {
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Lets the main looper and the app's background work (network on Rx io threads) run. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Settles until the condition holds or about ten seconds pass; returns whether it held. */
    public static boolean await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }
}
