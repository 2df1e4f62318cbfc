/*
 * Reports a game role's details to the server. The setters fill the fields, then setHandler
 * registers the handler and sends the fields together with the common MapUtil parameters as one
 * signed post. Every role field starts as an empty string, so an unset field is sent as an empty
 * value. type has no default and stays null if setType is never called. Code 0 posts code 38 with
 * an empty text. An empty body, a non-zero code or a parse error posts code 39.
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
import com.pelmevan.gamesdk.utils.HTLog;

import java.util.HashMap;
import java.util.Map;

public final class ReportRoleProcess extends MessageSender {
    /**
     * This field has no default, unlike the fields below.
     */
    private String type;
    /**
     * The empty-string defaults mean an unset field is sent as an empty value rather than null.
     */
    private String roleId = "";
    private String roleName = "";
    private String roleLevel = "";
    private String roleGender = "";
    private String serverId = "";
    private String serverName = "";
    private String vipLevel = "";
    private String roleCreateTime = "";

    @Override
    public void setHandler(final Handler handler) {
        super.setHandler(handler);
        final Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("role_id", roleId);
        params.put("role_name", roleName);
        params.put("role_level", roleLevel);
        params.put("role_gender", roleGender);
        params.put("server_id", serverId);
        params.put("server_name", serverName);
        params.put("vip_level", vipLevel);
        params.put("role_create_time", roleCreateTime);
        // The common parameters go in after the role fields, so a matching key from
        // MapUtil.getMap() replaces the role value.
        params.putAll(MapUtil.getMap());
        // The request is signed over all role and common parameters, and the sign itself is added
        // afterwards.
        params.put("sign", SignUtil.signParams(params));
        HttpExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String json = HttpUtil.post("https://service.game.example/ly/public/reportrole", params);
                // An empty body is both posted as code 39 and logged.
                if (TextUtils.isEmpty(json)) {
                    postMessage(39, "网络连接异常");
                    HTLog.e("网络异常");
                    return;
                }
                try {
                    Gson gson = new Gson();
                    // Only code and msg are read, so the raw Result class is enough and data is
                    // ignored.
                    Result result = gson.fromJson(json, Result.class);
                    int code = result.getCode();
                    if (code == 0) {
                        postMessage(38, "");
                    } else {
                        postMessage(39, result.getMsg());
                    }
                } catch (Exception e) {
                    HTLog.e(e.toString());
                    postMessage(39, "数据解析异常");
                }
            }
        });
    }

    /**
     * The map is built inside setHandler, so values set after that call do not reach the request.
     */
    public void setType(String type) {
        this.type = type;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleGender(String roleGender) {
        this.roleGender = roleGender;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }
}
