/*
 * Replaces the default uncaught-exception handler. On a crash it clears the app's connection state
 * and builds a report of app version, Build fields and the cause chain. It sends the report to the
 * analytics agent, may save it to external storage, then kills the process. init must run with a
 * context before any crash, and collectDeviceInfo fills the shared deviceInfo map that
 * saveCrashLog then reads.
 */
package com.neusoft.iln.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.util.Log;

import com.analytics.agent.AnalyticsAgent;
import com.neusoft.iln.App;
import com.neusoft.iln.util.DeviceUtil;
import com.neusoft.iln.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 捕获异常日志
 */

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Holds the handler that was installed before init replaced it.
     */
    private Thread.UncaughtExceptionHandler defaultHandler; // 系统默认的异常处理器
    private static CrashHandler instance; // CrashHandler实例
    private Context context; // 程序的Context对象
    /**
     * A HashMap, so the key=value lines in the report come out in no fixed order.
     */
    private Map<String, String> deviceInfo = new HashMap<String, String>(); // 用来存储设备信息
    /**
     * Gives the wall-clock part of the log file name, which takes the form
     * crash-<yyyy-MM-dd-HH-mm-ss>-<millis>.log.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd-HH-mm-ss"); // 用于格式化日期,作为日志文件名的一部分

    /**
     * 保证只有一个CrashHandler实例
     */
    private CrashHandler() {
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        // The context is used for the package lookup and the analytics calls in the crash path, so
        // it must be set before any crash.
        this.context = context;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 获取CrashHandler实例 ,单例模式
     */
    public static CrashHandler getInstance() {
        if (instance == null)
            instance = new CrashHandler();
        return instance;
    }

    /**
     * 当UncaughtException发生时会转入该重写的方法来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Clears the app's connection flag, MAC address and last SSID before any report is built.
        Log.e("CrashHandler", "uncaughtException");
        App.getInstance().setConnected(false);
        App.getInstance().setMacAddress("");
        App.getInstance().setLastSsid("");
        // handleException returns true for any non-null throwable, so the 3 s pause is skipped
        // only when ex is null and a default handler exists. In every case the process is then
        // killed and exit status 1 is requested.
        if (handleException(ex) || defaultHandler == null) {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                Logger.logException("CrashHandler", "发生错误:", e);
            }
        }
        AnalyticsAgent.onKillProcess(context);
        Process.killProcess(Process.myPid());
        System.exit(1);
    }

    /**
     * 自定义错误处理,收集错误信息并保存日志.
     *
     * @return true:如果处理了该异常信息;否则返回false.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }

        // Starts a background thread running an empty message loop before the report is built.
        new LooperThread(this).start();

        // 收集设备参数信息
        collectDeviceInfo(context);
        // 保存日志文件
        saveCrashLog(ex);
        return true;
    }

    /**
     * 保存错误信息到文件中
     *
     * @return 返回文件名称
     */
    private String saveCrashLog(Throwable ex) {
        // The report holds one key=value line per deviceInfo entry, followed by the stack trace
        // text.
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + "=" + value + "\n");
        }

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        // Each cause in the chain is printed again as its own trace after the top-level one.
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result);

        // The report goes to the analytics agent before the file write, so it is sent even if the
        // file cannot be written.
        AnalyticsAgent.reportError(context, sb.toString());
        try {
            long timestamp = System.currentTimeMillis();
            String time = dateFormat.format(new Date());
            String fileName = "crash-" + time + "-" + timestamp + ".log";
            // The file is written only when DeviceUtil reports more than 1024 available storage.
            // The name is returned either way, and null comes back only when an exception is
            // thrown here.
            if (DeviceUtil.getAvailableStorageSize() > 1024) {
                String path = Environment.getExternalStorageDirectory()
                        .getPath() + "/iLiaoNing/log/error/";
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                FileOutputStream fos = new FileOutputStream(path + fileName);
                fos.write(sb.toString().getBytes());
            }
            return fileName;
        } catch (Exception e) {
            Logger.logException("CrashHandler", "发生错误：", e);
        }
        return null;
    }

    /**
     * 收集设备参数信息
     */
    private void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A missing versionName is recorded as the text "null".
                String versionName = pi.versionName == null ? "null"
                        : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logException("CrashHandler", "发生错误：", e);
        }
        // Every declared field of Build is read reflectively as a static value, and a field whose
        // read or toString fails is logged and skipped.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null).toString());
                Logger.logDebug("CrashHandler", field.getName() + " : " +
                        field.get(null));
            } catch (Exception e) {
                Logger.logException("CrashHandler", "发生错误", e);
            }
        }
    }
}
