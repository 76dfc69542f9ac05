package com.velmefen.seeyou.ui.event;

/** The signed-in account's bindings changed; the account-safety screen reloads them. */
public class AccountChangedEvent {
}
