/*
 * Reads and writes a given PregnancyActionBar's actionBarListener as a reflective property; name,
 * owner and signature describe that property, and get/set behave exactly like
 * ActionBarListenerAccessorRef.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.views

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

// Bound mutable reference to PregnancyActionBar.actionBarListener.
internal class ActionBarListenerPropertyRef(receiver: PregnancyActionBar): MutablePropertyReference0(receiver) {

    override fun get(): Any? = (receiver as PregnancyActionBar).actionBarListener

    override fun getName(): String = "actionBarListener"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(PregnancyActionBar::class.java)

    override fun getSignature(): String = "getActionBarListener()Lcom/oblatia/seeyoubaby/ui/pregnancy/views/PregnancyActionBar\$ActionBarListener;"

    /**
     * The cast accepts null, which removes the listener; any other non-listener value fails with
     * ClassCastException.
     */
    override fun set(value: Any?) { (receiver as PregnancyActionBar).actionBarListener = value as PregnancyActionBar.ActionBarListener? }
}
