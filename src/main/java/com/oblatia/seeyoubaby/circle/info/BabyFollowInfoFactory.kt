/*
 * Decides whether a relation edit needs a server request and builds it, returning null when
 * nothing substantive changed. Relation 100 is treated as custom, with its name taken from
 * customName; any other relation uses relation_name.
 */
package com.oblatia.seeyoubaby.circle.info

import com.oblatia.seeyoubaby.circle.bean.BabyFollowInfoRequestEntity
import com.oblatia.seeyoubaby.circle.bean.BabyRelationItem

object BabyFollowInfoFactory {
    /**
     * 构建宝宝关系请求对象
     * @return null, 当前修改没有实质性调整，无需做修改请求
     */
    @JvmStatic
    fun buildFollowInfoRequest(
        relation: Int,
        relation_name: String?,
        selectedInfo: BabyRelationItem,
        baby_id: String,
        user_id: String
    ): BabyFollowInfoRequestEntity? {
        //内置关系调整没有变化
        if(relation == selectedInfo.relation && relation != 100){
            // An unchanged built-in relation yields null even if the name differs; only 100 goes
            // on to compare names.
            return null
        }
        //customName有可能为null, relation_name为不可空类型，需要处理下
        val transFollowName: String = if(selectedInfo.relation != 100) selectedInfo.relation_name else selectedInfo.customName
        //没有修改实质性的修改name还是判空的
        //todo 这个关系名为null需要有逻辑处理
        if(relation_name == transFollowName && relation == selectedInfo.relation){
            // Example: relation 100, relation_name "x", customName "x" gives null.
            return null
        }
        return BabyFollowInfoRequestEntity().apply {
            this.baby_id = baby_id
            this.user_id = user_id
            // Values come from selectedInfo, not from the relation or relation_name arguments.
            this.relation = selectedInfo.relation
            this.relation_name = transFollowName
        }
    }
}
