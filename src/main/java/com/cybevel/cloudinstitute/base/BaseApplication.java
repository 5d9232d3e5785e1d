package com.cybevel.cloudinstitute.base;

import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cybevel.cloudinstitute.data.User;
import com.google.gson.Gson;

/**
 * The application: keeps the logged-in user in preferences and holds the one Volley queue.
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;
    private static RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        requestQueue = null;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(instance);
        }
        return requestQueue;
    }

    /** Named apart from the platform's hidden ContextWrapper.getUser(), which android-all carries. */
    public User getLoginUser() {
        String json = getSharedPreferences("user", Context.MODE_PRIVATE).getString("user", null);
        return json == null ? null : new Gson().fromJson(json, User.class);
    }

    /** A profile without an id (an edit) keeps the logged-in user's id, vip flag and category. */
    public void saveUser(User user) {
        User current = getLoginUser();
        if (user.getId() == 0 && current != null) {
            user.setId(current.getId());
            user.setVip(current.getVip());
            user.setCategory_id(current.getCategory_id());
        }
        getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("user", new Gson().toJson(user)).apply();
    }

    public void clearUser() {
        getSharedPreferences("user", Context.MODE_PRIVATE).edit().clear().apply();
    }

    public int getUserId() {
        User user = getLoginUser();
        return user == null ? 0 : user.getId();
    }

    public boolean isLogin() {
        return getUserId() > 0;
    }

    public boolean isVip() {
        User user = getLoginUser();
        return user != null && user.getVip() == 1;
    }

    /** Negative when no category is chosen. */
    public int getCategoryId() {
        User user = getLoginUser();
        return user == null ? -1 : user.getCategory_id();
    }
}
