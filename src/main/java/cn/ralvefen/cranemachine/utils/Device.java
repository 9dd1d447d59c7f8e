/*
 * Collects device values for requests through static methods that use a context set by init(). The
 * IMEI and IMSI getters check READ_PHONE_STATE first and turn a denial or a null value into "".
 * The MAC address comes from the network interfaces and the name from Build.
 */
package cn.ralvefen.cranemachine.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * What the login requests tell the server about this device. init(Context) before use; values the
 * device withholds (no permission, no such API) come back as "".
 */
public class Device {

    private static final String CHANNEL = "official";

    /**
     * Holds the application context, so the static field never keeps a screen alive.
     */
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static String getChannel() {
        return CHANNEL;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI() {
        try {
            // telephony() throws SecurityException without the permission; it is caught here and
            // returned as "".
            return notNull(telephony().getDeviceId());
        } catch (SecurityException e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMSI() {
        try {
            return notNull(telephony().getSubscriberId());
        } catch (SecurityException e) {
            return "";
        }
    }

    /** The hardware address of the interface that holds this device's first non-loopback IP. */
    public static String getMacAddressFromIp() {
        try {
            // The first interface found with both a non-loopback address and a hardware address
            // wins.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    byte[] mac = ni.getHardwareAddress();
                    if (!address.isLoopbackAddress() && mac != null) {
                        StringBuilder sb = new StringBuilder();
                        for (byte b : mac) {
                            // Each byte becomes two lowercase hex digits joined by colons: bytes
                            // 0x0A, 0x1B, 0x2C give "0a:1b:2c".
                            sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02x", b));
                        }
                        return sb.toString();
                    }
                }
            }
        } catch (Exception e) {
            // no interface readable: no address
        }
        return "";
    }

    public static String getDeviceName() {
        // Manufacturer and model joined by one space.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getPackageName() {
        // Needs init() first; otherwise sContext is null and this throws.
        return sContext.getPackageName();
    }

    private static TelephonyManager telephony() {
        if (sContext.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("READ_PHONE_STATE");
        }
        return (TelephonyManager) sContext.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String notNull(String s) {
        return s == null ? "" : s;
    }
}
