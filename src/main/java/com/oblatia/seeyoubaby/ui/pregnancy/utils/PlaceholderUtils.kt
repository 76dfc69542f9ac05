/*
 * Empty class with no members or behaviour.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.utils

class PlaceholderUtils
