/*
 * Toggles whether the media item on the current preview page is selected when the check view is
 * clicked. It reads the page index from the activity's pager, removes or adds that item in the
 * shared selection, updates the check view and the thumbnail strip, and posts a
 * MediaPreviewCheckedChangeEvent on the default EventBus. It then refreshes the apply button and
 * notifies the selection listener, the subclass hook and the visibility listeners.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.ui;

import android.view.View;

import com.oblatia.seeyoubaby.baseservice.imagepicker.eventbus.MediaPreviewCheckedChangeEvent;
import com.oblatia.seeyoubaby.imagepicker.internal.entity.Item;
import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

import de.greenrobot.event.EventBus;

class BasePreviewActivity$2
  implements View.OnClickListener
{
  final BasePreviewActivity activity;

  BasePreviewActivity$2(BasePreviewActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View view)
  {
    // The click is handed to WovenClick with a closure constructor rather than handled here; the
    // toggle itself lives in handleClick and toggleChecked.
    WovenClick.run(this, view, BasePreviewFirstClickClosure::new);
  }

  static final void handleClick(BasePreviewActivity$2 listener, View view, JoinPoint joinPoint)
  {
    listener.toggleChecked();
  }

  private void toggleChecked()
  {
    int i = this.activity.viewPager.getCurrentItem();
    Item item = this.activity.previewAdapter.getMediaItem(i);
    // A selected item is removed. Otherwise it is added only if isItemAcceptable passes, and that
    // check also reports the refusal to the user. A refused item leaves the selection unchanged,
    // but the refresh steps below still run.
    if (this.activity.selectedItems.isSelected(item))
    {
      this.activity.selectedItems.remove(item);
      this.activity.onItemDeselected(item);
      if (this.activity.selectionSpec.countable) {
        this.activity.checkView.setSelected(false);
      } else {
        this.activity.checkView.setSelected(false);
      }
      // The event carries the item id, its pager position and false, because the item was removed.
      EventBus.getDefault().post(new MediaPreviewCheckedChangeEvent(item.id, i, false));
    }
    else if (this.activity.isItemAcceptable(item))
    {
      this.activity.selectedItems.add(item);
      this.activity.onItemSelected(item);
      if (this.activity.selectionSpec.countable) {
        this.activity.checkView.setSelected(true);
      } else {
        this.activity.checkView.setSelected(true);
      }
      EventBus.getDefault().post(new MediaPreviewCheckedChangeEvent(item.id, i, true));
    }
    this.activity.updateUi();
    if (this.activity.selectionSpec.onSelectedListener != null) {
      // The listener receives the whole selection after the change, once as a URI list and once as
      // a string list.
      this.activity.selectionSpec.onSelectedListener.onItemsSelected(this.activity.selectedItems.asListOfUri(), this.activity.selectedItems.asListOfString());
    }
    this.activity.onSelectionChanged();
    this.activity.notifyVisibilityListeners();
  }
}
