package com.lp.lpsdk.activity.base;

import android.app.Activity;
import android.os.Bundle;

import com.lp.lpsdk.app.LPApplication;
import com.lp.lpsdk.base.BaseController;

import java.util.Observable;
import java.util.Observer;

/**
 * Base of the SDK's activities: it observes the controllers created on it.
 */
public abstract class LPBaseActivity extends Activity implements Observer {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LPApplication.getApplicationInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        LPApplication.getApplicationInstance().removeActivity(this);
        super.onDestroy();
    }

    public void registerController(BaseController controller) {
        controller.addObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {
    }
}
