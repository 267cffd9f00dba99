package com.eldenex.http.model;

/**
 * The update server's answer: {"code":0,"data":{"isupdate":true,"version":2,"url":"...","code":0,"msg":"..."}};
 * data.code 1 means install silently, msg is the update's text.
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
