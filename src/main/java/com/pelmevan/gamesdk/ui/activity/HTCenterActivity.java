/*
 * User-center screen that fills its labels and avatar from the UserSession singleton when it is
 * created, then routes each entry to its own action. Gift, service and coin open a WebViewDialog
 * on a URL built by SignedRequest.buildSignedUrl at click time. Settings opens
 * AccountCenterDialog, the UID label copies the UID to the clipboard, and "more" only shows a
 * toast. The close button and the back key both finish the screen with the same exit animation.
 */
package com.pelmevan.gamesdk.ui.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmevan.gamesdk.account.UserSession;
import com.pelmevan.gamesdk.http.signed.SignedRequest;
import com.pelmevan.gamesdk.ui.dialog.AccountCenterDialog;
import com.pelmevan.gamesdk.ui.dialog.WebViewDialog;
import com.pelmevan.gamesdk.ui.view.CircleImageView;
import com.pelmevan.gamesdk.utils.HTUtils;
import com.pelmevan.gamesdk.utils.ToastUtil;
import com.squareup.picasso.Picasso;

public class HTCenterActivity extends Activity {

    private ImageView closeButton;
    private TextView phoneText;
    private TextView uidText;
    private CircleImageView iconView;
    private TextView giftText;
    private TextView serviceText;
    private TextView coinText;
    private TextView settingText;
    private TextView moreText;

    /**
     * Recreated on every gift, service or coin click, so it only ever refers to the most recently
     * opened web dialog.
     */
    WebViewDialog webViewDialog;
    /**
     * Replaced with a new dialog on each settings click.
     */
    AccountCenterDialog accountCenterDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //请求无标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Layout and view IDs are resolved by type and name through HTUtils.getIdByName, so every
        // name here must match an existing resource of that type.
        setContentView(HTUtils.getIdByName(getApplication(), "layout", "ht_activity_center"));

        closeButton = findViewById(HTUtils.getIdByName(getApplication(), "id", "ht_center_close"));
        phoneText = findViewById(HTUtils.getIdByName(getApplication(), "id", "ht_account_phone"));
        uidText = findViewById(HTUtils.getIdByName(getApplication(), "id", "ht_uid"));
        iconView = findViewById(HTUtils.getIdByName(getApplication(), "id", "ht_center_icon"));
        giftText = findViewById(HTUtils.getIdByName(getApplication(), "id", "ht_center_gift"));
        serviceText = findViewById(HTUtils.getIdByName(getApplication(), "id", "ht_center_service"));
        coinText = findViewById(HTUtils.getIdByName(getApplication(), "id", "ht_center_coin"));
        settingText = findViewById(HTUtils.getIdByName(getApplication(), "id", "ht_center_setting"));
        moreText = findViewById(HTUtils.getIdByName(getApplication(), "id", "ht_center_more"));

        // Account and UID are read once at creation; these labels are not refreshed if the session
        // changes while the screen stays open.
        phoneText.setText(UserSession.getInstance().getUserCenterBean().getAccount());
        uidText.setText("ID: " + UserSession.getInstance().getUid());

        // Picasso shows the ht_float_icon drawable as a placeholder until the avatar URL has
        // loaded into the circular view.
        Picasso.with(this)
                .load(UserSession.getInstance().getUserCenterBean().getAvatar())
                .placeholder(HTUtils.getIdByName(getApplication(), "drawable", "ht_float_icon"))
                .into(iconView);

        closeButton.setOnClickListener(v -> {
            // overridePendingTransition must directly follow finish(); 0 means no enter animation
            // for the screen underneath, while ht_animation_out plays as this one leaves.
            finish();
            overridePendingTransition(0, HTUtils.getIdByName(this, "anim", "ht_animation_out"));
        });
        uidText.setOnClickListener(v -> {
            //得到剪贴板管理器
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            String uid = UserSession.getInstance().getUid();
            // A missing UID puts nothing on the clipboard and shows no toast.
            if (uid != null) {
                cmb.setPrimaryClip(ClipData.newPlainText("text", uid));
                ToastUtil.showShort(this, "已复制到粘贴板");
            }
        });

        giftText.setOnClickListener(v -> {
            webViewDialog = new WebViewDialog();
            // The URL is built at click time rather than in onCreate, so each opening gets a
            // freshly built signed URL.
            String url = SignedRequest.buildSignedUrl("https://api.sdk.example/ly/gift/h5");
            webViewDialog.setUrl(url);
            webViewDialog.show(this.getFragmentManager(), "WebViewDialog");
        });

        serviceText.setOnClickListener(v -> {
            webViewDialog = new WebViewDialog();
            String url = SignedRequest.buildSignedUrl("https://api.sdk.example/ly/public/service");
            webViewDialog.setUrl(url);
            webViewDialog.show(this.getFragmentManager(), "WebViewDialog");
        });

        coinText.setOnClickListener(v -> {
            webViewDialog = new WebViewDialog();
            String url = SignedRequest.buildSignedUrl("https://api.sdk.example/ly/order/chargeh5");
            webViewDialog.setUrl(url);
            webViewDialog.show(this.getFragmentManager(), "WebViewDialog");
        });

        // Shown through the platform FragmentManager, matching the WebViewDialog entries.
        settingText.setOnClickListener(v -> {
            accountCenterDialog = new AccountCenterDialog();
            accountCenterDialog.show(this.getFragmentManager(), "AccountCenterDialog");
        });

        // Placeholder entry: only a "stay tuned" toast, with no navigation.
        moreText.setOnClickListener(v -> ToastUtil.showShort(this, "敬请期待"));

    }

    //监听物理按键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen with the same exit animation as the close button, then the key
        // still goes on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, HTUtils.getIdByName(this, "anim", "ht_animation_out"));
        }
        return super.onKeyDown(keyCode, event);
    }
}
