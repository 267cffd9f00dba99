/*
 * Returns true when any storage volume is both removable and mounted read-write; a read-only mount
 * reports MEDIA_MOUNTED_READ_ONLY, so it doesn't count. getStorageVolumes needs API 24.
 */
package com.eldenex.util;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

public class CheckSdcard {

    public static boolean isHasExtendStorage(Context context) {
        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        if (sm == null) {
            return false;
        }
        for (StorageVolume volume : sm.getStorageVolumes()) {
            if (volume.isRemovable() && Environment.MEDIA_MOUNTED.equals(volume.getState())) {
                return true;
            }
        }
        return false;
    }
}
