package com.oblatia.ecomain.event;

/** The pregnancy tab that hosts the shop home was shown again. */
public class PregnancyEvent {
}
