/*
 * Empty event with no fields; it only signals HospitalProvinceActivity to close.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile.myhospital;

import com.oblatia.app.common.event.ObjectEvent;

public class ProvinceFinishEvent extends ObjectEvent {
}
