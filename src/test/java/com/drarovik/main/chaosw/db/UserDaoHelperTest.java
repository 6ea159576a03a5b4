/*
 * Round trip of a logged-in user through UserDaoHelper: Gson builds a LoginBean from JSON,
 * savaUser stores it, and the static getters read back the login state, token, agency id, numeric
 * id and display name. delUser then logs out while the agency contact stays readable. Robolectric
 * supplies the Android environment the helper runs in.
 */
package com.drarovik.main.chaosw.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drarovik.main.chaosw.mvp.model.LoginBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserDaoHelperTest {

    /**
     * Gson maps the JSON keys straight onto LoginBean's fields, so the test data uses the server's
     * field names.
     */
    private static LoginBean user(String json) {
        return new Gson().fromJson(json, LoginBean.class);
    }

    @Test
    public void savedUserIsReadBack() {
        UserDaoHelper.savaUser(user("{\"id\":\"42\",\"token\":\"t1\",\"agency_id\":\"1228\",\"mobile\":\"13800000001\","
                + "\"agency_icon\":{\"agency_contact\":\"400-1\"}}"));
        assertTrue(UserDaoHelper.isLogin());
        assertEquals("t1", UserDaoHelper.getUserToken());
        assertEquals("1228", UserDaoHelper.getAgencyId());
        // The id is saved as the string "42" and read back as the Long 42.
        assertEquals(Long.valueOf(42), UserDaoHelper.getLongUserId());
        // no real name: the display name falls back to the mobile
        assertEquals("13800000001", UserDaoHelper.getMeName());
        UserDaoHelper.savaEvaluation(true);
        assertTrue(UserDaoHelper.isFirstEvaluation());

        // logout keeps the agency's service line
        UserDaoHelper.delUser();
        assertFalse(UserDaoHelper.isLogin());
        assertEquals("400-1", UserDaoHelper.getLogoUrl().getAgency_contact());
    }
}
