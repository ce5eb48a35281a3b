/*
 * Creates its own users with large balances, moves tokens between them with signed gifts and plays
 * one story fifty times, then reads the boards and supporter lists through their presenters into
 * one Seen view. The amounts are large enough that these users lead the boards despite gifts left
 * by other tests. Seen keeps results in call order, so indexes 0 to 4 follow the five presenter
 * calls.
 */
package com.zenrafen.live.cam.social;

import com.zenrafen.live.cam.model.bean.FansAndCakersBean;
import com.zenrafen.live.cam.model.bean.FansInfoBean;
import com.zenrafen.live.cam.model.bean.PageBean;
import com.zenrafen.live.cam.model.bean.TopVideosBean;
import com.zenrafen.live.cam.presenter.AboutFollowPresenter;
import com.zenrafen.live.cam.presenter.FansAndCakersPresenter;
import com.zenrafen.live.cam.presenter.ProfileDialogPresenter;

import org.junit.Test;

import java.util.List;

import stubserver.StubClient;

import static org.junit.Assert.assertEquals;

/**
 * Leaderboards (FansAndCakersPresenter) and a user's supporters: top contributors
 * (ProfileDialogPresenter) and followers with what each gave (AboutFollowPresenter). Gifts of
 * earlier tests stay on the server, so these users give more than any test does elsewhere.
 */
public class RankingTest extends SocialHost {
    final Seen view = new Seen();

    @Test
    public void boardsRankWhatWasGivenAndPlayed() throws Exception {
        String me = signIn();
        StubClient star = newUser("star", 0);
        // fan and rich get 900000 tokens each to cover their gifts; star starts with none.
        StubClient fan = newUser("fan", 900000);
        StubClient rich = newUser("rich", 900000);
        gift(fan, star.uuid2(), 300000);
        gift(rich, star.uuid2(), 400000);
        // Totals: rich gave 600000 and fan 300000; star received 700000 and fan 200000, which the
        // boards below rank.
        gift(rich, fan.uuid2(), 200000);
        post(star, "story/save", "u", star.uuid2(), "sid", "star-1", "story", "stories/star-1.mp4", "t", "9");
        // Fifty plays give star's story a play total of 50.
        for (int i = 0; i < 50; i++) {
            post(fan, "story/play", "u", fan.uuid2(), "sid", "star-1");
        }
        FansAndCakersPresenter boards = new FansAndCakersPresenter(main, view);

        boards.getTopFans("anyone");
        List<FansAndCakersBean> fans = view.next(0);
        assertEquals(rich.uuid2(), fans.get(0).getUsername());
        assertEquals(600000, fans.get(0).getSenddiamonds());
        assertEquals(fan.uuid2(), fans.get(1).getUsername());
        boards.getTopCakers_24h("anyone");
        List<FansAndCakersBean> cakers = view.next(1);
        assertEquals(star.uuid2(), cakers.get(0).getUsername());
        assertEquals(700000, cakers.get(0).getGetdiamonds());
        assertEquals(fan.uuid2(), cakers.get(1).getUsername());
        boards.getTopVideos("anyone");
        List<TopVideosBean> videos = view.next(2);
        assertEquals(star.uuid2(), videos.get(0).getUsername());
        assertEquals(50, videos.get(0).getTot());

        // fan follows star, so star has one follower; rich never follows.
        post(fan, "follow", "username", fan.uuid2(), "follow_username", star.uuid2(), "type", "1");
        new ProfileDialogPresenter(main, view, me).getUserData(star.uuid2());
        List<FansInfoBean> top = view.next(3);
        // Both givers to star appear as top contributors, rich first with its 400000.
        assertEquals(2, top.size());
        assertEquals(rich.uuid2(), top.get(0).getUsername());
        assertEquals(400000, top.get(0).getSum());
        // Lists star's followers, which is only fan, with the 300000 fan gave star.
        new AboutFollowPresenter(main, view).execute(star.uuid2(), 1, new PageBean(20));
        List<FansInfoBean> followers = view.next(4);
        assertEquals(1, followers.size());
        assertEquals("fan", followers.get(0).getNickname());
        assertEquals(300000, followers.get(0).getSum());
    }
}
