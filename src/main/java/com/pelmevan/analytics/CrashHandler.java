/*
 * Installs itself as the process-wide default uncaught-exception handler and keeps the handler
 * that was there before. On a crash it renders the stack trace into memory, writes it to
 * CrashCollection/htCrash.txt under external storage, then passes the same thread and exception to
 * the previous handler so normal crash handling still follows.
 */
package com.pelmevan.analytics;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 崩溃收集：把崩溃堆栈写入 CrashCollection/htCrash.txt，下次启动时由 HTAnalytics 上报并删除。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * Call once per process: a second call would capture this object itself as defaultHandler, and
     * uncaughtException would then call itself without end.
     */
    public void init(Context context) {
        // 保存系统原来的处理器，写完文件后交给它
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The file is written before delegating because the previous handler may end the process,
        // after which nothing more would run.
        saveCrash(ex);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrash(Throwable ex) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        printWriter.close();

        FileOutputStream fos = null;
        try {
            String crashPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/CrashCollection/";
            File dir = new File(crashPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // FileOutputStream opened without append truncates the file, so only the most recent
            // crash is kept.
            fos = new FileOutputStream(new File(dir, "htCrash.txt"));
            fos.write(writer.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
