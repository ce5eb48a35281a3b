/*
 * Checks the app's token-buying rules against the stub server and the fake Play billing client: a
 * cancelled or failed purchase credits nothing, startup consumes only held purchases the app knows
 * and the server sells, a purchase report's hash ties it to one user and a purchase credits once,
 * and startup sends again only the user's unchecked rows of the last three days. Each test gets a
 * new buyer and catalog from ShopHost, holds or saves purchases before start(), then waits on the
 * server balance or the greenDAO rows.
 */
package com.zenrafen.live.cam.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.gson.JsonObject;
import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.model.greendaobean.PurchaseGreen;
import com.zenrafen.live.cam.module.settings.activity.BuyTokenActivity;
import com.zenrafen.live.cam.utils.Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import stubserver.StubClient;

import static com.android.billingclient.api.BillingClient.BillingResponseCode.ERROR;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules buying rests on: unpaid by default, which purchases are consumed, the hash, the three-day window. */
public class BillingRulesTest extends ShopHost {

    @Test
    public void aCancelledOrFailedPurchaseLeavesTheBalanceAndSaysSo() throws Exception {
        BuyTokenActivity store = openStore(start());
        int before = serverTokens();
        String notCompleted = RuntimeEnvironment.getApplication().getString(R.string.buy_token_not_completed);
        // No answer is set for this first purchase, so it stays unpaid; the second is told to end
        // with ERROR.
        buy(store, "com.nettangerine.cam.1");
        assertEquals(notCompleted, dialogSays());
        BillingClient.answerNextPurchase(ERROR);
        buy(store, "com.nettangerine.cam.20");
        assertEquals(notCompleted, dialogSays());
        assertEquals(before, serverTokens());
        assertEquals(String.valueOf(before), store.tvTokens.getText().toString());
        // Nothing reached the server, no purchase is left held to consume, and no row was saved
        // for re-verifying.
        assertEquals(0, server.billing().purchases(user.uuid2()).size());
        assertTrue(BillingClient.heldPurchases().isEmpty());
        assertTrue(rows().isEmpty());
    }

    @Test
    public void onlyHeldPurchasesOfTheAppsProductsOnSaleAreConsumed() throws Exception {
        int before = serverTokens();
        // This pack is known and on sale, so consuming it at start credits the 100 tokens awaited
        // below.
        BillingClient.holdPurchase(RuntimeEnvironment.getApplication(), "com.nettangerine.cam.1");
        // a pack this build knows that the server does not sell, and one it sells that this build does not know
        Purchase notOnSale = BillingClient.holdPurchase(RuntimeEnvironment.getApplication(), "com.nettangerine.cam.200");
        Purchase unknown = BillingClient.holdPurchase(RuntimeEnvironment.getApplication(), "com.nettangerine.cam.vip");
        start();
        assertTrue(await(() -> serverTokens() == before + 100));
        // Settling lets the other consume attempts finish, so the held list checked next is final.
        settle();
        assertEquals(Arrays.asList(notOnSale.getPurchaseToken(), unknown.getPurchaseToken()),
                Arrays.asList(BillingClient.heldPurchases().get(0).getPurchaseToken(), BillingClient.heldPurchases().get(1).getPurchaseToken()));
        assertEquals(1, server.billing().purchases(user.uuid2()).size());
    }

    @Test
    public void thePurchaseHashBindsAReportToItsUserAndAPurchaseIsCreditedOnce() throws Exception {
        int before = serverTokens();
        Purchase p = BillingClient.holdPurchase(RuntimeEnvironment.getApplication(), "com.nettangerine.cam.5");
        start();
        // The .5 pack credits 550 tokens.
        assertTrue(await(() -> serverTokens() == before + 550));
        // the same purchase sent again by the re-verify path: taken, not credited twice
        PurchaseGreen again = saveRow(p, user.uuid2(), 0, p.getPurchaseTime());
        closeActivities();
        start();
        // The row is marked checked while the balance stays at +550: the duplicate is taken
        // without a second credit.
        assertTrue(await(() -> rows().get(0).getHasCheckedSuccess() == 1));
        assertEquals(before + 550, serverTokens());
        // another account replaying the report with the hash made for this user is refused
        StubClient other = StubClient.signUp("other" + System.nanoTime(), PASSWORD, "Other", 2, "1992-03-04");
        Map<String, String> report = new HashMap<>();
        report.put("data", again.getOriginalJson());
        report.put("signature", again.getSignature());
        report.put("card_name", again.getSku());
        report.put("username", other.user().get("username").getAsString());
        // The hash is made with the first buyer's username while the report names the other
        // account, so it fits no one but the first buyer; hs2 is built for the other account.
        report.put("hash", Utils.computeHash(username + "-PURCHASE_HASH_SALT-" + again.getSku() + "-" + again.getOriginalJson() + "-" + again.getSignature()));
        report.put("hs2", md5(other.user().get("invite_code").getAsString() + "_" + other.uuid2()));
        JsonObject reply = other.call("POST", "purchase_google", report).getAsJsonObject();
        assertEquals(reply.toString(), 0, reply.get("status").getAsInt());
        assertEquals(1, server.billing().purchases(user.uuid2()).size());
        assertEquals(0, server.billing().purchases(other.uuid2()).size());
    }

    @Test
    public void onlyTheUsersUncheckedRowsOfTheLastThreeDaysAreSentAgain() throws Exception {
        int before = serverTokens();
        long now = System.currentTimeMillis();
        String self = user.uuid2();
        // Four rows: unchecked and two days old (sent), unchecked and four days old (too old),
        // already checked, and another owner's.
        PurchaseGreen recent = saveRow(BillingClient.holdPurchase(RuntimeEnvironment.getApplication(), "com.nettangerine.cam.1"), self, 0, now - TimeUnit.DAYS.toMillis(2));
        saveRow(BillingClient.holdPurchase(RuntimeEnvironment.getApplication(), "com.nettangerine.cam.5"), self, 0, now - TimeUnit.DAYS.toMillis(4));
        saveRow(BillingClient.holdPurchase(RuntimeEnvironment.getApplication(), "com.nettangerine.cam.10"), self, 1, now - TimeUnit.DAYS.toMillis(1));
        saveRow(BillingClient.holdPurchase(RuntimeEnvironment.getApplication(), "com.nettangerine.cam.20"), "someone-else", 0, now);
        // catalog() makes the store empty again, so the purchases just held are not consumed at
        // start and only the saved rows can credit.
        catalog();
        start();
        assertTrue(await(() -> rows().get(0).getHasCheckedSuccess() == 1));
        settle();
        // Only the .1 pack's 100 tokens are credited.
        assertEquals(before + 100, serverTokens());
        assertEquals(recent.getToken(), server.billing().purchases(self).get(0).getAsJsonObject().get("token").getAsString());
        assertEquals(1, server.billing().purchases(self).size());
        // rows() lists by insertion, so index 1 is the four days old row.
        assertEquals("the four days old row stays unchecked", 0, (int) rows().get(1).getHasCheckedSuccess());
    }

    static String md5(String s) throws Exception {
        // Signum 1 reads the digest as positive, and %032x restores leading zeros BigInteger
        // drops, giving 32 lowercase hex digits.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
    }
}
