/*
 * Renders a view into an ARGB bitmap and saves it as a PNG named after the given timestamp in the
 * public Pictures directory, then hands loginInfo to the ScreenshotsCallback. The callback runs
 * whether or not saving worked, so the caller's flow always continues.
 */
package com.pelmevan.gamesdk.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import com.pelmevan.gamesdk.bean.LoginInfoBean;
import com.pelmevan.gamesdk.interfaces.ScreenshotsCallback;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 注册界面截图，保存到相册目录，便于玩家保留生成的账号和密码
 */
public class CreateBitMap {

    private ScreenshotsCallback screenshotsCallback;

    public void setScreenshotsCallback(ScreenshotsCallback screenshotsCallback) {
        this.screenshotsCallback = screenshotsCallback;
    }

    /**
     * 截图并保存为 Pictures/<timestamp>.png，完成后回调 finish(loginInfo)；保存失败只记日志
     */
    public void getViewToBitmap(View view, Activity activity, String timestamp, LoginInfoBean loginInfo) {
        try {
            int width = view.getWidth();
            int height = view.getHeight();
            // 尚未布局时先测量
            if (width <= 0 || height <= 0) {
                // UNSPECIFIED specs let the view take its natural size before it is laid out at
                // that size.
                view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                width = view.getMeasuredWidth();
                height = view.getMeasuredHeight();
                view.layout(0, 0, width, height);
            }
            // Math.max keeps both sides at least 1 because createBitmap rejects zero sizes; a view
            // still measuring 0x0 yields a 1x1 image.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));

            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            // A second call with the same timestamp overwrites the earlier file.
            File file = new File(dir, timestamp + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            HTLog.d("screenshot saved:" + file.getAbsolutePath());
        } catch (Exception e) {
            HTLog.e("screenshot:" + e);
        }
        // Sits after the try, so finish runs even when saving failed; with no callback set,
        // nothing is reported.
        if (screenshotsCallback != null) {
            screenshotsCallback.finish(loginInfo);
        }
    }
}
