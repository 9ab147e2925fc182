/*
 * Checks the home screen and the link routing shared by the WebView screens. One test resolves the
 * launcher intent through the manifest, and another sends an in-site and an outside link to
 * fifteen screens' WebViewClients. A third calls each home bridge method and reads the page that
 * the opened screen loads. The last two check the login gate and that the screens' uid bridges
 * read the stored UserUID.
 */
package com.zalderel.Taurus;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class HomeTest extends AppTestCase {

    @Test
    public void launcherOpensTheHomePageWithItsBridge() {
        // The launch intent is resolved in the manifest by AppTestCase.open, so this fails if
        // IndexMainActivity is not the launcher screen.
        Activity home = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertTrue(home instanceof IndexMainActivity);
        assertEquals(BASE + "/h5/indexnew.html", loaded(home));
        assertNotNull(page(home).getJavascriptInterface("startsetting"));
    }

    @Test
    public void siteLinksStayInThePageOthersGoOut() {
        // Each screen gets the extras its onCreate reads, since for those screens getExtras()
        // would otherwise be null.
        Activity[] screens = {
                open(IndexMainActivity.class), open(GoodsActivity.class, "tuanid", "7"),
                open(GoodsZeroActivity.class), open(GoodsSoneActivity.class),
                open(GroupDetailsActivity.class, "groupId", "9"), open(NewListActivity.class),
                open(OrderCheakoutActivity.class, "tuanid", "7", "issingle", "1", "from", "GoodsActivity"),
                open(RushpurchaseActivity.class), open(SettingActivity.class), open(UserInformation.class),
                open(AddressActivity.class, "from", "index"), open(Address_addActivity.class, "from", "Ordercheakout"),
                open(AfertService_Activity.class), open(BannerActivity.class, "bannerurl", BASE + "/h5/b.html"),
                open(InstructionsActivity.class, "tuantype", "11")};
        // inSite shares scheme, host and port with BASE, so it must load inside the WebView;
        // outside differs only in host, so it must leave through an ACTION_VIEW intent.
        String inSite = BASE + "/h5/goods.html?tuanId=8";
        String outside = "https://elsewhere.example/h5/goods.html";
        for (Activity screen : screens) {
            WebView view = webView(screen);
            String name = screen.getClass().getSimpleName();
            assertTrue(name, page(screen).getWebViewClient().shouldOverrideUrlLoading(view, inSite));
            assertEquals(name, inSite, loaded(screen));
            // No intent may be started for an in-site link.
            assertNull(name, nextStarted());

            assertTrue(name, page(screen).getWebViewClient().shouldOverrideUrlLoading(view, outside));
            Intent out = nextStarted();
            assertEquals(name, Intent.ACTION_VIEW, out.getAction());
            assertEquals(name, outside, out.getDataString());
            // The outside link must not replace the page, so the last loaded URL is still inSite.
            assertEquals(name, inSite, loaded(screen));
        }
    }

    @Test
    public void homeBridgeOpensEachScreenWithItsPage() {
        IndexMainActivity home = open(IndexMainActivity.class);
        assertOpens(home, BASE + "/h5/personal-information.html", "start");
        assertOpens(home, BASE + "/h5/goods.html?tuanId=7", "breakgoods", "7");
        assertOpens(home, BASE + "/h5/address.html?from=index", "breakaddress");
        // The two arguments, tuan id 7 and group id 9, become tuanId and groupId, while the
        // expected URL fixes isSingle=0 and isOpen=3.
        assertOpens(home, BASE + "/h5/order_cheakout.html?tuanId=7&isSingle=0&isOpen=3&groupId=9",
                "breakordercheakout", "7", "9");
        // The order id 5 does not appear in the expected URL; OrderDetails.html is loaded with no
        // query.
        assertOpens(home, BASE + "/h5/OrderDetails.html", "breakorderdetails", "5");
        assertOpens(home, BASE + "/h5/group_going.html?groupId=9", "breakgroupdetaills", "9");
        assertOpens(home, BASE + "/h5/newlist.html", "breaknewlist");
        assertOpens(home, BASE + "/h5/afertservice.html", "breakAfertService");
        assertOpens(home, BASE + "/h5/rushpurchase.html", "breakrushpurchase");
        assertOpens(home, BASE + "/h5/goodszero.html", "breakgoodszero");
        assertOpens(home, BASE + "/h5/goodsone.html", "breakgoodssone");
        // breakcarouse takes the banner's full URL, and BannerActivity loads it exactly as given.
        assertOpens(home, BASE + "/h5/banner3.html", "breakcarouse", BASE + "/h5/banner3.html");
    }

    private void assertOpens(Activity home, String page, String method, String... args) {
        call(home, "startsetting", method, args);
        assertEquals(method, page, loaded(openNext()));
    }

    @Test
    public void loginChecksOpenLoginUntilThereIsAUser() {
        IndexMainActivity home = open(IndexMainActivity.class);
        // Each pair is a bridge method and the javascript: URL the home page must load once a user
        // is stored.
        String[][] checks = {{"cheaklogin", "javascript:Androidpersonal()"},
                {"ordercheaklogin", "javascript:Androidmyorder()"}, {"groupcheaklogin", "javascript:Androidmygroup()"}};
        for (String[] check : checks) {
            call(home, "startsetting", check[0]);
            // With no UserUID stored, each check opens LoginActivity.
            assertTrue(check[0], openNext() instanceof LoginActivity);
        }
        logIn("u1");
        for (String[] check : checks) {
            call(home, "startsetting", check[0]);
            // idle() runs pending main-thread work before the home page's last URL is read.
            idle();
            assertEquals(check[1], loaded(home));
            // Once logged in, no login screen may be started.
            assertNull(nextStarted());
        }
    }

    @Test
    public void pagesReadTheStoredUser() {
        logIn("u1");
        IndexMainActivity home = open(IndexMainActivity.class);
        assertEquals("u1", call(home, "startsetting", "getuid"));
        assertEquals("u1", call(open(GoodsZeroActivity.class), "goodszerofunction", "getuid"));
        assertEquals("u1", call(open(GoodsSoneActivity.class), "goodssonefunction", "getuid"));
        assertEquals("u1", call(open(GroupDetailsActivity.class, "groupId", "9"), "groupfunction", "getuid"));
        assertEquals("u1", call(open(OrderCheakoutActivity.class, "tuanid", "7", "issingle", "1", "from", "GoodsActivity"),
                "OrderCheakout", "getuid"));
        assertEquals("u1", call(open(OrderDetailsActivity.class, "Orderid", "5"), "orderdetails", "getuid"));
        assertEquals("u1", call(open(UserInformation.class), "userdata_info", "getuserid"));
        user().edit().clear().commit();
        // After the preferences are cleared, getuid returns the four-letter text "null", not a
        // Java null.
        assertEquals("null", call(home, "startsetting", "getuid"));
    }
}
