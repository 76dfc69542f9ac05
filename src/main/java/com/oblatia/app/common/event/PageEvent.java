/*
 * Declares no fields or methods; only its type tells instances apart.
 */
package com.oblatia.app.common.event;

public class PageEvent {
}
