/*
 * Mutable box holding one visibility value that can be changed in place.
 */
package com.oblatia.seeyoubaby.common.model

class VisibilityHolder(var visibility: Int)
