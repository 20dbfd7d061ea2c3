/*
 * Checks that MirApplication keeps the session in storage that outlives the instance: a restarted
 * application reads back the user and the token, and saving nulls clears both.
 */
package com.welrafen.myapplication.base;

import android.content.Context;

import com.welrafen.myapplication.bean.UserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MirApplicationTest {

    /** A new process: a fresh application on the same storage. */
    private static MirApplication restart() {
        // The new instance is attached to the running app's base context, so it uses the same
        // storage; attachBaseContext is protected, so it is called by reflection.
        MirApplication app = new MirApplication();
        ReflectionHelpers.callInstanceMethod(app, "attachBaseContext",
                ReflectionHelpers.ClassParameter.from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
        app.onCreate();
        return app;
    }

    @Test
    public void sessionSurvivesARestartUntilLogout() {
        UserBean user = new UserBean();
        user.data = new UserBean.DataBean();
        user.data.rname = "Wang";
        MirApplication.getInstance().saveOrUpdateUserData(user);
        MirApplication.getInstance().saveOrUpdateToken("t0k");
        // The height is changed after the save and is still expected after a restart, so
        // reSaveUserInfo must store the bean's current fields.
        user.data.height = "170";
        MirApplication.getInstance().reSaveUserInfo();

        MirApplication again = restart();
        assertEquals("Wang", again.getUserInfo().data.rname);
        assertEquals("170", again.getUserInfo().data.height);
        assertEquals("t0k", again.getToken());

        // Saving null for both the user and the token is the logout.
        again.saveOrUpdateUserData(null);
        again.saveOrUpdateToken(null);
        MirApplication loggedOut = restart();
        assertNull(loggedOut.getUserInfo());
        assertNull(loggedOut.getToken());
    }
}
