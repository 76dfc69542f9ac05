/*
 * Declares an empty class with no members, state or behaviour.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home.module

class ModulePlaceholder {
}
