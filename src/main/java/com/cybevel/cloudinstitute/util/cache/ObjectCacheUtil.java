/*
 * Writes an object with Java serialization to a file named by the key in the app's cache
 * directory, replacing any earlier file. Any failure, such as a non-Serializable object, is only
 * logged.
 */
package com.cybevel.cloudinstitute.util.cache;

import android.content.Context;

import com.cybevel.cloudinstitute.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

/** Keeps a Serializable object in the cache directory under a key. */
public class ObjectCacheUtil {
    public static void saveObject(Context context, Object object, String key) {
        // try-with-resources closes the streams on success or failure.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getCacheDir(), key)))) {
            out.writeObject(object);
        } catch (Exception e) {
            LogUtil.d("ObjectCacheUtil", e.toString());
        }
    }
}
