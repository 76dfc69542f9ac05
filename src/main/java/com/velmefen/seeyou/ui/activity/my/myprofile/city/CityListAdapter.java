/*
 * Binds the flat city list to a ListView. A tag row shows only its heading text. A city row shows
 * its name in a container whose divider is hidden before the next tag row and on the last row. The
 * adapter reads its list by reference, so the activity either changes that list and calls
 * notifyDataSetChanged, or sets a new adapter to switch between allCities and searchResults. Row
 * views are recycled through a ViewHolder kept in the view tag.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile.city;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;

import java.util.List;

public class CityListAdapter extends BaseAdapter
{
  private Activity activity;
  public List<MyCityModel> cities;

  /**
   * Keeps the caller's list itself, so later changes to it show after notifyDataSetChanged.
   */
  public CityListAdapter(Activity activity, List<MyCityModel> cities)
  {
    this.activity = activity;
    this.cities = cities;
  }

  @Override
  public int getCount()
  {
    return this.cities.size();
  }

  @Override
  public Object getItem(int position)
  {
    return this.cities.get(position);
  }

  @Override
  public long getItemId(int position)
  {
    // The id is just the position, so ids shift whenever the list contents change.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    CityListAdapter.ViewHolder holder;
    View view;
    // A new row is inflated through SkinManager2's inflater and caches its subviews in a holder. A
    // recycled row reuses its holder, so each branch below must reset every visibility and
    // background it uses, or a former tag row's state would carry into a city row.
    if (convertView == null)
    {
      holder = new CityListAdapter.ViewHolder();
      view = SkinManager2.getInstance(this.activity).getLayoutInflater().inflate(R.layout.layout_my_city, parent, false);
      holder.bindViews(view);
      view.setTag(holder);
    }
    else
    {
      holder = (CityListAdapter.ViewHolder)convertView.getTag();
      view = convertView;
    }
    MyCityModel city = this.cities.get(position);
    if (position == 0)
    {
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)holder.tagText.getLayoutParams();
      city.getCity_type();
      holder.tagText.requestLayout();
    }
    else
    {
      ((LinearLayout.LayoutParams)holder.tagText.getLayoutParams()).topMargin = 0;
      holder.tagText.requestLayout();
    }
    // A tag named "#" shows a fixed heading instead of its name; other tags show their name.
    if (city.getCity_type() == CityDataManager.TYPE_TAG)
    {
      if (city.getCity_zh_name().equals("#"))
        holder.tagText.setText("热门城市");
      else
        holder.tagText.setText(city.getCity_zh_name());
      holder.container.setVisibility(View.GONE);
      holder.tagText.setVisibility(View.VISIBLE);
      holder.divider.setVisibility(View.GONE);
      // The background is reset even though the container is hidden, so a recycled view that was
      // the last row drops its bottom-edge drawable.
      SkinManager.getInstance().setDrawable(holder.container, R.drawable.apk_all_white_selector);
    }
    else
    {
      holder.container.setVisibility(View.VISIBLE);
      SkinManager.getInstance().setDrawable(holder.container, R.drawable.apk_all_white_selector);
      holder.tagText.setVisibility(View.GONE);
      holder.titleText.setText(city.getCity_zh_name());
      try
      {
        // The divider is hidden when the next row is a tag. On the last row get(position + 1)
        // throws; the catch shows the divider, and the check below then hides it again.
        if (this.cities.get(position + 1).getCity_type() == CityDataManager.TYPE_TAG)
          holder.divider.setVisibility(View.GONE);
        else
          holder.divider.setVisibility(View.VISIBLE);
      }
      catch (Exception e)
      {
        e.printStackTrace();
        holder.divider.setVisibility(View.VISIBLE);
      }
      // With 3 rows, position 2 is last and gets the bottom-edge drawable with no divider.
      if (position == this.cities.size() - 1)
      {
        SkinManager.getInstance().setDrawable(holder.container, R.drawable.apk_all_spread_kuang_bottom_selector);
        holder.divider.setVisibility(View.GONE);
      }
    }
    return view;
  }

  public class ViewHolder
  {
    private TextView tagText;
    private TextView titleText;
    private View divider;
    private RelativeLayout container;

    public void bindViews(View view)
    {
      this.container = ((RelativeLayout)view.findViewById(R.id.rl_city));
      this.tagText = ((TextView)view.findViewById(R.id.tv_city_tag));
      this.titleText = ((TextView)view.findViewById(R.id.tv_city_title));
      this.divider = view.findViewById(R.id.line2);
    }
  }
}
