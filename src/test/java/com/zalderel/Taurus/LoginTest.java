/*
 * Tests the login screen through its setvalue bridge. openLogin reaches it from the home page's
 * cheaklogin, as a user with no stored UserUID would, and keeps the home screen for later checks.
 * The tests cover a successful login, a failed code, WeChat and phone login, going back, logging
 * out from settings, and the user information screen.
 */
package com.zalderel.Taurus;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.StandInWXAPI;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTestCase {

    /**
     * Set by openLogin or by the test itself; JUnit creates a new instance for each test, so
     * nothing carries over between tests.
     */
    private IndexMainActivity home;

    private Activity openLogin() {
        home = open(IndexMainActivity.class);
        call(home, "startsetting", "cheaklogin");
        Activity login = openNext();
        assertEquals(BASE + "/h5/login.html", loaded(login));
        return login;
    }

    @Test
    public void loggedInUserReachesTheHomeAndSettingsPages() {
        Activity login = openLogin();
        call(login, "setvalue", "setuid", "u1");
        call(login, "setvalue", "setusername", "Ann");
        call(login, "setvalue", "setimageurl", "https://img.example/ann.png");
        // In this test errcode "0" comes after the other fields, and the screen finishes and the
        // home page reloads its personal part only after that call.
        call(login, "setvalue", "seterrcode", "0");
        idle();
        assertTrue(login.isFinishing());
        assertEquals("javascript:reloadpersonal()", loaded(home));

        assertEquals("u1", call(home, "startsetting", "getuid"));
        assertEquals("Ann", call(home, "startsetting", "getnickname"));
        assertEquals("https://img.example/ann.png", call(home, "startsetting", "getheadimgurl"));
        Activity settings = open(SettingActivity.class);
        assertEquals("Ann", call(settings, "userdata", "getnikename"));
        assertEquals("https://img.example/ann.png", call(settings, "userdata", "getimgurl"));
    }

    @Test
    public void failedLoginStays() {
        Activity login = openLogin();
        call(login, "setvalue", "seterrcode", "40029");
        idle();
        assertFalse(login.isFinishing());
        // A non-zero code such as 40029 keeps the login screen open and leaves the home page on
        // its first URL.
        assertEquals(BASE + "/h5/indexnew.html", loaded(home));
    }

    @Test
    public void wechatLoginAsksWeChatForTheUsersInfo() {
        Activity login = openLogin();
        call(login, "setvalue", "WechatLogin");
        SendAuth.Req req = (SendAuth.Req) StandInWXAPI.getLastReq();
        // The auth request asks for the snsapi_userinfo scope with state login_state, and no
        // screen is started while WeChat answers.
        assertEquals("snsapi_userinfo", req.scope);
        assertEquals("login_state", req.state);
        assertNull(nextStarted());
    }

    @Test
    public void phoneLoginClosesBothLoginScreens() {
        Activity login = openLogin();
        // Phone login opens a second login screen, and successlogin must finish both it and the
        // first one.
        call(login, "setvalue", "PhoneLogin");
        Activity phone = openNext();
        assertEquals(BASE + "/h5/phonenumlogin.html", loaded(phone));
        call(phone, "setvalue", "successlogin");
        idle();
        assertTrue(phone.isFinishing());
        assertTrue(login.isFinishing());
        assertEquals("javascript:reloadpersonal()", loaded(home));
    }

    @Test
    public void backFromLoginReloadsTheHomePage() {
        Activity login = openLogin();
        logIn("u1");
        // With a user stored, cheaklogin now makes the home page load a javascript: URL instead of
        // opening another login screen.
        call(home, "startsetting", "cheaklogin");
        idle();
        // The back key finishes the login screen and makes the home page load indexnew.html again,
        // replacing that javascript: URL.
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(login.isFinishing());
        assertEquals(BASE + "/h5/indexnew.html", loaded(home));
    }

    @Test
    public void logoutClearsTheUserAndOpensHome() {
        logIn("u1");
        home = open(IndexMainActivity.class);
        call(home, "startsetting", "start");
        Activity settings = openNext();
        call(settings, "userdata", "logout");
        // Clicking the positive button confirms the logout; only after that is UserUID removed, a
        // new home screen started and the settings screen finished.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(user().getString("UserUID", null));
        assertTrue(openNext() instanceof IndexMainActivity);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void userInformationShowsTheUserAndCloses() {
        Activity login = openLogin();
        call(login, "setvalue", "setuid", "u1");
        call(login, "setvalue", "setimageurl", "https://img.example/ann.png");
        Activity settings = open(SettingActivity.class);
        call(settings, "userdata", "breakuserinfo");
        Activity info = openNext();
        assertEquals(BASE + "/h5/personal-info-dtd.html", loaded(info));
        // The information screen's own bridge, userdata_info.getuserid, returns the uid stored
        // earlier through setuid.
        assertEquals("u1", call(info, "userdata_info", "getuserid"));
        call(info, "userdata_info", "close");
        // close finishes the screen at once, so no idle() is needed before the check.
        assertTrue(info.isFinishing());
    }
}
