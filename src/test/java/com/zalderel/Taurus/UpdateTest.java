/*
 * Runs the app's version check against the shop server. When the server reports 1.1, the app shows
 * an upgrade dialog. Confirming it must download the APK with a progress dialog that reaches its
 * full size, store the file in the app's files, and start an install intent for it. When the
 * server reports 1.0, no dialog may appear.
 */
package com.zalderel.Taurus;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import shopservice.ShopServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class UpdateTest extends AppTestCase {

    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        // 3000 bytes from a generator seeded with 1, so the payload is the same on every run; it
        // is compared byte for byte and also gives the expected progress maximum.
        byte[] apk = new byte[3000];
        new Random(1).nextBytes(apk);
        Files.write(new File(serverFiles.getRoot(), ShopServer.APK).toPath(), apk);
        startServer("1.1");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        open(IndexMainActivity.class);
        waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请升级APP至版本1.1", shadowOf(dialog).getTitle().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the click's queued work run so that the latest dialog is the progress dialog when
        // it is read.
        idle();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        waitFor("the install", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = nextStarted();
        // kept in the app's own files, where no other app can replace it before the install
        File saved = new File(app.getFilesDir(), "Update.apk");
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(saved), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        assertEquals(apk.length, progress.getMax());
        assertEquals(apk.length, progress.getProgress());
    }

    @Test
    public void sameVersionShowsNoDialog() throws Exception {
        startServer("1.0");
        open(IndexMainActivity.class);
        // A log entry under update-app marks that the check has run, so a missing dialog is not
        // just a check that had not finished yet.
        waitFor("the version check", () -> !ShadowLog.getLogsForTag("update-app").isEmpty());
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
