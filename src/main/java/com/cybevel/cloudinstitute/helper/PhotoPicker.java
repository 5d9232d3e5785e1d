/*
 * Shows a one-item dialog that opens the system picker for images. On the result, it copies the
 * chosen stream into a cache file named after the pick code and then calls the listener. The host
 * activity must forward its onActivityResult calls here. pickCode is held between the dialog click
 * and the result, so a second pick started before the first returns overwrites it.
 */
package com.cybevel.cloudinstitute.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.cybevel.cloudinstitute.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Offers a picture from the gallery; the picked one is copied to a file and handed to the listener. */
public class PhotoPicker {
    /**
     * Results carrying any other request code are ignored.
     */
    private static final int REQUEST_PICK = 1001;
    private final Activity activity;
    private final OnPickListener listener;
    private int pickCode;

    public interface OnPickListener {
        void onPicked(File pickedFile, int pickCode);
    }

    public PhotoPicker(Activity activity, OnPickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public Dialog select(final int code) {
        return new AlertDialog.Builder(activity).setItems(new String[]{"从相册选择"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                pickCode = code;
                activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK);
            }
        }).create();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks, other request codes and a missing Intent return without calling the
        // listener.
        if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // Each code has its own file, for example code 2 gives "picked2", so a new pick with the
        // same code overwrites the last one.
        File file = new File(activity.getCacheDir(), "picked" + pickCode);
        try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            LogUtil.d("PhotoPicker", e.toString());
            return;
        }
        listener.onPicked(file, pickCode);
    }
}
