/*
 * Static helpers over the running app: manifest meta-data, device identifiers, the package version
 * and a holder for the main activity. Most methods reach the Application through curApp, which
 * returns null until UserApp.onCreate has set it. The identifier getters return an empty string
 * instead of throwing when a value is absent, a permission is missing or the call is unsupported.
 * getDeviceId combines getIMEI, getUUID and SharedPreferencesUtil to keep one id per install.
 */
package com.common.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.common.common.utils.Logger;
import com.common.common.utils.SharedPreferencesUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.NetworkInterface;
import java.util.Locale;
import java.util.UUID;

public class UserAppHelper {
    /**
     * The one shared instance; only the main-activity slot lives on it, and every other member is
     * static.
     */
    private static final UserAppHelper instance = new UserAppHelper();
    /**
     * Null until setMainAct is called; UpgradeHelper casts what getMainAct returns back to
     * Activity, so only an Activity belongs here.
     */
    private Activity mainAct;

    public static UserAppHelper getInstance() {
        return instance;
    }

    public static Context curApp() {
        return UserApp.curApp();
    }

    public Context getMainAct() {
        return mainAct;
    }

    public void setMainAct(Activity act) {
        mainAct = act;
    }

    public static AppType getAppType() {
        // Only the exact value SDK selects AppType.SDK; an absent key comes back from getMetaData
        // as empty and so counts as GAME.
        return "SDK".equals(getMetaData(curApp(), "APP_TYPE")) ? AppType.SDK : AppType.GAME;
    }

    public static String getAppChannelStatic() {
        return getMetaData(curApp(), "APP_CHANNEL");
    }

    public static String getUmengChannel() {
        return getMetaData(curApp(), "UMENG_CHANNEL");
    }

    public static String getUmengAppKey() {
        return getMetaData(curApp(), "UMENG_APPKEY");
    }

    /**
     * The manifest's meta-data value of the name, or empty.
     */
    public static String getMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // metaData is null when the manifest declares no meta-data at all. Bundle.get returns
            // the typed value, so String.valueOf turns a number entry into text, e.g. an integer
            // 123 becomes "123".
            Object value = metaData == null ? null : metaData.get(name);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The IMEI where the device gives one and imeiFirst is set, else the id that the SDK made for
     * this install.
     */
    public static String getDeviceId(boolean imeiFirst) {
        String imei = imeiFirst ? getIMEI() : "";
        if (!imei.isEmpty()) {
            return imei;
        }
        String id = SharedPreferencesUtil.getInstance().getString("install_device_id", "");
        // The UUID is made only when none is stored yet, and it is saved under install_device_id,
        // so later calls give the same id until that stored value is removed.
        if (id.isEmpty()) {
            id = getUUID();
            SharedPreferencesUtil.getInstance().setString("install_device_id", id);
        }
        return id;
    }

    public static String getAndroidId() {
        String id = Settings.Secure.getString(curApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings.Secure.getString can return null; this maps it to empty, as the other getters
        // do.
        return id == null ? "" : id;
    }

    /** Empty where the system keeps the IMEI from apps (Android 10 on) or the app lacks the permission. */
    public static String getIMEI() {
        try {
            String imei = ((TelephonyManager) curApp().getSystemService(Context.TELEPHONY_SERVICE)).getImei();
            return imei == null ? "" : imei;
        } catch (SecurityException | UnsupportedOperationException e) {
            return "";
        }
    }

    public static String getIMSI() {
        try {
            // Same pattern as getIMEI: a missing permission or an unsupported call gives empty
            // rather than an exception.
            String imsi = ((TelephonyManager) curApp().getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (SecurityException | UnsupportedOperationException e) {
            return "";
        }
    }

    /** The CPU's serial from /proc/cpuinfo, or empty where the CPU names none. */
    public static String getCpuId() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                if (line.startsWith("Serial")) {
                    // Takes everything after the first colon, trimmed, so "Serial : 12ab" gives
                    // "12ab"; with no colon, indexOf returns -1 and the whole trimmed line is
                    // kept.
                    return line.substring(line.indexOf(':') + 1).trim();
                }
            }
        } catch (IOException e) {
            Logger.log("COM-UserAppHelper", "读取CPU信息失败：" + e);
        }
        // Also reached after a read failure, so a caller cannot tell a failed read from a CPU that
        // names no serial.
        return "";
    }

    /**
     * The hardware address of the interface (wlan0 when null), or empty where the system hides it.
     */
    public static String getLocalMacAddress(String interfaceName) {
        try {
            NetworkInterface networkInterface = NetworkInterface.getByName(interfaceName == null ? "wlan0" : interfaceName);
            byte[] address = networkInterface == null ? null : networkInterface.getHardwareAddress();
            if (address == null) {
                return "";
            }
            StringBuilder mac = new StringBuilder();
            for (byte b : address) {
                // Each byte becomes two lowercase hex digits, with a colon before every byte after
                // the first: bytes 0x02 and 0xAB give "02:ab".
                mac.append(mac.length() > 0 ? ":" : "").append(String.format(Locale.US, "%02x", b));
            }
            return mac.toString();
        } catch (IOException e) {
            return "";
        }
    }

    public static String getUUID() {
        // Gives a new random id on each call; only getDeviceId stores one.
        return UUID.randomUUID().toString();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void LogD(String tag, String msg) {
        Logger.log(tag, msg);
    }
}
