/*
 * Moves the preview pager to the media item whose thumbnail was tapped in the strip of selected
 * items.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.ui;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblatia.seeyoubaby.imagepicker.internal.entity.Item;
import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

class BasePreviewActivity$6
  implements BaseQuickAdapter.OnItemClickListener
{
  final BasePreviewActivity activity;

  BasePreviewActivity$6(BasePreviewActivity activity)
  {
    this.activity = activity;
  }
  
  public void onItemClick(BaseQuickAdapter adapter, View view, int position)
  {
    WovenClick.runItemClick(this, adapter, view, position, BasePreviewItemClickClosure::new);
  }

  static final void handleItemClick(BasePreviewActivity$6 listener, BaseQuickAdapter adapter, View view, int position, JoinPoint joinPoint)
  {
    listener.showThumb(position);
  }

  private void showThumb(int position)
  {
    Item item = (Item)this.activity.thumbAdapter.getItem(position);
    // The tap position indexes the selected list, not the pager, so the item is looked up in the
    // pager adapter. A result of -1 means the item is not among the previewed pages, and the tap
    // is ignored. Passing false switches pages without a scroll animation.
    int index = this.activity.previewAdapter.getPositionOf(item);
    if (index != -1) {
      this.activity.viewPager.setCurrentItem(index, false);
    }
  }
}
