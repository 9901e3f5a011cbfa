/*
 * Supplies the values that AbsClientParams asks for. The product id comes from CommerceConfig; the
 * entrance id, install time and upgrade flag are fixed by the caller at construction.
 */
package com.calculator.calculator.tools.sdk;

import com.calculator.calculator.tools.commerce.CommerceConfig;
import com.cs.bd.dyload.update.AbsClientParams;

/**
 * <br>类描述: 动态加载sdk所需参数实现类<br>
 */

public class DyloadClientParams extends AbsClientParams {

    private String cid; // 产品id
    private String entranceId; // 入口id
    private long installedTime; // 安装时间
    private boolean isUpgrade; // 老版本升级安装

    public DyloadClientParams(String entranceId, long installedTime, boolean isUpgrade) {
        // The product id is not a constructor argument: every instance takes CommerceConfig.cid,
        // converted to a string.
        this.cid = String.valueOf(CommerceConfig.cid);
        this.entranceId = entranceId;
        this.installedTime = installedTime;
        this.isUpgrade = isUpgrade;
    }

    @Override
    public String getCid() {
        return cid;
    }

    @Override
    public String getEntranceId() {
        return entranceId;
    }

    @Override
    public long getInstalledTime() {
        return installedTime;
    }

    @Override
    public boolean getIsUpgrade() {
        return isUpgrade;
    }
}
