/*
 * Upgrade reply model with getters only. The outer code and data.code are separate fields, and
 * data also carries the isupdate flag, the target version and the download URL.
 */
package com.eldenex.http.model;

/**
 * 升级接口应答；data.code 为 1 时静默安装，data.msg 为升级说明
 */
public class AppnewestModel {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Defaults to false when nothing sets it.
         */
        private boolean isupdate;
        private int version;
        private String url;
        private int code;
        private String msg;

        public boolean isIsupdate() {
            return isupdate;
        }

        public int getVersion() {
            return version;
        }

        public String getUrl() {
            return url;
        }

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }
}
