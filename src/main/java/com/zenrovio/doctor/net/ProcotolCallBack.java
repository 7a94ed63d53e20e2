package com.zenrovio.doctor.net;

/**
 * Receives the outcome of a request run by BaseAsyncTask, on the main thread: onTaskSuccess or
 * onTaskFail, then onTaskFinished with the request code.
 */
public interface ProcotolCallBack {

    void onTaskSuccess(BaseModel response);

    void onTaskFail(BaseModel response);

    void onTaskFinished(String requestCode);
}
