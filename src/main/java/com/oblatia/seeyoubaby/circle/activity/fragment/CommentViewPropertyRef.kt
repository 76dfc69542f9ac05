/*
 * A bound, mutable property reference for one BabyCircleFragment. Get and set cast the stored
 * receiver and go through its commentView property, while getName, getOwner and getSignature
 * describe that property to Kotlin reflection.
 */
package com.oblatia.seeyoubaby.circle.activity.fragment

import com.oblatia.seeyoubaby.common.widget.CommentView
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

// Bound mutable reference to BabyCircleFragment.commentView

private class CommentViewPropertyRef(fragment: BabyCircleFragment) :
    MutablePropertyReference0(fragment) {
    override fun get(): Any? {
        return (receiver as BabyCircleFragment).commentView
    }

    /**
     * The cast fails if the value is null or not a CommentView.
     */
    override fun set(value: Any?) {
        (receiver as BabyCircleFragment).commentView = value as CommentView
    }

    override fun getName(): String {
        return "commentView"
    }

    override fun getOwner(): KDeclarationContainer? {
        return Reflection.getOrCreateKotlinClass(
            BabyCircleFragment::class.java
        )
    }

    override fun getSignature(): String {
        return "getCommentView()Lcom/oblatia/seeyoubaby/common/widget/CommentView;"
    }
}
