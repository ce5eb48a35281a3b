/*
 * Gives callers one DAO per table, all on the session's database. The constructor clones each
 * DaoConfig that DaoMaster registered, gives the clone an identity scope of the requested type,
 * builds the DAO on it, and registers the DAO under its entity class so the base session's generic
 * methods can find it.
 */
package com.greendao.gen;

import com.zenrafen.live.cam.model.greendaobean.ChatListInfo;
import com.zenrafen.live.cam.model.greendaobean.PurchaseGreen;
import com.zenrafen.live.cam.model.greendaobean.RelationGreen;
import com.zenrafen.live.cam.model.greendaobean.TopGreen;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds one DAO per entity, sharing one identity scope for the session.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig chatListInfoDaoConfig;
    private final DaoConfig purchaseGreenDaoConfig;
    private final DaoConfig relationGreenDaoConfig;
    private final DaoConfig topGreenDaoConfig;

    private final ChatListInfoDao chatListInfoDao;
    private final PurchaseGreenDao purchaseGreenDao;
    private final RelationGreenDao relationGreenDao;
    private final TopGreenDao topGreenDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set on the next line private to this session, since the
        // map from DaoMaster is shared by every session it creates; a class missing from the map
        // makes get return null and the clone call throw.
        chatListInfoDaoConfig = daoConfigMap.get(ChatListInfoDao.class).clone();
        chatListInfoDaoConfig.initIdentityScope(type);

        purchaseGreenDaoConfig = daoConfigMap.get(PurchaseGreenDao.class).clone();
        purchaseGreenDaoConfig.initIdentityScope(type);

        relationGreenDaoConfig = daoConfigMap.get(RelationGreenDao.class).clone();
        relationGreenDaoConfig.initIdentityScope(type);

        topGreenDaoConfig = daoConfigMap.get(TopGreenDao.class).clone();
        topGreenDaoConfig.initIdentityScope(type);

        // DAOs are built only after their configs have scopes, because each DAO takes its config
        // at construction.
        chatListInfoDao = new ChatListInfoDao(chatListInfoDaoConfig, this);
        purchaseGreenDao = new PurchaseGreenDao(purchaseGreenDaoConfig, this);
        relationGreenDao = new RelationGreenDao(relationGreenDaoConfig, this);
        topGreenDao = new TopGreenDao(topGreenDaoConfig, this);

        // Maps each entity class to its DAO; without this, calls the base session makes by entity
        // class would find no DAO.
        registerDao(ChatListInfo.class, chatListInfoDao);
        registerDao(PurchaseGreen.class, purchaseGreenDao);
        registerDao(RelationGreen.class, relationGreenDao);
        registerDao(TopGreen.class, topGreenDao);
    }

    public ChatListInfoDao getChatListInfoDao() {
        return chatListInfoDao;
    }

    public PurchaseGreenDao getPurchaseGreenDao() {
        return purchaseGreenDao;
    }

    public RelationGreenDao getRelationGreenDao() {
        return relationGreenDao;
    }

    public TopGreenDao getTopGreenDao() {
        return topGreenDao;
    }
}
