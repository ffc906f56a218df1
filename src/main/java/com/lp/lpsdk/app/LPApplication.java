package com.lp.lpsdk.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's application, to be named in the game's manifest. Until it has started, the instance
 * handed out has no context.
 */
public class LPApplication extends Application {
    private static LPApplication instance;
    private final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static LPApplication getApplicationInstance() {
        if (instance == null) {
            instance = new LPApplication();
        }
        return instance;
    }

    public Context getContext() {
        return getBaseContext() == null ? null : getApplicationContext();
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes the SDK's own activities; the game's are left alone.
     */
    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
