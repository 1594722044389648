// Stand-in for the Easemob red packet SDK (com.easemob.redpacketsdk): no registry serves it.
package com.easemob.redpacketsdk;

import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.bean.TokenData;

public interface RPInitRedPacketCallback {
    void initTokenData(RPValueCallback<TokenData> callback);

    RedPacketInfo initCurrentUserSync();
}
