package com.eldenex.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Locale;

/**
 * The box's MAC addresses, read from sysfs; "" when the interface is missing or unreadable.
 */
public class MACUtils {

    /** The wired (eth0) MAC address in upper case. */
    public static String getMac() {
        return readMac("/sys/class/net/eth0/address");
    }

    /** The wifi (wlan0) MAC address in upper case. */
    public static String getWifiMac() {
        return readMac("/sys/class/net/wlan0/address");
    }

    private static String readMac(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line = reader.readLine();
            return line == null ? "" : line.trim().toUpperCase(Locale.US);
        } catch (Exception e) {
            return "";
        }
    }
}
