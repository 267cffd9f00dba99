package com.eldenex.model;

/**
 * An app in the start-up picker; isCheck marks the one started at boot.
 */
public class Model_StartUpApp extends Model_App {

    public boolean isCheck;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        this.isCheck = check;
    }
}
