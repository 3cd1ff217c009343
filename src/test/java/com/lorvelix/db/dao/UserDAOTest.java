package com.lorvelix.db.dao;

import com.lorvelix.db.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserDAOTest {

    static User user(String mobile, String jid) {
        User u = new User();
        u.mobile = mobile;
        u.pwd = "pw";
        u.jid = jid;
        return u;
    }

    /** The application opens the account database; it keeps only the last signed-in user. */
    @Test
    public void keepsOnlyTheLastSignedInUser() {
        UserDAO.insert(user("111", "ja"));
        long rowid = UserDAO.insert(user("222", "jb"));
        User current = UserDAO.getCurUser();
        assertEquals("jb", current.jid);
        assertEquals(rowid, current.rowid);

        current.sessionKey = "key";
        assertTrue(UserDAO.updateUser(current));
        assertEquals("key", UserDAO.getCurUser().sessionKey);

        assertTrue(UserDAO.delCurUser());
        assertNull(UserDAO.getCurUser());
    }
}
