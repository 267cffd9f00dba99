// Stand-in for the afinal library's AjaxParams: the name/value fields of a form POST.
package net.tsz.afinal.http;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;

/**
 * Form fields in the order they were put; a null value is sent as an empty field.
 */
public class AjaxParams {

    private final Map<String, String> mParams = new LinkedHashMap<>();

    public void put(String key, String value) {
        // The afinal library skips a field with a null value instead of sending it empty.
        if (key != null) {
            mParams.put(key, value == null ? "" : value);
        }
    }

    /** The fields as an url-encoded form body. */
    public FormBody toFormBody() {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }
}
