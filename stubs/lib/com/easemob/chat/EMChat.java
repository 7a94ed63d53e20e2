// Stand-in for the EaseMob 2.x chat SDK: the SDK singleton; only the auto-login setting is kept.
package com.easemob.chat;

public class EMChat {
    private static final EMChat instance = new EMChat();
    private boolean autoLogin;

    public static EMChat getInstance() {
        return instance;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }
}
