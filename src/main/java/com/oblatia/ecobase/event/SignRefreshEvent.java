package com.oblatia.ecobase.event;

/** A sign-in went through: the pages that show the sign-in state load it again. */
public class SignRefreshEvent {
}
