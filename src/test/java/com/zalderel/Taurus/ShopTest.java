/*
 * Drives the shop pages' bridges with call and checks which address the next opened screen loads.
 * Buying and opening a group first lead to LoginActivity and only after logIn reach their target
 * page. Other tests cover instructions pages per goods type, checkout with the user id, group
 * details returning home, and pages receiving values back through their bridges.
 */
package com.zalderel.Taurus;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ShopTest extends AppTestCase {

    @Test
    public void buyingGoodsAsksForLoginThenChecksOut() {
        GoodsActivity goods = open(GoodsActivity.class, "tuanid", "7");
        assertEquals(BASE + "/h5/goods.html?tuanId=7", loaded(goods));
        // Before logIn this buy opens LoginActivity; the identical call after logIn opens
        // checkout.
        call(goods, "goodsfunction", "buy", "7", "1", "Tea");
        assertTrue(openNext() instanceof LoginActivity);
        logIn("u1");
        call(goods, "goodsfunction", "buy", "7", "1", "Tea");
        Activity checkout = openNext();
        // The first two buy arguments appear as tuanId=7 and isSingle=1, and the third, "Tea", is
        // later read back through gettuanname.
        assertEquals(BASE + "/h5/order_cheakout.html?tuanId=7&isSingle=1&isOpen=1", loaded(checkout));
        assertEquals("Tea", call(checkout, "OrderCheakout", "gettuanname"));
    }

    @Test
    public void goodsPagesOpenTheirInstructions() {
        assertInstructions(open(GoodsActivity.class, "tuanid", "7"), "goodsfunction", "11");
        assertInstructions(open(GoodsZeroActivity.class), "goodszerofunction", "12");
        assertInstructions(open(GoodsSoneActivity.class), "goodssonefunction", "13");
    }

    /**
     * Each goods page must open instructions.html with its own tuantype: 11 for goods, 12 for
     * zero, 13 for sone.
     */
    private void assertInstructions(Activity goods, String bridge, String tuantype) {
        call(goods, bridge, "instructions");
        assertEquals(BASE + "/h5/instructions.html?tuantype=" + tuantype, loaded(openNext()));
    }

    @Test
    public void zeroZoneOpensAGroupOnceLoggedIn() {
        GoodsZeroActivity zone = open(GoodsZeroActivity.class);
        assertEquals(BASE + "/h5/goodszero.html", loaded(zone));
        call(zone, "goodszerofunction", "opengroup", "9");
        assertTrue(openNext() instanceof LoginActivity);
        logIn("u1");
        call(zone, "goodszerofunction", "opengroup", "9");
        assertEquals(BASE + "/h5/group_going.html?groupId=9", loaded(openNext()));
    }

    @Test
    public void soneZoneChecksOutForTheUser() {
        logIn("u1");
        GoodsSoneActivity zone = open(GoodsSoneActivity.class);
        call(zone, "goodssonefunction", "ordercheakout", "7", "0");
        // userId=u1 comes from the logIn above; the bridge's second argument "0" becomes
        // isSingle=0.
        assertEquals(BASE + "/h5/order_cheakout.html?tuanId=7&userId=u1&isSingle=0&isOpen=1", loaded(openNext()));
    }

    @Test
    public void groupDetailsOpensGoodsAndClosesToTheHomePage() {
        logIn("u1");
        // Opened first so that, after the group screen closes, its page can be checked for
        // indexnew.html at the end.
        IndexMainActivity home = open(IndexMainActivity.class);
        call(home, "startsetting", "cheaklogin");
        idle();
        GroupDetailsActivity group = open(GroupDetailsActivity.class, "groupId", "9");
        call(group, "groupfunction", "breakgoods", "7");
        assertEquals(BASE + "/h5/goods.html?tuanId=7", loaded(openNext()));
        call(group, "groupfunction", "closed");
        idle();
        assertTrue(group.isFinishing());
        assertEquals(BASE + "/h5/indexnew.html", loaded(home));
    }

    @Test
    public void rushPurchaseReloadsOnResumeAndOpensGoods() {
        ActivityController<RushpurchaseActivity> controller = Robolectric.buildActivity(RushpurchaseActivity.class).setup();
        RushpurchaseActivity rush = controller.get();
        // Sends the page's WebViewClient a goods address as if the page navigated there; after
        // pause and resume the screen must show rushpurchase.html again.
        page(rush).getWebViewClient().shouldOverrideUrlLoading(webView(rush), BASE + "/h5/goods.html?tuanId=3");
        controller.pause().resume();
        assertEquals(BASE + "/h5/rushpurchase.html", loaded(rush));
        call(rush, "rushpurchasefunction", "breakgoods", "7");
        assertEquals(BASE + "/h5/goods.html?tuanId=7", loaded(openNext()));
    }

    @Test
    public void orderDetailsGivesItsPageTheOrder() {
        Activity details = open(OrderDetailsActivity.class, "Orderid", "5");
        assertEquals(BASE + "/h5/OrderDetails.html", loaded(details));
        // The Orderid extra "5" must come back unchanged through the orderdetails bridge.
        assertEquals("5", call(details, "orderdetails", "getorderid"));
    }
}
