/*
 * Shows a web page in a WebView with JavaScript on, exposes TestJavaScriptInterface to the page as
 * AndroidFunction, and bridges the page's file inputs to the system picker. A chooser callback
 * from the WebChromeClient is stored in a field and the picker is started with
 * startActivityForResult. onActivityResult then hands the picked Uri back and clears the field.
 */
package com.obrilor.phonechat;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public class WebviewTestActivity extends AppCompatActivity {

    WebView wvTest;

    /**
     * Each field holds the callback of the latest chooser request until onActivityResult delivers
     * a result and sets it to null.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Request code passed to the picker; onActivityResult does not compare against it.
     */
    private static final int FILECHOOSER_RESULTCODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_test);

        wvTest = findViewById(R.id.wvTest);

        WebSettings webSettings = wvTest.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        // File access lets the WebView load file URLs from local storage.
        webSettings.setAllowFileAccess(true);

        TestJavaScriptInterface tjsi = new TestJavaScriptInterface(this);
        // The bridge is registered before loadUrl, so the name AndroidFunction already exists on
        // the first page load.
        wvTest.addJavascriptInterface(tjsi,"AndroidFunction");
        wvTest.loadUrl("https://www.ilovepdf.com/compress_pdf");
        wvTest.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                mFilePathCallback = filePathCallback;
                // the page's accept types choose what is offered
                WebviewTestActivity.this.startActivityForResult(fileChooserParams.createIntent(), FILECHOOSER_RESULTCODE);
                // Returning true tells the WebView that this code will call filePathCallback,
                // which onActivityResult does with either the result or null.
                return true;
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {

                // Replaces any earlier pending callback; the picker offers every MIME type.
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                WebviewTestActivity.this.startActivityForResult(Intent.createChooser(i,"File Chooser"), FILECHOOSER_RESULTCODE);

            }
        });
        wvTest.setWebViewClient(new WebViewClient() {

            public void onProgressChanged(WebView view, int newProgress) {
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {

                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                WebviewTestActivity.this.startActivityForResult(Intent.createChooser(i,"File Chooser"), FILECHOOSER_RESULTCODE);

            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled pick or a missing intent gives null, which the callbacks take as a cancelled
        // upload, so the page's file input can open a chooser again.
        Uri result = resultCode == RESULT_OK && intent != null ? intent.getData() : null;
        if (mFilePathCallback != null)
            mFilePathCallback.onReceiveValue(result == null ? null : new Uri[]{result});
        if (mUploadMessage != null)
            mUploadMessage.onReceiveValue(result);
        // Both callbacks are cleared after use so a later result does not reach a request that was
        // already answered.
        mFilePathCallback = null;
        mUploadMessage = null;
    }
    /**
     * This is an inner class so openAndroidDialog can use the enclosing activity. Calls from
     * JavaScript arrive on a WebView thread, not the main thread, so the UI work is posted to it.
     */
    public class TestJavaScriptInterface {

        Context mContext;

        TestJavaScriptInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void showToast(String toast) {
            // mContext is this activity, passed in from onCreate, so the toast uses the activity's
            // context.
            runOnUiThread(() -> Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show());
        }

        @JavascriptInterface
        public void openAndroidDialog() {
            runOnUiThread(() -> {
                AlertDialog.Builder builder = new AlertDialog.Builder(WebviewTestActivity.this);
                builder.setTitle("DANGER!");
                builder.setMessage("You can do what you want!");
                // With a null listener the button only dismisses the dialog.
                builder.setPositiveButton("ON", null);
                builder.show();
            });
        }

    }
}
