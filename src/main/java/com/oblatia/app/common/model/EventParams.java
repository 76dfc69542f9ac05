package com.oblatia.app.common.model;

import java.io.Serializable;

/**
 * Parameters that travel with a behaviour event.
 */
public class EventParams implements Serializable {
}
