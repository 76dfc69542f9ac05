/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves: a date and
 * time picker in a bottom dialog. Only the members that common/helper/DatePickerUtil calls.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Binds the caller's own layout of the picker's top (its title and buttons) once it is inflated. */
public interface CustomListener {
    void customLayout(View v);
}
