/*
 * Toggles the send-original option when the original layout is clicked, but refuses while any
 * selected image is over the configured size limit.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.ui;

import android.view.View;

import com.oblatia.seeyoubaby.imagepicker.R;
import com.oblatia.seeyoubaby.imagepicker.internal.ui.widget.IncapableDialog;
import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

class BasePreviewActivity$3
  implements View.OnClickListener
{
  final BasePreviewActivity activity;

  BasePreviewActivity$3(BasePreviewActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View view)
  {
    WovenClick.run(this, view, BasePreviewSecondClickClosure::new);
  }

  static final void handleClick(BasePreviewActivity$3 listener, View view, JoinPoint joinPoint)
  {
    listener.toggleOriginal();
  }

  private void toggleOriginal()
  {
    // countOverSizeItems counts the selected images larger than selectionSpec.originalMaxSize
    // megabytes. With one or more, a dialog shows that count and the limit, and the flag stays as
    // it was.
    int i = this.activity.countOverSizeItems();
    if (i > 0)
    {
      IncapableDialog dialog = IncapableDialog.newInstance("", this.activity.getString(R.string.error_over_original_count, new Object[] { Integer.valueOf(i), Integer.valueOf(this.activity.selectionSpec.originalMaxSize) }));
      dialog.show(this.activity.getSupportFragmentManager(), IncapableDialog.class.getName());
      return;
    }
    // XOR with true flips the flag, and the checkbox then mirrors the new state.
    this.activity.originalChecked ^= true;
    this.activity.originalCheckBox.setChecked(this.activity.originalChecked);
    if (!this.activity.originalChecked) {
      this.activity.originalCheckBox.setColor(-1);
    }
    // The optional onCheckedListener learns the new state only after a toggle that was not
    // refused.
    if (this.activity.selectionSpec.onCheckedListener != null) {
      this.activity.selectionSpec.onCheckedListener.onToggle(this.activity.originalChecked);
    }
  }
}
