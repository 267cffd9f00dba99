package com.eldenex.model;

/**
 * The box model name, as cached in AppCache "model" ({"model": ...}).
 */
public class Model_Model {

    private String model;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
