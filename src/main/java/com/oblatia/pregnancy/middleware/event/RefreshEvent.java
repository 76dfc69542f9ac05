package com.oblatia.pregnancy.middleware.event;

/** The baby's data changed: the pages that show it reload it. */
public class RefreshEvent {
}
