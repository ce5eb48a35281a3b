/*
 * Tests the token store screen, every way into it, and how purchases reach the server, with the
 * app running under Robolectric. Each test starts MainActivity, opens BuyTokenActivity and checks
 * the screen, the server's balance for the inherited user, and the purchases the BillingClient
 * still holds. Purchases go through BillingClient's static answerNextPurchase and holdPurchase, so
 * the response is queued before buy() is called. A purchase the server could not verify stays in
 * local rows(). A later start() sends it again, together with any purchase the store still holds.
 */
package com.zenrafen.live.cam.billing;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.google.gson.JsonArray;
import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.model.bean.EventType;
import com.zenrafen.live.cam.module.MainActivity;
import com.zenrafen.live.cam.module.common.WebActivity;
import com.zenrafen.live.cam.module.settings.activity.BuyTokenActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.android.billingclient.api.BillingClient.BillingResponseCode.OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The token shop's jobs: the store screen and its entry points, buying, re-verifying at start. */
public class ShopTest extends ShopHost {

    @Test
    public void theMeTabsBuyRowShowsTheServersProductsWithTheirStoreDetails() throws Exception {
        BuyTokenActivity store = openStore(start());
        // The screen's strings are gathered into a list, and each assertion prints that list when
        // it fails.
        List<String> shown = texts(store.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(shown.toString(), shown.contains(String.valueOf(serverTokens())));
        // Each pack must show its token count next to its store price, for example 550 tokens at
        // $4.99 for the 5 pack.
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("100 tokens", "$0.99", "550 tokens", "$4.99",
                "1200 tokens", "$9.99", "2500 tokens", "$19.99")));
        assertFalse("a pack this build does not know", shown.contains("6000 tokens"));
        // the server's limited offer on the 10 pack
        assertEquals(View.VISIBLE, store.rvProducts.getLayoutManager().findViewByPosition(rowOf(store, "com.nettangerine.cam.10"))
                .findViewById(R.id.tv_product_offer).getVisibility());
    }

    @Test
    public void everyEntryPointOpensTheStore() throws Exception {
        MainActivity main = start();
        // the Everyone tab's filter: its buy row
        main.findViewById(R.id.ll_iconFilter).performClick();
        latestDialog().findViewById(R.id.rl_buy).performClick();
        // The filter dialog's buy row must lead to the store before the next entry point is tried.
        next(BuyTokenActivity.class);
        // the not-enough-tokens prompt (a call that cannot be paid)
        EventBus.getDefault().post(new EventType.MainBuyToken());
        // Advances the paused main looper by 100 ms so the work posted from the event runs and its
        // prompt exists before dialogSays reads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        dialogSays();
        next(BuyTokenActivity.class);
        // a web game asks for a recharge through its page's bridge
        Intent game = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("weB_Url", "https://games-api.service.example/play/dice?game=102&type=3").putExtra("use_WeB", false);
        WebActivity web = launch(WebActivity.class, game);
        // An inner JavaScriptInterface bound to this WebActivity receives the same JSON the page
        // bridge would pass, here naming the recharge path.
        web.new JavaScriptInterface().gameCallBack("{\"url\":\"/evoke/recharge\"}");
        dialogSays();
        next(BuyTokenActivity.class);
    }

    @Test
    public void aPurchaseTheTestMakesIsConsumedReportedAndCreditedOnce() throws Exception {
        BuyTokenActivity store = openStore(start());
        int before = serverTokens();
        // Queues OK as the answer to the next purchase flow, so the buy below succeeds.
        BillingClient.answerNextPurchase(OK);
        buy(store, "com.nettangerine.cam.5");
        // Polls until the store's balance label catches up, for example 1000 becomes 1550 after
        // the 5 pack, which gives 550 tokens.
        assertTrue(await(() -> store.tvTokens.getText().toString().equals(String.valueOf(before + 550))));
        assertEquals("You got 550 tokens.", dialogSays());
        assertEquals(before + 550, serverTokens());
        // Exactly one purchase must be on the server, so the credit was not applied twice.
        assertEquals(1, server.billing().purchases(user.uuid2()).size());
        assertTrue("consumed", BillingClient.heldPurchases().isEmpty());
    }

    @Test
    public void atStartUncheckedReportsAndHeldPurchasesAreSentAgain() throws Exception {
        // a purchase whose report the server could not take is kept in greenDAO
        BuyTokenActivity store = openStore(start());
        int before = serverTokens();
        // With verification down, the purchase goes through but its report fails. That leaves one
        // local row, a network error prompt, and an unchanged balance.
        server.billing().setVerificationUp(false);
        BillingClient.answerNextPurchase(OK);
        buy(store, "com.nettangerine.cam.1");
        assertTrue(await(() -> rows().size() == 1));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.Network_failed), dialogSays());
        assertEquals(before, serverTokens());
        assertEquals(String.valueOf(before), store.tvTokens.getText().toString());
        // and one the store still holds (bought, not consumed)
        BillingClient.holdPurchase(RuntimeEnvironment.getApplication(), "com.nettangerine.cam.20");
        server.billing().setVerificationUp(true);
        // Closing and restarting the activities runs the start-up re-check with verification
        // working again.
        closeActivities();

        start();
        // Both are credited at start: 100 tokens from the 1 pack plus 2500 from the 20 pack.
        assertTrue(await(() -> serverTokens() == before + 100 + 2500));
        // The stored row is marked checked once its report is accepted.
        assertTrue(await(() -> rows().get(0).getHasCheckedSuccess() == 1));
        assertTrue(BillingClient.heldPurchases().isEmpty());
        JsonArray credited = server.billing().purchases(user.uuid2());
        assertEquals(2, credited.size());
    }
}
