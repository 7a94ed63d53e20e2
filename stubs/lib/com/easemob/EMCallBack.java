// Stand-in for the EaseMob 2.x chat SDK: callback of login and sendMessage.
package com.easemob;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
