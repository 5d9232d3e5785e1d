package com.cybevel.cloudinstitute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.User;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

/** Test helper: starts the backend replacement (stubs/backend) once per JVM, and waits on the app. */
public final class Backend {
    private Backend() {
    }

    public static synchronized void start() throws Exception {
        if (System.getProperty("backend.started") != null) {
            return;
        }
        Process process = new ProcessBuilder("python3", "stubs/backend/server.py", "target/backend")
                .redirectOutput(new File("target/backend.log")).redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        long deadline = System.currentTimeMillis() + 30_000;
        while (!listening()) {
            assertTrue("backend did not start, see target/backend.log",
                    process.isAlive() && System.currentTimeMillis() < deadline);
            Thread.sleep(100);
        }
        System.setProperty("backend.started", "true");
    }

    private static boolean listening() {
        try (Socket ignored = new Socket("app.example", 443)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Logs a user of data.json in, as the login screen leaves it. */
    public static void login(int id, int vip, int categoryId) {
        User user = new User();
        user.setId(id);
        user.setVip(vip);
        user.setCategory_id(categoryId);
        BaseApplication.getInstance().saveUser(user);
    }

    /** A page that the app opens in its web screen: it must answer 200 with HTML. */
    public static String html(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        assertTrue(connection.getContentType().startsWith("text/html"));
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /** Runs the main looper until the condition holds (answers from the server arrive meanwhile). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10_000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
