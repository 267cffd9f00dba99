/*
 * Reads /proc/cpuinfo line by line and returns the trimmed text after the colon of the first line
 * that starts with "Serial"; with no such line, or on any read error, it returns "".
 */
package com.eldenex.util;

import java.io.BufferedReader;
import java.io.FileReader;

public class DeviceFun {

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
