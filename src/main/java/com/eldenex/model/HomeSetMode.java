/*
 * Read-only reply model: a status code and a data block that holds a model string and a list of ad
 * entries, each with a position and an image URL.
 */
package com.eldenex.model;

import java.util.List;

public class HomeSetMode {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String model;
        /**
         * The list is returned as stored, so it is null when nothing set it.
         */
        private List<AdlistBean> adlist;

        public String getModel() {
            return model;
        }

        public List<AdlistBean> getAdlist() {
            return adlist;
        }

        public static class AdlistBean {

            private int position;
            private String imageurl;

            public int getPosition() {
                return position;
            }

            public String getImageurl() {
                return imageurl;
            }
        }
    }
}
