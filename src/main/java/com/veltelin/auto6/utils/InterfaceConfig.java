/*
 * Holds a single shared, mutable package name, empty by default.
 */
package com.veltelin.auto6.utils;

/**
 * 一键安装的配置
 */
public class InterfaceConfig {

    public static String pkgName = "";
}
