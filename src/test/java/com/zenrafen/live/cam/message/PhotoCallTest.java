/*
 * Drives one chat screen through a camera photo and then a video call to the same peer. The photo
 * path is simulated end to end. The test catches the capture intent, writes a real PNG and points
 * the content resolver at it for the intent's output URI, then delivers RESULT_OK. After that it
 * checks that the upload and the image payload reach Anna. Because both users have written, they
 * count as friends, so the video button offers a call. Confirming it opens RoomActivity, which
 * waits until Anna starts work and asks for a match over her socket.
 */
package com.zenrafen.live.cam.message;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.model.bean.GetRoomBean;
import com.zenrafen.live.cam.module.MainActivity;
import com.zenrafen.live.cam.module.everyone.activity.RoomActivity;
import com.zenrafen.live.cam.module.message.activity.ChatSingleActivity;
import com.zenrafen.live.cam.utils.RongJsonUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.ChatApi;
import stubserver.MatchApi;
import stubserver.StubClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A photo taken in the chat reaches the friend; a call to the friend from the chat, matched with her. */
public class PhotoCallTest extends ChatHost {

    @Test
    public void photoIsSentAndTheFriendIsCalled() throws Exception {
        MainActivity main = signIn();
        StubClient anna = peer("anna");
        // Anna writes first; together with the photo sent later, both sides have written, which
        // the friendship check below relies on.
        say(anna, me(), "send me a picture");
        ChatSingleActivity chat = openChat(main, anna.uuid2());
        settle();

        // the add button takes a photo with the camera
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        chat.findViewById(R.id.ivadd).performClick();
        settle();
        Intent camera = shadowOf(chat).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the camera app saves its picture where the media store row says
        File picture = File.createTempFile("camera", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        RoboCursor row = new RoboCursor();
        row.setColumnNames(java.util.Collections.singletonList("_data"));
        row.setResults(new Object[][]{{picture.getPath()}});
        // The app looks up the file path through the "_data" column of the output URI, so this
        // one-row cursor leads it to the PNG written above.
        shadowOf(chat.getContentResolver()).setCursor(output, row);
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);

        JsonObject photo = nextPayload(anna);
        assertEquals(String.valueOf(RongJsonUtil.rongCodeImage), photo.get("type").getAsString());
        String url = photo.get("message").getAsString();
        // The payload carries a storage URL, and the stub keeps the upload under the last segment
        // of that URL.
        assertTrue(url.startsWith("http://storage.example/voicecall/"));
        assertNotNull(server.state().uploaded(url.substring(url.lastIndexOf('/') + 1)));
        // Item type 4 marks the sent image row at the end of the chat.
        assertTrue(await(() -> url.equals(last(chat).getMessage()) && last(chat).getItemType() == 4));

        // both have written: friends, so the video button offers the call
        assertTrue(await(() -> ChatApi.of(server.state()).friends(me(), anna.uuid2())));
        chat.findViewById(R.id.ivvideo).performClick();
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(text(confirm.getWindow().getDecorView(), "Do you want to call Anna?"));
        TextView go = text(confirm.getWindow().getDecorView(), "Continue");
        go.performClick();
        settle();
        // Confirming the call closes the chat.
        assertTrue(chat.isFinishing());
        // Peeks rather than takes, so next(chat) can still pick up the same intent.
        Intent call = shadowOf(chat).peekNextStartedActivity();
        // The callee travels under this exact extra key; its name is Anna's id.
        GetRoomBean callee = (GetRoomBean) call.getSerializableExtra("MAtCh_gEt_roOm_BEan");
        assertEquals(anna.uuid2(), callee.getName());
        RoomActivity room = next(chat);
        assertEquals(anna.uuid2(), room.presenter.callee);
        // the peer's card carries the friend (shown when the match comes)
        assertEquals("Anna", ((TextView) room.findViewById(R.id.tvName2)).getText().toString());
        // the call waits for the friend; when she works and waits, the two are matched
        assertTrue(await(() -> MatchApi.current().isWaiting(me())));
        // Anna needs an open socket, the work-start command and a match request before the stub
        // can pair her with the waiting caller.
        anna.openSocket();
        anna.sendCommand("c2s_work_start", new JsonObject());
        anna.sendCommand("c2s_1on1_match_start", new JsonObject());
        JsonObject matched = null;
        // Reads commands, each with an 8000 ms wait, until a match success arrives or none is
        // left. If none arrives, matched stays null and the next line fails.
        for (JsonObject f; matched == null && (f = anna.nextCommand(8000)) != null; ) {
            matched = "s2c_1on1_match_success".equals(f.get("cmd").getAsString()) ? f.getAsJsonObject("data") : null;
        }
        assertEquals("Mia", matched.get("nickname").getAsString());
        // The stub's room for the caller has Anna as its host.
        assertEquals(anna.uuid2(), MatchApi.current().roomOf(me()).get("host").getAsString());
        assertTrue(await(() -> room.findViewById(R.id.call_accept).getVisibility() == View.VISIBLE));
        // The match fills the peer card with Anna's country.
        assertEquals("Brazil", ((TextView) room.findViewById(R.id.tvCountry2)).getText().toString());
        anna.close();
    }
}
