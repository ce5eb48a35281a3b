/*
 * Handles token purchases: it fetches the product list, checks Google Play purchases with the
 * server, and refreshes the user's token balance. purchaseGoogle and checkPurchase both hash the
 * user name, the developerPayload constant, the product id, the purchase JSON and the signature,
 * joined by hyphens, and send all of it through BillingBiz.pay. checkPurchase resends a stored
 * PurchaseGreen record and marks it checked once the server answers. A successful purchaseGoogle
 * shows the server message, calls refreshTokens and updates the cached user before posting
 * updateSettingUI. Every call that sees App.minimumCode fetches a new session token and reruns
 * with the same arguments.
 */
package com.zenrafen.live.cam.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.api.IRequestListener;
import com.zenrafen.live.cam.common.App;
import com.zenrafen.live.cam.common.LocalUserInfo;
import com.zenrafen.live.cam.model.bean.CommonBean;
import com.zenrafen.live.cam.model.bean.EventType;
import com.zenrafen.live.cam.model.bean.ResultStatus;
import com.zenrafen.live.cam.model.bean.UserLoginBean;
import com.zenrafen.live.cam.model.biz.BillingBiz;
import com.zenrafen.live.cam.model.biz.UserInfoBiz;
import com.zenrafen.live.cam.model.biz.impl.IBillingBiz;
import com.zenrafen.live.cam.model.biz.impl.IUserInfoBiz;
import com.zenrafen.live.cam.model.greendaobean.PurchaseGreen;
import com.zenrafen.live.cam.module.settings.view.BuyTokensView;
import com.zenrafen.live.cam.utils.GreenDaoUtil;
import com.zenrafen.live.cam.utils.GsonUtil;
import com.zenrafen.live.cam.utils.Mlog;
import com.zenrafen.live.cam.utils.TokenUtil;
import com.zenrafen.live.cam.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BuyTokensPresenter extends CommonPresenter{

    final static String developerPayload = "PURCHASE_HASH_SALT";
    int count = 0;
    BuyTokensView view;
    BillingBiz biz;
    UserInfoBiz userBiz;
    /**
     * Only the three-argument constructor sets context and view. The minimumCode branches read
     * context and the result paths read view, so a presenter built from a name alone must not
     * reach them.
     */
    Context context;
    /**
     * selfName is the name sent as username and hashed. game_data is an optional game id, set by
     * setGameId and sent only by purchaseGoogle.
     */
    String selfName,game_data;

    /**
     * The name argument is not read; selfName comes from the stored user info through initUser.
     */
    public BuyTokensPresenter(String name){
        biz = new IBillingBiz();
        userBiz = new IUserInfoBiz();
        initUser();
    }

    public BuyTokensPresenter(Context context, BuyTokensView view,String name){
        this.view = view;
        this.context = context;
        biz = new IBillingBiz();
        userBiz = new IUserInfoBiz();
        initUser();
    }

    /**
     * Uses the profile name, or the stored account when that name is null or empty; e.g. an empty
     * uname with account "a1" gives "a1".
     */
    private void initUser(){
        String name = LocalUserInfo.getUserInfo().getUname();
        selfName = (TextUtils.isEmpty(name))?LocalUserInfo.getAccount():name;
    }

    /**
     * Verifies a stored purchase with type 2. Any answer other than minimumCode marks the record
     * checked, including a failure status from the server.
     */
    public void checkPurchase(final PurchaseGreen purchase){
        Mlog.log("checkPurchase:" + GsonUtil.toJson(purchase));
        StringBuffer temp = new StringBuffer();
        temp.append(selfName).append("-");
        temp.append(developerPayload).append("-");
        temp.append(purchase.getSku()).append("-");
        temp.append(purchase.getOriginalJson()).append("-");
        temp.append(purchase.getSignature());
        // The input is name-payload-sku-json-signature; for user "ann" and sku "pack1" it begins
        // "ann-", then the payload constant, then "-pack1-".
        String hash = Utils.computeHash(temp.toString());
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("data", purchase.getOriginalJson());
        map.put("signature", purchase.getSignature());
        map.put("username", selfName);
        map.put("card_name", purchase.getSku());
        map.put("hash", hash);
        map.put("type","2");
        // retry() without a count resubscribes after every error with no limit, so a failing pay
        // request is sent again and again.
        biz.pay(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry()
                .subscribe(new Subscriber<ResultStatus>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ResultStatus resultStatus) {
                        if (resultStatus != null && resultStatus.getStatus() == App.minimumCode){
                            TokenUtil.getInstance().getSessionToken(context.getClass().getSimpleName(), new IRequestListener() {
                                @Override
                                public void onRequestSuccess(Object result) {
                                    checkPurchase(purchase);
                                }
                            });
                            return;
                        }
                        Mlog.log("验证结果：" + resultStatus.toString());
                        // Marking follows any non-minimumCode status, so the server's verdict is
                        // logged but not checked.
                        GreenDaoUtil.markPurchaseChecked(purchase);
                    }
                });
    }

    public void getProducts(final String version){
        // Sends the app version and selfName. A null response or an error sends null to the view,
        // and minimumCode reruns with the same version.
        biz.checkBilling(version,selfName)
                // 异步调用
                .subscribeOn(Schedulers.io())
                // 回调线程
                .observeOn(AndroidSchedulers.mainThread())
                // 结果
                .subscribe(new Subscriber<CommonBean>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (!isFinished) {
                            view.showItems(null);
                        }
                    }

                    @Override
                    public void onNext(CommonBean products) {
                        if (products != null && products.getStatus() == App.minimumCode){
                            TokenUtil.getInstance().getSessionToken(context.getClass().getSimpleName(), new IRequestListener() {
                                @Override
                                public void onRequestSuccess(Object result) {
                                    getProducts(version);
                                }
                            });
                            return;
                        }
                        if (!isFinished) {
                            if (products != null) {
                                view.showItems(products.getProducts());
                                // Both maps are cleared before the new data goes in, so entries
                                // from an earlier response are removed; only mapU is refilled,
                                // with each card name mapped to its timeout.
                                App.mapU.clear();
                                App.mapV.clear();
                                ArrayList<CommonBean.TimeoutInfo> timeList = products.getTimeoutInfo();
                                for (int i = 0; i < timeList.size(); i++){
                                    App.mapU.put(timeList.get(i).getCardName(),timeList.get(i).getTimeout());
                                }
                            }else {
                                view.showItems(null);
                            }
                        }
                    }
                });
    }

    /**
     * Verifies a new Google Play purchase. The first product id stands for the sku in both the
     * hash and card_name, so the purchase must carry at least one product.
     */
    public void purchaseGoogle(final Purchase purchase, final ProductDetails skuDetails){
        StringBuffer temp = new StringBuffer();
        temp.append(selfName).append("-");
        temp.append(developerPayload).append("-");
        temp.append(purchase.getProducts().get(0)).append("-");
        temp.append(purchase.getOriginalJson()).append("-");
        temp.append(purchase.getSignature());
        String hash = Utils.computeHash(temp.toString());
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("data", purchase.getOriginalJson());
        map.put("signature", purchase.getSignature());
        map.put("username", selfName);
        // gameId is sent only when setGameId gave a non-empty value, and it is not part of the
        // hash.
        if (!TextUtils.isEmpty(game_data))map.put("gameId",game_data);
        map.put("card_name", purchase.getProducts().get(0));
        map.put("hash", hash);
        // Unlike checkPurchase, no type field is sent, and the subscription is added to
        // mSubscriptions.
        Subscription subscription = biz.pay(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry()
                .subscribe(new Subscriber<ResultStatus>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Mlog.log("购买失败：" + e.toString());
                        view.showMessage(App.getAppContext().getResources().getString(R.string.Network_failed));
                        // On error the purchase is saved through GreenDaoUtil.savePurchase under
                        // its first product id.
                        GreenDaoUtil.savePurchase(purchase,"token","",purchase.getProducts().get(0));
                    }

                    @Override
                    public void onNext(ResultStatus resultStatus) {
                        if (resultStatus != null && resultStatus.getStatus() == App.minimumCode){
                            TokenUtil.getInstance().getSessionToken(context.getClass().getSimpleName(), new IRequestListener() {
                                @Override
                                public void onRequestSuccess(Object result) {
                                    purchaseGoogle(purchase,skuDetails);
                                }
                            });
                            return;
                        }
                        if (resultStatus != null) {
                            Mlog.log(purchase.getProducts().get(0) + "---purchaseGoogle成功" + resultStatus.getMessage());
                            view.showMessage(resultStatus.getMessage());
                            refreshTokens();
                            UserLoginBean bean = LocalUserInfo.getUserInfo();
                            // A confirmed purchase sets game_flag and ULevel to 1 and saves the
                            // cached user before updateSettingUI is posted, so listeners read the
                            // new values.
                            bean.setGame_flag(1);
                            bean.setULevel(1);
                            LocalUserInfo.saveUserInfo(bean);
                            EventBus.getDefault().post(new EventType.updateSettingUI());
                        }else{
                            // A null body gets the same handling as an error: a network-failure
                            // message and a local save.
                            view.showMessage(App.getAppContext().getResources().getString(R.string.Network_failed));
                            GreenDaoUtil.savePurchase(purchase,"token","",purchase.getProducts().get(0));
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * The balance comes from the getTokens response, and the cached user info is saved with
     * the same count.
     */
    public void refreshTokens() {
        userBiz.getTokens(LocalUserInfo.getUserInfo().getUuid2())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommonBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(CommonBean bean) {
                        if (bean != null && bean.getStatus() == App.minimumCode){
                            TokenUtil.getInstance().getSessionToken(context.getClass().getSimpleName(), new IRequestListener() {
                                @Override
                                public void onRequestSuccess(Object result) {
                                    refreshTokens();
                                }
                            });
                            return;
                        }
                        // The view update and the cache save both stop once the presenter is
                        // finished, and both use the same token count from the response.
                        if (!isFinished) {
                            view.updateTokens(bean.getTokens().getToken());
                            UserLoginBean user = LocalUserInfo.getUserInfo();
                            user.setTokens(bean.getTokens().getToken());
                            LocalUserInfo.saveUserInfo(user);
                        }
                    }
                });
    }

    /**
     * The value is stored as game_data and sent as gameId by each later purchaseGoogle call.
     */
    public void setGameId(String roomId){
        this.game_data = roomId;
    }
}
