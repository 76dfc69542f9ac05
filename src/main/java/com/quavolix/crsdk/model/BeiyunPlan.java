package com.quavolix.crsdk.model;

import java.io.Serializable;

/**
 * The plan of a user trying to conceive, handed in the news feed's ad request bundle
 * ("beiyun_plan") and passed on to the wallet's page and position choices.
 */
public class BeiyunPlan implements Serializable {
}
