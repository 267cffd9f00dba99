package com.eldenex.model;

/**
 * AppCache 中 "model" 一项的 val 即此对象的 JSON
 */
public class Model_Model {

    /**
     * The only state; its JSON form is what AppCache keeps.
     */
    private String model;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
