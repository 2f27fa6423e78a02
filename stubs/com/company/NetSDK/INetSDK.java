/*
 * Stand-in for the vendor's device SDK (NetSDK), which talks to real cameras and recorders. Its
 * devices come from a text file named by the system property "netsdk.devices" (default
 * stubs/devices.txt), one device a line:
 *   IP MAC mask gateway serial type model version dhcp httpPort tcpPort channels user password resetCode
 * Search reports every line; login, P2P, reboot, time, live view and password reset act on them.
 */
package com.company.NetSDK;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class INetSDK {
    public static final int NET_LOGIN_ERROR_PASSWORD = -2147483548;
    public static final int NET_LOGIN_ERROR_USER = -2147483547;
    public static final int NET_LOGIN_ERROR_CONNECT = -2147483541;
    public static final int NET_ILLEGAL_PARAM = -2147483641;

    /** One line of the device file; the password may be changed by ResetPwd. */
    static class DeviceEntry {
        String[] f;
        String password;
        long time;

        DeviceEntry(String[] f) {
            this.f = f;
            password = f[13];
        }
    }

    private static boolean initialized;
    private static int lastError;
    private static long nextHandle = 1;
    private static final Map<Long, DeviceEntry> logins = new HashMap<>();
    private static final Map<Long, Integer> plays = new HashMap<>();
    private static final Map<String, DeviceEntry> changed = new HashMap<>();

    public static synchronized boolean Init() {
        initialized = true;
        return true;
    }

    public static synchronized boolean IsInitialized() {
        return initialized;
    }

    public static synchronized int GetLastError() {
        return lastError;
    }

    static synchronized List<DeviceEntry> devices() {
        List<DeviceEntry> list = new ArrayList<>();
        try {
            for (String line : Files.readAllLines(Paths.get(System.getProperty("netsdk.devices", "stubs/devices.txt")), StandardCharsets.UTF_8)) {
                String[] f = line.trim().split("\\s+");
                if (line.trim().startsWith("#") || f.length < 15) continue;
                DeviceEntry kept = changed.get(f[0] + ":" + f[10]);
                list.add(kept != null ? kept : new DeviceEntry(f));
            }
        } catch (IOException e) {
            lastError = NET_LOGIN_ERROR_CONNECT;
        }
        return list;
    }

    private static DeviceEntry find(String ip, int tcpPort) {
        for (DeviceEntry d : devices()) {
            if (d.f[0].equals(ip) && d.f[10].equals(String.valueOf(tcpPort))) return d;
        }
        return null;
    }

    private static byte[] b(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    /** Reports every device of the file to the callback; returns a search handle. */
    public static long StartSearchDevices(CB_fSearchDevicesCB cb) {
        for (DeviceEntry d : devices()) {
            DEVICE_NET_INFO_EX info = new DEVICE_NET_INFO_EX();
            info.szIP = b(d.f[0]);
            info.szMac = b(d.f[1]);
            info.szSubmask = b(d.f[2]);
            info.szGateway = b(d.f[3]);
            info.szSerialNo = b(d.f[4]);
            info.szDeviceType = b(d.f[5]);
            info.szDetailType = b(d.f[6]);
            info.szDevSoftVersion = b(d.f[7]);
            info.bDhcpEn = Boolean.parseBoolean(d.f[8]);
            info.nHttpPort = Integer.parseInt(d.f[9]);
            info.nPort = Integer.parseInt(d.f[10]);
            cb.invoke(info);
        }
        return 1;
    }

    public static boolean StopSearchDevices(long handle) {
        return true;
    }

    /** Logs in to a listed device; returns the login handle, or 0 with the error set. */
    public static synchronized long LoginEx(String ip, int port, String user, String pass, NET_DEVICEINFO_Ex info) {
        DeviceEntry d = find(ip, port);
        if (d == null) {
            lastError = NET_LOGIN_ERROR_CONNECT;
            return 0;
        }
        if (!d.f[12].equals(user)) {
            lastError = NET_LOGIN_ERROR_USER;
            return 0;
        }
        if (!d.password.equals(pass)) {
            lastError = NET_LOGIN_ERROR_PASSWORD;
            return 0;
        }
        info.sSerialNumber = d.f[4];
        info.nChanNum = Integer.parseInt(d.f[11]);
        long handle = nextHandle++;
        logins.put(handle, d);
        return handle;
    }

    public static synchronized boolean Logout(long handle) {
        return logins.remove(handle) != null;
    }

    /** Starts a P2P tunnel to the device with this serial number; returns "ip:tcpPort" of its end, or null. */
    public static synchronized String StartP2P(String server, String port, String user, String pass, String serial) {
        for (DeviceEntry d : devices()) {
            if (d.f[4].equals(serial)) return d.f[0] + ":" + d.f[10];
        }
        lastError = NET_LOGIN_ERROR_CONNECT;
        return null;
    }

    public static boolean StopP2P(String tunnel) {
        return tunnel != null;
    }

    public static synchronized boolean RebootDev(long handle) {
        return logins.containsKey(handle);
    }

    /** Sets the logged-in device's clock; the stand-in keeps the time it was given. */
    public static synchronized boolean SetupDeviceTime(long handle, long timeMillis) {
        DeviceEntry d = logins.get(handle);
        if (d == null) return false;
        d.time = timeMillis;
        return true;
    }

    public static synchronized long GetDeviceTime(long handle) {
        DeviceEntry d = logins.get(handle);
        return d == null ? 0 : d.time;
    }

    /** Starts live view of a channel (0-based) and stream; draws nothing. Returns a play handle, or 0. */
    public static synchronized long RealPlayEx(long handle, int channel, int stream) {
        DeviceEntry d = logins.get(handle);
        if (d == null || channel < 0 || channel >= Integer.parseInt(d.f[11]) || stream < 0 || stream > 1) {
            lastError = NET_ILLEGAL_PARAM;
            return 0;
        }
        long play = nextHandle++;
        plays.put(play, channel);
        return play;
    }

    public static synchronized boolean StopRealPlayEx(long play) {
        return plays.remove(play) != null;
    }

    /** Resets the named device's password when the security code matches the one the vendor gives for it. */
    public static synchronized boolean ResetPwd(String ip, int port, String code, String newPassword) {
        DeviceEntry d = find(ip, port);
        if (d == null) {
            lastError = NET_LOGIN_ERROR_CONNECT;
            return false;
        }
        if (!d.f[14].equals(code)) {
            lastError = NET_ILLEGAL_PARAM;
            return false;
        }
        d.password = newPassword;
        changed.put(ip + ":" + port, d);
        return true;
    }
}
