package com.oblatia.seeyoubaby.circle.activity

import android.os.Bundle
import android.view.View
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.common.ui.BabyBaseActivity

/**
 * Shown by the place page (LocationSearchActivity) when the location permission is refused: says that the place
 * search needs it; the title bar's cancel closes it.
 */
class LocationPermissionActivity : BabyBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bbj_activity_location_permission)
        findViewById(R.id.tv_common_titlebar_cancel).setOnClickListener(View.OnClickListener { finish() })
    }
}
