/*
 * Reads a MAC address from the first line of the sysfs file for eth0 or wlan0, trimmed and
 * uppercased with Locale.US, so "0a:1b" becomes "0A:1B"; a missing file or any read error returns
 * "".
 */
package com.eldenex.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Locale;

public class MACUtils {

    public static String getMac() {
        return readMac("/sys/class/net/eth0/address");
    }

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
