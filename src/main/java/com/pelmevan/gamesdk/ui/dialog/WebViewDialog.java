/*
 * Shows a web page in a full-width dialog and lets that page call back into the app through a
 * JavaScript bridge. The caller must call setUrl before the dialog is created, because onCreate
 * and onCreateView both read url. url is also saved in the instance state so it survives
 * recreation. WebClient records each page that starts loading in pageUrl, switches between the
 * toolbar and the progress bar, and sends payment-app links to an external activity; the result of
 * that activity closes the dialog. JsBridge signs parameters only while pageUrl has the same
 * origin as url, so any other page gets an empty string.
 */
package com.pelmevan.gamesdk.ui.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelmevan.gamesdk.base.BaseDialog;
import com.pelmevan.gamesdk.account.AccountManager;
import com.pelmevan.gamesdk.device.AppConfig;
import com.pelmevan.gamesdk.http.common.SignUtil;
import com.pelmevan.gamesdk.utils.HTLog;
import com.pelmevan.gamesdk.utils.HTUtils;
import com.pelmevan.gamesdk.utils.ToastUtil;

import java.lang.reflect.Type;
import java.util.Map;

public class WebViewDialog extends BaseDialog {

    /**
     * First address loaded, set through setUrl or restored in onCreate; signParams compares the
     * current page against it for the same-origin check.
     */
    private String url;
    /** 当前页面的地址，页面开始加载时更新；签名只给与 url 同源的页面 */
    private volatile String pageUrl;

    private WebView webView;
    private RelativeLayout toolbar;
    private ProgressBar progressBar;
    private ImageView closeButton;
    private TextView titleView;
    private int payFailed = 0;//0 可以支付；1不可以支付


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(HTUtils.getIdByName(getActivity(), "layout", "ht_dialog_web_view"), container, false);

        webView = view.findViewById(HTUtils.getIdByName(getActivity(), "id", "ht_web_view"));
        toolbar = view.findViewById(HTUtils.getIdByName(getActivity(), "id", "ht_web_toolbar"));
        progressBar = view.findViewById(HTUtils.getIdByName(getActivity(), "id", "ht_web_progress"));
        closeButton = view.findViewById(HTUtils.getIdByName(getActivity(), "id", "ht_center_close"));
        titleView = view.findViewById(HTUtils.getIdByName(getActivity(), "id", "ht_web_title"));

        // The toolbar starts visible unless url matches one of the full-screen pages; WebClient
        // hides it and shows it again on every page load.
        if (!shouldShowToolbar()) {
            toolbar.setVisibility(View.GONE);
        }

        // Pages under the configured registration address get a fixed title; all other pages keep
        // the layout's title.
        if (url.contains(AppConfig.getInstance().getServerConfig().getRegisterH5Url())) {
            titleView.setText("注册协议");
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        // JavaScript must stay enabled, or the "contact" bridge registered below cannot be called.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some HTTP content; this setting exists
            // only from Lollipop on.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().setBlockNetworkImage(false);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);//设置是否显示缩放按钮
        webView.getSettings().setDisplayZoomControls(false); // 隐藏缩放按钮
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new WebClient());
        // The bridge appears to page scripts as a global object named contact, whose annotated
        // methods can be called directly.
        webView.addJavascriptInterface(new JsBridge(), "contact");
        // Set before loading so that signParams can already sign on the first page, before
        // onPageStarted has run.
        pageUrl = url;
        webView.loadUrl(url);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation setUrl is not called again, so url comes back from the bundle written
        // in onSaveInstanceState.
        if (savedInstanceState != null) {
            url = savedInstanceState.getString("url");
        }
        // On the real-name page, the back key and touches outside the dialog do not dismiss it;
        // every other url is cancelable.
        if (url.contains("https://api.sdk.example/ly/user/idcardh5")) {
            setCancelable(false);
        } else {
            setCancelable(true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("url", url);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Width is the full screen width in pixels and height fills the parent; this is done in
        // onStart because the dialog window exists by then.
        getDialog().getWindow().setLayout(HTUtils.getScreenWidthPixels(getActivity()), WindowManager.LayoutParams.MATCH_PARENT);
    }

    //处理url是否显示标题栏
    private boolean shouldShowToolbar() {
        //全屏显示
        String giftCode = "https://api.sdk.example/ly/gift/h5";
        String serviceUrl = "https://api.sdk.example/ly/public/service";
        String noticeUrl = "https://api.sdk.example/ly/public/gamenotice";
        String realName = "https://api.sdk.example/ly/user/idcardh5";
        String rechargeUrl = "https://api.sdk.example/ly/order/chargeh5";
        String payRecord = "https://api.sdk.example/ly/user/paylogh5";
        String accountRecord = "https://api.sdk.example/ly/user/loginlogh5";
        // Returns false when url contains any listed address as a substring, so extra paths or a
        // query after it still match; for example, the recharge address followed by "?id=1" hides
        // the toolbar. It always checks the dialog's url field, never the current page.
        return !url.contains(giftCode)
                && !url.contains(serviceUrl)
                && !url.contains(noticeUrl)
                && !(url.contains(realName) || url.contains(rechargeUrl) || url.contains(payRecord))
                && !url.contains(accountRecord);
    }

    @Override
    public void onDestroy() {
        // The null check covers a dialog that is destroyed before onCreateView ever ran.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        if (webView != null) {
            // Keeps the WebView's own resume and pause in step with the dialog lifecycle.
            webView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result closes the dialog, whatever the request or result code, including the
        // return from the payment intent started with code 99.
        dismissAllowingStateLoss();
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    final class WebClient extends WebViewClient {

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Updated on every navigation, including redirects, so signParams judges the page that
            // is loading now rather than the first url.
            pageUrl = url;
            // Hidden while loading; onPageFinished shows it again only when the url allows a
            // toolbar.
            toolbar.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load instead of continuing.
            handler.cancel();
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            HTLog.d(url);
            //微信、支付宝支付地址交给外部应用处理
            if (url.contains("weixin://wap/pay?") || url.contains("platformapi/startapp?") || url.contains("platformapi/startApp?")) {
                try {
                    //如果成功拉起支付，则finish当前界面，支付失败才继续在当前页面展示
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(url);
                    intent.setData(uri);
                    // Returning true stops the WebView from loading the scheme itself. If no
                    // installed app handles the intent, startActivityForResult throws, and control
                    // goes to the catch.
                    startActivityForResult(intent, 99);
                    return true;
                } catch (Exception e) {
                    // The link is still consumed, so the current page stays and the user sees only
                    // a toast.
                    payFailed = 1;
                    ToastUtil.showShort(getActivity(), "您未安装微信或支付宝，无法拉起支付");
                    return true;
                }
            }
            // Any other url loads in this WebView as usual.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Because shouldShowToolbar reads the dialog url, the toolbar ends in the same state
            // after every page within one dialog.
            if (shouldShowToolbar()) {
                toolbar.setVisibility(View.VISIBLE);
            }
            progressBar.setVisibility(View.GONE);
        }
    }

    public final class JsBridge {

        //页面仍可调用，此处不做处理
        @JavascriptInterface
        public final void bindPhone() {
        }

        @JavascriptInterface
        public final void close() {
            // Methods marked JavascriptInterface are called on a WebView background thread, not
            // the UI thread.
            HTLog.d("close");
            dismiss();
        }

        @JavascriptInterface
        public final void closeApp() {
            // Starts the account switch, then closes the dialog and finishes the hosting activity.
            AccountManager.getInstance().switchAccount().toSwitchAccount();
            dismissAllowingStateLoss();
            getActivity().finish();
        }

        @JavascriptInterface
        public final void showToast(String msg) {
            // Null or empty messages are ignored.
            if (!TextUtils.isEmpty(msg)) {
                ToastUtil.showShort(getActivity(), msg);
            }
        }

        @JavascriptInterface
        public final void qqGroup(String key) {
            openQqGroup(key);
        }

        @JavascriptInterface
        public final void copyText(String text) {
            HTLog.d("copyText");
            ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // 将文本内容放到系统剪贴板里。
            if (text != null) {
                // A null text does nothing; an empty string is still copied and the toast still
                // shows.
                cm.setPrimaryClip(ClipData.newPlainText("text", text));
                ToastUtil.showShort(getActivity(), "已复制到粘贴板");
            }
        }

        @JavascriptInterface
        public final void callPhone(String phone) {
            // ACTION_DIAL only opens the dialer with the number filled in and does not place the
            // call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        @JavascriptInterface
        public final String signParams(String params) {
            HTLog.d(params);
            // Returns an empty string when the current page is not same-origin with url, so pages
            // reached by navigation cannot get signatures.
            if (!SignUtil.isSameOrigin(pageUrl, url)) {
                return "";
            }
            try {
                Type type = new TypeToken<Map<String, String>>() {
                }.getType();
                // params must be a JSON object of string values, such as {"a":"1"}; malformed JSON
                // throws, and the method then returns an empty string.
                Map<String, String> map = new Gson().fromJson(params, type);
                String sign = SignUtil.signParams(map);
                HTLog.d(sign);
                return sign;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

    }

    /**
     * Starts a deep link that carries key; returns false and shows a toast when no installed app
     * can handle it.
     */
    public final boolean openQqGroup(String key) {
        Intent i = new Intent();
        i.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            startActivity(i);
            return true;
        } catch (Exception e) {
            Toast.makeText(getActivity(), "未安装手Q或安装的版本不支持", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

}
