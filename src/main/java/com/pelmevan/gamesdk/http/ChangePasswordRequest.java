/*
 * Changes the account password. The current, new and confirmation passwords go in their own map
 * and the common parameters in another, and setHandler posts both on HttpExecutor. It reports 7 on
 * success and 8 with a message otherwise. The three setters must run before setHandler because it
 * reads the fields at once.
 */
package com.pelmevan.gamesdk.http;

import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pelmevan.gamesdk.base.MessageSender;
import com.pelmevan.gamesdk.http.common.HttpExecutor;
import com.pelmevan.gamesdk.http.common.HttpUtil;
import com.pelmevan.gamesdk.http.common.MapUtil;
import com.pelmevan.gamesdk.http.common.Result;
import com.pelmevan.gamesdk.http.common.SignUtil;

import java.util.HashMap;
import java.util.Map;

public final class ChangePasswordRequest extends MessageSender {

    private String passwd;
    private String newPasswd;
    private String ckPasswd;

    public final void setNewPasswd(String newPasswd) {
        this.newPasswd = newPasswd;
    }

    public final void setCkPasswd(String ckPasswd) {
        this.ckPasswd = ckPasswd;
    }

    public final void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    @Override
    public final void setHandler(Handler handler) {
        super.setHandler(handler);

        Map<String, String> passwordMap = new HashMap<>();
        passwordMap.put("passwd", passwd);
        passwordMap.put("new_passwd", newPasswd);
        passwordMap.put("ck_passwd", ckPasswd);

        Map<String, String> map = new HashMap<>();
        map.putAll(MapUtil.getMap());

        // The sign covers the common parameters and all three passwords together, yet only the
        // common map carries it, and the password map goes to HttpUtil.post as a separate
        // argument. For example, with passwd a, new_passwd b and ck_passwd b, signMap holds the
        // common keys plus those three entries before SignUtil runs.
        Map<String, String> signMap = new HashMap<>();
        signMap.putAll(map);
        signMap.putAll(passwordMap);
        String sign = SignUtil.signParams(signMap);
        map.put("sign", sign);

        HttpExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                String content = HttpUtil.post("https://api.sdk-platform.example/ly/user/changepwd", map, passwordMap);

                if (TextUtils.isEmpty(content)) {
                    postMessage(8, "网络异常");
                    return;
                }

                try {
                    Gson gson = new Gson();
                    Result result = gson.fromJson(content, Result.class);

                    //code=0表示成功
                    int code = result.getCode();
                    String msg = result.getMsg();
                    if (code == 0) {
                        // Success carries an empty string, as there is no data to return.
                        postMessage(7, "");
                    } else {
                        postMessage(8, msg);
                    }
                } catch (Exception e) {
                    postMessage(8, "Login数据解析异常");
                }
            }
        });
    }
}
