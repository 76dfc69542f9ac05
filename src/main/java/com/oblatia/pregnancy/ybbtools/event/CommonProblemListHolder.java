/*
 * Carries common problems plus a separately passed count, which nothing here ties to the list's
 * size.
 */
package com.oblatia.pregnancy.ybbtools.event;

import com.oblatia.pregnancy.data.CommonProblemDO;

import java.util.List;

/**
 * 生产常见问题列表面板
 */
public class CommonProblemListHolder {

    public CommonProblemListHolder(List<CommonProblemDO> problems, int count) {
        this.problems = problems;
        this.count = count;
    }

    public List<CommonProblemDO> problems;

    public int count;
}
