/*
 * Runs the WebViewTest2 activity end to end under Robolectric, covering launch, permission
 * requests, link routing, billing, the JavaScript bridges, cookies, downloads, the upload chooser
 * popup and the WebChromeClient callbacks. Each test starts a fresh activity through launch(). It
 * then reaches the WebView's client, chrome client, download listener and named JavaScript
 * interfaces through shadows, and checks what the page was sent by reading the last evaluated
 * script. Static state shared across tests (Constants.DISPLAY_PAGE_URL, ConnectionClass.premium
 * and the cookie store) is reset before each test. activity.billingClient is driven directly
 * through its addProduct, deliverPurchases and getLaunchedProductIds methods.
 */
package com.obrilor.phonechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.google.firebase.messaging.FirebaseMessaging;
import com.obrilor.phonechat.Firebase.Constants;
import com.obrilor.phonechat.SharedPrefManager.AppPreferences;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebViewTest2Test {

    /**
     * The page loaded when no page is remembered at launch; the audio test also reads its cookies
     * from this URL.
     */
    private static final String LOGIN_URL = "https://database.app.example/appLogin/index.html?siteid=16";
    /**
     * A store product in the form ProductDetails parses: one subscription offer with a single
     * monthly (P1M) phase at $4.99, which the page later receives as productPhase "$4.99
     * /Monthly".
     */
    private static final String PRODUCT_JSON = "{\"productId\":\"gold_monthly\",\"type\":\"subs\",\"name\":\"Gold\","
            + "\"title\":\"Gold (PhoneChat)\",\"description\":\"All of the portal\",\"subscriptionOfferDetails\":"
            + "[{\"offerToken\":\"offer-1\",\"pricingPhases\":[{\"formattedPrice\":\"$4.99\",\"billingPeriod\":\"P1M\",\"recurrenceMode\":1}]}]}";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so a test can pause and resume the activity's lifecycle.
     */
    private ActivityController<WebViewTest2> controller;
    private WebViewTest2 activity;
    /**
     * Set by launch() and read by the helpers below, so every test calls launch before using them.
     */
    private WebView webView;

    @Before
    public void resetState() {
        // Static fields and the cookie store outlive a single test. Without this reset, an earlier
        // test's page URL, premium flag or cookies would change what launch loads and what the
        // page is sent.
        Constants.DISPLAY_PAGE_URL = "";
        ConnectionClass.premium = false;
        CookieManager.getInstance().removeAllCookies(null);
    }

    private void launch() {
        // setup() takes the activity through create, start, resume and visible; the idle that
        // follows lets posted work such as the first load run.
        controller = Robolectric.buildActivity(WebViewTest2.class).setup();
        activity = controller.get();
        idle();
        webView = activity.findViewById(R.id.webView);
        // Clears the activities started during launch, so getNextStartedActivity in a test sees
        // only what that test caused.
        shadowOf(activity).clearNextStartedActivities();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Finds the object registered under name on the WebView and invokes the first public method
     * whose name and argument count match, so overloads are told apart only by how many arguments
     * they take; an AssertionError names the bridge and method when none matches.
     */
    private Object callBridge(String name, String method, Object... args) throws Exception {
        Object bridge = shadowOf(webView).getJavascriptInterface(name);
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                // Lets the call go through even when the bridge's own class is not accessible from
                // this test.
                m.setAccessible(true);
                return m.invoke(bridge, args);
            }
        }
        throw new AssertionError("no " + name + "." + method);
    }

    private String lastScript() {
        // Holds only the most recent evaluateJavascript string, so assertions must follow right
        // after the action that sends the script.
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    /** Puts the product in the store and finishes a page whose login cookie names it. */
    private void finishPageWithProduct() throws Exception {
        activity.billingClient.addProduct(new ProductDetails(PRODUCT_JSON));
        // These cookies mark the page as the app's web view for site 16, and app_mdata names the
        // store product to look up and the user product id to report back.
        CookieManager.getInstance().setCookie("https://database.app.example/", "webview=app");
        CookieManager.getInstance().setCookie("https://database.app.example/", "app_site_id=16");
        CookieManager.getInstance().setCookie("https://database.app.example/",
                "app_mdata={\"Android_StoreCurrentProductId\":\"gold_monthly\",\"Android_UserCurrentProductId\":\"user_gold\"}");
        // Calling onPageFinished directly is what starts the product lookup and the
        // forAndroidProductData script; the idle lets a posted result reach the page.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://database.app.example/Home.aspx");
        idle();
    }

    @Test
    public void startOpensLoginPageColoursStatusBarAndRequestsPermissions() throws Exception {
        // started as Android starts the app: the launcher activity of the manifest
        Intent start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The activity class is resolved from the manifest's launch intent, so this test fails if
        // another activity becomes the launcher.
        activity = (WebViewTest2) Robolectric.buildActivity(Class.forName(start.getComponent().getClassName()).asSubclass(Activity.class), start).setup().get();
        idle();
        webView = activity.findViewById(R.id.webView);
        System.out.println("WebView opens " + shadowOf(webView).getLastLoadedUrl());
        assertEquals(LOGIN_URL, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertEquals(activity.getColor(R.color.colorPrimary), activity.getWindow().getStatusBarColor());
        // Only the last permission request is inspected, and containsAll lets it hold other
        // permissions as well.
        List<String> requested = List.of(shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertTrue(requested.containsAll(List.of(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.POST_NOTIFICATIONS)));
    }

    @Test
    public void startOpensRememberedPageAndAsksOnlyForMissingPermissions() {
        // A remembered page URL takes the place of the login page at launch.
        Constants.DISPLAY_PAGE_URL = "https://database.app.example/Home.aspx";
        // Every permission the activity asks for except CAMERA is granted, so the request must
        // list CAMERA alone.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.POST_NOTIFICATIONS);
        launch();
        assertEquals("https://database.app.example/Home.aspx", shadowOf(webView).getLastLoadedUrl());
        assertEquals(List.of(Manifest.permission.CAMERA), List.of(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
    }

    @Test
    public void refusedPermissionsGiveRationaleWhoseOkAsksAgain() {
        launch();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // Now only RECORD_AUDIO is missing, and the rationale flag is set for it alone.
        shadowOf(app).grantPermissions(Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.POST_NOTIFICATIONS);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        // The request code 101 is answered with the permissions that were asked at launch.
        activity.onRequestPermissionsResult(101, asked, new int[asked.length]);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("These permissions are mandatory for the application. Please allow access.", shadowOf(dialog).getMessage().toString());
        // OK on the rationale dialog asks again, and only for the permission that is still
        // missing.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(List.of(Manifest.permission.RECORD_AUDIO), List.of(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
    }

    @Test
    public void mailAndOtherSitesOpenOutsidePortalLinksLoadInWebView() {
        launch();
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // mailto is handed to another app as ACTION_VIEW, and the override returns true so the
        // WebView does not load it.
        assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:help@site.example"));
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals(Uri.parse("mailto:help@site.example"), mail.getData());

        // A portal link is loaded by the WebView itself.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://database.app.example/Members.aspx"));
        assertEquals("https://database.app.example/Members.aspx", shadowOf(webView).getLastLoadedUrl());
        // DISPLAY_PAGE_URL keeps the login URL stored during launch, so following a link does not
        // record it.
        assertEquals(LOGIN_URL, Constants.DISPLAY_PAGE_URL);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // another site never gets the page's bridges: the browser opens it
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://other.example/offer"));
        // The other site goes out as a started activity, while the WebView's last loaded URL stays
        // the portal page.
        assertEquals(Uri.parse("https://other.example/offer"), shadowOf(activity).getNextStartedActivity().getData());
        assertEquals("https://database.app.example/Members.aspx", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void finishedPageSendsSubscriptionPriceToPage() throws Exception {
        launch();
        finishPageWithProduct();

        // Finishing a page records its URL as the page to remember.
        assertEquals("https://database.app.example/Home.aspx", Constants.DISPLAY_PAGE_URL);
        String script = lastScript();
        assertTrue(script, script.startsWith("forAndroidProductData("));
        // The script passes a JSON array of products; the text between the first '[' and the last
        // ']' is the single product object.
        JSONObject product = new JSONObject(script.substring(script.indexOf('[') + 1, script.lastIndexOf(']')));
        assertEquals("Gold", product.getString("productName"));
        assertEquals("All of the portal", product.getString("productDescription"));
        assertEquals("Gold (PhoneChat)", product.getString("productTitle"));
        assertEquals("subs", product.getString("productType"));
        // ProductId carries the user product id from the app_mdata cookie, not the store's
        // productId.
        assertEquals("user_gold", product.getString("ProductId"));
        assertEquals("$4.99", product.getString("localizedPriceOrigional"));
        // productPhase is the formatted price, two spaces, a slash and "Monthly", the word for the
        // P1M billing period.
        assertEquals("$4.99  /Monthly", product.getString("productPhase"));
    }

    @Test
    public void deviceDetailsGoToPageWithTokenFromMessagingService() throws Exception {
        // The device name, ANDROID_ID and push token are all set before launch; the token goes
        // through the real messaging service, so it is saved in AppPreferences.
        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setModel("SM-G991B");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        Robolectric.buildService(com.obrilor.phonechat.Firebase.FirebaseMessageService.class,
                new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "push-token-1")).create().startCommand(0, 1);
        launch();

        // Clicking the "ok" bridge with an empty argument makes the activity send its device
        // details to forAndroidCallback.
        callBridge("ok", "performClick", "");
        String script = lastScript();
        assertTrue(script, script.startsWith("forAndroidCallback("));
        // The JSON object is the text between the first '(' and the last ')'.
        JSONObject details = new JSONObject(script.substring(script.indexOf('(') + 1, script.lastIndexOf(')')));
        assertEquals("Samsung SM-G991B", details.getString("deviceName"));
        // The imei field carries the ANDROID_ID value.
        assertEquals("a1b2c3", details.getString("imei"));
        assertEquals("8.0.8", details.getString("appVersion"));
        assertEquals("Android", details.getString("platform"));
        assertEquals("push-token-1", details.getString("token"));
    }

    @Test
    public void subscribeOpensBillingFlowForStoreProductAndNobodyPays() throws Exception {
        launch();
        finishPageWithProduct();

        // The "app" bridge launches the billing flow for the store product named in the cookie.
        callBridge("app", "performClick", "");
        assertEquals(List.of("gold_monthly"), activity.billingClient.getLaunchedProductIds());
        // Starting the flow alone must not mark the user premium.
        assertFalse(ConnectionClass.premium);
    }

    @Test
    public void deliveredPurchaseReachesPageAndForgedSignatureIsRefused() throws Exception {
        launch();
        // purchaseState 4 is a pending purchase in the billing library's JSON, so nothing about a
        // subscription reaches the page.
        Purchase pending = new Purchase("{\"orderId\":\"GPA.1233\",\"purchaseState\":4,\"purchaseToken\":\"token-0\"}", "");
        activity.billingClient.deliverPurchases(new BillingResult(BillingClient.BillingResponseCode.OK), Collections.singletonList(pending));
        // String.valueOf covers a null result when no script has been run yet.
        assertFalse(String.valueOf(lastScript()).contains("subscription_data"));

        // purchaseState 0 is a completed purchase; its signature does not pass verifyPurchase, as
        // the toast checked below shows.
        Purchase purchase = new Purchase("{\"orderId\":\"GPA.1234\",\"packageName\":\"com.obrilor.phonechat\",\"productId\":\"gold_monthly\","
                + "\"purchaseTime\":1700000000000,\"purchaseState\":0,\"purchaseToken\":\"token-1\",\"acknowledged\":false,"
                + "\"obfuscatedAccountId\":\"acc\",\"obfuscatedProfileId\":\"prof\"}", "Zm9yZ2VkIHNpZ25hdHVyZQ==");
        activity.billingClient.deliverPurchases(new BillingResult(BillingClient.BillingResponseCode.OK), Collections.singletonList(purchase));

        // The purchase JSON is still sent to the page, with orderId appearing as TransactionId.
        String script = lastScript();
        assertTrue(script, script.contains("subscription_data"));
        assertTrue(script, script.contains("\"purchaseToken\":\"token-1\"") && script.contains("\"TransactionId\":\"GPA.1234\""));
        // The failed check shows "Invalid Purchase" and leaves both premium and isSuccess false.
        assertEquals("Invalid Purchase", ShadowToast.getTextOfLatestToast());
        assertFalse(ConnectionClass.premium);
        assertFalse(activity.isSuccess);
    }

    @Test
    public void itemAlreadyOwnedMakesUserPremium() {
        launch();
        // With this response code, a null purchase list is accepted and is enough to set premium.
        activity.billingClient.deliverPurchases(new BillingResult(BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED), null);
        assertTrue(ConnectionClass.premium);
    }

    @Test
    public void logoutClearsCookiesAndSetsSiteCookiesAgain() throws Exception {
        launch();
        CookieManager cookies = CookieManager.getInstance();
        // no cookie for the site host: the portal's cookies are cleared all the same
        cookies.setCookie("https://database.app.example/", "session=portal");
        // logout takes no arguments; the idle lets any posted cookie work finish before the
        // checks.
        callBridge("applogout", "logout");
        idle();
        assertFalse(String.valueOf(cookies.getCookie("https://database.app.example/")).contains("session"));

        // A site whose webview cookie holds its own URL and whose app_site_id is 16, plus a
        // session cookie.
        cookies.setCookie("https://www.site.example/", "webview=https://www.site.example/");
        cookies.setCookie("https://www.site.example/", "app_site_id=16");
        cookies.setCookie("https://www.site.example/", "session=secret");

        callBridge("applogout", "logout");
        idle();
        // After logout, that site's cookies are gone completely.
        assertNull(cookies.getCookie("https://www.site.example/"));
        // webView.getUrl() is the page loaded at launch, where the webview and app_site_id cookies
        // are set again without the session cookie.
        String pageCookies = cookies.getCookie(webView.getUrl());
        assertTrue(pageCookies, pageCookies.contains("webview=https://www.site.example/"));
        assertTrue(pageCookies, pageCookies.contains("app_site_id=16"));
        assertFalse(pageCookies, pageCookies.contains("session"));
    }

    @Test
    public void newDownloadIsQueued() {
        launch();
        // A file that is not yet in Downloads is queued at once, with a toast.
        shadowOf(webView).getDownloadListener().onDownloadStart("https://database.app.example/files/minutes.pdf",
                "agent", "attachment", "application/pdf", 2048);
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        assertEquals("File is downloading", ShadowToast.getTextOfLatestToast());

        shadowOf(webView).getDownloadListener().onDownloadStart("https://database.app.example/files/minutes",
                "agent", "attachment", "application/pdf", 2048);
        // The count reaches 2, so each new download is queued as a request of its own.
        assertEquals(2, shadowOf(manager).getRequestCount());
    }

    @Test
    public void existingDownloadAsksAgainYesQueuesNoDoesNot() throws Exception {
        launch();
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        assertTrue(downloads.isDirectory() || downloads.mkdirs());
        // Minutes.PDF collides with the downloaded name minutes.pdf, so the check for an existing
        // file ignores case.
        assertTrue(new File(downloads, "Minutes.PDF").createNewFile());
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);

        // No is tried first and Yes second; only Yes queues a request, which gives the final count
        // of 1.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            shadowOf(webView).getDownloadListener().onDownloadStart("https://database.app.example/files/minutes.pdf",
                    "agent", "attachment", "application/pdf", 2048);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // 2048 bytes appears as 2.00 KB, the same text formatFileSize gives for that size.
            assertEquals("Do you want to download\nminutes.pdf (2.00 KB) again", shadowOf(dialog).getMessage().toString());
            dialog.getButton(button).performClick();
            idle();
        }
        assertEquals(1, shadowOf(manager).getRequestCount());
    }

    // ---- upload chooser ----

    private final List<Uri[]> pageReceived = new ArrayList<>();

    /**
     * Loads the page first because the popup's options depend on the current URL. It then opens
     * the chooser with a callback that appends each answer to pageReceived, and returns the popup
     * the activity showed.
     */
    private PopupWindow showChooser(String pageUrl, int mode) {
        webView.loadUrl(pageUrl);
        ValueCallback<Uri[]> callback = pageReceived::add;
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, callback, chooserParams(mode, "image/*", null));
        return shadowOf(app).getLatestPopupWindow();
    }

    /** What the WebView hands on for a page's file input. */
    static WebChromeClient.FileChooserParams chooserParams(int mode, String acceptType, Intent picker) {
        // Only the mode, the accept type and createIntent matter to these tests; the title and
        // filename hint are null, and capture is off.
        return new WebChromeClient.FileChooserParams() {
            public int getMode() { return mode; }
            public String[] getAcceptTypes() { return new String[]{acceptType}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return picker; }
        };
    }

    private void click(PopupWindow popup, int id) {
        popup.getContentView().findViewById(id).performClick();
    }

    /**
     * The activity wraps its picker in ACTION_CHOOSER; the picker itself is the EXTRA_INTENT
     * extra.
     */
    private static Intent pickerOf(Intent started) {
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        return started.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void chooserOffersPdfOnlyOnResumeAndChatPages() {
        launch();
        // On a general page the PDF option is hidden; on the resume and chat pages it is shown.
        assertEquals(View.GONE, showChooser("https://database.app.example/Home.aspx", 0).getContentView().findViewById(R.id.rl_pdf).getVisibility());
        for (String page : new String[]{"ResumeUpload.aspx", "ViewResume.aspx", "memberchat.aspx"}) {
            PopupWindow popup = showChooser("https://database.app.example/" + page, 0);
            assertTrue(popup.isShowing());
            assertEquals(View.VISIBLE, popup.getContentView().findViewById(R.id.rl_pdf).getVisibility());
        }
    }

    @Test
    public void galleryPicksSeveralImagesForPage() {
        // READ_MEDIA_IMAGES is granted first; without it, the gallery option shows the settings
        // dialog instead.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        launch();
        PopupWindow popup = showChooser("https://database.app.example/Photos.aspx", WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE);
        click(popup, R.id.rl_imagegallery);
        // Choosing an option dismisses the popup.
        assertFalse(popup.isShowing());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent picker = pickerOf(chooser);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        // MODE_OPEN_MULTIPLE turns on EXTRA_ALLOW_MULTIPLE.
        assertTrue(picker.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));

        // Several picks come back as ClipData, and both URIs reach the page in one callback, in
        // clip order.
        ClipData clip = ClipData.newRawUri("", Uri.parse("content://media/1"));
        clip.addItem(new ClipData.Item(Uri.parse("content://media/2")));
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, result);
        assertEquals(1, pageReceived.size());
        assertEquals(List.of(Uri.parse("content://media/1"), Uri.parse("content://media/2")), List.of(pageReceived.get(0)));
    }

    @Test
    public void pdfPicksOneDocumentForPage() {
        launch();
        PopupWindow popup = showChooser("https://database.app.example/ResumeUpload.aspx", 0);
        click(popup, R.id.rl_pdf);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent picker = pickerOf(chooser);
        assertEquals("application/*", picker.getType());
        assertTrue(picker.hasCategory(Intent.CATEGORY_OPENABLE));

        // A single pick comes back as the result's data URI.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://docs/cv.pdf")));
        assertEquals(List.of(Uri.parse("content://docs/cv.pdf")), List.of(pageReceived.get(0)));
    }

    @Test
    public void cameraWritesToCacheThroughFileProviderAndPageGetsThePhoto() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // A camera activity is registered for ACTION_IMAGE_CAPTURE so the camera option has an app
        // to resolve to.
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "CameraActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(capture, camera);
        launch();

        click(showChooser("https://database.app.example/Photos.aspx", 0), R.id.rl_camera);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent picker = pickerOf(chooser);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, picker.getAction());
        // The capture output is a content URI whose authority is the package name, as a
        // FileProvider gives it.
        Uri output = picker.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertEquals("com.obrilor.phonechat", output.getAuthority());

        // The camera returns no data. The page gets a file URI for the photo file created in the
        // cache directory, the same file the content URI points at.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
        Uri photo = pageReceived.get(0)[0];
        assertEquals("file", photo.getScheme());
        File file = new File(photo.getPath());
        assertTrue(file.exists());
        assertEquals(app.getCacheDir().getAbsolutePath(), file.getParentFile().getAbsolutePath());
        assertTrue(output.getPath().endsWith(file.getName()));
    }

    @Test
    public void closeAndCancelHandPageNothing() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        launch();
        PopupWindow popup = showChooser("https://database.app.example/Photos.aspx", 0);
        // Closing the popup answers the page with null.
        click(popup, R.id.viewclose);
        assertFalse(popup.isShowing());

        click(showChooser("https://database.app.example/Photos.aspx", 0), R.id.rl_imagegallery);
        // A cancelled pick also answers with null, which makes two null entries in all.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(2, pageReceived.size());
        assertNull(pageReceived.get(0));
        assertNull(pageReceived.get(1));
    }

    @Test
    public void pickersWithoutPermissionAskForAppSettings() {
        launch();
        // Without CAMERA or READ_MEDIA_IMAGES, each option keeps the popup open, shows the
        // settings dialog and starts nothing.
        for (int option : new int[]{R.id.rl_camera, R.id.rl_imagegallery}) {
            PopupWindow popup = showChooser("https://database.app.example/Photos.aspx", 0);
            click(popup, option);
            assertTrue(popup.isShowing());
            assertEquals("Please allow the permissions from the app settings.",
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            // Dismissed here so the next round opens a fresh popup.
            popup.dismiss();
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    // ---- web chrome ----

    private static class AudioRequest extends PermissionRequest {
        /**
         * Stays null unless the activity calls grant, which is how the test tells a grant from a
         * deny.
         */
        String[] granted;

        public Uri getOrigin() { return Uri.parse("https://database.app.example/"); }
        public String[] getResources() { return new String[]{PermissionRequest.RESOURCE_AUDIO_CAPTURE}; }
        public void grant(String[] resources) { granted = resources; }
        public void deny() { }
    }

    @Test
    public void webAudioIsGrantedOnlyWithAudioPermissions() {
        launch();
        AudioRequest refused = new AudioRequest();
        // Without audio permissions the request is not granted, the allow_audio toast appears, and
        // the page gets has_audio_permission=no.
        shadowOf(webView).getWebChromeClient().onPermissionRequest(refused);
        idle();
        assertNull(refused.granted);
        assertEquals(activity.getString(R.string.allow_audio), ShadowToast.getTextOfLatestToast());
        assertTrue(CookieManager.getInstance().getCookie(LOGIN_URL).contains("has_audio_permission=no"));

        // Once both audio permissions are granted, the same request is granted for audio capture,
        // and the cookie becomes yes.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS);
        AudioRequest granted = new AudioRequest();
        shadowOf(webView).getWebChromeClient().onPermissionRequest(granted);
        idle();
        assertEquals(List.of(PermissionRequest.RESOURCE_AUDIO_CAPTURE), List.of(granted.granted));
        assertTrue(CookieManager.getInstance().getCookie(LOGIN_URL).contains("has_audio_permission=yes"));
    }

    @Test
    public void pageAlertShowsDialogWhoseOkConfirms() {
        launch();
        boolean[] confirmed = {false};
        // The JsResult callback records whether the dialog confirmed the alert.
        JsResult result = new JsResult(r -> confirmed[0] = r.getResult());
        // Returning true means the client shows the alert itself.
        assertTrue(shadowOf(webView).getWebChromeClient().onJsAlert(webView, LOGIN_URL, "Saved.", result));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Saved.", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(confirmed[0]);
    }

    @Test
    public void fullScreenVideoShowsInLandscapeAndLeavesInPortrait() {
        launch();
        View video = new View(activity);
        boolean[] hidden = {false};
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        chrome.onShowCustomView(video, () -> hidden[0] = true);
        // The custom view is attached to the window's decor view, and the screen turns landscape.
        assertSame(activity.getWindow().getDecorView(), video.getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        chrome.onHideCustomView();
        // Hiding detaches the view, restores portrait and calls the callback given on show.
        assertNull(video.getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertTrue(hidden[0]);
    }

    @Test
    public void backKeyGoesBackInWebViewHistory() {
        launch();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        shadowOf(webView).setCanGoBack(true);
        // Back is consumed and goes through goBack when the WebView has history.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());

        shadowOf(webView).setCanGoBack(false);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // With no history, goBack is not called again.
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
    }

    @Test
    public void networkAvailableStoresPushToken() {
        launch();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // one callback however often a page finishes, none while paused
        shadowOf(webView).getWebViewClient().onPageFinished(webView, LOGIN_URL);
        // The launch and one more finished page still leave a single registered callback.
        assertEquals(1, shadowOf(connectivity).getNetworkCallbacks().size());
        // Pausing unregisters the callback, and resuming registers it again.
        controller.pause();
        assertTrue(shadowOf(connectivity).getNetworkCallbacks().isEmpty());
        controller.resume();
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            // onAvailable with a null network is enough to fetch and store the token.
            callback.onAvailable(null);
        }
        idle();
        String token = new AppPreferences(app).getToken();
        assertFalse(token.isEmpty());
        // The stored value equals the messaging library's current token.
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), token);
    }
}
