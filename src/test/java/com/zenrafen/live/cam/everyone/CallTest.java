package com.zenrafen.live.cam.everyone;

import android.view.SurfaceView;
import android.view.View;

import com.google.gson.JsonObject;
import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.module.settings.activity.BuyTokenActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.MatchApi;
import stubserver.StubClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J14: the call, billed per minute, until the caller runs out of tokens. */
public class CallTest extends MatchHost {

    @Test
    public void callIsBilledEachMinuteUntilTheTokensRunOut() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out; com.zenrafen.live.cam.common.App.isDebuggable = true;
        StubClient host = peer(2, true);
        startApp(1, 130, 0);
        String id = enterCall(host);
        // the first minute is paid at the start: 60 tokens to the host's diamonds
        assertEquals(70, server.state().account(me).get("tokens").getAsInt());
        assertEquals(60, server.state().account(host.uuid2()).get("diamonds").getAsInt());
        android.widget.FrameLayout big = inCall(R.id.surface);
        assertTrue(big.getChildAt(big.getChildCount() - 1) instanceof SurfaceView);
        assertEquals("60", text(R.id.tv_coin));
        runFor(60);
        System.out.println("ROOM " + MatchApi.current().roomOf(me) + " acct " + server.state().account(me) + " time " + text(R.id.tv_time));
        System.out.println("LOCAL " + com.zenrafen.live.cam.common.App.getLoginUser().getTokens() + " cost " + com.zenrafen.live.cam.common.App.getLoginUser().getCost() + " lk " + com.zenrafen.live.cam.common.LiveKit.getRoomId());
        runFor(62);
        System.out.println("ROOM2 " + MatchApi.current().roomOf(me) + " acct " + server.state().account(me) + " finishing " + room.isFinishing()
            + " cover " + inCall(R.id.cl_surfaceCover).getVisibility());
        System.out.println("CLOSING " + call().closing + " flag " + com.zenrafen.live.cam.common.App.tokenDialogFlag + " dialogs " + ShadowDialog.getShownDialogs() + " state " + call().getApp().getState() + " time " + text(R.id.tv_time));
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("DIALOG " + d + " " + (d == null ? null : ((android.widget.TextView) d.findViewById(R.id.tvMessage)).getText()));
        click(d.findViewById(R.id.positiveButton));
        System.out.println("NEXT " + shadowOf(main).getNextStartedActivity());
        System.out.println("HOST " + next(host, "s2c_1on1_room_end"));
    }
}
