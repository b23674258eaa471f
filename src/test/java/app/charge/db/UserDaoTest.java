/*
 * Tests the user DAO on a SQLite database under Robolectric; setUp builds a helper, database and
 * master for each test, and tearDown closes the helper. Writes go through a default session, while
 * reads go through a None-scope session, so the assertions see stored rows. The tests cover the
 * insert, load, query, update and delete round trip, null columns on insert and update, and the
 * helper's upgrade path.
 */
package app.charge.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;

import com.telrinor.app.charge.tool.db.UserDao;

import de.greenrobot.dao.identityscope.IdentityScopeType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserDaoTest {
    private UserDaoMaster.DevOpenHelper helper;
    private SQLiteDatabase db;
    private UserDaoMaster master;

    @Before
    public void setUp() {
        helper = new UserDaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), null, null);
        db = helper.getWritableDatabase();
        master = new UserDaoMaster(db);
    }

    @After
    public void tearDown() {
        helper.close();
    }

    @Test
    public void sessionStoresLoadsQueriesUpdatesAndDeletesUsers() {
        UserDao dao = master.newSession().userDao;
        User ann = new User(null, "Ann", 30);
        dao.insert(ann);
        dao.insert(new User(null, "Bob", 41));
        // The explicit key 7 is kept as given, which load(7L) below relies on; the rows with a
        // null key get one assigned, as the check on ann shows.
        dao.insert(new User(7L, "Cid", 25));
        assertNotNull(ann.getUserId());
        assertEquals(3, dao.count());

        // A None-scope session reads rows from the database, not from a cache.
        UserDao fresh = master.newSession(IdentityScopeType.None).userDao;
        User cid = fresh.load(7L);
        assertEquals("Cid", cid.getName());
        assertEquals(Integer.valueOf(25), cid.getAge());
        List<User> bobs = fresh.queryBuilder().where(UserDao.Properties.Name.eq("Bob")).list();
        assertEquals(1, bobs.size());
        assertEquals(Integer.valueOf(41), bobs.get(0).getAge());

        // ann is the object the first session inserted, so update writes through its key, and the
        // other session must then read 31 from the row.
        ann.setAge(31);
        dao.update(ann);
        assertEquals(Integer.valueOf(31), fresh.load(ann.getUserId()).getAge());

        dao.delete(ann);
        assertNull(fresh.load(ann.getUserId()));
        // Three rows minus Ann leaves Bob and Cid.
        assertEquals(2, fresh.count());
    }

    @Test
    public void nullFieldsRoundTripAsNull() {
        UserDao dao = master.newSession().userDao;
        User named = new User(null, "Dee", 50);
        dao.insert(named);
        // The insert statement is reused, so no value of the row before may stick to a null field.
        User blank = new User(null, null, null);
        dao.insert(blank);

        UserDao fresh = master.newSession(IdentityScopeType.None).userDao;
        // insert set blank's key on the object, which is how its row is found here.
        User loaded = fresh.load(blank.getUserId());
        assertNull(loaded.getName());
        assertNull(loaded.getAge());
        // Only blank has a null age; Dee's 50 is not counted, so the count is 1.
        assertEquals(1, fresh.queryBuilder().where(UserDao.Properties.Age.isNull()).count());

        // Clearing a field on update stores NULL rather than keeping the old value.
        named.setName(null);
        dao.update(named);
        assertNull(fresh.load(named.getUserId()).getName());
    }

    @Test
    public void upgradeDropsAndRecreatesTable() {
        master.newSession().userDao.insert(new User(null, "Eve", 22));

        // Called directly with the current version and the next one, as a version bump would call
        // it, on the open database.
        helper.onUpgrade(db, UserDaoMaster.SCHEMA_VERSION, UserDaoMaster.SCHEMA_VERSION + 1);

        // A new master on the same database brings no session state from before the upgrade. A
        // count of 0 shows that Eve's row went with the old table.
        UserDao dao = new UserDaoMaster(db).newSession().userDao;
        assertEquals(0, dao.count());
        dao.insert(new User(null, "Fay", 33));
        assertEquals(1, dao.count());
    }
}
