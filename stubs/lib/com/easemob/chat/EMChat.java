// Stand-in for the EaseMob 2.x chat SDK: the SDK singleton (auto-login has nothing to act on here).
package com.easemob.chat;

public class EMChat {
    private static final EMChat instance = new EMChat();

    public static EMChat getInstance() {
        return instance;
    }

    public void setAutoLogin(boolean autoLogin) {
    }
}
