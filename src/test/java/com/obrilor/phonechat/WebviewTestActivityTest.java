package com.obrilor.phonechat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebviewTestActivityTest {

    @Test
    public void pageCallsShowToastAndOpenAndroidDialog() {
        WebviewTestActivity activity = Robolectric.buildActivity(WebviewTestActivity.class).setup().get();
        WebviewTestActivity.TestJavaScriptInterface bridge =
                (WebviewTestActivity.TestJavaScriptInterface) shadowOf(activity.wvTest).getJavascriptInterface("AndroidFunction");

        bridge.showToast("Hello from the page");
        assertEquals("Hello from the page", ShadowToast.getTextOfLatestToast());

        bridge.openAndroidDialog();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("DANGER!", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }
}
