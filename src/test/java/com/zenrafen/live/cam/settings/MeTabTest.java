/*
 * Tests of the Me tab as drawn from the stub server's account. A signed-in user sees nickname, ID
 * and gender icon without the sign-in prompt. The tokens text is read again when the tab is chosen
 * anew, and a pushed avatar update reaches both the tab and LocalUserInfo. A guest, started
 * through the splash with no saved account, sees only the sign-in prompt, and the gear starts no
 * SettingsActivity.
 */
package com.zenrafen.live.cam.settings;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.common.LocalUserInfo;
import com.zenrafen.live.cam.module.settings.activity.SettingsActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MeTabTest extends MeHost {

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheProfileAndRefreshesOnReturnAndOnServerEvents() throws Exception {
        startAs(2, "1995-03-04");
        JsonObject account = server.state().account(uuid2);
        assertEquals("Nick " + username, text(R.id.tvNickName));
        // The ID line is the server's userId behind an "ID: " prefix.
        assertEquals("ID: " + account.get("userId").getAsString(), text(R.id.tvId));
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_gender).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_login).getVisibility());
        assertEquals("0", text(R.id.tvTokensSetting));

        // the balance changes on the server; coming back to the tab reads it
        server.state().setBalance(uuid2, 250, 4);
        // Switching away and back to the Me tab triggers the refresh, which completes
        // asynchronously, so the new balance is awaited.
        click(main, R.id.tbEveryone);
        click(main, R.id.tbMe);
        assertTrue(await(() -> text(R.id.tvTokensSetting).equals("250")));

        // the server pushes a new avatar (s2c_update_userinfo): stored and shown
        JsonObject data = new JsonObject();
        data.addProperty("avatar", "http://storage.example/voicecall/seed/emma.png");
        // The push must be accepted; startMain already waited for this user to be online.
        assertTrue(server.hub().send(uuid2, "s2c_update_userinfo", data));
        assertTrue(await(() -> "http://storage.example/voicecall/seed/emma.png".equals(me().avatarUrl)));
        // The pushed avatar is also stored in LocalUserInfo, not only shown.
        assertEquals(me().avatarUrl, LocalUserInfo.getUserInfo().getImageUrl());
    }

    @Test
    public void guestsSeeTheSignInPrompt() throws Exception {
        startMain();
        // startMain without startAs leaves no saved account, and the login type must read 3.
        assertEquals(3, LocalUserInfo.getLoginType());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tvNickName).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tvId).getVisibility());
        // settings are for signed-in users: the gear asks to sign in instead
        click(main, R.id.iv_setting);
        // Every queued start is drained; starts with no component are allowed, but none may target
        // SettingsActivity.
        for (android.content.Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertTrue(i.getComponent() == null || !SettingsActivity.class.getName().equals(i.getComponent().getClassName()));
        }
    }
}
