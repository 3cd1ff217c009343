package com.lorvelix.group;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorvelix.common.prefs.NetworkConfig;
import com.lorvelix.model.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J2's engine side: the IM login (dispatch, socket, qd_init_login, qd_login) to the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginEngineTest extends EngineTestBase {

    @Before
    public void setUp() {
        signIn("Me");
    }

    @After
    public void tearDown() {
        LoginEngine.getInstance().disconnect();
    }

    @Test
    public void logsInToTheImServer() throws Exception {
        LoginEngine engine = LoginEngine.getInstance();
        engine.login(true);
        awaitTrue(() -> engine.loggedIn);
        assertFalse(engine.loggingIn);
        assertFalse(NetworkConfig.getInstance().getBoolean("is_need_operation_login", true));
    }

    @Test
    public void aWrongImPasswordLeavesTheUserLoggedOut() throws Exception {
        UserSession.getCurrentUser().pwd = "not-the-password";
        LoginEngine engine = LoginEngine.getInstance();
        engine.login(true);
        assertTrue(engine.loggingIn);
        awaitTrue(() -> !engine.loggingIn);
        assertFalse(engine.loggedIn);
    }
}
