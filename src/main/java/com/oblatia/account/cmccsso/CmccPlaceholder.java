/*
 * Declares an empty public class with no fields or methods.
 */
package com.oblatia.account.cmccsso;

public class CmccPlaceholder {
}
