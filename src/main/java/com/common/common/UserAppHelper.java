package com.common.common;

import android.app.Activity;
import android.content.Context;

public class UserAppHelper {
    private static final UserAppHelper instance = new UserAppHelper();
    private Activity mainAct;

    public static UserAppHelper getInstance() {
        return instance;
    }

    public static Context curApp() {
        return UserApp.curApp();
    }

    public Context getMainAct() {
        return mainAct;
    }

    public void setMainAct(Activity act) {
        mainAct = act;
    }
}
