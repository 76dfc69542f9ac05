/*
 * Declares a class with no body, so it defines no members or values.
 */
package com.oblatia.seeyoubaby.circle.activity

class CircleConstants
