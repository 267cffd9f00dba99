package com.eldenex.model;

/**
 * One picture of the home ad slot (its image URL).
 */
public class Model_Ad {

    private String img;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
