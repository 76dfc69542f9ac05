package com.velmefen.seeyou.ui.event;

/** A phone was bound and the binding info reloaded. */
public class BindStatusEvent {
}
