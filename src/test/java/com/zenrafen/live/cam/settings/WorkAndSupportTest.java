/*
 * Covers the main screen's work switch and its support entry. Each switch click shows the loading
 * dialog until the server's account record changes, and the switch follows that state; a message
 * pushed through the server hub turns it on with no click. The support test fills the email dialog
 * and reads the request screen it opens.
 */
package com.zenrafen.live.cam.settings;

import android.app.Dialog;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.ui.switchbutton.FSwitchButton;
import com.zenrafen.live.cam.utils.ParamUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import zendesk.support.request.RequestActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class WorkAndSupportTest extends MeHost {

    /**
     * Reads the working flag from the server's record of the account in uuid2, so the test polls
     * server state rather than the UI.
     */
    private boolean working() {
        return server.state().account(uuid2).get("working").getAsBoolean();
    }

    @Test
    public void workSwitchGoesThroughTheSocketAndFollowsTheEcho() throws Exception {
        startAs(2, "1996-06-06");
        FSwitchButton work = main.findViewById(R.id.switch_work);
        work.performClick();
        // The dialog is already up right after the click, before any reply, so the change arrives
        // asynchronously.
        assertTrue(me().loadingDialog.isShowing());
        assertTrue(await(() -> working() && !me().loadingDialog.isShowing()));
        assertTrue(work.isChecked());

        work.performClick();
        assertTrue(await(() -> !working() && !me().loadingDialog.isShowing()));
        assertFalse(work.isChecked());

        // the switch shows what the server echoes, also when another device of the user turned it
        server.hub().send(uuid2, "c2s_work_start", new JsonObject());
        // No click happens here: the pushed message alone checks the switch.
        assertTrue(await(work::isChecked));
    }

    @Test
    public void supportOpensARequestAsTheUserWithTheDeviceTags() throws Exception {
        startAs(1, "1990-01-02");
        click(main, R.id.itemSupport);
        Dialog help = ShadowDialog.getLatestDialog();
        ((EditText) help.findViewById(R.id.etEmail)).setText("me@mail.example");
        click(help.findViewById(R.id.confirm_button));
        assertFalse(help.isShowing());

        RequestActivity request = next(main, RequestActivity.class);
        List<String> texts = texts(request);
        // The texts are the sender line with nickname and email, the subject, and a body carrying
        // the email, idfa from ParamUtil.getUid and, last, UUID from getSessionId.
        assertEquals("From: Nick " + username + " <me@mail.example>", texts.get(0));
        assertEquals("Missing Tokens After Purchase", texts.get(1));
        assertTrue(texts.get(2).contains("email:me@mail.example\nidfa:" + ParamUtil.getUid()));
        assertTrue(texts.get(2).endsWith("UUID:" + ParamUtil.getSessionId()));
    }
}
