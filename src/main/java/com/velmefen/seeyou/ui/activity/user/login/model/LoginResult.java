/*
 * Plain holder for a login's ticket, redirect URL and state strings.
 */
package com.velmefen.seeyou.ui.activity.user.login.model;

public class LoginResult {
	
	public String ticket;

	public String redirectUrl;

	public String state;
}
