/*
 * Forwards game-SDK lifecycle, registration, login and payment events to several ad and analytics
 * SDKs (AppLog with GameReportHelper, GDTAction, TurboAgent) and to an SLS log client.
 * onApplicationCreate sets up the crash handler and GDTAction. onCreate builds the log client,
 * initialises AppLog and TurboAgent from string resources, then uploads any saved crash file.
 * Every SLS record passes through send, which takes a record prefilled by oneLog with shared
 * device and game fields and adds one key/value pair. onResume and onPause relay activity
 * visibility to AppLog and TurboAgent.
 */
package com.pelmevan.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.aliyun.sls.android.producer.LogProducerClient;
import com.aliyun.sls.android.producer.LogProducerConfig;
import com.aliyun.sls.android.producer.LogProducerException;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.pelmevan.gamesdk.http.common.MapUtil;
import com.pelmevan.gamesdk.interfaces.IAnalytics;
import com.pelmevan.gamesdk.utils.HTLog;
import com.qq.gdt.action.GDTAction;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HTAnalytics implements IAnalytics {

    /**
     * Stays null until onCreate runs, and stays null if LogProducerException is thrown there; send
     * checks for null and drops the record.
     */
    LogProducerClient client;
    final String endpoint = "cn-hangzhou.log.aliyuncs.com";
    final String project = "htsdk";
    final String logstore = "andsdk";
    final String accesskeyid = "YOUR_ACCESS_KEY_ID";
    final String accesskeysecret = "YOUR_ACCESS_KEY_SECRET";

    LogProducerConfig aliConfig;

    public HTAnalytics() {
    }

    @Override
    public void setID(String uid) {
    }

    @Override
    public void doLogin(String uid) {
        // Only the SLS log records a login, with the uid as the value of the event field.
        send("event", uid);
    }

    @Override
    public void doRegister(String id) {
        HTLog.d("analytics doRegister");
        // Registration goes to SLS and to each of the three ad SDKs; the id argument is not used.
        send("event", "广告上报注册");
        GameReportHelper.onEventRegister("ht", true);
        GDTAction.logAction("REGISTER");
        TurboAgent.onRegister();
    }

    @Override
    public void doPay(float value, String orderId) {
        HTLog.i(""+(int)(value));
        HTLog.i(""+(int)(value/100));
        send("event", "广告上报支付");
        // The ad SDKs get different units. With value 650, GameReportHelper receives
        // (int)(650/100)=6, GDTAction receives 650 and TurboAgent receives 6.5. The int casts
        // truncate rather than round.
        GameReportHelper.onEventPurchase("ht", "1", "1",1,"ht", "¥", true, (int)(value/100));
        JSONObject jo = new JSONObject();
        try {
            jo.put("value", (int)(value));
            GDTAction.logAction("PURCHASE",jo);
        } catch (JSONException e) {
            HTLog.e("GDTAction"+e.toString());
            e.printStackTrace();
        }
        // TurboAgent failures are caught and logged, so they do not escape doPay once the other
        // reports have been sent.
        try {
            TurboAgent.onPay(value/100);
        } catch (Exception e) {
            HTLog.e("TurboAgent"+e.toString());
        }
    }

    @Override
    public void doLogout(String uid) {
    }

    @Override
    public void onCreate(Context context) {
        HTLog.e("Analytics onCreate-------------");
        try {
            // Built first so that postMsg at the end of this method can already send. On failure
            // client stays null and SLS records are dropped.
            aliConfig = new LogProducerConfig(endpoint, project, logstore, accesskeyid, accesskeysecret);
            client = new LogProducerClient(aliConfig);
        }catch (LogProducerException e) {
            e.printStackTrace();
        }

        // App ids and names come from string resources looked up by name through getConfig, so
        // each named string must exist in the host app.
        InitConfig config = new InitConfig(getConfig(context, "tt_app_id"), "ht");
        config.setUriConfig(0);
        config.setEnablePlay(true);
        config.setAutoStart(true);

        config.setLogger(new ILogger() {
            @Override
            public void log(String msg, Throwable e) {
                Log.e("AppLog", msg, e);
            }
        });
        AppLog.init(context, config);
        TurboConfig ksConfig = TurboConfig.TurboConfigBuilder.create(context)
                .setAppId(getConfig(context, "ks_app_id"))  //配置AppID
                .setAppName(getConfig(context, "ks_app_name"))       //配置AppName
                .setAppChannel("ht")          //配置渠道
                .setEnableDebug(true)          //开启DEBUG模式
                .build();
        TurboAgent.init(ksConfig);


        // Runs last, after the log client exists, so any existing crash file is reported through
        // it.
        postMsg();
    }

    @Override
    public void onStart(Context context) {

    }

    @Override
    public void onApplicationCreate(Application context) {

        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(context);

        // Its app id and key come from string resources via getConfig, so both strings must be
        // defined before this runs.
        GDTAction.init(context,getConfig(context,"gdt_app_id"),getConfig(context,"gdt_app_key"));

    }

    @Override
    public void onResume(Context context) {
        HTLog.e("Analytics onResume-------------");
        GDTAction.logAction("START_APP");
        AppLog.onResume(context);
        // context must be an Activity here and in onPause, otherwise the cast throws
        // ClassCastException.
        TurboAgent.onPageResume((Activity)context);
    }

    @Override
    public void onRestart(Context context) {

    }

    @Override
    public void onPause(Context context) {
        HTLog.e("Analytics onPause-------------");
        AppLog.onPause(context);
        TurboAgent.onPagePause((Activity)context);
    }

    @Override
    public void onStop(Context context) {

    }

    @Override
    public void onDestroy(Context context) {

    }

    private String getConfig(Context context, String key) {
        // getIdentifier returns 0 when no string of that name exists in the package, and getString
        // then throws Resources.NotFoundException.
        int resId = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return context.getString(resId);
    }


    void send(String key,String value) {
        com.aliyun.sls.android.producer.Log log = oneLog();
        log.putContent(key, value);
        // If the client was never created, the record is built and then discarded without any
        // error.
        if(null != client) client.addLog(log, 0);
    }

    com.aliyun.sls.android.producer.Log oneLog() {
        // Each key read below must be present in the map, because toString is called on the value
        // directly and a missing key throws NullPointerException.
        Map commonParams = MapUtil.getMap();
        com.aliyun.sls.android.producer.Log log = new com.aliyun.sls.android.producer.Log();
        log.putContent("sdk_id", commonParams.get("sdk_id").toString());
        log.putContent("game_id", commonParams.get("game_id").toString());
        log.putContent("promote_id", commonParams.get("promote_id").toString());
        log.putContent("sdk_version", commonParams.get("sdk_version").toString());
        log.putContent("device_type", commonParams.get("device_type").toString());
        log.putContent("os_version", commonParams.get("os_version").toString());
        log.putContent("network", commonParams.get("network").toString());
        log.putContent("network_op", commonParams.get("network_op").toString());
        log.putContent("and_imei", commonParams.get("and_imei").toString());
        log.putContent("and_oaid", commonParams.get("and_oaid").toString());
        log.putContent("and_id", commonParams.get("and_id").toString());
        // event and error_msg start empty so that every record carries the same set of columns.
        log.putContent("event", "");
        log.putContent("error_msg", "");
        return log;
    }

    // Uploads a saved crash log, if there is one, and deletes it afterwards.
    private void postMsg() {
        String crashPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/CrashCollection/";
        File file = new File(crashPath);
        if (!file.exists()) {
            // The directory is created even when no crash file exists yet.
            file.mkdirs();
        }
        File crashFile = new File(file, "htCrash.txt");
        if (crashFile.exists()) {
            FileInputStream is = null;
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            try {
                is = new FileInputStream(crashFile);
                // Reads the whole file into memory in 1024-byte chunks, so the payload is the full
                // text decoded as UTF-8.
                byte[] buffer = new byte[1024];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    result.write(buffer, 0, len);
                }
                // The fixed prefix is placed before the file text in the error_msg field.
                send("error_msg","error_1.2"+result.toString("UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Deletion sits in finally, so the file is removed even when reading or sending
                // fails, and it is never retried.
                crashFile.delete();
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
