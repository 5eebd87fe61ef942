/*
 * Robolectric tests of two hooks that WebviewTestActivity gives its page: the JavaScript bridge
 * registered as "AndroidFunction" and the WebChromeClient's file chooser. The first test calls the
 * bridge from a plain thread, as a WebView would. It then drains the main looper, so that work the
 * bridge posted there runs before the toast and dialog are checked. The second test opens a PDF
 * chooser and takes the picker intent the activity started. It answers that intent with RESULT_OK
 * and a content URI, and checks that the page's callback got exactly that URI.
 */
package com.obrilor.phonechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebviewTestActivityTest {

    @Test
    public void pageCallsShowToastAndOpenAndroidDialog() throws Exception {
        WebviewTestActivity activity = Robolectric.buildActivity(WebviewTestActivity.class).setup().get();
        WebviewTestActivity.TestJavaScriptInterface bridge =
                (WebviewTestActivity.TestJavaScriptInterface) shadowOf(activity.wvTest).getJavascriptInterface("AndroidFunction");

        // the page calls in on a WebView thread, not the main thread
        Thread page = new Thread(() -> {
            bridge.showToast("Hello from the page");
            bridge.openAndroidDialog();
        });
        page.start();
        page.join();
        // Without this idle, work queued for the main thread by the other thread's calls would not
        // have run yet, so neither the toast nor the dialog would exist.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Hello from the page", ShadowToast.getTextOfLatestToast());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("DANGER!", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }

    @Test
    public void pageFileInputGetsThePickedPdf() {
        WebviewTestActivity activity = Robolectric.buildActivity(WebviewTestActivity.class).setup().get();
        Intent pdfPicker = new Intent(Intent.ACTION_GET_CONTENT).setType("application/pdf");
        List<Uri[]> received = new ArrayList<>();
        assertTrue(shadowOf(activity.wvTest).getWebChromeClient().onShowFileChooser(activity.wvTest, received::add,
                WebViewTest2Test.chooserParams(WebChromeClient.FileChooserParams.MODE_OPEN, "application/pdf", pdfPicker)));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/pdf", started.getType());

        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://docs/a.pdf")));
        // List.of spreads the received Uri[] into a list, because arrays compare by identity. The
        // list then equals the expected one only if the callback got exactly that single URI.
        assertEquals(List.of(Uri.parse("content://docs/a.pdf")), List.of(received.get(0)));
    }
}
