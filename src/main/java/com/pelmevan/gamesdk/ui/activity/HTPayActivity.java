/*
 * Payment screen that loads the page given in the "html" extra into a WebView with JavaScript
 * enabled. Links to payment apps are handed to an external app with request code 99. On return, an
 * order-status check for the current order is given this activity's handler; handler messages 5
 * and 6 report success or failure to PayAccessor's PayCallback and close the screen. Page scripts
 * reach the "contact" bridge to close, report success, copy text, open the dialer or get
 * parameters signed. pageUrl is written by the WebView client and read by the bridge.
 */
package com.pelmevan.gamesdk.ui.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelmevan.gamesdk.PayAccessor;
import com.pelmevan.gamesdk.analytics.AnalyticsManager;
import com.pelmevan.gamesdk.http.OrderStatusProcess;
import com.pelmevan.gamesdk.http.common.SignUtil;
import com.pelmevan.gamesdk.ui.dialog.LoadingDialog;
import com.pelmevan.gamesdk.utils.HTLog;
import com.pelmevan.gamesdk.utils.HTUtils;
import com.pelmevan.gamesdk.utils.ToastUtil;

import java.lang.reflect.Type;
import java.util.Map;

public class HTPayActivity extends Activity {

    private WebView webView;
    /**
     * URL from the "html" extra; it is both the first page loaded and the origin that signParams
     * compares the current page against.
     */
    private String payUrl;
    /** 当前页面的地址，页面开始加载时更新；签名只给与支付页同源的页面 */
    private volatile String pageUrl;
    /**
     * Created lazily on the first payment-app launch and then reused; handler messages 5 and 6
     * dismiss it.
     */
    private LoadingDialog loadingDialog;
    private int payLaunchFailed = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //请求无标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(HTUtils.getIdByName(getApplication(), "layout", "ht_dialog_web_view"));
        payUrl = getIntent().getStringExtra("html");
        HTLog.d(payUrl);

        TextView title = findViewById(HTUtils.getIdByName(getApplication(), "id",
                "ht_web_title"));
        if (title != null) {
            title.setText("支付");
        }

        RelativeLayout toolbar = findViewById(HTUtils.getIdByName(getApplication(), "id",
                "ht_web_toolbar"));
        ImageView close = findViewById(HTUtils.getIdByName(getApplication(), "id",
                "ht_center_close"));
        if (close != null) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing counts as a cancel: PayCallback is told before the activity
                    // finishes.
                    PayAccessor.getPayCallback().payCancel();
                    finish();
                }
            });
        }
        // The toolbar, including the close button wired above, is hidden, so the screen is
        // normally left through the back key, the page's contact.close(), or a payment result.
        toolbar.setVisibility(View.GONE);


        webView = findViewById(HTUtils.getIdByName(getApplication(), "id", "ht_web_view"));
        // The payment page and the contact bridge both need JavaScript; DOM storage is enabled for
        // the page as well.
        webView.getSettings().setJavaScriptEnabled(true);

        webView.getSettings().setDomStorageEnabled(true);
        // Exposes ContactJsInterface to page scripts under the global name contact.
        webView.addJavascriptInterface(new ContactJsInterface(), "contact");

        webView.setWebViewClient(new PayWebViewClient());
        // 设置WebView适应屏幕
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        // 用于设置加载的html页面的编码，一般在加载时手机会识别出来，但在一些配置不高的手机上常常识别错误，所以建议设置一下编码
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // pageUrl is seeded before loading, so a signParams call that arrives before the first
        // onPageStarted still sees the pay URL and passes the origin check.
        pageUrl = payUrl;
        webView.loadUrl(payUrl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        HTLog.d("requestCode:" + requestCode + ";resultCode:" + resultCode);
        // 99 is the request code used when a payment app is launched from
        // shouldOverrideUrlLoading; results for any other code are ignored.
        if (requestCode == 99) {
            // After the payment app returns, an order-status check is set up for the current order
            // number with this activity's handler; the messages it handles are processed below.
            OrderStatusProcess orderStatusProcess = new OrderStatusProcess();
            orderStatusProcess.setCpOrderNumber(PayAccessor.getOrderInfo().getOrderNumber());
            orderStatusProcess.setHandler(handler);
        }
    }


    /**
     * Bound to the main looper, so dialog dismissal, callbacks, toasts and finish() all run on the
     * UI thread. Only what values 5 (success) and 6 (failure) are acted on; any other value is
     * ignored.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 5:
                    // 支付成功
                    if (loadingDialog != null) {
                        // dismissAllowingStateLoss avoids an exception if the result arrives after
                        // the activity's state has been saved.
                        loadingDialog.dismissAllowingStateLoss();
                    }
                    PayAccessor.getPayCallback().paySuccess();
                    // Success also reports the product price and order number to analytics, the
                    // same as the page-driven consumeSuccess path.
                    AnalyticsManager.getInstance().onPay(PayAccessor.getOrderInfo().getProductPrice(), PayAccessor.getOrderInfo().getOrderNumber());
                    // 关闭页面
                    finish();
                    break;
                case 6:
                    // 支付失败
                    if (loadingDialog != null) {
                        loadingDialog.dismissAllowingStateLoss();
                    }
                    PayAccessor.getPayCallback().payFail();
                    // When set, msg.obj must be a String; it is shown as a toast before the screen
                    // closes.
                    if (msg.obj != null) {
                        ToastUtil.showShort(HTPayActivity.this, (String) msg.obj);
                    }
                    // 关闭页面
                    finish();
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back counts as a cancel, like the close button, and then the default key handling still
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PayAccessor.getPayCallback().payCancel();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Records the current page for the signParams origin check, cancels loads that hit SSL errors,
     * and sends payment-app links out of the WebView.
     */
    final class PayWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Written here on the UI thread but read by bridge methods on the WebView's JavaScript
            // thread, which is why the field is volatile.
            pageUrl = url;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load instead of proceeding, so the page stays
            // blank rather than showing unverified content.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            HTLog.d(url);
            // 跳支付代码
            if (url.contains("weixin://wap/pay?") || url.contains("platformapi/startapp?") ||
                    url.contains("platformapi/startApp?")) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    // The result comes back to onActivityResult with request code 99.
                    startActivityForResult(intent, 99);

                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog();
                    }
                    // The loading dialog covers the page while the external payment app runs.
                    loadingDialog.show(HTPayActivity.this.getFragmentManager(), "loadingDialog");
                    return true;
                } catch (Exception e) {
                    // 如果没安装微信或支付宝就会进入该区域
                    payLaunchFailed = 1;
                    ToastUtil.showShort(HTPayActivity.this, "您未安装微信或支付宝，无法拉起支付");
                    // 留在支付页，不让 WebView 去加载支付应用的地址
                    return true;
                }
            }
            // Anything that is not a payment link keeps the default behaviour, so the WebView
            // loads it itself.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    private final class ContactJsInterface {

        @JavascriptInterface
        public void close() {
            HTLog.d("ContactPlugin close");
            // A close requested by the page is reported as a cancel.
            PayAccessor.getPayCallback().payCancel();
            // 执行close事件
            HTPayActivity.this.finish();
        }

        @JavascriptInterface
        public void showToast(final String message) {
            // Null or empty messages are dropped without a toast.
            if (!TextUtils.isEmpty(message)) {
                ToastUtil.showShort(HTPayActivity.this, message);
            }
        }

        @JavascriptInterface
        public void consumeSuccess() {
            // Success path driven by the page itself; it mirrors handler message 5 but has no
            // loading dialog to dismiss.
            PayAccessor.getPayCallback().paySuccess();
            // 上报sdk上报内容：金额和订单号
            AnalyticsManager.getInstance().onPay(PayAccessor.getOrderInfo().getProductPrice(), PayAccessor.getOrderInfo().getOrderNumber());
            // 执行close事件
            HTPayActivity.this.finish();
        }

        @JavascriptInterface
        public void copyText(String text) {
            //得到剪贴板管理器
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // A null text copies nothing and shows no toast.
            if (text != null) {
                cmb.setPrimaryClip(ClipData.newPlainText("text", text));
                ToastUtil.showShort(HTPayActivity.this, "复制成功");
            }
        }

        @JavascriptInterface
        public void callPhone(String number) {
            // ACTION_DIAL only opens the dialer with the number filled in; it does not place the
            // call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        @JavascriptInterface
        public String signParams(String params) {
            HTLog.d(params);
            // Signing only happens while the current page shares an origin with the pay URL; a
            // page on any other origin gets an empty string.
            if (!SignUtil.isSameOrigin(pageUrl, payUrl)) {
                return "";
            }
            try {
                // params must be a JSON object of string values, for example {"a":"1","b":"2"};
                // the TypeToken keeps the generic Map type for Gson.
                Type mapType = new TypeToken<Map<String, String>>() {
                }.getType();
                Map<String, String> jsonMap = new Gson().fromJson(params, mapType);

                // The signature string is returned to the page directly as the JavaScript return
                // value.
                String sign = SignUtil.signParams(jsonMap);
                HTLog.d(sign);
                return sign;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Malformed JSON or a failure while signing also returns an empty string, so the page
            // cannot tell it apart from an origin mismatch.
            return "";
        }

    }

}
