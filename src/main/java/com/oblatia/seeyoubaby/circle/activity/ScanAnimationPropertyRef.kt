/*
 * Exposes the scanAnimation property of one AiIdentifyFragment as a mutable Kotlin property
 * reference. get and set cast the bound receiver and read or write the field, while name, owner
 * and signature describe its getter.
 */
package com.oblatia.seeyoubaby.circle.activity

import com.airbnb.lottie.LottieAnimationView
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class ScanAnimationPropertyRef(receiver: AiIdentifyFragment) :
  MutablePropertyReference0(receiver) {
  override fun get(): Any? {
    return (receiver as AiIdentifyFragment).scanAnimation
  }

  override fun set(value: Any?) {
    (receiver as AiIdentifyFragment).scanAnimation = value as LottieAnimationView?
  }

  override val name: String
    get() = "scanAnimation"

  override fun getOwner(): KDeclarationContainer {
    return Reflection.getOrCreateKotlinClass(AiIdentifyFragment::class.java)
  }

  override fun getSignature(): String {
    return "getScanAnimation()Lcom/airbnb/lottie/LottieAnimationView;"
  }
}
