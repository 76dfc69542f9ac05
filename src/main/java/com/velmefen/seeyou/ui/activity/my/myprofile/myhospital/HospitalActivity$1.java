/*
 * Handles a tap on the title bar's change-city text: it opens the province picker, then finishes
 * the hospital list so that the picker takes its place.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile.myhospital;

import android.view.View;

class HospitalActivity$1 implements View.OnClickListener {
   final HospitalActivity activity;

   HospitalActivity$1(HospitalActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      HospitalProvinceActivity.enterActivity(this.activity);
      this.activity.finish();
   }
}
