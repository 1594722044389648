// Stand-in for the Easemob red packet SDK (com.easemob.redpacketsdk): no registry serves it.
package com.easemob.redpacketsdk;

public interface RPValueCallback<T> {
    void onSuccess(T value);

    void onError(String code, String message);
}
