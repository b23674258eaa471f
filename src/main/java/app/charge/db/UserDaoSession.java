/*
 * Holds the UserDao for one session, built from the master's shared config map. Each session
 * clones UserDao's config and sets up its own identity scope, so cached entities are not shared
 * between sessions.
 */
package app.charge.db;

import android.database.sqlite.SQLiteDatabase;

import com.telrinor.app.charge.tool.db.UserDao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class UserDaoSession extends AbstractDaoSession {

    public final UserDao userDao;

    public final DaoConfig userDaoConfig;
    
    public UserDaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set on the next line local to this session. Without it,
        // all sessions would share the master's config and its cache.
        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        userDao = new UserDao(userDaoConfig, this);

        registerDao(User.class, userDao);
    }

}
