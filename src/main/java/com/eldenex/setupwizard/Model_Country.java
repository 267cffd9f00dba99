package com.eldenex.setupwizard;

import java.util.Locale;

/**
 * One language of the setup wizard's language page: its flag, its name and its locale.
 */
public class Model_Country {

    public int imgRes;
    public String name;
    public Locale locale;

    /**
     * Stored as given with no checks, so name and locale may be null.
     */
    public Model_Country(int imgRes, String name, Locale locale) {
        this.imgRes = imgRes;
        this.name = name;
        this.locale = locale;
    }
}
