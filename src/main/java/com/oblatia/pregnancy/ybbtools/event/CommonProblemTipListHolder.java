/*
 * Carries a list of common problem tips, keeping the caller's list reference in a public field.
 */
package com.oblatia.pregnancy.ybbtools.event;

import com.oblatia.pregnancy.data.CommonProblemTipDO;

import java.util.List;

/**
 * 生产常见问题列表面板
 */
public class CommonProblemTipListHolder {

    public CommonProblemTipListHolder(List<CommonProblemTipDO> tips) {
        this.tips = tips;
    }

    public List<CommonProblemTipDO> tips;
}
