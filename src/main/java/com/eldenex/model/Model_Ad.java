/*
 * Mutable holder for one ad image string, with a getter and a setter.
 */
package com.eldenex.model;

public class Model_Ad {

    private String img;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
