// Stand-in for the EaseMob 2.x chat SDK: connection listener, told onConnected at each login.
package com.easemob;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
