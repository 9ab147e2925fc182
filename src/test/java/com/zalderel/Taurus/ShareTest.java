/*
 * Checks that each listed screen can share its page to WeChat. For every row the page's share
 * details are set through its bridge. The test then opens the menu's share popup, clicks the
 * friend button and then the timeline button, and reads the SendMessageToWX request from
 * StandInWXAPI. That request must carry the scene, title, description, link and a 4 by 3
 * thumbnail. The static last request is read before each click so that a newer one can be told
 * apart from an older one. The second test checks that a goods screen that was finished and
 * destroyed logs nothing when a later goods screen shares.
 */
package com.zalderel.Taurus;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Button;
import android.widget.PopupWindow;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.StandInWXAPI;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import shopservice.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShareTest extends AppTestCase {

    @Test
    public void eachScreenSharesItsPageToAFriendOrTheTimeline() throws Exception {
        // Writes a 4 by 3 image as share.png under serverFiles' root, the name that setimg points
        // at through ShopServer.FILES, so the thumbnail size can be checked at the end of each
        // pass.
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", new File(serverFiles.getRoot(), "share.png"));
        startServer("1.0");
        // Each row holds the screen class, the bridge name or null, and then extras key/value
        // pairs from index 2 on; for the GoodsActivity row, extras becomes {"tuanid", "7"}.
        Object[][] screens = {
                {IndexMainActivity.class, "startsetting"},
                {GoodsActivity.class, "goodsfunction", "tuanid", "7"},
                {GoodsZeroActivity.class, "goodszerofunction"},
                {GoodsSoneActivity.class, "goodssonefunction"},
                {GroupDetailsActivity.class, "groupfunction", "groupId", "9"},
                {NewListActivity.class, "Newlistf"},
                {RushpurchaseActivity.class, "rushpurchasefunction"},
                // its page sets nothing: it shares the last title set and its own address
                {OrderDetailsActivity.class, null, "Orderid", "5"}};
        // Declared outside the loop so the OrderDetails row, which sets nothing, expects the
        // values left by the row before it: "title 6" and "des 6" from RushpurchaseActivity at n =
        // 6.
        String title = null;
        String des = null;
        for (int n = 0; n < screens.length; n++) {
            freshProcess();
            Object[] s = screens[n];
            String[] extras = new String[s.length - 2];
            System.arraycopy(s, 2, extras, 0, extras.length);
            Activity screen = open(((Class<?>) s[0]).asSubclass(Activity.class), extras);
            String bridge = (String) s[1];
            // The screen's loaded address is the expected link unless the row has a bridge, in
            // which case the URL passed to seturl replaces it.
            String link = loaded(screen);
            if (bridge != null) {
                title = "title " + n;
                des = "des " + n;
                link = BASE + "/h5/shared" + n + ".html";
                call(screen, bridge, "settitle", title);
                call(screen, bridge, "setdes", des);
                call(screen, bridge, "setimg", ShopServer.FILES + "share.png");
                call(screen, bridge, "seturl", link);
            }
            // Scene 0 matches WXSceneSession and the btn_take_photo button; scene 1 matches
            // WXSceneTimeline and btn_pick_photo.
            for (int scene = 0; scene < 2; scene++) {
                String name = screen.getClass().getSimpleName() + " scene " + scene;
                RoboMenu menu = new RoboMenu(screen);
                screen.onCreateOptionsMenu(menu);
                screen.onOptionsItemSelected(menu.findItem(R.id.ShareButton));
                PopupWindow popup = shadowOf(app).getLatestPopupWindow();
                assertTrue(name, popup.isShowing());
                Button button = popup.getContentView().findViewById(scene == 0 ? R.id.btn_take_photo : R.id.btn_pick_photo);
                assertEquals(scene == 0 ? "微信好友" : "朋友圈", button.getText().toString());
                // Kept so the wait below ends only once getLastReq returns a different object, not
                // the request from the previous pass.
                BaseReq before = StandInWXAPI.getLastReq();
                button.performClick();
                assertFalse(name, popup.isShowing());
                waitFor(name, () -> StandInWXAPI.getLastReq() != before);

                SendMessageToWX.Req req = (SendMessageToWX.Req) StandInWXAPI.getLastReq();
                assertEquals(name, scene, req.scene);
                assertEquals(name, title, req.message.title);
                assertEquals(name, des, req.message.description);
                assertEquals(name, link, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
                // The thumbnail bytes are decoded back to a bitmap so its 4 by 3 size proves the
                // served image reached the message.
                Bitmap thumb = BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length);
                assertEquals(name, 4, thumb.getWidth());
                assertEquals(name, 3, thumb.getHeight());
            }
        }
    }

    /** A goods screen that was closed and destroyed no longer shares when the next one does. */
    @Test
    public void aClosedScreenSharesNoMore() throws Exception {
        // The first screen is finished and destroyed before the second one opens, so any log entry
        // it made would add to the count at the end.
        open(GoodsActivity.class, "tuanid", "7").finish();
        destroyFinished();
        Activity goods = open(GoodsActivity.class, "tuanid", "8");
        call(goods, "goodsfunction", "settitle", "title");
        call(goods, "goodsfunction", "setdes", "des");
        RoboMenu menu = new RoboMenu(goods);
        goods.onCreateOptionsMenu(menu);
        goods.onOptionsItemSelected(menu.findItem(R.id.ShareButton));
        BaseReq before = StandInWXAPI.getLastReq();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_take_photo).performClick();
        waitFor("the share", () -> StandInWXAPI.getLastReq() != before);
        // Runs pending main-thread work after the request so that a late log entry is counted too.
        idle();
        // The tag joins 分享 with the title set above; exactly one entry means only the open screen
        // logged.
        assertEquals(1, ShadowLog.getLogsForTag("分享title").size());
    }
}
