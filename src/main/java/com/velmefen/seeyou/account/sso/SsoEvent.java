/*
 * Empty marker event posted on the EventBus; it carries no data.
 */
package com.velmefen.seeyou.account.sso;

public class SsoEvent {
}
