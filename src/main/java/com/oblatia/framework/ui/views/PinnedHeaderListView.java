/*
 * Draws the header of the section holding the first visible row on top of the list, so it stays
 * pinned while that section scrolls and is pushed up by the next one. The view listens to its own
 * scrolls through super.setOnScrollListener and forwards each event to the listener given to
 * setOnScrollListener. onScroll asks the PinnedSectionedHeaderAdapter for the section and its
 * header view, measures it with the width mode saved by onMeasure and computes pinnedOffset, and
 * dispatchDraw paints the header after the rows. OnSectionItemClickListener turns raw click
 * positions into a section and a position inside it.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 
 * 带有header的listview
 *
 */
public class PinnedHeaderListView
  extends ListView
  implements AbsListView.OnScrollListener
{
  private View headerView;
  /**
   * Adapter position where the pinned header's section starts; decides whether the last header
   * view is offered back to the adapter for reuse.
   */
  private int headerSection = 0;
  private boolean pinnedHeaderEnabled = true;
  /**
   * Vertical shift applied when drawing the pinned header, set in onScroll while the next section
   * header is within the header's height of the top.
   */
  private float pinnedOffset;
  private PinnedSectionedHeaderAdapter sectionAdapter;
  private AbsListView.OnScrollListener wrappedScrollListener;
  /**
   * Width mode from the list's last onMeasure, reused so the pinned header is measured against the
   * list's width the same way.
   */
  private int widthMode;
  private int heightMode;
  /**
   * Section whose header was last measured by getPinnedHeaderView.
   */
  private int headerSectionPosition = 0;
  
  public PinnedHeaderListView(Context context)
  {
    super(context);
    super.setOnScrollListener(this);
  }
  
  public PinnedHeaderListView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    super.setOnScrollListener(this);
  }
  
  public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    super.setOnScrollListener(this);
  }
  
  public void setPinnedHeaderEnabled(boolean enabled)
  {
    this.pinnedHeaderEnabled = enabled;
  }
  
  public void setAdapter(ListAdapter adapter)
  {
    this.headerView = null;
    // The adapter must implement PinnedSectionedHeaderAdapter, otherwise this cast throws. Clearing headerView
    // drops the previous adapter's view.
    this.sectionAdapter = ((PinnedHeaderListView.PinnedSectionedHeaderAdapter)adapter);
    super.setAdapter(adapter);
  }
  
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    if (this.wrappedScrollListener != null) {
      this.wrappedScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }
    // Without a non-empty adapter, with pinning off, or while the list's own header views are
    // showing, nothing is pinned and every visible row is made visible again, undoing rows hidden
    // by the branch below.
    if ((this.sectionAdapter == null) || (this.sectionAdapter.getCount() == 0) || (!this.pinnedHeaderEnabled) || (firstVisibleItem < getHeaderViewsCount()))
    {
      this.headerView = null;
      this.pinnedOffset = 0.0F;
      int j = firstVisibleItem;
      while (j < firstVisibleItem + visibleItemCount)
      {
        View child = getChildAt(j - firstVisibleItem);
        if (child != null) {
          child.setVisibility(View.VISIBLE);
        }
        j += 1;
      }
    }
    else
    {
      // Subtracting the list header views gives the adapter's own index: with 1 header view and
      // firstVisibleItem 6, the adapter is asked about position 5.
      int i = firstVisibleItem - getHeaderViewsCount();
      View reusableHeader = null;
      int j = this.sectionAdapter.getSectionForPosition(i);
      int sectionStart = this.sectionAdapter.getPositionForSection(j);
      // The previous header view is offered back only while the first row is still in the same
      // section.
      if (this.headerSection == sectionStart) {
        reusableHeader = this.headerView;
      }
      this.headerView = getPinnedHeaderView(j, reusableHeader);
      measureHeaderView(this.headerView);
      this.headerSection = sectionStart;
      this.pinnedOffset = 0.0F;
      // Child index m - i counts from the first visible row; a section header row whose top lies
      // within the pinned header's height pushes it up, so a 60 px header, row top 40 and row
      // height 60 give pinnedOffset -20. A section header row at or above the top is hidden so the
      // header is not shown twice.
      for (int m = i; m < i + visibleItemCount; m++)
      {
        if (this.sectionAdapter.isSectionHeader(m))
        {
          View sectionHeaderRow = getChildAt(m - i);
          float rowTop = sectionHeaderRow.getTop();
          float headerHeight = this.headerView.getMeasuredHeight();
          sectionHeaderRow.setVisibility(View.VISIBLE);
          if ((headerHeight >= rowTop) && (rowTop > 0.0F)) {
            this.pinnedOffset = (rowTop - sectionHeaderRow.getHeight());
          } else if (rowTop <= 0.0F) {
            sectionHeaderRow.setVisibility(View.INVISIBLE);
          }
        }
      }
      // Redraws so dispatchDraw paints the header at its new offset.
      invalidate();
    }
  }
  
  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
    if (this.wrappedScrollListener != null) {
      this.wrappedScrollListener.onScrollStateChanged(view, scrollState);
    }
  }
  
  private View getPinnedHeaderView(int section, View convertView)
  {
    // The header is measured and its section recorded when the section changes or no view is
    // reused; a reused view for the same section is measured later only if it requests layout.
    int i = ((section == this.headerSectionPosition) && (convertView != null)) ? 0 : 1;
    convertView = this.sectionAdapter.getSectionHeaderView(section, convertView, this);
    if (i != 0)
    {
      measureHeaderView(convertView);
      this.headerSectionPosition = section;
    }
    return convertView;
  }
  
  private void measureHeaderView(View header)
  {
    // Only views asking for layout are measured, so an unchanged reused header is not measured
    // again.
    if (header.isLayoutRequested())
    {
      int i = View.MeasureSpec.makeMeasureSpec(getMeasuredWidth(), this.widthMode);
      ViewGroup.LayoutParams layoutParams = header.getLayoutParams();
      int j;
      // A positive fixed height in the layout params is used exactly; otherwise the header takes
      // whatever height it asks for.
      if ((layoutParams != null) && (layoutParams.height > 0)) {
        j = View.MeasureSpec.makeMeasureSpec(layoutParams.height, View.MeasureSpec.EXACTLY);
      } else {
        j = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
      }
      header.measure(i, j);
      // The header is drawn directly in dispatchDraw rather than laid out by the list, so it is
      // placed at 0,0 here by hand.
      header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
    }
  }
  
  protected void dispatchDraw(Canvas canvas)
  {
    // Drawing after the rows keeps the header above them; clipping to its measured height stops it
    // painting lower down, and restoreToCount undoes the shift and clip.
    super.dispatchDraw(canvas);
    if ((this.sectionAdapter != null) && (this.pinnedHeaderEnabled) && (this.headerView != null))
    {
      int i = canvas.save();
      canvas.translate(0.0F, this.pinnedOffset);
      canvas.clipRect(0, 0, getWidth(), this.headerView.getMeasuredHeight());
      this.headerView.draw(canvas);
      canvas.restoreToCount(i);
    }
  }
  
  public void setOnScrollListener(AbsListView.OnScrollListener listener)
  {
    // Stores the caller's listener instead of replacing the list's own; onScroll and
    // onScrollStateChanged forward to it.
    this.wrappedScrollListener = listener;
  }
  
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    this.widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
    this.heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
  }
  
  public void setOnSectionItemClickListener(PinnedHeaderListView.OnSectionItemClickListener listener)
  {
    super.setOnItemClickListener(listener);
  }
  
  /**
   * Click listener for sectioned lists: subclasses receive header clicks and row clicks split by
   * section instead of a raw position.
   */
  public static abstract class OnSectionItemClickListener
    implements AdapterView.OnItemClickListener
  {
    private static JoinPoint.StaticPart itemClickJoinPoint = null;
    
    static
    {
      initJoinPoints();
    }
    
    // onItemClick 的切点信息
    private static void initJoinPoints()
    {
      Factory factory = new Factory("PinnedHeaderListView.java", OnSectionItemClickListener.class);
      itemClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.oblatia.framework.ui.views.PinnedHeaderListView$OnItemClickListener", "android.widget.AdapterView:android.view.View:int:long", "adapterView:view:rawPosition:id", "", "void"), 183);
    }
    
    // 把原始位置换算成分组和组内位置后分发点击
    static final void dispatchItemClick(OnSectionItemClickListener listener, AdapterView adapterView, View view, int position, long id, JoinPoint joinPoint)
    {
      SectionedBaseAdapter adapter;
      // A list with header or footer views wraps its adapter in HeaderViewListAdapter, so the
      // sectioned adapter is unwrapped and the position shifted past the headers: 2 header views
      // and raw position 5 give adapter position 3.
      if (adapterView.getAdapter().getClass().equals(HeaderViewListAdapter.class)) {
        adapter = (SectionedBaseAdapter)((HeaderViewListAdapter)adapterView.getAdapter()).getWrappedAdapter();
        position -= ((HeaderViewListAdapter)adapterView.getAdapter()).getHeadersCount();
      } else {
        adapter = (SectionedBaseAdapter)adapterView.getAdapter();
      }
      // Clicks on the list's own header or footer views are not section rows.
      if ((position < 0) || (position >= adapter.getCount())) {
        return;
      }
      int i = adapter.getSectionForPosition(position);
      int j = adapter.getPositionInSection(position);
      // A position-in-section of -1 marks the section's own header row.
      if (j == -1) {
        listener.onHeaderItemClick(adapterView, view, i, id);
      } else {
        listener.onSectionItemClick(adapterView, view, i, j, id);
      }
    }
    
    public abstract void onHeaderItemClick(AdapterView<?> adapterView, View view, int section, long id);
    
    public abstract void onSectionItemClick(AdapterView<?> adapterView, View view, int section, int positionInSection, long id);
    
    /**
     * Packs the arguments and a join point into a closure and hands it to the around advice of
     * AspectJFixAspect; what runs next is up to that aspect.
     */
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
    {
      try
      {
        JoinPoint joinPoint = Factory.makeJP(itemClickJoinPoint, this, this, new Object[] { adapterView, view, Conversions.intObject(position), Conversions.longObject(id) });
        AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
        Object[] closureArgs = { this, adapterView, view, Conversions.intObject(position), Conversions.longObject(id), joinPoint };
        aspect.aroundAdapterViewOnItemClickListener(new PinnedHeaderListViewItemClickAdvice(closureArgs).linkClosureAndJoinPoint(69648));
      }
      catch (Throwable throwable)
      {
        throw rethrow(throwable);
      }
    }
    
    /**
     * Relies on erasure: the cast to T is unchecked, so any Throwable, checked or not, leaves
     * onItemClick as it is, without wrapping.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T
    {
      throw (T) throwable;
    }
  }
  
  /**
   * Adapter contract: positions exclude the list's own header views, getPositionForSection gives a
   * section's first position, and isSectionHeader marks rows that show a section header.
   */
  public static abstract interface PinnedSectionedHeaderAdapter
  {
    public abstract int getSectionForPosition(int position);
    
    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);
    
    public abstract int getSectionHeaderViewType(int section);
    
    public abstract int getPositionForSection(int section);
    
    public abstract boolean isSectionHeader(int position);
    
    public abstract int getCount();
  }
}
