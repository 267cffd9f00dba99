/*
 * A Model_App with a checked flag, exposed both as a public field and through accessors.
 */
package com.eldenex.model;

public class Model_StartUpApp extends Model_App {

    public boolean isCheck;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        this.isCheck = check;
    }
}
