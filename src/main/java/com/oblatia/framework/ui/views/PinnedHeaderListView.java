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
  /**
   * The pinned header is drawn by dispatchDraw and is never added as a child view.
   */
  private View headerView;
  /**
   * Holds the adapter position of the pinned section's start. It decides whether headerView can be
   * reused.
   */
  private int headerSection = 0;
  private boolean pinnedHeaderEnabled = true;
  private float pinnedOffset;
  private PinnedSectionedHeaderAdapter sectionAdapter;
  private AbsListView.OnScrollListener wrappedScrollListener;
  private int widthMode;
  private int heightMode;
  /**
   * Holds the section index of the header last measured by getPinnedHeaderView.
   */
  private int headerSectionPosition = 0;
  
  public PinnedHeaderListView(Context paramContext)
  {
    super(paramContext);
    // super is called because this class's setOnScrollListener only stores the caller's listener,
    // which onScroll forwards to.
    super.setOnScrollListener(this);
  }
  
  public PinnedHeaderListView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    super.setOnScrollListener(this);
  }
  
  public PinnedHeaderListView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    super.setOnScrollListener(this);
  }
  
  public void setPinnedHeaderEnabled(boolean paramBoolean)
  {
    this.pinnedHeaderEnabled = paramBoolean;
  }
  
  public void setAdapter(ListAdapter paramListAdapter)
  {
    this.headerView = null;
    // The adapter must implement PinnedSectionedHeaderAdapter, otherwise this cast throws. Clearing headerView
    // drops the previous adapter's view.
    this.sectionAdapter = ((PinnedHeaderListView.PinnedSectionedHeaderAdapter)paramListAdapter);
    super.setAdapter(paramListAdapter);
  }
  
  public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3)
  {
    if (this.wrappedScrollListener != null) {
      this.wrappedScrollListener.onScroll(paramAbsListView, paramInt1, paramInt2, paramInt3);
    }
    // Pinning is off while list header views are still at the top, for an empty adapter, or when
    // disabled, and the visible rows are shown again.
    if ((this.sectionAdapter == null) || (this.sectionAdapter.getCount() == 0) || (!this.pinnedHeaderEnabled) || (paramInt1 < getHeaderViewsCount()))
    {
      this.headerView = null;
      this.pinnedOffset = 0.0F;
      int j = paramInt1;
      while (j < paramInt1 + paramInt2)
      {
        View localView2 = getChildAt(j - paramInt1);
        if (localView2 != null) {
          localView2.setVisibility(View.VISIBLE);
        }
        j += 1;
      }
    }
    else
    {
      // This is the adapter position without the list's own header views.
      int i = paramInt1 - getHeaderViewsCount();
      View localView1 = null;
      int j = this.sectionAdapter.getSectionForPosition(i);
      int k = this.sectionAdapter.getPositionForSection(j);
      // The old header view is only offered for reuse when the section start has not changed.
      if (this.headerSection == k) {
        localView1 = this.headerView;
      }
      this.headerView = getPinnedHeaderView(j, localView1);
      measureHeaderView(this.headerView);
      this.headerSection = k;
      this.pinnedOffset = 0.0F;
      for (int m = i; m < i + paramInt2; m++)
      {
        if (this.sectionAdapter.isSectionHeader(m))
        {
          View localView3 = getChildAt(m - i);
          float f1 = localView3.getTop();
          float f2 = this.headerView.getMeasuredHeight();
          localView3.setVisibility(View.VISIBLE);
          // When the next section header row is inside the pinned header's height, the pinned
          // header is moved up by it. A row at top 40 with height 60 gives an offset of -20.
          if ((f2 >= f1) && (f1 > 0.0F)) {
            this.pinnedOffset = (f1 - localView3.getHeight());
          } else if (f1 <= 0.0F) {
            // A section header row at or above the top is hidden, because the pinned copy is drawn
            // in its place.
            localView3.setVisibility(View.INVISIBLE);
          }
        }
      }
      invalidate();
    }
  }
  
  public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt)
  {
    if (this.wrappedScrollListener != null) {
      this.wrappedScrollListener.onScrollStateChanged(paramAbsListView, paramInt);
    }
  }
  
  private View getPinnedHeaderView(int paramInt, View paramView)
  {
    // The header is measured again only when the section changes or there is no view to reuse.
    int i = ((paramInt == this.headerSectionPosition) && (paramView != null)) ? 0 : 1;
    paramView = this.sectionAdapter.getSectionHeaderView(paramInt, paramView, this);
    if (i != 0)
    {
      measureHeaderView(paramView);
      this.headerSectionPosition = paramInt;
    }
    return paramView;
  }
  
  private void measureHeaderView(View paramView)
  {
    // The width mode saved in onMeasure is used. The view is laid out at 0,0 because it is only
    // drawn onto the canvas.
    if (paramView.isLayoutRequested())
    {
      int i = View.MeasureSpec.makeMeasureSpec(getMeasuredWidth(), this.widthMode);
      ViewGroup.LayoutParams localLayoutParams = paramView.getLayoutParams();
      int j;
      if ((localLayoutParams != null) && (localLayoutParams.height > 0)) {
        j = View.MeasureSpec.makeMeasureSpec(localLayoutParams.height, View.MeasureSpec.EXACTLY);
      } else {
        j = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
      }
      paramView.measure(i, j);
      paramView.layout(0, 0, paramView.getMeasuredWidth(), paramView.getMeasuredHeight());
    }
  }
  
  protected void dispatchDraw(Canvas paramCanvas)
  {
    super.dispatchDraw(paramCanvas);
    // The header is drawn after the children so it covers them, shifted by pinnedOffset and
    // clipped to its own height.
    if ((this.sectionAdapter != null) && (this.pinnedHeaderEnabled) && (this.headerView != null))
    {
      int i = paramCanvas.save();
      paramCanvas.translate(0.0F, this.pinnedOffset);
      paramCanvas.clipRect(0, 0, getWidth(), this.headerView.getMeasuredHeight());
      this.headerView.draw(paramCanvas);
      paramCanvas.restoreToCount(i);
    }
  }
  
  public void setOnScrollListener(AbsListView.OnScrollListener paramOnScrollListener)
  {
    // This stores the caller's listener without replacing this view as the list's scroll listener.
    this.wrappedScrollListener = paramOnScrollListener;
  }
  
  protected void onMeasure(int paramInt1, int paramInt2)
  {
    super.onMeasure(paramInt1, paramInt2);
    this.widthMode = View.MeasureSpec.getMode(paramInt1);
    this.heightMode = View.MeasureSpec.getMode(paramInt2);
  }
  
  public void setOnSectionItemClickListener(PinnedHeaderListView.OnSectionItemClickListener paramOnSectionItemClickListener)
  {
    super.setOnItemClickListener(paramOnSectionItemClickListener);
  }
  
  public static abstract class OnSectionItemClickListener
    implements AdapterView.OnItemClickListener
  {
    private static JoinPoint.StaticPart itemClickJoinPoint = null;
    
    static
    {
      // The join point data is built once, when the class loads.
      initJoinPoints();
    }
    
    // onItemClick 的切点信息
    private static void initJoinPoints()
    {
      Factory localFactory = new Factory("PinnedHeaderListView.java", OnSectionItemClickListener.class);
      itemClickJoinPoint = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("1", "onItemClick", "com.oblatia.framework.ui.views.PinnedHeaderListView$OnItemClickListener", "android.widget.AdapterView:android.view.View:int:long", "adapterView:view:rawPosition:id", "", "void"), 183);
    }
    
    // 把原始位置换算成分组和组内位置后分发点击
    static final void dispatchItemClick(OnSectionItemClickListener paramListener, AdapterView paramAdapterView, View paramView, int paramInt, long paramLong, JoinPoint paramJoinPoint)
    {
      SectionedBaseAdapter localAdapter;
      // A list with header or footer views wraps its adapter in HeaderViewListAdapter. Only that
      // exact class is unwrapped.
      if (paramAdapterView.getAdapter().getClass().equals(HeaderViewListAdapter.class)) {
        localAdapter = (SectionedBaseAdapter)((HeaderViewListAdapter)paramAdapterView.getAdapter()).getWrappedAdapter();
        paramInt -= ((HeaderViewListAdapter)paramAdapterView.getAdapter()).getHeadersCount();
      } else {
        localAdapter = (SectionedBaseAdapter)paramAdapterView.getAdapter();
      }
      // Clicks on the list's own header or footer views are not section rows.
      if ((paramInt < 0) || (paramInt >= localAdapter.getCount())) {
        return;
      }
      int i = localAdapter.getSectionForPosition(paramInt);
      int j = localAdapter.getPositionInSection(paramInt);
      // A position-in-section of -1 marks a section header row.
      if (j == -1) {
        paramListener.onHeaderItemClick(paramAdapterView, paramView, i, paramLong);
      } else {
        paramListener.onSectionItemClick(paramAdapterView, paramView, i, j, paramLong);
      }
    }
    
    public abstract void onHeaderItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong);
    
    public abstract void onSectionItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt1, int paramInt2, long paramLong);
    
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
    {
      try
      {
        // The click goes through AspectJFixAspect.aroundItemClick with a join point that carries
        // the original arguments.
        JoinPoint localJoinPoint = Factory.makeJP(itemClickJoinPoint, this, this, new Object[] { paramAdapterView, paramView, Conversions.intObject(paramInt), Conversions.longObject(paramLong) });
        AspectJFixAspect localAspect = AspectJFixAspect.aspectOf();
        Object[] arrayOfObject = { this, paramAdapterView, paramView, Conversions.intObject(paramInt), Conversions.longObject(paramLong), localJoinPoint };
        localAspect.aroundAdapterViewOnItemClickListener(new PinnedHeaderListViewItemClickAdvice(arrayOfObject).linkClosureAndJoinPoint(69648));
      }
      catch (Throwable localThrowable)
      {
        throw rethrow(localThrowable);
      }
    }
    
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable paramThrowable) throws T
    {
      // The generic cast lets any Throwable, including checked ones, propagate unwrapped.
      throw (T) paramThrowable;
    }
  }
  
  public static abstract interface PinnedSectionedHeaderAdapter
  {
    public abstract int getSectionForPosition(int paramInt);
    
    public abstract View getSectionHeaderView(int paramInt, View paramView, ViewGroup paramViewGroup);
    
    public abstract int getSectionHeaderViewType(int paramInt);
    
    public abstract int getPositionForSection(int paramInt);
    
    public abstract boolean isSectionHeader(int paramInt);
    
    public abstract int getCount();
  }
}
