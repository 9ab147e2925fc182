/*
 * Drives the checkout flow through its bridges. A checkout opened for goods 7 asks for an address
 * or pays, and each test checks which screens finish and what the home or checkout page loads
 * afterwards. pay passes the page's nine arguments and opens the screen started in answer. The
 * value given to setPayAnswer chooses the outcome: unpaid (-2, restored after each test), error
 * (-1) or paid (0). Paid tests start ShopServer when a group must be made; one test deliberately
 * runs without it.
 */
package com.zalderel.Taurus;

import android.app.Activity;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.StandInWXAPI;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CheckoutTest extends AppTestCase {

    /**
     * issingle "1" is a single buy and "0" a group buy, as the paid tests use them; from names the
     * goods screen.
     */
    private Activity checkout(String issingle) {
        return open(OrderCheakoutActivity.class, "tuanid", "7", "issingle", issingle, "from", "GoodsActivity");
    }

    /** The page pays; the stand-in answers by starting the pay result screen, opened here. */
    private Activity pay(Activity checkout) {
        // The nine strings, in order, are partner, prepay id, sign, package, nonce, timestamp and
        // order id, then the sign and nonce for the later order query.
        call(checkout, "OrderCheakout", "pay", "partner", "prepay", "sign", "Sign=WXPay", "nonce", "1700000000",
                "order1", "querysign", "querynonce");
        return openNext();
    }

    @Test
    public void pickedOrAddedAddressReloadsTheCheckout() {
        Activity checkout = checkout("1");
        call(checkout, "OrderCheakout", "pickaddress");
        Activity address = openNext();
        assertEquals(BASE + "/h5/address.html?from=ordercheakout", loaded(address));
        call(address, "addressfunction", "pickfinish");
        // idle() runs the main thread's pending work before the checkout's last loaded URL is
        // read.
        idle();
        assertTrue(address.isFinishing());
        assertEquals("javascript:reload()", loaded(checkout));

        call(checkout, "OrderCheakout", "breakaddress_add");
        Activity add = openNext();
        assertEquals(BASE + "/h5/address_add.html?from=Ordercheakout", loaded(add));
        call(add, "addressaddfunction", "addfinish");
        idle();
        assertTrue(add.isFinishing());
        // The added address reloads the checkout's WebView directly instead of loading a
        // javascript: URL, so the check is on the reload count, 1.
        assertEquals(1, page(checkout).getReloadInvocations());
    }

    @Test
    public void homePagePayAsksWeChatToPay() {
        IndexMainActivity home = open(IndexMainActivity.class);
        call(home, "startsetting", "pay", "partner", "prepay", "sign", "Sign=WXPay", "nonce", "1700000000");
        PayReq req = (PayReq) StandInWXAPI.getLastReq();
        assertEquals("partner", req.partnerId);
        assertEquals("prepay", req.prepayId);
        assertEquals("sign", req.sign);
        assertEquals("Sign=WXPay", req.packageValue);
        assertEquals("nonce", req.nonceStr);
        assertEquals("1700000000", req.timeStamp);
    }

    @Test
    public void unpaidClosesCheckoutAndGoodsAndShowsMyOrders() {
        IndexMainActivity home = open(IndexMainActivity.class);
        Activity goods = open(GoodsActivity.class, "tuanid", "7");
        Activity checkout = checkout("1");
        Activity answer = pay(checkout);
        // The pay request keeps the first sign and nonce, while MyApplication ends up holding the
        // query pair and the order id.
        PayReq req = (PayReq) StandInWXAPI.getLastReq();
        assertEquals("prepay", req.prepayId);
        assertEquals("sign", req.sign);
        assertEquals("nonce", req.nonceStr);
        MyApplication mydata = MyApplication.getInstance();
        assertEquals("querysign", mydata.getSign());
        assertEquals("querynonce", mydata.getNonceStr());
        assertEquals("order1", mydata.getOrderid());
        idle();
        assertTrue(answer.isFinishing());
        assertTrue(checkout.isFinishing());
        assertTrue(goods.isFinishing());
        // Unpaid, the default -2, closes the answer, checkout and goods screens and sends the home
        // page to its orders.
        assertEquals("javascript:myorder()", loaded(home));
    }

    @Test
    public void payErrorClosesTheCheckout() {
        StandInWXAPI.setPayAnswer(-1);
        Activity checkout = checkout("1");
        Activity answer = pay(checkout);
        idle();
        assertTrue(answer.isFinishing());
        assertTrue(checkout.isFinishing());
    }

    /** A checkout paid for: the server makes the group, then the checkout closes. */
    private void paidCheckout(String issingle) throws Exception {
        StandInWXAPI.setPayAnswer(0);
        Activity checkout = checkout(issingle);
        Activity answer = pay(checkout);
        // Polled with waitFor instead of a single idle(), because the paid path closes the
        // checkout only after later work reaches the main thread; it gives up after ten seconds.
        waitFor("the checkout to close", checkout::isFinishing);
        assertTrue(answer.isFinishing());
    }

    @Test
    public void paidGroupBuyOpensTheNewGroup() throws Exception {
        startServer("1.0");
        paidCheckout("0");
        String groupId = MyApplication.getInstance().getTuanid();
        // The new group's id must replace the goods id 7 that the checkout was opened with.
        assertNotEquals("7", groupId);
        assertEquals(BASE + "/h5/group_going.html?groupId=" + groupId, loaded(openNext()));
    }

    /** Paid, but no server made the group: the checkout still closes, and no group opens. */
    @Test
    public void paidWithoutAGroupStillCloses() throws Exception {
        paidCheckout("0");
        // Without startServer no group is made, so after the close nextStarted() finds nothing.
        assertNull(nextStarted());
    }

    /** A paid single buy after a paid group buy: the closed group checkout no longer hears "Paydone". */
    @Test
    public void paidSingleBuyJustCloses() throws Exception {
        startServer("1.0");
        paidCheckout("0");
        // openNext() consumes the group screen's intent, so the later nextStarted() sees only what
        // the second checkout starts.
        openNext();
        // Destroying the finished group checkout runs BaseActivity.onDestroy, which unregisters it
        // from EventBus, so the second payment's message reaches only the single-buy checkout.
        destroyFinished();
        paidCheckout("1");
        assertNull(nextStarted());
    }
}
