package com.eldenex.util;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Device facts: the CPU serial number.
 */
public class DeviceFun {

    /** The "Serial" value of /proc/cpuinfo, "" when there is none. */
    public static String GetFileCpu() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                if (line.startsWith("Serial") && colon != -1) {
                    return line.substring(colon + 1).trim();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
