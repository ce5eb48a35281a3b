// Stand-in for the FaceUnity core SDK (not served, native): result of an SDK operation such as registration; see README.
package com.faceunity.core.callback;

public interface OperateCallback {
    void onSuccess(int code, String msg);

    void onFail(int errCode, String errMsg);
}
