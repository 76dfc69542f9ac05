/*
 * Binds a list of TaiDongDO records to RecyclerView rows of two kinds. getItemViewType picks the
 * kind from each record, onCreateViewHolder inflates the matching layout through the skin
 * inflater, and onBindViewHolder fills it. A record whose calendar is 0 becomes a first-use row,
 * and that row shows its guide layout only while a persisted flag is still true. Every other
 * record shows its start time, two counts and an optional forecast. Long presses on record rows go
 * to the ItemLongClickListener given to the constructor.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.taidong;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.storage.FileStoreProxy;
import com.oblatia.pregnancy.data.TaiDongDO;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class TaiDongAdapter extends RecyclerView.Adapter
{
  private Context context;
  /**
   * These are the view type codes that getItemViewType returns. EMPTY covers a null list, an empty
   * list and a null record at the position.
   */
  public final int VIEW_TYPE_EMPTY = 2;
  public final int VIEW_TYPE_FIRST_USE = 0;
  public final int VIEW_TYPE_RECORD = 1;
  /**
   * This may be null, and then no long-press handler is attached to record rows.
   */
  ItemLongClickListener longClickListener;
  /**
   * Rows are kept in display order, so adapter position i is records.get(i). A null list makes
   * getItemCount report 0.
   */
  private List<TaiDongDO> records;

  public TaiDongAdapter(Context context, List<TaiDongDO> records, ItemLongClickListener longClickListener)
  {
    this.records = records;
    this.context = context;
    this.longClickListener = longClickListener;
  }

  @Override
  public int getItemViewType(int position)
  {
    if ((this.records == null) || (this.records.size() == 0))
      return VIEW_TYPE_EMPTY;
    TaiDongDO record = this.records.get(position);
    if (record == null)
      return VIEW_TYPE_EMPTY;
    // A calendar of 0 marks the placeholder row for the first-use guide rather than a timed
    // record.
    if (record.getCalendar() == 0L)
      return VIEW_TYPE_FIRST_USE;
    return VIEW_TYPE_RECORD;
  }

  /**
   * Formats in the default time zone on a 24-hour clock with spaced colons. For example, a start
   * at 14:05:07 local time yields "14 : 05 : 07".
   */
  public String formatTime(long millis)
  {
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(millis);
    return new SimpleDateFormat("HH : mm : ss").format(calendar.getTime());
  }

  /**
   * Defaults to true when nothing is stored, so it stays true until markFirstUseShown writes false
   * under the same key.
   */
  public boolean isFirstUse()
  {
    return FileStoreProxy.getBoolean("firstUseTaidong", true);
  }

  public void markFirstUseShown()
  {
    FileStoreProxy.putBoolean("firstUseTaidong", false);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    // Any type other than the first-use type, the empty type included, inflates a record row.
    if (viewType == VIEW_TYPE_FIRST_USE)
      return new FirstUseViewHolder(SkinManager2.from(ToolInjector.getContext()).getInflater().inflate(R.layout.ybb_taidong_use, null, false));
    return new RecordViewHolder(SkinManager2.from(ToolInjector.getContext()).getInflater().inflate(R.layout.ybb_taidong_item, null, false));
  }

  /**
   * Unlike getItemCount, this has no null guard, and a position out of range throws from List.get.
   */
  public TaiDongDO getRecord(int position)
  {
    return this.records.get(position);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position)
  {
    // This is read before any null-list check. That works because RecyclerView binds only
    // positions below getItemCount, which is 0 for a null list.
    TaiDongDO record = this.records.get(position);
    final int viewType = getItemViewType(position);
    if (record != null)
    {
      if (viewType == VIEW_TYPE_FIRST_USE)
      {
        FirstUseViewHolder firstUseHolder = (FirstUseViewHolder)viewHolder;
        // The guide appears on the first bind only, because the flag is cleared straight away. Any
        // later rebind of this row, even in the same session, shows noFirstUseText instead.
        if (isFirstUse())
        {
          firstUseHolder.firstUseLayout.setVisibility(View.VISIBLE);
          firstUseHolder.noFirstUseText.setVisibility(View.GONE);
          markFirstUseShown();
        }
        else
        {
          firstUseHolder.firstUseLayout.setVisibility(View.GONE);
          firstUseHolder.noFirstUseText.setVisibility(View.VISIBLE);
        }
      }
      else
      {
        final RecordViewHolder recordHolder = (RecordViewHolder)viewHolder;
        // The handler keeps the position and viewType from this bind and reports them with the
        // holder's root view. For these rows the viewType is always VIEW_TYPE_RECORD, because the
        // record is non-null and its calendar is not 0.
        if (this.longClickListener != null)
          recordHolder.containersLayout.setOnLongClickListener(new View.OnLongClickListener()
          {
            @Override
            public boolean onLongClick(View v)
            {
              TaiDongAdapter.this.longClickListener.onItemLongClick(recordHolder.rootView, position, viewType);
              // Returning false leaves the long click unconsumed.
              return false;
            }
          });
        if (record != null)
        {
          recordHolder.startTimeView.setText(formatTime(record.getCalendar()));
          recordHolder.quickenCountView.setText(String.valueOf(record.getCount_taidong()));
          recordHolder.quickenClicksView.setText(String.valueOf(record.getCount_record()));
          // A forecast of 0 hides the forecast text. Any other value, say 12, is formatted into
          // the taidong_forecast string and shown.
          if (record.getYuceTaidong() == 0)
          {
            recordHolder.forecastView.setVisibility(View.GONE);
          }
          else
          {
            recordHolder.bottomDivider.setVisibility(View.VISIBLE);
            recordHolder.forecastView.setVisibility(View.VISIBLE);
            recordHolder.forecastView.setText(String.format(this.context.getString(R.string.taidong_forecast), new Object[] { Integer.valueOf(record.getYuceTaidong()) }));
          }
        }
        // The last row hides its divider with INVISIBLE, which keeps its space, and overrides
        // the divider set just above.
        if (position == -1 + this.records.size())
          recordHolder.bottomDivider.setVisibility(View.INVISIBLE);
        else
          recordHolder.bottomDivider.setVisibility(View.VISIBLE);
      }
    }
  }

  @Override
  public int getItemCount()
  {
    // A null list reports no rows, so onBindViewHolder is never reached with it.
    if (this.records == null)
      return 0;
    return this.records.size();
  }

  /**
   * Holds the guide layout and its alternate text; onBindViewHolder makes exactly one of the two
   * visible.
   */
  public class FirstUseViewHolder extends RecyclerView.ViewHolder
  {
    public LinearLayout firstUseLayout;
    public TextView noFirstUseText;
    View rootView;

    public FirstUseViewHolder(View itemView)
    {
      super(itemView);
      this.rootView = itemView;
      this.firstUseLayout = ((LinearLayout)itemView.findViewById(R.id.llFirstUse));
      this.noFirstUseText = ((TextView)itemView.findViewById(R.id.tvNoFirstUse));
    }
  }

  /**
   * Looks up every record-row view once at creation, so binding only sets text, visibility and the
   * long-press handler.
   */
  public class RecordViewHolder extends RecyclerView.ViewHolder
  {
    public View bottomDivider;
    public LinearLayout containersLayout;
    public TextView forecastView;
    public TextView quickenClicksView;
    public TextView quickenCountView;
    View rootView;
    public TextView startTimeView;

    public RecordViewHolder(View itemView)
    {
      super(itemView);
      this.rootView = itemView;
      this.bottomDivider = itemView.findViewById(R.id.bottomDivider);
      this.startTimeView = ((TextView)itemView.findViewById(R.id.start_time));
      this.quickenCountView = ((TextView)itemView.findViewById(R.id.quickening_count));
      this.quickenClicksView = ((TextView)itemView.findViewById(R.id.quicken_clicks));
      this.containersLayout = ((LinearLayout)itemView.findViewById(R.id.llContainers));
      this.forecastView = ((TextView)itemView.findViewById(R.id.tvYuceCount));
    }
  }

  /**
   * Receives the row's root view, its position as of the bind, and its view type.
   */
  public static abstract interface ItemLongClickListener
  {
    public abstract void onItemLongClick(View rootView, int position, int viewType);
  }
}
