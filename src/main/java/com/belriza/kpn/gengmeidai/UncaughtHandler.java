/*
 * Crash handler that shows a toast, waits, then closes every activity and kills the process. For
 * any non-null exception, handleException starts the toast on a new thread and reports success.
 * Only a null exception is passed on to the handler that was installed before this one.
 */
package com.belriza.kpn.gengmeidai;

import android.os.Looper;

import com.belriza.kpn.gengmeidai.utils.UIUtils;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序,提示用户后结束程序.
 *
 */
public class UncaughtHandler implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler defaultHandler;
    public UncaughtHandler() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        boolean handleResult = handleException(ex);
        if (!handleResult && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                // The two-second pause gives the toast thread time to show its message before the
                // process is killed.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
            }
            KaopuniaoApp.getInstance().finishActivity();
        }
    }

    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                UIUtils.showToast(R.string.exception_toast);
                Looper.loop();
            }
        }.start();
        return true;
    }
}
