/*
 * Covers the case with no live host online: the server puts the app user in a room with a recorded
 * peer, and the app downloads that peer's clip, plays it, and ends the call once playback reaches
 * the peer's lastTime. The player is a Robolectric shadow, so the test prepares it by hand with
 * registered media info and moves its position with seekTo while runFor advances the app's clock.
 * The end is checked on both sides: the call fragment is gone and the server sees the app waiting
 * again.
 */
package com.zenrafen.live.cam.everyone;

import android.media.MediaPlayer;

import com.google.gson.JsonObject;
import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.common.LocalUserInfo;
import com.zenrafen.live.cam.ui.FullVideoView;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** No host within the wait: a recorded peer whose clip is downloaded and played for lastTime. */
public class RecordedPeerTest extends MatchHost {

    @Test
    public void recordedPeerClipIsDownloadedAndPlayedForItsLastTime() throws Exception {
        startApp(1, 500, 0);
        LocalUserInfo.saveSexStatus(2);
        startMatching();
        // No peer is created, so the room the server gives is the recorded one, hosted by an
        // account the stub server already holds.
        assertTrue(await(() -> myRoom() != null));
        JsonObject r = myRoom();
        assertTrue(r.get("recorded").getAsBoolean());
        assertEquals("Emma", server.state().account(r.get("host").getAsString()).get("nickname").getAsString());
        assertTrue(await(() -> room.socketBean != null));
        // The app's own copy of the match data is checked as well, and its recording URL is kept
        // to look it up in the video map later.
        assertEquals(2, room.socketBean.getSocketDataBean().getUserType());
        String url = room.socketBean.getSocketDataBean().getRecording();

        click(room.findViewById(R.id.call_accept));
        FullVideoView video = inCall(R.id.video);
        assertTrue(await(() -> shadowOf(video).getVideoPath() != null));
        String path = shadowOf(video).getVideoPath();
        // The file being played must equal, byte for byte, the clip the server holds, and the
        // video map must have an entry for the URL.
        assertArrayEquals(server.state().uploaded("seed/emma_clip.mp4"), Files.readAllBytes(Paths.get(path)));
        assertTrue(LocalUserInfo.getVideoMap().containsKey(url));

        // the player prepares a 30-second clip; the call lasts lastTime (12 s) of it
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(30000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(path);
        player.prepare();
        shadowOf(video).getOnPreparedListener().onPrepared(player);
        // At 11 s of 12 the call must still be open and not closing; seeking to 12000 ms ends it,
        // and until lets the delayed close run.
        runFor(11);
        video.seekTo(11000);
        runFor(1);
        assertTrue(call() != null && !call().closing);
        video.seekTo(12000);
        assertTrue(until(() -> call() == null));
        assertTrue(await(() -> waiting()));
    }
}
