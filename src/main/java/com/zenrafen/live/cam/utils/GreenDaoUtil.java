/*
 * Wraps greenDAO access to three tables: relation rows between a user and another user, chat list
 * entries, and purchase records. A purchase is inserted through an RxJava Observable.
 * queryUncheckedPurchases lists it while its check flag is 0 and its time falls within the last
 * three days, and markPurchaseChecked takes it out of that list by setting the flag to 1.
 * Relations are kept to one row per user pair by deleting before inserting.
 */
package com.zenrafen.live.cam.utils;

import com.android.billingclient.api.Purchase;
import com.greendao.gen.ChatListInfoDao;
import com.greendao.gen.GreenDaoManager;
import com.greendao.gen.PurchaseGreenDao;
import com.greendao.gen.RelationGreenDao;
import com.greendao.gen.TopGreenDao;
import com.zenrafen.live.cam.common.LocalUserInfo;
import com.zenrafen.live.cam.model.greendaobean.ChatListInfo;
import com.zenrafen.live.cam.model.greendaobean.PurchaseGreen;
import com.zenrafen.live.cam.model.greendaobean.RelationGreen;
import com.zenrafen.live.cam.presenter.CommonPresenter;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import rx.Observable;
import rx.Subscriber;

public abstract class GreenDaoUtil {

    /**
     * The DAOs are fetched once, when the class is first used, so GreenDaoManager's session must
     * be ready by then; every method shares these instances.
     */
    public static RelationGreenDao relationGreenDao = GreenDaoManager.getInstance().getSession().getRelationGreenDao();
    public static ChatListInfoDao chatListInfoDao = GreenDaoManager.getInstance().getSession().getChatListInfoDao();
    public static TopGreenDao topGreenDao = GreenDaoManager.getInstance().getSession().getTopGreenDao();
    public static PurchaseGreenDao purchaseGreenDao = GreenDaoManager.getInstance().getSession().getPurchaseGreenDao();


    /**
     * 保存关系链
     *
     * @param selfName
     * @param userName
     * @param relationType
     */
    public static void saveRelation(String selfName, String userName, String relationType) {
        RelationGreen relationGreen = new RelationGreen(null, selfName, userName, relationType);
        // The delete clears every row that queryRelations finds for this selfName and userName,
        // matching on those two fields only. After the insert, the pair is left with a single row
        // carrying the new relationType.
        deleteRelation(selfName, userName, relationType);//先删
        relationGreenDao.insertOrReplace(relationGreen);
    }

    /**
     * 删除关系
     *
     * @param selfName     当前用户
     * @param userName     目标用户
     * @param relationType 关系类型
     */
    public static void deleteRelation(String selfName, String userName, String relationType) {
        List<RelationGreen> relationGreens = queryRelations(selfName, userName);
        // deleteInTx removes the matched rows in one transaction; an empty list deletes nothing.
        relationGreenDao.deleteInTx(relationGreens);
    }


    /**
     * 保存支付记录
     *
     * @param purchase
     */
    public static void savePurchase(Purchase purchase, String chatId, String level, String tid) {
        // The insert runs only when this Observable is subscribed below, on whatever thread
        // CommonPresenter.io_main() arranges.
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {

                // The row takes the current user's uuid2 from LocalUserInfo, which
                // queryUncheckedPurchases later matches on, plus chatId, tid, level and the
                // Purchase's order, token, time, JSON and signature fields.
                PurchaseGreen purchaseGreen = new PurchaseGreen(null, LocalUserInfo.getUserInfo().getUuid2(),
                        0, chatId, purchase.getOrderId(), purchase.getPackageName(), tid, purchase.getPurchaseTime(),
                        purchase.getPurchaseState(), purchase.getDeveloperPayload(), purchase.getPurchaseToken(),
                        purchase.getOriginalJson(), purchase.getSignature(), purchase.isAutoRenewing(), level);
                purchaseGreenDao.insert(purchaseGreen);
            }
        }).compose(CommonPresenter.io_main()).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object o) {
            }
        });

    }


    /**
     * 查询会话
     *
     * @param tid       会话ID
     * @param selfName  自己用户名
     */
    public static ChatListInfo queryChatListInfo(String tid,String selfName) {
            QueryBuilder<ChatListInfo> chatListInfoQueryBuilder = GreenDaoUtil.chatListInfoDao.queryBuilder();
            // A raw SQL condition on the TID and SELF_NAME columns; both values are bound to the ?
            // placeholders rather than spliced into the text.
            chatListInfoQueryBuilder.where(new WhereCondition.StringCondition("TID=? AND SELF_NAME=?", tid, selfName));
            List<ChatListInfo> chatListInfos = chatListInfoQueryBuilder.build().forCurrentThread().list();
            // If several rows match, only the first in query order is returned; no match returns
            // null.
            if (chatListInfos != null && chatListInfos.size() >= 1) {
                return chatListInfos.get(0);
            } else {
                return null;
            }
    }

    /**
     * 查询未完全检测的记录
     */
    public static List<PurchaseGreen> queryUncheckedPurchases() {
        QueryBuilder<PurchaseGreen> purchaseGreenQueryBuilder = GreenDaoUtil.purchaseGreenDao.queryBuilder();
        // The three conditions are ANDed: rows owned by the current user, with the flag still 0,
        // and a purchase time between three days ago and now. An unchecked purchase older than
        // that window is no longer returned.
        purchaseGreenQueryBuilder.where(PurchaseGreenDao.Properties.Selfname.eq(LocalUserInfo.getUserInfo().getUuid2()),
                PurchaseGreenDao.Properties.HasCheckedSuccess.eq(0),
                PurchaseGreenDao.Properties.PurchaseTime.between(DateUtils.getDaysAgoMillis(3), System.currentTimeMillis()));
        return purchaseGreenQueryBuilder.build().forCurrentThread().list();
    }


    /**
     * 查询关系链
     *
     * @param selfName 当前用户
     * @param userName 目标用户
     */
    public static List<RelationGreen> queryRelations(String selfName, String userName) {
        QueryBuilder<RelationGreen> relationGreenQueryBuilder = GreenDaoUtil.relationGreenDao.queryBuilder();
        relationGreenQueryBuilder.where(RelationGreenDao.Properties.Selfname.eq(selfName),
                RelationGreenDao.Properties.Username.eq(userName));
        return relationGreenQueryBuilder.build().forCurrentThread().list();
    }

    /**
     * Sets the flag to 1 and writes the row back by its key, which drops it from the results of
     * queryUncheckedPurchases.
     */
    public static void markPurchaseChecked(PurchaseGreen purchaseGreen) {
        purchaseGreen.setHasCheckedSuccess(1);
        purchaseGreenDao.update(purchaseGreen);
    }
}
