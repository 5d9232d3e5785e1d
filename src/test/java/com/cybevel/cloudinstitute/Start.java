/*
 * Launches the main screen against the local backend and waits until its list becomes visible,
 * which happens only after the server has answered. It then prints the text of every visible
 * TextView, depth first, and draws the whole window into target/screen.png. NATIVE graphics mode
 * is what lets the view hierarchy actually render into the bitmap.
 */
package com.cybevel.cloudinstitute;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cybevel.cloudinstitute.ui.activity.MainActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The app's start (README): runs the launcher with the backend up, prints its texts, writes target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void run() throws Exception {
        Backend.start();
        Activity activity = Robolectric.setupActivity(MainActivity.class);
        // Waits for the list because it is hidden until the server's answer fills it; drawing
        // earlier would capture only the loading state.
        Backend.await(() -> activity.findViewById(R.id.list_view).getVisibility() == View.VISIBLE);
        View root = activity.getWindow().getDecorView();
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A new ARGB_8888 bitmap starts fully transparent, so it is painted white first; otherwise
        // areas without a background would come out transparent in the PNG.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to target/screen.png");
    }

    private static void print(View view) {
        // A false result means the view is hidden or off screen, so its whole subtree is skipped,
        // not just the view itself.
        if (!view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        // The instanceof test in the loop condition ends the loop at once for plain views, so only
        // ViewGroups recurse into their children.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
