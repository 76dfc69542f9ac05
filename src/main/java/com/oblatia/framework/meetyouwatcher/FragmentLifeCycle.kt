/*
 * Declares callbacks for the main fragment lifecycle stages, each given the fragment concerned;
 * onCreate also receives the possibly null saved bundle.
 */
package com.oblatia.framework.meetyouwatcher

import android.os.Bundle
import android.support.v4.app.Fragment

interface FragmentLifeCycle {

    fun onCreate(fragment: Fragment, savedInstanceState: Bundle?)
    fun onStart(fragment: Fragment)
    fun onResume(fragment: Fragment)
    fun onPause(fragment: Fragment)
    fun onStop(fragment: Fragment)
    fun onDestory(fragment: Fragment)

}
