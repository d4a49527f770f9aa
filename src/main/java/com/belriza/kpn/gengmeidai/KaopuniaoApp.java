/*
 * Holds process-wide state: the logged-in user and token, screen metrics, storage paths,
 * preferences and version info, plus a set of open activities. onCreate stores the singleton,
 * fills the brand settings in ResConfig, and runs init to compute metrics and paths. It then
 * starts the push and messaging SDKs and installs the crash handler last. Activities register
 * through addActivity and removeActivity, so that finishActivity can close all of them and end the
 * process.
 */
package com.belriza.kpn.gengmeidai;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.belriza.kpn.gengmeidai.activity.message.helper.CustomUISampleHelper;
import com.belriza.kpn.gengmeidai.activity.message.helper.LoginSampleHelper;
import com.belriza.kpn.gengmeidai.entity.AliContact;
import com.belriza.kpn.gengmeidai.entity.User;
import com.belriza.kpn.gengmeidai.utils.PreferenceUtils;
import com.belriza.kpn.gengmeidai.utils.StringUtils;
import com.belriza.kpn.gengmeidai.utils.SystemUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class KaopuniaoApp extends Application {
    public User user;
    public String userToken;
    public int userPromotionId; // 用户的推广ID

    public float density = 0;
    public int screenWidth = 0;
    public int screenHeight = 0;
    public String rootDirectory = null;
    public String picturePath = null;
    public String sharePicFilePath = null;
    public PreferenceUtils preference;
    public String chatTitle;
    public String versionName;
    public int versionCode;

    public Map<String, AliContact> aliContactMap = new HashMap<>();

    private Set<Activity> activities = new HashSet<>();

    private static KaopuniaoApp instance;

    /**
     * Returns null until onCreate has run, since only onCreate assigns instance.
     */
    public static final synchronized KaopuniaoApp getInstance() {
        return instance;
    }

    public boolean isLogin() {
        return user != null && !StringUtils.isEmpty(userToken);
    }

    /**
     * Clears only the in-memory fields and leaves preference untouched.
     */
    public void logout() {
        user = null;
        userToken = null;
    }

    private void init() {
        // Order matters: the picture and share paths are built from rootDirectory. If
        // initRootDirectory ran later, rootDirectory would still be null and those paths would
        // start with "null/kaopuniao".
        initScreenSize();
        initRootDirectory();
        initPicturePath();
        preference = new PreferenceUtils(this);
        versionName = SystemUtils.getVersionName(this);
        versionCode = SystemUtils.getVersionCode(this);
        saveSharePic();
    }

    private void initScreenSize() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        density = dm.density;
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    private void initRootDirectory() {
        // Uses shared external storage when it is mounted, otherwise the app's private files
        // directory. For example, with no card mounted the picture path becomes
        // getFilesDir()/kaopuniao/picture/.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            rootDirectory = Environment.getExternalStorageDirectory().getPath();
        } else {
            rootDirectory = getFilesDir().getPath();
        }
    }

    private void initPicturePath() {
        picturePath = rootDirectory + "/kaopuniao/picture/";
        File f = new File(picturePath);
        if (!f.exists()) {
            f.mkdirs();
        }
    }

    /**
     * Deletes the direct entries of picturePath on a background thread and returns at once.
     * File.delete fails on a non-empty subdirectory, so only files and empty folders are removed,
     * and any exception is dropped.
     */
    public void clearPictureDir() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                File f = new File(picturePath);
                try {
                    File[] files = f.listFiles();
                    if (files != null && files.length != 0) {
                        for (File fi : files) {
                            fi.delete();
                        }
                    }
                } catch (Exception e) {
                }
            }
        }).start();
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every tracked activity and then kills the process, so nothing after this call runs.
     */
    public void finishActivity() {
        for (Activity activity : activities) {
            if (activity != null) {
                activity.finish();
            }
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that getInstance works for any code called from the rest of onCreate,
        // including the crash handler.
        instance = this;
        ResConfig.get().init(this);
        init();
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);

        //百川sdk初始化
        LoginSampleHelper.getInstance().initSDK_Sample(this);

        CustomUISampleHelper.initCustomUI();
        /**
         *
         * 注册全局异常捕获事件
         */
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtHandler());
    }


    /**
     * Picks the icon name from ResConfig.currentAPP. For example, APP_MBB gives
     * rootDirectory/kaopuniao/share/shareicon_mbb.png, while APP_KAOPUNIAO keeps shareicon.png.
     * The file is written on a background thread only when it is missing, so right after the first
     * start sharePicFilePath may name a file that does not exist yet.
     */
    private void saveSharePic() {
        String fileName = "shareicon.png";
        if (ResConfig.get().currentAPP == ResConfig.APP_ZHUANKEDAI) {
            fileName = "shareicon_zkd.png";
        } else if (ResConfig.get().currentAPP == ResConfig.APP_MBB) {
            fileName = "shareicon_mbb.png";
        }
        sharePicFilePath = rootDirectory + "/kaopuniao/share/" + fileName;
        final File file = new File(sharePicFilePath);
        if (!file.exists()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int iconResId = R.drawable.ic_launcher;
                    if (ResConfig.get().currentAPP == ResConfig.APP_ZHUANKEDAI) {
                        iconResId = R.drawable.ic_launcher_zhuankedai;
                    } else if (ResConfig.get().currentAPP == ResConfig.APP_MBB) {
                        iconResId = R.drawable.ic_launcher_mbb;
                    }
                    // decodeResource returns null if the resource cannot be decoded. The compress
                    // call then throws, and saveBitmap's catch swallows it and removes the file.
                    Bitmap bm = BitmapFactory.decodeResource(getResources(), iconResId);
                    saveBitmap(file, bm);
                }
            }).start();
        }
    }

    private void saveBitmap(File file, Bitmap bm) {
        try {
            File f = file.getParentFile();
            if (!f.exists()) {
                f.mkdirs();
            }
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            try {
                // PNG is lossless, so the quality value 100 has no effect on the output.
                bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Only a missing file is written again on a later start, so no partial one is kept.
            file.delete();
        }
    }
}
