/*
 * An empty class with no fields, methods or behaviour of its own.
 */
package com.oblatia.framework.ui.model.holder;

public class Placeholder {

}
