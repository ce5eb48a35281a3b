/*
 * Exercises stories through RecordVideoPresenter as the signed-in user and the promoted feed
 * through PromotedVideoPresenter. Each step is checked both in what the presenters hand a Seen
 * view and in the server's story list as another client reads it. The promoted test sets the
 * buyer's balance, has Anna save and price a story over the API, then plays it three times: once
 * paid, once already bought, once after removal.
 */
package com.zenrafen.live.cam.social;

import com.google.gson.JsonObject;
import com.zenrafen.live.cam.common.App;
import com.zenrafen.live.cam.model.bean.PageBeanTwo;
import com.zenrafen.live.cam.model.bean.StoryBean;
import com.zenrafen.live.cam.presenter.PromotedVideoPresenter;
import com.zenrafen.live.cam.presenter.RecordVideoPresenter;

import org.junit.Test;

import java.util.List;

import stubserver.StubClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Stories (RecordVideoPresenter) and the promoted, pay-to-watch feed (PromotedVideoPresenter). */
public class StoriesTest extends SocialHost {
    final Seen view = new Seen();

    /**
     * Reads the first entry of owner's story list as viewer sees it; post sends story paths other
     * than story/remove as GET.
     */
    JsonObject story(StubClient viewer, String owner) throws Exception {
        return post(viewer, "story/list", "u", owner).getAsJsonObject().getAsJsonArray("list").get(0).getAsJsonObject();
    }

    @Test
    public void aSavedStoryIsListedEditedPlayedAndRemoved() throws Exception {
        String me = signIn();
        StubClient bella = StubClient.login("bella", "bella1234");
        RecordVideoPresenter stories = new RecordVideoPresenter(main, view, me);

        stories.saveVideo("mine-1", "stories/mine-1.mp4", 12);
        assertEquals(0, view.<List<?>>next(0).size()); // empty, not null: saved
        stories.listVideo();
        List<StoryBean> list = view.next(1);
        assertEquals("mine-1", list.get(0).getStory_id());
        assertEquals(12, list.get(0).getTime());
        stories.getSendEdit("mine-1", "0", "Beach day", me, 0);
        // The edit and the play reach the server asynchronously, so the test polls the list; quiet
        // turns checked failures into unchecked ones so the lambda can call story.
        assertTrue(await(() -> "Beach day".equals(quiet(() -> story(bella, me).get("message").getAsString()))));
        stories.playVideo("mine-1");
        assertTrue(await(() -> quiet(() -> story(bella, me).get("play_times").getAsInt()) == 1));

        stories.removeVideo("mine-1", 2);
        // removeVideo hands the view null, which next returns as the third entry.
        assertEquals(null, view.next(2));
        assertEquals(0, post(bella, "story/list", "u", me).getAsJsonObject().getAsJsonArray("list").size());
    }

    @Test
    public void aPromotedVideoIsPaidForOnceAndAGoneOneSaysSo() throws Exception {
        String me = signIn();
        server.state().setBalance(me, 100, 0);
        StubClient anna = StubClient.login("anna", "anna1234");
        // Anna's diamonds before the sale, so the credited price can be checked.
        int annaDiamonds = server.state().account(anna.uuid2()).get("diamonds").getAsInt();
        post(anna, "story/save", "u", anna.uuid2(), "sid", "anna-promo", "story", "stories/anna.mp4", "t", "20");
        post(anna, "story/edit", "sid", "anna-promo", "price", "40", "content", "Dance", "username", anna.uuid2(), "hidden", "0");
        PromotedVideoPresenter promoted = new PromotedVideoPresenter(main, view);

        promoted.promote_list2(me, new PageBeanTwo());
        assertTrue(view.<List<?>>next(0).size() >= 1);
        // The second entry is the page number the feed hands the view, 1 for the first page.
        assertEquals(1, (int) view.<Integer>next(1));
        promoted.playVideo(me, anna.uuid2(), "anna-promo");
        assertEquals("play anna-promo", view.next(2));
        // 100 tokens less the price of 40 leaves 60, both on the server and in the locally held
        // login user.
        assertEquals(60, server.state().account(me).get("tokens").getAsInt());
        assertEquals(60, App.getLoginUser().getTokens());
        assertEquals(annaDiamonds + 40, server.state().account(anna.uuid2()).get("diamonds").getAsInt());
        promoted.playVideo(me, anna.uuid2(), "anna-promo"); // bought already: no second charge
        assertEquals("play anna-promo", view.next(3));
        assertEquals(60, server.state().account(me).get("tokens").getAsInt());

        post(anna, "story/remove", "u", anna.uuid2(), "sid", "anna-promo");
        promoted.playVideo(me, anna.uuid2(), "anna-promo");
        // Once removed, the play hands the view a message instead of a play.
        assertEquals("This video is no longer available.", view.next(4));
    }

    interface Call<T> {
        T get() throws Exception;
    }

    /**
     * Wraps any checked exception in IllegalStateException so a Call body can run where checked
     * exceptions are not allowed, such as the await lambdas.
     */
    static <T> T quiet(Call<T> call) {
        try {
            return call.get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
