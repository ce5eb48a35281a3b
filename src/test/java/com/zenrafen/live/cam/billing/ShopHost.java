package com.zenrafen.live.cam.billing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.greendao.gen.PurchaseGreenDao;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenrafen.live.cam.AppHost;
import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.common.LocalUserInfo;
import com.zenrafen.live.cam.model.greendaobean.PurchaseGreen;
import com.zenrafen.live.cam.module.MainActivity;
import com.zenrafen.live.cam.module.login.SplashActivity;
import com.zenrafen.live.cam.module.settings.activity.BuyTokenActivity;
import com.zenrafen.live.cam.utils.GreenDaoUtil;
import com.zenrafen.live.cam.utils.billing.BillingUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A returning user (signed up on the server, account saved in the app) and a Play store whose
 * catalog holds the server's products. Activities started here are destroyed after each test.
 */
public abstract class ShopHost extends AppHost {
    static final String PASSWORD = "secret12";
    StubClient user;
    String username;
    final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void newBuyerAndStore() throws Exception {
        username = "buyer" + System.nanoTime();
        user = StubClient.signUp(username, PASSWORD, "Buyer", 1, "1990-05-01");
        catalog();
        // a user's taps on the buy buttons are seconds apart
        BillingUtil.lastClickTime = 0;
    }

    @After
    public void closeActivities() {
        for (int i = started.size() - 1; i >= 0; i--) {
            if (!started.get(i).get().isDestroyed()) {
                started.get(i).pause().stop().destroy();
            }
        }
    }

    /** An empty Play store whose catalog lists the server's products (name and price from its list). */
    void catalog() {
        BillingClient.resetStore();
        for (JsonElement e : server.state().seedList("products")) {
            JsonObject p = e.getAsJsonObject();
            int tokens = p.get("tokens").getAsInt();
            BillingClient.setProductDetails(p.get("cardName").getAsString(), tokens + " tokens",
                    "Adds " + tokens + " tokens to your balance", "$" + p.get("price").getAsString());
        }
    }

    /** The app started again by the user: Splash logs in with the saved account and opens MainActivity. */
    MainActivity start() throws Exception {
        LocalUserInfo.saveAccount(username, PASSWORD);
        SplashActivity splash = launch(SplashActivity.class, new Intent());
        assertTrue(await(() -> shadowOf(splash).peekNextStartedActivity() != null));
        MainActivity main = launch(MainActivity.class, shadowOf(splash).getNextStartedActivity());
        settle();
        return main;
    }

    /** The store as the Me tab's buy row opens it, once it shows the products. */
    BuyTokenActivity openStore(MainActivity main) throws Exception {
        main.findViewById(R.id.tbMe).performClick();
        settle();
        main.findViewById(R.id.itemBuyTokens).performClick();
        BuyTokenActivity store = next(BuyTokenActivity.class);
        // the server's packs this build knows (not the vip one)
        assertTrue(await(() -> store.adapter.getItemCount() == 4));
        return store;
    }

    <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** The activity of this class the app started since the last call, started. */
    <T extends Activity> T next(Class<T> cls) {
        List<Intent> others = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName())) {
                return launch(cls, intent);
            }
            others.add(intent);
        }
        throw new AssertionError(cls.getSimpleName() + " was not started; started: " + others);
    }

    /** Taps the price (the buy button) of the product's row and lets the purchase run. */
    void buy(BuyTokenActivity store, String productId) throws Exception {
        BillingUtil.lastClickTime = 0;
        View row = store.rvProducts.getLayoutManager().findViewByPosition(rowOf(store, productId));
        row.findViewById(R.id.tv_product_price).performClick();
        settle();
    }

    static int rowOf(BuyTokenActivity store, String productId) {
        for (int i = 0; i < store.adapter.products.size(); i++) {
            if (store.adapter.products.get(i).getProductId().equals(productId)) {
                return i;
            }
        }
        throw new AssertionError(productId + " is not shown");
    }

    /** The texts a dialog or screen shows. */
    static List<String> texts(View view, List<String> out) {
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts(((ViewGroup) view).getChildAt(i), out);
                }
            }
        }
        return out;
    }

    static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", dialog);
        return dialog;
    }

    /** What the last dialog says; its OK button closes it. */
    static String dialogSays() {
        Dialog dialog = latestDialog();
        String message = ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString();
        dialog.findViewById(R.id.positiveButton).performClick();
        return message;
    }

    /** The user's purchase rows in greenDAO, oldest first. */
    List<PurchaseGreen> rows() {
        return GreenDaoUtil.purchaseGreenDao.queryBuilder().where(PurchaseGreenDao.Properties.Selfname.eq(user.uuid2())).list();
    }

    /** A row as a failed report leaves it (GreenDaoUtil.savePurchase), of this owner, state and time. */
    static PurchaseGreen saveRow(Purchase p, String selfname, int checked, long purchaseTime) {
        PurchaseGreen row = new PurchaseGreen(null, selfname, checked, "token", p.getOrderId(), p.getPackageName(),
                p.getProducts().get(0), purchaseTime, p.getPurchaseState(), p.getDeveloperPayload(), p.getPurchaseToken(),
                p.getOriginalJson(), p.getSignature(), p.isAutoRenewing(), "");
        GreenDaoUtil.purchaseGreenDao.insert(row);
        return row;
    }

    int serverTokens() {
        return server.state().account(user.uuid2()).get("tokens").getAsInt();
    }
}
