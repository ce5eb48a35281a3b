package com.zenrafen.live.cam.everyone;

import com.google.gson.JsonObject;
import com.zenrafen.live.cam.AppStartTexts;

import org.junit.Test;

import stubserver.StubClient;

public class ExploreTest extends MatchHost {
    @Test
    public void explore() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        StubClient host = peer(2, true);
        startApp(1, 500, 1);
        System.out.println("TAGS " + main.everyoneFragment.getView().findViewById(com.zenrafen.live.cam.R.id.tagView));
        host.sendCommand("c2s_1on1_match_start", cmd(null, "gender", "0"));
        startMatching();
        JsonObject m = next(host, "s2c_1on1_match_success");
        System.out.println("HOST GOT " + m);
        settle();
        System.out.println("ROOM TEXTS " + AppStartTexts.texts(room));
        System.out.println("MYROOM " + myRoom());
    }
}
