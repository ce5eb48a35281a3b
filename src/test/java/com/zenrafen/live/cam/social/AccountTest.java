/*
 * Calls CommonPresenter and PrivateCallPresenter directly against the stub server, with no screen
 * in between. Results arrive through rx Subscribers made by into, which append each value or error
 * to got, so each step waits for got to reach its next size and reads the entry at that index. The
 * order of calls therefore fixes the indexes, 0 through 4 in the first test.
 */
package com.zenrafen.live.cam.social;

import com.zenrafen.live.cam.model.bean.UserInfoBean;
import com.zenrafen.live.cam.presenter.CommonPresenter;
import com.zenrafen.live.cam.presenter.PrivateCallPresenter;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import rx.Subscriber;
import stubserver.StubClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * CommonPresenter's account calls no screen makes (getUserInfo2, updateInfo_hip, updateUsername2,
 * isUpdate) and the paid discovery call (PrivateCallPresenter).
 */
public class AccountTest extends SocialHost {
    /**
     * JUnit makes a new instance per test, so this list counts only the current test's results;
     * entries are never removed.
     */
    final List<Object> got = new ArrayList<>();

    <T> Subscriber<T> into() {
        return new Subscriber<T>() {
            public void onCompleted() {
            }

            public void onError(Throwable e) {
                got.add(e);
            }

            public void onNext(T t) {
                try {
                    // A ResponseBody is read to its string at once, since an OkHttp body can be
                    // consumed only once and the assertions want text; other values such as
                    // UserInfoBean are kept as they are.
                    got.add(t instanceof ResponseBody ? ((ResponseBody) t).string() : t);
                } catch (java.io.IOException e) {
                    // A failed read is recorded like an error so the size still advances and the
                    // wait ends.
                    got.add(e);
                }
            }
        };
    }

    @Test
    public void theUserNamesItsAccountChangesItsProfileAndReadsIt() throws Exception {
        String me = signIn();
        CommonPresenter common = new CommonPresenter(main);
        // A suffix from nanoTime modulo 100000 keeps the name distinct between runs on the same
        // server, e.g. named48213.
        String name = "named" + System.nanoTime() % 100000;

        common.updateUsername2(me, name, "short", into());
        assertTrue(await(() -> got.size() == 1));
        // A five-character password is refused, with text mentioning at least 6.
        assertTrue(got.get(0).toString().contains("at least 6"));
        common.updateUsername2(me, name, "secret99", into());
        assertTrue(await(() -> got.size() == 2));
        // A separate client logging in with the new name and password gets this account's uuid2,
        // so the name now belongs to it.
        assertEquals(me, StubClient.login(name, "secret99").uuid2());

        common.updateInfo_hip(me, "seed/anna.png", "1990-02-03", "1", into());
        assertTrue(await(() -> got.size() == 3));
        assertEquals("1990-02-03", server.state().account(me).get("birthday").getAsString());
        common.getUserInfo2(me, into());
        assertTrue(await(() -> got.size() == 4));
        // The fourth result is a parsed UserInfoBean rather than a body; it carries gender 1 and
        // the image path prefixed with the storage host.
        UserInfoBean info = (UserInfoBean) got.get(3);
        assertEquals(1, info.getGender());
        assertEquals("http://storage.example/voicecall/seed/anna.png", info.getImage());

        // isUpdate takes a plain callback, so got::add records whatever it hands over.
        common.isUpdate(got::add);
        assertTrue(await(() -> got.size() == 5));
        assertTrue(got.get(4).toString().contains("\"force_update\":0"));
    }

    @Test
    public void aDiscoveryCallAsksAnAvailableUserOnceAndIsCounted() throws Exception {
        String me = signIn();
        // 150 tokens so the paid call can go through.
        server.state().setBalance(me, 150, 0);
        PrivateCallPresenter call = new PrivateCallPresenter(main);

        call.discovery_call(server.state().accountByUsername("anna").get("uuid2").getAsString());
        // Each outcome is shown in a dialog; dialogSays reads its message and closes it with OK,
        // so the next read dialog is the next outcome.
        assertTrue(await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null));
        assertEquals("Your call request was sent to Anna.", dialogSays());
        assertTrue(await(() -> server.state().activity(me).toString().contains("42")));
        call.discovery_call(server.state().accountByUsername("anna").get("uuid2").getAsString());
        // settle lets the repeated request finish before its dialog is read.
        settle();
        assertEquals("You already asked Anna for a call.", dialogSays());
        call.discovery_call(server.state().accountByUsername("carlos").get("uuid2").getAsString());
        settle();
        assertEquals("Carlos is not available now.", dialogSays());
    }
}
