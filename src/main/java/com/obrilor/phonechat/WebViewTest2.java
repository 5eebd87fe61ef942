/*
 * Runs a web app inside a WebView and connects its pages to native phone features: picking files
 * from the camera, gallery or documents, downloads, microphone and camera grants, fullscreen
 * video, push tokens, device details and Play Billing subscriptions. onCreate configures the
 * WebView and loads the last known page, and each finished page makes Client read the login cookie
 * into PRODUCT_ID and CurrentUserProductID and, through getPrice, push product prices to the page
 * once per sync. onResume, which onPageFinished also calls directly, re-registers the network
 * callback and the JavaScript bridges, and the page's app.performClick starts a purchase. That
 * purchase returns through purchasesUpdatedListener into handlePurchase, which consumes it,
 * reports it to the page as a subscription_data event, checks its signature and acknowledges it.
 * ChromeClient stores the page's file callback in file_path, and the chooser popup or
 * onActivityResult must answer it exactly once.
 */
package com.obrilor.phonechat;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.buildtools.reloc.com.google.common.collect.ImmutableList;
import com.google.firebase.messaging.FirebaseMessaging;
import com.obrilor.phonechat.Firebase.Constants;
import com.obrilor.phonechat.SharedPrefManager.AppPreferences;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebViewTest2 extends AppCompatActivity
{
    private FusedLocationProviderClient fusedLocationClient;

    private static final int CLICK_ON_WEBVIEW = 1;
    private static final int CLICK_ON_URL = 2;
    private static final String TAG = "WebViewTest2";

    /**
     * Scratch values written by getPrice for each product it reports, so after a query they hold
     * the last product's values; dur also keeps its previous text when no period branch matches,
     * and is null before any match.
     */
    String subsName, des;
    String dur, phase, pname, pid, ptype, ptitle;
    String name;
    private static final String mID = "";

    /**
     * Static, so it lasts as long as the process; getLoginCookies fills it from the
     * Android_UserCurrentProductId key of the app_mdata cookie, and getPrice reports it as
     * ProductId.
     */
    private static String CurrentUserProductID = "";

    /**
     * Root layout, used as the anchor when openChooserDialog shows its popup.
     */
    RelativeLayout rl_main;

    /**
     * Request code for every camera, gallery and document chooser launched from openChooserDialog;
     * onActivityResult only answers file_path for this code.
     */
    private final static int FILECHOOSER_RESULTCODE = 1;

    private ValueCallback<Uri> mUploadMessage;

    private ValueCallback<Uri[]> mFilePathCallback;
    private String mCameraPhotoPath;

    private Uri mCapturedImageURI = null;

    private final static int INPUT_FILE_REQUEST_CODE = 1;

    private WebSettings webSettings;

    private WebView webView;

    /**
     * Created once in onCreate with purchasesUpdatedListener; the bridge's performClick and
     * getPrice each call startConnection before querying products.
     */
    BillingClient billingClient;

    /**
     * Key string that verfiedSignature passes to Security.verifyPurchase to check purchase
     * signatures.
     */
    private static final String LICENSE_KEY =
        "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAuCRyf3fVNz5mT0JkpcERTt1DkTuXAQnCeKmOZ0XyN2bO6FzVvfi+4ezRSmAS9Ojb7epPPoPyU/A9YyklzxU4fsf8NharvhMwWZgKZRCAwLxXlHV5+PN6UKOaeOHS0CrSzDn3v28n4FW36O/1NR8z9MMnyujJDjWQoAgtzlr81XpZUpdX6ieb04Lt1AsyhnYBKgaWw/cDA/y42USowY6Pz+IGcFAKyxegqB+HUNximIUUN7TqgNj7iCF/k/h+xgvUDOMN4EsfRDqDd0w4lgsPHlM01wnFFEFRVm8fYhN6sBNf6m7Js4ESle1csnIhsURs9YNZyFKAxAv4O68YdCs3JwIDAQAB";

    /**
     * Set true when Play reports the item as already owned, when an acknowledgement succeeds, or
     * when handlePurchase sends an acknowledgement.
     */
    boolean isSuccess = false;
    JSONArray jsonArray = new JSONArray();
    /**
     * Permissions still missing at the time askForPermissions ran; onRequestPermissionsResult
     * re-checks exactly this list.
     */
    private ArrayList<String> permissionsToRequest;
    /**
     * Refilled on every permission result with the requested permissions that are still missing,
     * and reused by the rationale dialog's OK button to ask again.
     */
    private ArrayList<String> permissionsRejected = new ArrayList<>();
    private ArrayList<String> permissions = new ArrayList<>();
    private static final int ALL_PERMISSIONS_RESULT = 101;
    /**
     * Holds "file:" plus the absolute path of the photo file made for the last camera capture, or
     * null when making that file failed; onActivityResult returns it when the result intent
     * carries neither clip data nor a data string.
     */
    String cam_file_data = "";
    private static final int WEBPERMISSION_CODE = 102;

    /**
     * Callback from the page's file input, stored by onShowFileChooser; every path that follows
     * must call onReceiveValue exactly once, with URIs or null, before the page can open another
     * chooser.
     */
    private ValueCallback<Uri[]> file_path;

    /**
     * Static flag: getCookie sets it false on logout, onDataSend's completion callback sets it
     * true, and getLoginCookies only calls getPrice while it is false, so product prices go to the
     * page once per login.
     */
    private static boolean isDataSynced;

    /**
     * Registered in onResume and unregistered in onPause; kept in a field so the old registration
     * can be let go before a new one is made.
     */
    private ConnectivityManager.NetworkCallback networkCallback;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passing the result to the superclass first keeps fragment and AndroidX result handling
        // working before this code answers the page.
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled chooser still has to answer the page, so the callback gets null and the
        // method ends here.
        if (resultCode == Activity.RESULT_CANCELED && requestCode == FILECHOOSER_RESULTCODE)
        {
            file_path.onReceiveValue(null);
            return;
        }

        // Stays null for any other request code or result code, so the call below then answers the
        // page with no files.
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK && requestCode == FILECHOOSER_RESULTCODE)
        {
            // Nothing is waiting for a result, for example when the callback has already been
            // answered.
            if (file_path == null)
            {
                return;
            }

            ClipData clipData;
            String stringData;
            // The camera app can return no intent at all, and a null data would make these calls
            // throw; the catch treats that as "no data" so the photo-path branch below can take
            // over.
            try {
                clipData = data.getClipData();
                stringData = data.getDataString();
            } catch (Exception e) {
                clipData = null;
                stringData = null;
            }

            // Camera case: the photo was written to the file made before capture, so its stored
            // path is returned; for example "file:" plus the cache path becomes a single-element
            // array.
            if(clipData == null && stringData == null && cam_file_data != null)
            {
                results = new Uri[]{Uri.parse(cam_file_data)};
            }
            else if ( clipData != null)
            {
                // Multiple selection, allowed when the page's chooser mode is not 0, arrives as
                // ClipData; each item's URI goes into the array in the same order.
                final int numSelectedFiles = clipData.getItemCount();

                results = new Uri[numSelectedFiles];

                for (int i = 0; i < clipData.getItemCount(); i++)
                {
                    results[i] = clipData.getItemAt(i).getUri();
                }
            }
            else
            {
                // Single pick from a gallery or document app, given as the intent's data string.
                results = new Uri[]{Uri.parse(stringData)};
            }
        }


        // Answers the page, then clears the field so a later result with nothing waiting returns
        // early instead of calling a callback that has already been used.
        file_path.onReceiveValue(results);
        file_path = null;

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view_clicker);

        // Asks up front for microphone, storage, camera and, on Android 13 and later, media and
        // notification access, so the web features find them granted later.
        askForPermissions();

        webView =  findViewById(R.id.webView);
        rl_main = findViewById(R.id.rl_main);

        // Colours the status bar with colorPrimary and picks light or dark icons to contrast with
        // it.
        setStatusBarWithContrastIcons(WebViewTest2.this, this.getWindow(), this.getColor(R.color.colorPrimary));

        // enablePendingPurchases must be set before build; purchase results from launchBillingFlow
        // are delivered to purchasesUpdatedListener.
        billingClient = BillingClient.newBuilder(this)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();

        webSettings = webView.getSettings();
        webView.setForceDarkAllowed(false);

        // JavaScript must be on for the app, ok and applogout bridges and for the
        // evaluateJavascript calls that push data into the page.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        // Lets page script open windows and play media without a tap, which the page's chat and
        // media features rely on.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Every load goes to the network and skips the HTTP cache, so pages and cookies reflect
        // the server's current state.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSaveFormData(true);
        webSettings.setSupportZoom(false);
        webSettings.setPluginState(WebSettings.PluginState.ON);

        // Client decides where links open and runs the post-load steps; ChromeClient handles file
        // inputs, media permissions, fullscreen video and JavaScript alerts.
        webView.setWebViewClient(new Client());
        webView.setWebChromeClient(new ChromeClient());
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        setStatusBarWithContrastIcons(WebViewTest2.this, this.getWindow(), this.getColor(R.color.colorPrimary));

        // Posted so the load runs after the view is attached; an empty Constants.DISPLAY_PAGE_URL
        // means no page has been recorded yet in this process, so the login page opens, otherwise
        // the last recorded page is reloaded.
        webView.post(new Runnable(){
            @Override
            public void run(){
                if(Constants.DISPLAY_PAGE_URL.equals("")){
                    webView.loadUrl("https://database.app.example/appLogin/index.html?siteid=16");
                }else{
                    webView.loadUrl(Constants.DISPLAY_PAGE_URL);
                }
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

                try {
                    // URL.getFile returns the path plus any query, so "/files/report.pdf" splits
                    // on "/" giving "report.pdf", while "/get?name=doc.pdf" contains "name" and
                    // splits on "=" giving "doc.pdf".
                    URL downurl = new URL(url);
                    String path = downurl.getFile();
                    String separator = path.contains("name") ? "=" : "/";
                    String filename = path.substring(path.lastIndexOf(separator) +1);
                    // real_name drops the last extension, so "report.pdf" gives "report" and
                    // becomes the notification title; a name without a dot is kept whole, and
                    // extension then equals the whole name because lastIndexOf returns -1.
                    String real_name = filename.contains(".") ? filename.substring(0, filename.lastIndexOf('.')) : filename;
                    String extension = filename.substring(filename.lastIndexOf('.')+1);
                    System.out.println(filename+"<  >"+real_name+"<  >"+extension);
                    BasicUtils basicUtils = new BasicUtils();
                    // An existing file with the same name in Downloads leads to a confirmation
                    // dialog; otherwise the download is queued straight away.
                    if(basicUtils.isFileExist(filename)){
                        showConfirmDownloadAgain(url, filename, real_name, contentLength);
                    }else{
                        downloadFile(url, filename, real_name);
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    protected void onPause() {
        // Matches the registration made in onResume; clearing the field tells the next onResume
        // there is nothing left to unregister.
        super.onPause();
        ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).unregisterNetworkCallback(networkCallback);
        networkCallback = null;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onPageFinished calls onResume again: the callback of the last call is let go first
        if (networkCallback != null)
            ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).unregisterNetworkCallback(networkCallback);
        // Each time a network becomes available the FCM token is fetched again, so a token
        // refreshed while offline is stored once the connection returns; losing the network is
        // only logged.
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                initFirebase();
            }

            @Override
            public void onLost(Network network) {
                Log.e("onLost: ","network lost");
            }
        };

            ConnectivityManager connectivityManager =
                    (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // From API 24 the callback follows the system default network; older versions use a
        // request for any network that has internet capability.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager.registerDefaultNetworkCallback(networkCallback);
        } else {
            NetworkRequest request = new NetworkRequest.Builder()
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .build();

            connectivityManager.registerNetworkCallback(request, networkCallback);
        }

        // Registered as window.app; page script calls app.performClick to start the subscription
        // purchase for PRODUCT_ID, and the string argument is ignored. Bridge methods run on a
        // WebView background thread, not the UI thread.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void performClick(String someString) {
                Log.e("performClick: ",PRODUCT_ID);
                // PRODUCT_ID stays empty until getLoginCookies has read it from the login cookie,
                // so a click before that does nothing.
                if(!PRODUCT_ID.equals("")) {

                    // Launches the native purchase popup
                    billingClient.startConnection(new BillingClientStateListener() {
                        // Once connected, subscription details for PRODUCT_ID are queried, and the
                        // billing sheet opens for each product returned, using the first offer's
                        // token.
                        @Override
                        public void onBillingSetupFinished(BillingResult billingResult) {
                            // Building the params
                            QueryProductDetailsParams queryProductDetailsParams =
                                    QueryProductDetailsParams.newBuilder()
                                            .setProductList(
                                                    ImmutableList.of(
                                                            QueryProductDetailsParams.Product.newBuilder()
                                                                    .setProductId(PRODUCT_ID)
                                                                    .setProductType(BillingClient.ProductType.SUBS)
                                                                    .build()))
                                            .build();

                            billingClient.queryProductDetailsAsync(
                                    queryProductDetailsParams,
                                    new ProductDetailsResponseListener() {
                                        public void onProductDetailsResponse(BillingResult billingResult,
                                                                             List<ProductDetails> productDetailsList) {
                                            // Usually one product, since the query names one id;
                                            // the purchase result arrives later in
                                            // purchasesUpdatedListener, not here.
                                            for (ProductDetails val : productDetailsList) {
                                                String offerToken =
                                                        val.getSubscriptionOfferDetails().get(0).getOfferToken();
                                                ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                                                        ImmutableList.of(
                                                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                                                        .setProductDetails(val)
                                                                        .setOfferToken(offerToken)
                                                                        .build()
                                                        );

                                                BillingFlowParams billingFlowParams = BillingFlowParams
                                                        .newBuilder()
                                                        .setProductDetailsParamsList(productDetailsParamsList)
                                                        .build();

                                                // Launch the billing flow
                                                billingClient.launchBillingFlow(WebViewTest2.this, billingFlowParams);
                                            }

                                        }
                                    }
                            );
                        }

                        @Override
                        public void onBillingServiceDisconnected() {

                        }
                    });
                }
            }
        },"app");
        // Registered as window.ok; performClick resends the device details, posted to the UI
        // thread because evaluateJavascript must be called there and bridge calls arrive on a
        // background thread.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void performClick(String someString) {
                runOnUiThread(() -> onCallDeviceDetails());
            }

            @JavascriptInterface
            public void performClick2(String someString) {
            }

        }, "ok");

        // Registered as window.applogout; logout clears the cookies while keeping the first two
        // cookie items, and resets isDataSynced so prices are sent again after the next login.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void logout() {
                getCookie();
            }
        }, "applogout");


        // Fires a device_data event in whatever page is loaded when onResume runs, so page
        // listeners know the native side is ready.
        webView.evaluateJavascript("(function() {window.callData = new CustomEvent('device_data', { detail:'Hi' }); window.dispatchEvent(callData); })();", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

            }
        });
    }

    /**
     * Asynchronous: the token is stored in AppPreferences only on success, and onCallDeviceDetails
     * later sends it to the page; a failure is logged and any previously stored token is kept.
     */
    private void initFirebase(){
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.w("Token", "Fetching FCM registration token failed", task.getException());
                            return;
                        }

                        // Get new FCM registration token
                        String token = task.getResult();

                        AppPreferences appPreferences = new AppPreferences(getApplicationContext());
                        appPreferences.setToken(token);

                        Log.d("token", "FCM registration token stored");

                    }
                });

    }

    /**
     * Logout path: afterwards the next finished page will run getPrice again because the sync flag
     * is cleared here.
     */
    private void getCookie() {
        isDataSynced = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                String cookie = CookieManager.getInstance().getCookie("https://www.site.example/");
                Log.e("get cookie name", "cookies read");
                String web_cookie = "";
                String siteid_cookie = "";
                // Keeps the first and second ";"-separated items, whatever their names; a cookie
                // string such as "webview=a; app_site_id=1; other=x" gives "webview=a" and "
                // app_site_id=1", the second with its leading space.
                if(cookie != null && cookie.contains("webview")) {
                    // A cookie string that holds the word but only one item makes the second index
                    // throw; the catch at the end logs it, and the cookies are then left in place.
                    String[] cookieItems = cookie.split(";");
                    web_cookie = cookieItems[0];
                    siteid_cookie = cookieItems[1];
                    Log.e("webviewName",web_cookie);
                    Log.e("appsiteid",siteid_cookie);
                }
                Log.e("Clear cookies", "Using clearCookies code for API >=" + Build.VERSION_CODES.LOLLIPOP_MR1);
                // Clears every cookie and flushes to storage, then writes back the two saved
                // items, so session cookies go but the webview and site id values survive; when no
                // matching cookie was found, empty strings are passed on.
                CookieManager.getInstance().removeAllCookies(null);
                CookieManager.getInstance().flush();
                addcookie(web_cookie, siteid_cookie);

            } else {
                // Before API 22 cookie removal must go through CookieSyncManager, and fixed
                // default values are written back instead of saved ones.
                Log.e("Clear cookies", "Using clearCookies code for API <" + Build.VERSION_CODES.LOLLIPOP_MR1);
                CookieSyncManager cookieSyncMngr=CookieSyncManager.createInstance(getApplicationContext());
                cookieSyncMngr.startSync();
                CookieManager cookieManager=CookieManager.getInstance();
                cookieManager.removeAllCookie();
                cookieManager.removeSessionCookie();
                cookieSyncMngr.stopSync();
                cookieSyncMngr.sync();
                addcookie("webview=https://www.site.example/", "app_site_id=1");
            }
        }catch (Exception error){
            error.printStackTrace();
            Log.e("error for having cookie",error.getMessage());
        }
    }

    /**
     * Posted to the WebView because getUrl and getTitle must be called on the UI thread, and this
     * runs from the applogout bridge on a background thread.
     */
    private void addcookie(final String webview, final String siteid) {
        Log.e("adding cookie","Hi");
        try {
            final CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            webView.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("webView.getUrl",webView.getTitle());
                    // Each value gets an expiry and path "/" and is set for the current page URL,
                    // so it reaches every path on that host.
                    String web_cookie = webview+"; Expires=Wed, 09 Jun 2030 10:18:14 GMT; path=/";
                    String site_id_cookie = siteid+"; Expires=Wed, 09 Jun 2030 10:18:14 GMT; path=/";
                    cookieManager.setCookie(webView.getUrl(), web_cookie);
                    cookieManager.setCookie(webView.getUrl(), site_id_cookie);
                }
            });

        }catch (Exception domain_error){
            domain_error.printStackTrace();
            Log.e("domain error",domain_error.getMessage());
        }
    }

    /**
     * Single-value form used by onPermissionRequest; the caller's string is used as given, with
     * the same expiry and path appended, and set for the current page URL.
     */
    private void addcookie(final String webview) {
        Log.e("adding cookie","Hi");
        try {
            final CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            webView.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("webView.getUrl",webView.getTitle());
                    String web_cookie = webview+"; Expires=Wed, 09 Jun 2030 10:18:14 GMT; path=/";
                    cookieManager.setCookie(webView.getUrl(), web_cookie);
                }
            });

        }catch (Exception domain_error){
            domain_error.printStackTrace();
            Log.e("domain error",domain_error.getMessage());
        }
    }

    /**
     * Keeps the app's own hosts inside this WebView and hands everything else to other apps, and
     * runs the post-load steps that feed data into each finished page.
     */
    public class Client extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Records the page being left, so a recreated activity reopens it in onCreate.
            Constants.DISPLAY_PAGE_URL = webView.getUrl();

            // a link to another site opens in the browser, away from the page's bridges
            String host = Uri.parse(url).getHost();
            // Uri.parse gives no host for "mailto:" links, hence the separate check; mail links
            // and links to any other host go to an outside app through ACTION_VIEW, while links
            // with no host load here.
            if (url.contains("mailto:") || (host != null && !host.equals("database.app.example") && !host.equals("www.site.example")))
            {
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
            else
            {
                // Loaded here by hand, so true is returned on both branches to stop the WebView
                // loading the URL a second time.
                view.loadUrl(url);
            }

            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url,
                                  Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            // Releases any orientation lock, since leaving fullscreen video locks the screen to
            // portrait.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            // Runs before the device details are sent, so PRODUCT_ID and CurrentUserProductID are
            // current, and getPrice is started when prices have not yet been sent.
            getLoginCookies();
            try {
                    Log.e("PageFinishedloading>>: ",url);

                    // The finished URL replaces the one recorded at navigation time, including
                    // after redirects.
                    Constants.DISPLAY_PAGE_URL = url;

                    onCallDeviceDetails();
                    // Calling onResume by hand re-registers the network callback and re-adds the
                    // three bridges; addJavascriptInterface only takes effect for the next page
                    // loaded, and the device_data event fires into the page that has just
                    // finished.
                    WebViewTest2.this.onResume();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private File createImageFile() throws IOException {
        @SuppressLint("SimpleDateFormat") String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        return File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
    }

    /**
     * Full-screen popup offering documents, gallery or camera; mode is the chooser mode (0 allows
     * one file, other values allow several) and mimearray the page's accept types; every choice
     * ends in startActivityForResult or an answer of null.
     */
    @SuppressLint("InflateParams")
    private void openChooserDialog(int mode, boolean pdfoptionshow, String[] mimearray)
    {

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View popupView = inflater.inflate(R.layout.btms_chooser, null);

        final PopupWindow mPopupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        mPopupWindow.setElevation(5.0f);
        View viewClose = popupView.findViewById(R.id.viewclose);

        RelativeLayout pdf = popupView.findViewById(R.id.rl_pdf);
        RelativeLayout gallery = popupView.findViewById(R.id.rl_imagegallery);
        RelativeLayout camera = popupView.findViewById(R.id.rl_camera);

        //--use for image gallery--//
        final Intent gallery_Intent = new Intent(Intent.ACTION_GET_CONTENT);


        // The document row only shows when onShowFileChooser saw one of the resume or chat pages.
        if(pdfoptionshow)
            pdf.setVisibility(View.VISIBLE);
        else
            pdf.setVisibility(View.GONE);


        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //--camera--//

                    if(checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
                    {

                        mPopupWindow.dismiss();
                        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // When no camera app can handle the intent, the unchanged capture intent
                        // is still launched through the chooser below.
                        if (captureIntent.resolveActivity(getPackageManager()) != null) {
                            // Create the File where the photo should go
                            File photoFile = null ;
                            try {
                                // Photo file goes in the app cache directory; a failure is logged
                                // and handled by the null check below.
                                photoFile = create_image();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // Continue only if the File was successfully created
                            captureIntent.putExtra("PhotoPath", cam_file_data);
                            if (photoFile != null) {
                                // Stored before launch because many camera apps return no data,
                                // and onActivityResult then builds the result from this path.
                                cam_file_data = "file:" + photoFile.getAbsolutePath();


                                Uri photoURI;
                                // For target SDK above 23 the file is shared as a content URI from
                                // a FileProvider whose authority is the package name, since plain
                                // file URIs cannot be handed to other apps there; older targets
                                // use the file URI.
                                if (getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.M) {
                                    String packageName = getPackageName();
                                    photoURI = FileProvider.getUriForFile(WebViewTest2.this,
                                            packageName,
                                            photoFile);
                                } else {
                                    photoURI = Uri.fromFile(photoFile);
                                }

                                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                            } else {
                                // Without a file to write to, the capture is dropped and the page
                                // gets null below instead of a photo.
                                cam_file_data = null;
                                captureIntent = null;
                            }

                        }

                        if (captureIntent != null)
                            startActivityForResult(Intent.createChooser(captureIntent, ""), FILECHOOSER_RESULTCODE);
                        else
                            file_path.onReceiveValue(null);
                    }
                    else
                    {
                        allowPermissionAlert();
                    }
            }

        });

        pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                gallery_Intent.addCategory(Intent.CATEGORY_OPENABLE);
                gallery_Intent.setType("application/*");

                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, gallery_Intent);

                startActivityForResult(Intent.createChooser(gallery_Intent, ""), FILECHOOSER_RESULTCODE);


            }
        });

        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Android 13 and later read photos through READ_MEDIA_IMAGES, earlier versions
                    // through READ_EXTERNAL_STORAGE; without the needed one only the settings
                    // alert is shown and the popup stays open.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) {

                            mPopupWindow.dismiss();

                            // Chooser mode 0 allows one image; other modes allow several, which
                            // then come back as ClipData and are read item by item in
                            // onActivityResult.
                            if (mode == 0)
                                gallery_Intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
                            else
                                gallery_Intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);

                            gallery_Intent.setType("image/*");

                            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                            chooserIntent.putExtra(Intent.EXTRA_INTENT, gallery_Intent);
                            chooserIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimearray);
                            startActivityForResult(Intent.createChooser(gallery_Intent, ""), FILECHOOSER_RESULTCODE);

                        } else {
                            allowPermissionAlert();
                        }
                    }else {
                        if (ContextCompat.checkSelfPermission(WebViewTest2.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                            mPopupWindow.dismiss();

                            if (mode == 0)
                                gallery_Intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
                            else
                                gallery_Intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);

                            gallery_Intent.setType("image/*");

                            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                            chooserIntent.putExtra(Intent.EXTRA_INTENT, gallery_Intent);
                            chooserIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimearray);
                            startActivityForResult(Intent.createChooser(gallery_Intent, ""), FILECHOOSER_RESULTCODE);

                        } else {
                            allowPermissionAlert();
                        }
                    }
            }
        });

        // Closing the popup answers the page with null so its file input is released.
        viewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                file_path.onReceiveValue(null);
            }
        });

        // Setting focusable after showing only applies after update, which lets the popup take
        // touches and the back key.
        mPopupWindow.showAtLocation(rl_main, Gravity.CENTER, 0, 0);
        mPopupWindow.setFocusable(true);
        mPopupWindow.update();
    }

    /**
     * Shown whenever a needed permission is missing; the styling steps run after show because the
     * dialog's window, message view and buttons only exist then.
     */
    private void allowPermissionAlert()
    {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(WebViewTest2.this);
        alertDialog.setMessage("Please allow the permissions from the app settings.");
        alertDialog.setCancelable(true);
        alertDialog.setPositiveButton("Ok", (dialog, which) -> {

            dialog.dismiss();
        });

        AlertDialog alertDialog1 = alertDialog.create();
        alertDialog1.show();
        if (alertDialog1.getWindow() != null) {
            alertDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        }
        TextView textView = alertDialog1.findViewById(android.R.id.message);
        if (textView != null) {
            textView.setTextColor(Color.BLACK);
        }

        Button btnPositive = alertDialog1.getButton(AlertDialog.BUTTON_POSITIVE);
        btnPositive.setTextColor(ContextCompat.getColor(WebViewTest2.this, R.color.colorAccent));
    }


    /**
     * Not cancelable, so the user must pick: Yes queues the same URL again under the same file
     * name, No closes the dialog and nothing is downloaded.
     */
    private void showConfirmDownloadAgain(final String downurl, final String file_name, final String real_name, final long file_length) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(WebViewTest2.this);
        // BasicUtils.formatFileSize renders the length reported by the WebView, which may be
        // unknown for some downloads.
        alertDialog.setMessage("Do you want to download\n"+file_name+" ("+BasicUtils.formatFileSize(file_length)+") again");
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("Yes", (dialog, which) -> downloadFile(downurl, file_name, real_name));
        alertDialog.setNegativeButton("No", (dialog, which) -> {
            dialog.dismiss();
        });

        AlertDialog alert2 = alertDialog.create();
        alert2.show();
        // Update alert's content here

        if (alert2.getWindow() != null) {
            alert2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        }
       TextView maintxt= alert2.findViewById(android.R.id.message);
       if (maintxt != null) {
           maintxt.setTextColor(Color.BLACK);
       }

       Button btnPositive = alert2.getButton(AlertDialog.BUTTON_POSITIVE);
       Button btnNegative = alert2.getButton(AlertDialog.BUTTON_NEGATIVE);
        btnPositive.setTextColor(ContextCompat.getColor(WebViewTest2.this, R.color.colorAccent));
        btnNegative.setTextColor(ContextCompat.getColor(WebViewTest2.this, R.color.colorAccent));

    }

    // for downloading file
    private void downloadFile(String download, String file_name, String real_name){
        // Queued with the system DownloadManager over Wi-Fi or mobile data but not roaming, saved
        // to the public Downloads folder under file_name, titled with real_name and notifying on
        // completion; enqueue returns at once and the download id is not kept.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(download));
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false).setTitle(real_name)
                .setDescription("Downloading file in progress")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, file_name);
        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
        Toast.makeText(getApplicationContext(), "File is downloading", Toast.LENGTH_SHORT).show();
    }

    /**
     * Chrome-side callbacks: file inputs, media permission requests, fullscreen video and
     * JavaScript alerts, all shown with native UI.
     */
    public class ChromeClient extends WebChromeClient
    {
        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filepath, FileChooserParams fileChooserParams) {

            boolean pdfoptionshow = false;
            Log.e("onShowFileChooser: ",view.getUrl());
            // The accept types are only printed here; they are passed on as mimearray below.
            for (int i = 0; i < fileChooserParams.getAcceptTypes().length; i++) {
                System.out.println("fileparams  "+fileChooserParams.getAcceptTypes()[i]);
            }
            // Stored for onActivityResult and the popup buttons; returning true below tells the
            // WebView the app now owns the callback and will answer it.
            file_path = filepath;
            Constants.DISPLAY_PAGE_URL = view.getUrl();
            // Only these resume and chat pages get the document option; all other pages see
            // gallery and camera only.
            if(view.getUrl().contains("ResumeUpload.aspx") || view.getUrl().contains("ViewResume.aspx") || view.getUrl().contains("memberchat.aspx"))
                pdfoptionshow = true;
            openChooserDialog(fileChooserParams.getMode(), pdfoptionshow, fileChooserParams.getAcceptTypes());


            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

        }

        /**
         * Media requests from the page are granted only when the app itself holds RECORD_AUDIO and
         * MODIFY_AUDIO_SETTINGS; a has_audio_permission cookie of yes or no tells the page which
         * way it went.
         */
        @Override
        public void onPermissionRequest(final PermissionRequest request) {

            if((checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) && (checkSelfPermission(Manifest.permission.MODIFY_AUDIO_SETTINGS) == PackageManager.PERMISSION_GRANTED))
            {
                addcookie("has_audio_permission=yes; Expires=Wed, 09 Jun 2030 10:18:14 GMT; path=/");
                try {
                    String[] permission = request.getResources();
                    if (permission.length > 0)
                    {
                        // Only the first requested resource decides: [VIDEO, AUDIO] grants both,
                        // [AUDIO, VIDEO] grants audio only, and any other first resource is
                        // neither granted nor denied.
                        String typePermission = permission[0];
                        switch (typePermission)
                        {
                            case PermissionRequest.RESOURCE_AUDIO_CAPTURE:
                                request.grant(new String[]{PermissionRequest.RESOURCE_AUDIO_CAPTURE});
                                break;
                            case PermissionRequest.RESOURCE_VIDEO_CAPTURE:
                                request.grant(new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE, PermissionRequest.RESOURCE_AUDIO_CAPTURE});
                                break;
                        }
                    }
                } catch (Exception e) {
                    // Any failure while granting is rethrown unchecked.
                    throw new RuntimeException(e);
                }
            }
            else
            {
                // Without the app permissions the user sees a toast and the request gets no
                // answer.
                Toast.makeText(WebViewTest2.this, R.string.allow_audio, Toast.LENGTH_SHORT).show();
                addcookie("has_audio_permission=no; Expires=Wed, 09 Jun 2030 10:18:14 GMT; path=/");
            }

        }

        /**
         * Poster bitmap for video elements; null is returned until a fullscreen view is showing.
         */
        @Override
        public Bitmap getDefaultVideoPoster() {
            if (customView == null) {
                return null;
            }
            return BitmapFactory.decodeResource(getApplicationContext().getResources(), 2130837573);
        }

        /**
         * Removes the fullscreen view from the decor view, restores the saved system UI flags,
         * locks portrait, and only then tells the WebView through the callback that the view is
         * gone.
         */
        @Override
        public void onHideCustomView() {

            ((FrameLayout)getWindow().getDecorView()).removeView(this.customView);
            this.customView = null;
            getWindow().getDecorView().setSystemUiVisibility(this.originalSystemVisibility);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            this.customViewCallback.onCustomViewHidden();
            this.customViewCallback = null;
        }

        /**
         * Landscape is requested first; when a view is already showing, this call hides it and
         * returns without adding the new one.
         */
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            if (this.customView != null) {
                onHideCustomView();
                return;
            }
            this.customView = view;
            // System UI flags are saved before going immersive so onHideCustomView can put them
            // back.
            this.originalSystemVisibility = getWindow().getDecorView().getSystemUiVisibility();
            this.originalOrientation = getRequestedOrientation();
            this.customViewCallback = callback;
            ((FrameLayout)getWindow().getDecorView()).addView(this.customView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }

        /**
         * Non-null only while a fullscreen view is attached; onShowCustomView and onHideCustomView
         * use it to tell whether video is showing.
         */
        private View customView;
        private CustomViewCallback customViewCallback;
        private int originalOrientation;
        private int originalSystemVisibility;

        /**
         * Page alerts appear as a native dialog; OK confirms, Back cancels, and returning true
         * stops the WebView from showing its own dialog.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

            int uiMode = view.getResources().getConfiguration().uiMode;

            AlertDialog dialog = new AlertDialog.Builder(view.getContext())
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok,
                            (dialog1, which) -> result.confirm())
                    .setOnCancelListener(
                            dialog12 -> result.cancel())
                    .create();
            dialog.show();
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            }
            TextView textView = dialog.findViewById(android.R.id.message);
            if (textView != null) {
                textView.setTextColor(Color.BLACK);
            }

            return true;
        }
    }


    /**
     * Makes a temp file in the app cache directory named "checkimg_" plus a second-resolution
     * timestamp; createTempFile adds random characters before ".jpg", so two photos in the same
     * second get different names.
     */
    private File create_image() throws IOException {

        @SuppressLint("SimpleDateFormat") String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        String imageFileName = "checkimg_" + timeStamp + "_";

        File storageDir = getCacheDir();

        return File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack())
        {
            webView.goBack();
            return true;
        }
        // If it wasn't the Back key or there's no web page history,
        // bubble up to the default system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Static, set by getLoginCookies from the Android_StoreCurrentProductId key; read by the app
     * bridge, getPrice and handlePurchase, and empty until a login cookie has been read.
     */
    private  static String PRODUCT_ID = "";

    public class JavaScriptInterface {

        Context mContext;

        JavaScriptInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void showToast(String toast) {
        }
    }

    /**
     * Runs on the UI thread after each page load; a null cookie string makes contains throw and
     * the catch only logs it, so the product ids stay unchanged.
     */
    private void getLoginCookies(){
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                String cookie = CookieManager.getInstance().getCookie("https://database.app.example/");
                Log.e("get cookie name", "cookies read");

                if(cookie.contains("webview")) {
                    String[] cookieItems = cookie.split(";");
                    String app_mdata = "";
                    // Takes the first item containing "app_mdata"; leading spaces from the split
                    // do not matter because the value is cut after the first "=" below.
                    for (int i = 0; i<cookieItems.length;i++){
                        if (cookieItems[i].contains("app_mdata")) {
                            app_mdata = cookieItems[i];
                            break;
                        }
                    }
                    if(app_mdata.contains("app_mdata")){
                        // For example " app_mdata={...}" becomes "{...}", which is parsed as JSON;
                        // a missing key makes getString throw and the catch leaves the ids as they
                        // were.
                        JSONObject jsonObject = new JSONObject(app_mdata.substring(app_mdata.indexOf('=')+1));
                        PRODUCT_ID = jsonObject.getString("Android_StoreCurrentProductId");
                        CurrentUserProductID = jsonObject.getString("Android_UserCurrentProductId");
                        Log.e( "getLoginCookies: " , jsonObject.toString());
                        Log.e("PRODUCT_ID: ",PRODUCT_ID);
                        Log.e("CurrentUserProductID: ",CurrentUserProductID);
                        // Prices are requested once per login, because onDataSend sets
                        // isDataSynced after pushing them.
                        if(!isDataSynced)
                            getPrice();
                    }
                    // The second cookie item is only logged; a single-item cookie string throws
                    // here and is caught below.
                    String siteIdCookie = cookieItems[1];
                    Log.e("webviewName", "");
                    Log.e("appsiteid",siteIdCookie);
                }
                Log.e("Clear cookies", "Using clearCookies code for API >=" + Build.VERSION_CODES.LOLLIPOP_MR1);

            }
        }catch (Exception error){
            error.printStackTrace();
            Log.e("error for having cookie",error.getMessage());
        }
    }

    /**
     * Receives every purchase result: OK with purchases goes to handlePurchase, ITEM_ALREADY_OWNED
     * unlocks premium on ConnectionClass straight away, and other codes, including user
     * cancellation, change nothing.
     */
    private final PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {

            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null)
                {
                    for (Purchase purchase : purchases)
                    {
                        handlePurchase(purchase);
                    }
                }
                else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED)
                {
                    isSuccess = true;
                    ConnectionClass.premium = true;
                    ConnectionClass.locked = false;
                }
                else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED)
                {
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.DEVELOPER_ERROR) {
                }
            }
    };


    /**
     * Does nothing until PRODUCT_ID is known; otherwise connects, queries subscription details for
     * PRODUCT_ID, builds one JSON object per product and hands the array to onDataSend for the
     * page.
     */
    public void getPrice() {
        if(!PRODUCT_ID.isEmpty()) {
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    // Only a successful setup leads to a query, so on failure no prices are sent
                    // and isDataSynced stays false, allowing a retry on the next page load.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // Building the params
                        QueryProductDetailsParams queryProductDetailsParams =
                                QueryProductDetailsParams.newBuilder()
                                        .setProductList(
                                                ImmutableList.of(
                                                        QueryProductDetailsParams.Product.newBuilder()
                                                                .setProductId(PRODUCT_ID)
                                                                .setProductType(BillingClient.ProductType.SUBS)
                                                                .build()))
                                        .build();

                        billingClient.queryProductDetailsAsync(
                                queryProductDetailsParams,
                                new ProductDetailsResponseListener() {
                                    public void onProductDetailsResponse(BillingResult billingResult,
                                                                         List<ProductDetails> productDetailsList) {
                                        try {
                                            JSONArray productDataList = new JSONArray();
                                            for (ProductDetails val : productDetailsList) {

                                                JSONObject productData = new JSONObject();
                                                String offerToken =
                                                        val.getSubscriptionOfferDetails().get(0).getOfferToken();
                                                ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                                                        ImmutableList.of(
                                                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                                                        .setProductDetails(val)
                                                                        .setOfferToken(offerToken)
                                                                        .build()
                                                        );

                                                subsName = val.getName();
                                                productData.put("productName", subsName);
                                                Log.e("subsName", subsName);
                                                des = val.getDescription();
                                                productData.put("productDescription", des);
                                                Log.e("getDetails", des);
                                                // ProductId carries the user's current product id
                                                // from the cookie, while the name, type and title
                                                // come from the store product.
                                                pid = CurrentUserProductID;
                                                pname = val.getName();
                                                ptype = val.getProductType();
                                                ptitle = val.getTitle();
                                                productData.put("ProductId", pid);
                                                productData.put("productType", ptype);
                                                productData.put("productTitle", ptitle);
                                                // Price, period and recurrence mode come from the
                                                // first pricing phase of the first offer.
                                                String localizedPrice = val.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                                                String periodprice = val.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getBillingPeriod();
                                                int recurrenceMode = val.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getRecurrenceMode();

                                                productData.put("localizedPriceOrigional", localizedPrice);
                                                productData.put("productBillingPeriod", periodprice);
                                                productData.put("productRecurenceMode", recurrenceMode);

                                                // Billing periods use ISO 8601 durations, so "P3M"
                                                // gives count "3" and unit "M"; only the single
                                                // character after "P" is read as the count, so for
                                                // "P12W" the unit read is "2", matching no branch.
                                                String numberPeriod = periodprice.substring(1, 2);
                                                String numberperiodtext = periodprice.substring(2, 3);
                                                // Recurrence mode 2 is FINITE_RECURRING in Play
                                                // Billing, which gives text such as " For 3 Month";
                                                // other modes are matched against fixed periods, so
                                                // "P1Y" gives " /Yearly".
                                                if (recurrenceMode == 2) {
                                                    if (numberperiodtext.equals("M")) {
                                                        dur = " For " + numberPeriod + " Month";
                                                    } else if (numberperiodtext.equals("Y")) {
                                                        dur = " For " + numberPeriod + " Year";
                                                    } else if (numberperiodtext.equals("W")) {
                                                        dur = " For " + numberPeriod + " Week";
                                                    } else if (numberperiodtext.equals("D")) {
                                                        dur = " For " + numberPeriod + " Day";
                                                    }
                                                } else {
                                                    if (periodprice.equals("P1M")) {
                                                        dur = " /Monthly";

                                                    } else if (periodprice.equals("P6M")) {
                                                        dur = " /Every 6 Months";

                                                    } else if (periodprice.equals("P1Y")) {
                                                        dur = " /Yearly";

                                                    } else if (periodprice.equals("P1W")) {
                                                        dur = " /Weekly";

                                                    } else if (periodprice.equals("P3W")) {
                                                        dur = " /Every 3 Weeks";

                                                    }
                                                }

                                                // Price and period label joined with a space, for
                                                // example "4.99" and " /Monthly" give "4.99
                                                // /Monthly" with two spaces because the label starts
                                                // with one.
                                                phase = localizedPrice + " " + dur;
                                                productData.put("productPhase", phase);
                                                JSONArray offer = new JSONArray();
                                                // With n pricing phases the body runs n times, for i
                                                // from 1 to n, and every pass reads phase 0 again,
                                                // appending its price and period label to phase and
                                                // storing the running text as subsPhase.
                                                for (int i = 0; i <= val.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().size(); i++) {
                                                    if (i > 0) {
                                                        JSONObject offerpayment = new JSONObject();
                                                        String intro_price = val.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                                                        String offerperiodprice = val.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getBillingPeriod();
                                                        offerpayment.put("subsPrice", intro_price);
                                                        offerpayment.put("subsPeriod", offerperiodprice);
                                                        if (offerperiodprice.equals("P1M")) {
                                                            dur = " /Monthly";

                                                        } else if (offerperiodprice.equals("P6M")) {
                                                            dur = " /Every 6 Months";

                                                        } else if (offerperiodprice.equals("P1Y")) {
                                                            dur = " /Yearly";

                                                        } else if (offerperiodprice.equals("P1W")) {
                                                            dur = " /Weekly";

                                                        } else if (offerperiodprice.equals("P3W")) {
                                                            dur = " /Every 3 Weeks";

                                                        }

                                                        phase = phase + "\n" + intro_price + dur;
                                                        offerpayment.put("subsPhase", phase);
                                                        offer.put(offerpayment);

                                                    }
                                                }
                                                productDataList.put(productData);
                                            }

                                            Log.e("ProductDetailsResponse ", productDataList.toString());
                                            // Sends the whole array in one call, even when it is
                                            // empty because no product was returned.
                                            onDataSend(productDataList.toString());
                                        } catch (Exception e) {
                                            Log.e("exception price details", e.getMessage());
                                            throw new RuntimeException(e);
                                        }

                                    }
                                }
                        );

                    }
                }

                @Override
                public void onBillingServiceDisconnected() {

                }
            });
        }

    }

    /**
     * Order of steps: the purchase is consumed first, then for PURCHASED state a JSON report goes
     * to the page through onCall, then the signature is checked, and only a valid signature leads
     * to acknowledgement.
     */
    void handlePurchase(final Purchase purchase)
    {

        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Handle the success of the consume operation.
                    Log.e("data??>>",billingResult.toString());
                }
            }
        };

        // Asynchronous; the result only reaches the log, and the steps below do not wait for it.
        billingClient.consumeAsync(consumeParams, listener);
        JSONObject data1 = null;
        // Pending or unspecified purchases are consumed above but are not reported or
        // acknowledged.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED)
        {
            Log.e("original JSON", "purchase received");
            Log.e("data",billingClient.toString());
            AccountIdentifiers accountIdentifiers= purchase.getAccountIdentifiers();
            String accountId = accountIdentifiers.getObfuscatedAccountId();
            String profileId = accountIdentifiers.getObfuscatedProfileId();
            String orderId = purchase.getOrderId();
            String pack = purchase.getPackageName();
            String productId =  PRODUCT_ID;
            String dev01 = purchase.getDeveloperPayload();
            String purchaseState = String.valueOf(purchase.getPurchaseState());
            String purchaseToken = purchase.getPurchaseToken();
            String tranid = purchase.getOrderId();
            String signature = purchase.getSignature();
            long puraTime = purchase.getPurchaseTime();
            ArrayList<String> skus = purchase.getSkus();
            for(int i =0; i< skus.size();i++)
                Log.e("val json",skus.get(i).toString());
            data1= new JSONObject();
            JSONObject data2 = new JSONObject();
            try {
                Log.e("accountId", accountId);
                Log.e("profileId", profileId);
                // Receipt object; purchaseState 0, acknowledged false, autoRenewing true, quantity
                // 1 and an empty account id are fixed values, not read from the purchase.
                data2.put("orderId", orderId);
                data2.put("obfuscatedAccountId", "");
                data2.put("packageName", pack);
                data2.put("productId", productId);
                data2.put("purchaseState",0);
                data2.put("purchaseTime", puraTime);
                data2.put("purchaseToken", purchaseToken);
                data2.put("acknowledged", false);
                data2.put("autoRenewing", true);
                data2.put("quantity",1);
                // ANDROID_ID on Android 10 and later, otherwise the telephony id when present; see
                // getDeviceId.
                String vendor = getDeviceId(getApplicationContext());
                data1.put("DeveloperPayload", purchase.getDeveloperPayload());
                data1.put("Platform","Android");
                data1.put("ProductID", productId);
                data1.put("purchaseState", 0);
                data1.put("purchaseToken", purchaseToken);
                data1.put("TransactionId", tranid);
                data1.put("id", orderId);
                data1.put("type", "android-playstore");
                data1.put("signature",signature);
                data1.put("accountId", "");
                data1.put("receipt", data2);
                data1.put("vendorId",vendor);
                data1.put("applicationUsername", "37112B47A9B5CACB9AA7A4C5A5AEB0BB");
                Log.e("created JSON", "purchase data built");
                // Dispatched as the detail of a subscription_data event in the page; a failure
                // while building the JSON is logged and skips this call.
                onCall(data1.toString());
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("error making JSON",e.getMessage());
            }
            // Checked against the purchase's original JSON with LICENSE_KEY; a failed check shows
            // a toast and returns before any acknowledgement.
            if(!verfiedSignature(purchase.getOriginalJson(),purchase.getSignature())){

                Toast.makeText(getApplicationContext(),"Invalid Purchase",Toast.LENGTH_LONG).show();
                return;
            }


            // Only unacknowledged purchases are acknowledged; premium is unlocked by
            // acknowledgePurchaseResponseListener once Play confirms.
            if (!purchase.isAcknowledged())
            {

                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();

                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
                Toast.makeText(getApplicationContext(),"Subscribed Successfully",Toast.LENGTH_SHORT).show();
                isSuccess = true;
                Log.e("original JSON2 ", "purchase acknowledged");
                Log.e("ACC id", purchase.getAccountIdentifiers().getObfuscatedAccountId());

            }
        }
    }

    /**
     * Verifies that the purchase was signed correctly for this developer's public key.
     */
    private boolean verfiedSignature(String signedData, String signature){
        try {
            // Any exception during verification counts as an invalid signature.
            return Security.verifyPurchase(LICENSE_KEY, signedData, signature);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * On a successful acknowledgement sets the premium flags on ConnectionClass; other response
     * codes leave them unchanged.
     */
    AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
            {
                isSuccess = true;
                ConnectionClass.premium = true;
                ConnectionClass.locked = false;
            }
        }
    };

    /**
     * Android 10 and later use ANDROID_ID; earlier versions use the telephony device id and fall
     * back to ANDROID_ID when that is null.
     */
    public static String getDeviceId(Context context) {

        String deviceId;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            final TelephonyManager mTelephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (mTelephony.getDeviceId() != null) {
                deviceId = mTelephony.getDeviceId();
            } else {
                deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        }

        return deviceId;
    }

    public void onCall(final String val) {
        Log.e("onCall: ", "sending subscription data");
        // val must be JSON text, since it is placed into the script as a JavaScript object
        // literal; the page reads it from the subscription_data event's detail.
        webView.evaluateJavascript("(function() { window.paymentData = new CustomEvent('subscription_data', { detail:" + val + " }); window.dispatchEvent(paymentData); })();", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
            }
        });
    }

    /**
     * Posted to the WebView's thread because getPrice's response can arrive off the UI thread.
     */
    public void onDataSend(final String val) {
        Log.e("forAndroidProductData", val);

        try{
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // The page must define forAndroidProductData; the completion callback sets
                    // isDataSynced once the script has run, whatever it returned, so prices are
                    // not resent on later page loads.
                    webView.evaluateJavascript("forAndroidProductData("+val+");", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            isDataSynced = true;
                        }
                    });

                }
            });

        }catch (Exception err){
            err.printStackTrace();
            Log.e("on data send",err.getMessage());
        }
    }

    /**
     * Sends device name, IMEI from BasicUtils, app version, platform and the stored FCM token to
     * the page's forAndroidCallback; it must run on the UI thread, which onPageFinished already is
     * and the ok bridge reaches through runOnUiThread.
     */
    public void onCallDeviceDetails() {
        BasicUtils basicUtils = new BasicUtils();
        AppPreferences appPreferences = new AppPreferences(this);
        String dvc_name = basicUtils.getDeviceName();
        String dvc_imei = basicUtils.getIMEI(getApplicationContext());
        String app_version = basicUtils.getAppVersion();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceName", dvc_name);
            jsonObject.put("imei", dvc_imei);
            jsonObject.put("appVersion", app_version);
            jsonObject.put("platform", "Android");
            // The token is whatever initFirebase last stored, so the first page of a fresh install
            // may get AppPreferences' default before a token arrives.
            jsonObject.put("token", appPreferences.getToken());
        } catch (Exception err){
            err.printStackTrace();
        }
        // JSONObject's string form is valid JavaScript, so it is passed as an object literal
        // argument.
        webView.evaluateJavascript("forAndroidCallback("+jsonObject+");", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
            }
        });
    }

    private void askForPermissions() {
        permissions.clear();
        permissions.add(Manifest.permission.RECORD_AUDIO);
        permissions.add(Manifest.permission.MODIFY_AUDIO_SETTINGS);
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.CAMERA);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13 replaced broad storage reads for images with READ_MEDIA_IMAGES and made
            // notifications a runtime permission, so both are added only there.
            permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
            permissions.add(Manifest.permission.POST_NOTIFICATIONS);
        }

        // the permissions not granted yet, kept for onRequestPermissionsResult
        permissionsToRequest = findUnAskedPermissions(permissions);

        // Runtime requests exist only from Android 6.0; the answer comes back in
        // onRequestPermissionsResult under ALL_PERMISSIONS_RESULT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permissionsToRequest.size() > 0)
                requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]), ALL_PERMISSIONS_RESULT);
        }
    }

    /**
     * Returns, in their original order, the wanted permissions that are not yet granted; an empty
     * list means nothing is requested.
     */
    private ArrayList<String> findUnAskedPermissions(ArrayList<String> wanted) {
        ArrayList<String> result = new ArrayList<>();

        for (String perm : wanted) {
            if (!hasPermission(perm)) {
                result.add(perm);
            }
        }
        return result;
    }

    /**
     * Below Android 6.0 permissions are granted at install, so true is returned; otherwise the
     * result is the current checkSelfPermission answer.
     */
    private boolean hasPermission(String permission) {
        if (isMarshmallowOrLater()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                int check = checkSelfPermission(permission);

                if(check ==PackageManager.PERMISSION_GRANTED)
                {
                    return true;
                }
                return false;
            }
        }
        return true;
    }

    private boolean isMarshmallowOrLater() {
        // True from API 23 upward, since LOLLIPOP_MR1 is API 22.
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissionsList, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissionsList, grantResults);
        switch (requestCode) {
            case ALL_PERMISSIONS_RESULT:
                // Each requested permission is re-checked with hasPermission rather than read from
                // grantResults, so the rejected list reflects the current state.
                permissionsRejected.clear();
                for (String perms : permissionsToRequest) {
                    if (!hasPermission(perms)) {
                        permissionsRejected.add(perms);
                    }
                }

                if (permissionsRejected.size() > 0) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The rationale dialog appears only when the system advises one for the
                        // first rejected permission; after "don't ask again" it returns false and
                        // nothing more is shown.
                        if (shouldShowRequestPermissionRationale(permissionsRejected.get(0))) {
                            showMessageOKCancel("These permissions are mandatory for the application. Please allow access.",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                // OK asks again for every permission still rejected,
                                                // which comes back here, so the dialog can repeat;
                                                // Cancel just closes it.
                                                requestPermissions(permissionsRejected.toArray(new String[permissionsRejected.size()]), ALL_PERMISSIONS_RESULT);
                                            }
                                        }
                                    });

                        }
                    }
                }
                break;

        }
    }

    /**
     * Same white-background, black-text styling as the other dialogs, applied after show because
     * the window and message view only exist then.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(WebViewTest2.this);
        builder.setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null);
        AlertDialog dialog = builder.create();
        dialog.show();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        }
        TextView textView = dialog.findViewById(android.R.id.message);
        if (textView != null) {
            textView.setTextColor(Color.BLACK);
        }
    }

    /**
     * Shows the status bar, colours it and sets icon contrast from the colour's brightness; API 30
     * and later use WindowInsetsController, API 23 to 29 use the light-status-bar system UI flag.
     */
    public void setStatusBarWithContrastIcons(Context context, Window window, int statusBarColor) {
        // 1. Çubuğu göster
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController controller = window.getInsetsController();
            if (controller != null) {
                controller.show(WindowInsets.Type.statusBars());
            }
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // 2. Rengi ayarla
        window.setStatusBarColor(statusBarColor);

        // Rengin karanlık mı açık mı olduğunu hesapla
        boolean isDarkColor = isColorDark(window.getStatusBarColor());

        // setSystemBarsAppearance takes a value and a mask, so value 0 with the light-bar mask
        // clears it and gives white icons, and passing the flag as both sets it for dark icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // ANDROID 11 (API 30) VE SONRASI İÇİN
            WindowInsetsController controller = window.getInsetsController();
            if (controller != null) {
                if (isDarkColor) {
                    // KOYU RENK ISE İKONLAR BEYAZ OLMALI
                    controller.setSystemBarsAppearance(
                            0,
                            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                    );
                } else {
                    // AÇIK RENK ISE İKONLAR SİYAH OLMALI
                    controller.setSystemBarsAppearance(
                            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                    );
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // ANDROID 6.0 (API 23) - 10 ARASI İÇİN
            View decorView = window.getDecorView();
            // Starts from the current flags so other system UI bits already set are kept.
            int flags = decorView.getSystemUiVisibility();

            if (isDarkColor) {
                // KOYU RENK İSE: Bayrağı KALDIR (İkonların beyaz kalması için)
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                // AÇIK RENK İSE: Bayrağı EKLE (İkonların siyah olması için)
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }

            decorView.setSystemUiVisibility(flags);
        }
    }

    /**
     * Weighted brightness of the three channels, scaled to 0..1 and inverted; white gives 0 and
     * black gives 1, pure blue gives about 0.886 and is dark, mid grey 128 gives about 0.498 and
     * is light, and exactly 0.5 counts as dark.
     */
    private boolean isColorDark(int color) {
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return darkness >= 0.5; // 0.5'ten büyükse koyudur
    }
}
