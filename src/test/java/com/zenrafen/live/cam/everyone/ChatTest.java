/*
 * Tests text chat inside a call, sent through the IM relay between the app and a host peer. say()
 * opens the text dialog from the bottom bar, types the text and sends it with the keyboard's send
 * action. heard() reads what the host's IM connection received. The test checks messages in both
 * directions, then a message sent while IM is logged out that waits in pendingMessages and is sent
 * after reconnecting, then a blocked word that never leaves the app.
 */
package com.zenrafen.live.cam.everyone;

import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.common.LiveKit;
import com.zenrafen.live.cam.model.bean.RongJsonBean;
import com.zenrafen.live.cam.utils.TextMessageUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Text chat in the call through the IM relay, failed sends re-posted, the word filter. */
public class ChatTest extends MatchHost {

    /**
     * Goes through the same bar and dialog a user would, so the dialog's send handling is what
     * gets tested.
     */
    private void say(String text) throws InterruptedException {
        click(inCall(R.id.bottom_bar));
        call().textDialog.getEditText().setText(text);
        call().textDialog.getEditText().onEditorAction(EditorInfo.IME_ACTION_SEND);
        settle();
    }

    /**
     * Waits up to 3000 ms for the next IM. Its content is itself a JSON string and is parsed again
     * for mess. null means nothing arrived, which the test uses to prove a send was held or
     * blocked.
     */
    private static String heard(StubClient c) throws InterruptedException {
        JsonObject m = c.nextIm(3000);
        return m == null ? null : JsonParser.parseString(m.get("content").getAsString()).getAsJsonObject().get("mess").getAsString();
    }

    @Test
    public void chatGoesBothWaysResendsAfterReconnectAndFiltersWords() throws Exception {
        StubClient host = peer(2, true);
        host.openIm();
        startApp(1, 500, 0);
        String id = enterCall(host);
        host.joinRoom(id);
        say("hello there");
        assertEquals("hello there", heard(host));
        // The host posts a textMsg to the chat room. The adapter then holds two items, the app's
        // own line first and the host's at index 1.
        host.sendIm("CHATROOM", id, "{\"name\":\"Host\",\"uuid2\":\"" + host.uuid2() + "\",\"room\":\"" + id
                + "\",\"mess\":\"hi back\",\"type\":\"textMsg\",\"uType\":\"1\"}");
        assertTrue(await(() -> call().chatAdapter.getCount() == 2));
        assertEquals("hi back", ((RongJsonBean) call().chatAdapter.getItem(1)).getMess());

        // the IM connection drops: the message waits and goes out once the app is connected again
        LiveKit.logoutRongIM();
        say("still there?");
        assertNull(heard(host));
        assertEquals(1, call().pendingMessages.size());
        LiveKit.fetchTokenAndConnect(RuntimeEnvironment.getApplication());
        assertTrue(await(() -> call().pendingMessages.isEmpty()));
        assertEquals("still there?", heard(host));

        // Replaces the static block list with one built from "spam". The finally block resets it
        // to null so later tests are not filtered.
        TextMessageUtils.blockPatterns = TextMessageUtils.buildPatterns(new String[]{"spam"});
        try {
            say("buy spam now");
            assertNull(heard(host));
            // A blocked send shows the server config's filterwords_alert text and sends nothing.
            assertEquals(server.state().config().get("filterwords_alert").getAsString(),
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString());
        } finally {
            TextMessageUtils.blockPatterns = null;
        }
    }
}
