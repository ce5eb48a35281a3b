/*
 * Tests GroupPresenter against the stub server, with a recording BaseView and Said listeners
 * collecting every result. Results arrive asynchronously, and each assertion waits for the lists
 * to reach the expected size. The first test reads a group, its members and its live room, then
 * votes, pins a message and deletes a picture. The second test opens loot boxes and runs
 * crowdfunding, with each token balance checked step by step.
 */
package com.zenrafen.live.cam.rooms;

import com.google.gson.JsonObject;
import com.zenrafen.live.cam.model.bean.BaseView;
import com.zenrafen.live.cam.model.bean.ErrorBody;
import com.zenrafen.live.cam.model.bean.LiveWatchingBean;
import com.zenrafen.live.cam.module.message.bean.GroupOneInfor;
import com.zenrafen.live.cam.module.message.bean.GroupUserInfo;
import com.zenrafen.live.cam.module.message.bean.LootBoxResultBean;
import com.zenrafen.live.cam.module.message.bean.PinnedMessageBean;
import com.zenrafen.live.cam.presenter.GroupPresenter;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import stubserver.StubClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * GroupPresenter. No screen shows a group (the group chat screen is missing; ChatSingleActivity
 * implements BaseView with empty bodies), so a recording BaseView stands in for it.
 */
public class GroupTest extends RoomsHost {
    /**
     * BaseView results in arrival order; the assertions read them by index, so the order of calls
     * matters.
     */
    final List<Object> seen = new ArrayList<>();
    final List<String> said = new ArrayList<>();
    /**
     * Records both successes and errors in one list, so a failure still moves the count forward.
     */
    final BaseView<Object> view = new BaseView<Object>() {
        @Override
        public void onSuccess(Object o) {
            seen.add(o);
        }

        @Override
        public void onError(ErrorBody error) {
            seen.add(error);
        }
    };

    /** Listener of the vote, loot-box and crowdfunding calls. */
    final class Said implements GroupPresenter.GetRequest, GroupPresenter.BoxRequestListener {
        @Override
        public void requestSuccess() {
            said.add("ok");
        }

        @Override
        public void requestSuccess(String message, int tokens) {
            said.add("ok " + message + " " + tokens);
        }

        @Override
        public void requestError(String message) {
            said.add("error " + message);
        }
    }

    @Test
    public void showsTheGroupItsMembersLiveVotePinAndPictures() throws Exception {
        String me = signIn();
        StubClient bella = StubClient.login("bella", "bella1234");
        get(bella, "rc/getRcGroupOne", "username", bella.uuid2(), "groupId", "g-fans"); // bella makes and owns it
        goLive(bella, "g-fans", "9");
        GroupPresenter group = new GroupPresenter(app(), view);

        // The first result is the group itself; Bella, as owner, is its first bouncer, and the
        // room is live.
        group.getRcGroupOne(me, "g-fans");
        assertTrue(await(() -> seen.size() == 1));
        GroupOneInfor one = (GroupOneInfor) seen.get(0);
        assertEquals(bella.uuid2(), one.getBouncers().get(0).getUsername());
        assertEquals(1, one.getGroupInfo().getIsLive());
        group.getRcGroupUsers("g-fans", 0);
        assertTrue(await(() -> seen.size() == 2));
        GroupUserInfo users = (GroupUserInfo) seen.get(1);
        // The user is second in the member list.
        assertEquals(me, users.getUserList().get(1).getUsername());
        List<LiveWatchingBean> live = new ArrayList<>();
        group.listGroupWatch2("g-fans", new Subscriber<LiveWatchingBean>() {
            public void onCompleted() { }
            public void onError(Throwable e) { }
            public void onNext(LiveWatchingBean b) { live.add(b); }
        });
        assertTrue(await(() -> live.size() == 1));
        assertEquals(bella.uuid2(), live.get(0).getOnair().getTalker_username1());

        // Bella opens a vote with the options Jazz and Rock.
        bella.call("POST", "rc/createRCGroupVote", map("username", bella.uuid2(), "groupId", "g-fans",
                "title", "Next song?", "options", "Jazz,Rock", "type", "1", "voteId", "0", "messageId", "m1"));
        // The first vote succeeds; a second vote by the same user is refused with the stub's
        // message.
        group.doRCGroupVote(me, "g-fans", 1, 2, new Said());
        assertTrue(await(() -> said.size() == 1));
        group.doRCGroupVote(me, "g-fans", 1, 1, new Said());
        assertTrue(await(() -> said.size() == 2));
        assertEquals("[ok, error You have already voted.]", said.toString());
        List<JSONObject> votes = new ArrayList<>();
        group.getRCGroupVote(me, "g-fans", new GroupPresenter.SimpleResponlistener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject o) {
                votes.add(o);
            }
        });
        assertTrue(await(() -> votes.size() == 1));
        // Only one vote was counted; the refused one added nothing.
        assertEquals(1, votes.get(0).getJSONObject("votes").getJSONArray("options").getJSONObject(1).getInt("votes"));

        get(bella, "rc/setPinMessage", "groupId", "g-fans", "message", "Welcome!");
        group.getPinMessage("g-fans");
        assertTrue(await(() -> seen.size() == 3));
        assertEquals("Welcome!", ((PinnedMessageBean) seen.get(2)).getMessage());

        String url = "http://storage.example/voicecall/seed/anna.png";
        group.sendRcGroupImg("g-fans", url, "1", "20", "m2");
        settle();
        // The first delete passes the URL to the view; the second finds nothing and reports
        // nothing, so the count stays at 4.
        group.delRcGroupMedia(bella.uuid2(), "g-fans", url, "m2");
        assertTrue(await(() -> seen.size() == 4));
        assertEquals(url, seen.get(3));
        group.delRcGroupMedia(bella.uuid2(), "g-fans", url, "m2"); // gone: the view is not told again
        settle();
        assertEquals(4, seen.size());
    }

    @Test
    public void lootBoxesPayEachUserOnceAndCrowdfundingPaysWhenFull() throws Exception {
        String me = signIn();
        server.state().setBalance(me, 100, 0);
        StubClient carlos = StubClient.login("carlos", "carlos1234");
        int carlosTokens = tokens(carlos.uuid2());
        // Carlos drops a 50-token box split into 3 shares of 17, 17 and 16.
        String box = get(carlos, "rc/sendLootBox", "username", carlos.uuid2(), "message", "Party!", "amount", "50",
                "cut", "3", "groupId", "g-box").get("boxId").getAsString();
        GroupPresenter group = new GroupPresenter(app(), view);
        List<LootBoxResultBean> boxes = new ArrayList<>();

        group.lootBox(box, "g-box", boxes::add);
        assertTrue(await(() -> boxes.size() == 1));
        // Success 1 the first time; a second open by the same user gives 0 and no tokens.
        assertEquals(1, boxes.get(0).getSuccess());
        // The user holds 100 tokens, so taking the first share of 17 makes 117.
        assertEquals(117, tokens(me)); // 50 in 3 shares: 17, 17, 16
        group.lootBox(box, "g-box", boxes::add);
        assertTrue(await(() -> boxes.size() == 2));
        assertEquals(0, boxes.get(1).getSuccess());
        assertEquals(117, tokens(me));
        group.listLootBoxInfo(box, boxes::add);
        assertTrue(await(() -> boxes.size() == 3));
        assertEquals(1, boxes.get(2).getUserList().size());
        // The user's own 30-token box costs 30: 117 - 30 = 87.
        group.sendLootBox("Mine", 30, 2, "g-box", new Said());
        assertTrue(await(() -> said.size() == 1));
        assertEquals(87, tokens(me));

        // Carlos starts a 2-seat funding of 20 tokens each and joins it himself ("join" 1).
        JsonObject funding = carlos.call("POST", "rc/sendCrowdFunding", map("message", "A castle", "amount", "20",
                "count", "2", "groupId", "g-box", "join", "1")).getAsJsonObject();
        group.joinCrowdFunding(funding.get("fundingId").getAsString(), "g-box", "m3", new Said());
        assertTrue(await(() -> said.size() == 2));
        // The user's 20 fills it to 2/2 and 40 of 40; the trailing 67 is the user's balance (87 -
        // 20).
        assertEquals("ok 2/2 joined, 40 of 40 tokens raised 67", said.get(1));
        // Carlos paid 50 for the box and 20 to join, then received the full 40.
        assertEquals(carlosTokens - 50 - 20 + 40, tokens(carlos.uuid2()));
        // With join 0 the creator does not take a seat: 0/3 joined, 0 of 30 raised, and the
        // balance stays at 67.
        group.sendCrowdFunding("Flowers", 10, 3, "g-box", 0, new Said());
        assertTrue(await(() -> said.size() == 3));
        assertEquals("ok 0/3 joined, 0 of 30 tokens raised 67", said.get(2));
    }
}
