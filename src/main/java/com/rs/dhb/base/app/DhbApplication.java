/*
 * Stores the running application in a static context when it starts, for code that has none at
 * hand.
 */
package com.rs.dhb.base.app;

import android.app.Application;
import android.content.Context;

public class DhbApplication extends Application {
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
    }
}
