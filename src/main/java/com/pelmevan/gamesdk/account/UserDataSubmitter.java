/*
 * Submits the player's role data and reports the outcome to a UserDataCallback on the main thread.
 * submitUserData copies each HTUserData field into a ReportRoleProcess, turning numeric ones into
 * strings, and hands over the handler last. In the request classes shown here, setHandler is what
 * builds and sends the request, so the setters must come first.
 */
package com.pelmevan.gamesdk.account;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pelmevan.gamesdk.bean.HTUserData;
import com.pelmevan.gamesdk.http.ReportRoleProcess;
import com.pelmevan.gamesdk.interfaces.UserDataCallback;

public final class UserDataSubmitter {

    private UserDataCallback callback;

    /**
     * Bound to the main looper so callback methods run on the UI thread. Any what value other than
     * 38 or 39 is ignored, and a 39 without a message object produces no callback.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 38: 上报成功, 39: 上报失败
            switch (msg.what) {
                case 38:
                    callback.submitDataSuccess("submit success");
                    break;
                case 39:
                    if (msg.obj != null) callback.submitDataFail((String) msg.obj);
                    break;
            }
        }
    };

    public final void submitUserData(HTUserData htUserData, UserDataCallback userDataCallback) {
        // Each call replaces the stored callback, so replies always go to the callback from the
        // latest call.
        callback = userDataCallback;
        ReportRoleProcess process = new ReportRoleProcess();
        process.setType(htUserData.getType() + "");
        process.setRoleId(htUserData.getRoleId());
        process.setRoleName(htUserData.getRoleName());
        process.setRoleGender(htUserData.getRoleGender() + "");
        process.setRoleCreateTime(htUserData.getRoleCreateTime());
        process.setRoleLevel(htUserData.getRoleLevel());
        process.setServerId(htUserData.getServerId());
        process.setServerName(htUserData.getServerName());
        process.setVipLevel(htUserData.getVipLevel() + "");
        process.setHandler(handler);
    }
}
