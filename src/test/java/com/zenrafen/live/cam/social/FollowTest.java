/*
 * Drives FollowListPresenter and ChatHistoryPresenter with a Seen view, and CommonPresenter with a
 * FollowCallBack, against the stub server and the local GreenDao store. Seen keeps every item the
 * presenters hand it in order, so each test reads results with view.next at increasing indexes,
 * while the callback grows said. Other users act as StubClient logins, over the server API or the
 * IM channel.
 */
package com.zenrafen.live.cam.social;

import com.zenrafen.live.cam.model.bean.CheckFollowBean;
import com.zenrafen.live.cam.model.bean.FollowUserBean;
import com.zenrafen.live.cam.model.bean.PageBean;
import com.zenrafen.live.cam.presenter.ChatHistoryPresenter;
import com.zenrafen.live.cam.presenter.CommonPresenter;
import com.zenrafen.live.cam.presenter.FollowListPresenter;
import com.zenrafen.live.cam.utils.GreenDaoUtil;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;
import rx.Subscriber;
import stubserver.StubClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Following (CommonPresenter), the follow lists and user search (FollowListPresenter), chat history (ChatHistoryPresenter). */
public class FollowTest extends SocialHost {
    /**
     * One view per test, shared by every presenter the test makes, so next indexes count across
     * all of them.
     */
    final Seen view = new Seen();
    final List<String> said = new ArrayList<>();
    /**
     * Adds "ok" on success and the message on failure, so said grows by one per follow or unfollow
     * either way.
     */
    final CommonPresenter.FollowCallBack callBack = new CommonPresenter.FollowCallBack() {
        @Override
        public void onSuccess(Response response) {
            said.add("ok");
        }

        @Override
        public void onFailed(String msg) {
            said.add(msg);
        }
    };

    /**
     * Treats the list handed to the view as FollowUserBean entries and turns each into its
     * nickname, marked when getIfFriends is "1", e.g. "Bella (friend)".
     */
    static List<String> names(Object list) {
        List<String> names = new ArrayList<>();
        for (FollowUserBean b : (List<FollowUserBean>) list) {
            names.add(b.getNickname() + ("1".equals(b.getIfFriends()) ? " (friend)" : ""));
        }
        return names;
    }

    @Test
    public void aFollowShowsInTheListsAndMakesFriendsOnceFollowedBack() throws Exception {
        String me = signIn();
        StubClient bella = StubClient.login("bella", "bella1234");
        CommonPresenter common = new CommonPresenter(main);
        FollowListPresenter lists = new FollowListPresenter(main, view);

        common.follow(me, bella.uuid2(), callBack);
        assertTrue(await(() -> said.size() == 1));
        assertTrue(server.state().isFollowing(me, bella.uuid2()));
        // The follow is also stored locally as one relation row for the pair.
        assertEquals(1, GreenDaoUtil.queryRelations(me, bella.uuid2()).size());
        lists.getFollowing(me, new PageBean(20));
        assertEquals(List.of("Bella"), names(view.next(0)));
        lists.getFriends(me, new PageBean(20));
        // A one-way follow makes no friend.
        assertEquals(List.of(), names(view.next(1)));

        // Bella follows back through the API with type 1, which makes the pair friends in the
        // followers list.
        post(bella, "follow", "username", bella.uuid2(), "follow_username", me, "type", "1");
        lists.getFollowers(me, new PageBean(20));
        assertEquals(List.of("Bella (friend)"), names(view.next(2)));
        List<CheckFollowBean> check = new ArrayList<>();
        common.checkIfFollow(me, bella.uuid2(), new Subscriber<CheckFollowBean>() {
            public void onCompleted() {
            }

            public void onError(Throwable e) {
            }

            public void onNext(CheckFollowBean bean) {
                check.add(bean);
            }
        });
        assertTrue(await(() -> check.size() == 1));
        // For this mutual pair checkIfFollow reports message 2.
        assertEquals(2, check.get(0).getMessage());

        common.unFollow(me, bella.uuid2(), callBack);
        assertTrue(await(() -> said.size() == 2));
        assertFalse(server.state().isFollowing(me, bella.uuid2()));
        // Unfollowing removes the local relation row as well.
        assertEquals(0, GreenDaoUtil.queryRelations(me, bella.uuid2()).size());
        lists.getFollowing(me, new PageBean(20));
        assertEquals(List.of(), names(view.next(3)));
    }

    @Test
    public void searchFindsOthersByNameAndTheStartLoadsTheRemoteConfig() throws Exception {
        String me = signIn();
        // MainActivity asked getConfig2021 at start: the paid-video prices are stored
        assertEquals(List.of(15, 30, 60), com.zenrafen.live.cam.common.LocalUserInfo.getPayVideoToken(2));
        FollowListPresenter lists = new FollowListPresenter(main, view);

        // "BEL" finds Bella, so the search does not need matching case.
        lists.searchUsers("BEL", me);
        assertEquals(List.of("Bella"), names(view.next(0)));
        String myName = server.state().account(me).get("nickname").getAsString();
        lists.searchUsers(myName, me);
        assertEquals(List.of(), names(view.next(1))); // only the searcher has that name
    }

    @Test
    public void historyListsWhoeverTheUserChattedWithLatestFirst() throws Exception {
        String me = signIn();
        StubClient anna = StubClient.login("anna", "anna1234");
        StubClient carlos = StubClient.login("carlos", "carlos1234");
        anna.openIm();
        carlos.openIm();
        // Both senders open IM first; settle between the two sends puts Anna's message before
        // Carlos's, so Carlos leads the latest-first list.
        anna.sendIm("PRIVATE", me, "hi");
        settle();
        carlos.sendIm("PRIVATE", me, "hello");
        ChatHistoryPresenter history = new ChatHistoryPresenter(main, view);
        settle();

        history.getHistoryList(me, new PageBean(20));
        assertEquals(List.of("Carlos", "Anna"), names(view.next(0)));
        // After the list the presenter calls hideLoading, which Seen records as loaded.
        assertEquals("loaded", view.next(1));
        // This follow overload takes no callback, so the test polls the server for the follow
        // instead.
        new CommonPresenter(main).follow(me, anna.uuid2());
        assertTrue(await(() -> server.state().isFollowing(me, anna.uuid2())));
        // Of the two chat partners only Anna is followed, and she alone is listed.
        history.getFollowFriends(me);
        assertEquals(List.of("Anna"), names(view.next(2)));
    }
}
