/*
 * Loader of Object results that only passes the context to the framework Loader.
 */
package com.global.launcher.network;

import android.content.Context;
import android.content.Loader;

public class BaseLoader extends Loader<Object> {
    public BaseLoader(Context context) {
        super(context);
    }
}
