/*
 * Wraps ActivityApiService calls for a game token, the live lucky wheel and the ticket wheel. Each
 * call runs on the IO scheduler and parses the JSON response on the main thread. Results reach the
 * caller only through IRequestListener.onRequestSuccess, and the onError bodies never call the
 * listener. Every Subscription is added to RxApiManager under the Tag given to the constructor.
 * The two constructors differ only in whether the service comes from createService or
 * createGamesService.
 */
package com.zenrafen.live.cam.presenter;

import android.text.TextUtils;

import com.zenrafen.live.cam.api.ActivityApiService;
import com.zenrafen.live.cam.api.IRequestListener;
import com.zenrafen.live.cam.api.ServiceGenerator;
import com.zenrafen.live.cam.common.LocalUserInfo;
import com.zenrafen.live.cam.model.biz.impl.RxApiManager;
import com.zenrafen.live.cam.utils.Mlog;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ActivityPresenter extends CommonPresenter{

    private ActivityApiService service;
    /**
     * Key under which every subscription from this presenter is added to RxApiManager.
     */
    private final String Tag;
    public ActivityPresenter(String tag){
        this.Tag = tag;
        service = ServiceGenerator.createService(ActivityApiService.class);
    }

    /**
     * Sends the stored user's uuid2 and the game number. The listener receives the url string only
     * when success is 1; any other status or a parse error produces no callback.
     */
    public void getGameToken(final IRequestListener listener, int game){
        Subscription subscription = service.getGameToken(LocalUserInfo.getUserInfo().getUuid2(),game)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            JSONObject object = new JSONObject(responseBody.string());
                            Mlog.log(object.toString());
                            // getInt throws when success is missing, and the empty catch then
                            // drops the response.
                            int status = object.getInt("success");
                            if (status == 1){
                                String result = object.getString("url");
                                if (listener != null)listener.onRequestSuccess(result);
                            }
                        }catch (Exception e){

                        }
                    }
                });
        RxApiManager.getInstance().addSubscription(Tag, subscription);
    }



    public void spinLiveLuckyWheel(String uid2, String token, String msgCode, String roomId, String zip,String level,final IRequestListener listener){
        // retry(3L) resubscribes up to three more times after an error; after that onError runs
        // and ignores it.
        Subscription subscription = service.spinLiveLuckyWheel(uid2, token,msgCode,roomId, zip,level)
                .subscribeOn(Schedulers.io())
                .retry(3L)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            JSONObject object = new JSONObject(responseBody.string());
                            // gift_id is required: if it is absent, getString throws and the catch
                            // reports an empty string to the listener.
                            String value = object.getString("gift_id");
                            // A response without a success field counts as success. Examples:
                            // gift_id "7" with no success field passes "7"; success 0 passes "";
                            // gift_id "" with success 1 gives no callback.
                            int status = 1;
                            if (object.has("success")) {
                               status = object.getInt("success");
                            }
                            if (status < 1){
                                if (listener != null)listener.onRequestSuccess("");
                            }else if (!TextUtils.isEmpty(value)){
                                if (listener != null)listener.onRequestSuccess(value);
                            }
                        }catch (Exception e){
                            // The inner try stops an exception thrown by the listener itself from
                            // escaping onNext.
                            try {
                                if (listener != null) listener.onRequestSuccess("");
                            }catch (Exception eo){
                                eo.printStackTrace();
                            }
                        }
                    }
                });
        RxApiManager.getInstance().addSubscription(Tag, subscription);
    }

    /**
     * Spins the ticket wheel for the given day. The integer result is passed only when success is
     * 1; otherwise, or on a parse error, there is no callback.
     */
    public void spinWheel(final IRequestListener listener, int day){
        Subscription subscription = service.spinTicketWheel(day)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            JSONObject object = new JSONObject(responseBody.string());
                            int status = object.getInt("success");
                            if (status == 1){
                                int result = object.getInt("result");
                                if (listener != null)listener.onRequestSuccess(result);
                            }
                        }catch (Exception e){

                        }
                    }
                });
        RxApiManager.getInstance().addSubscription(Tag, subscription);
    }

    /**
     * Same as the single-argument constructor, but builds the service with createGamesService.
     */
    public ActivityPresenter(String tag, boolean isGames){
        this.Tag = tag;
        this.service = ServiceGenerator.createGamesService(ActivityApiService.class);
    }

}
