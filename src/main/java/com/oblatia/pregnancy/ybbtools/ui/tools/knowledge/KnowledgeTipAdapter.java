/*
 * Binds a list of knowledge tips to rows showing a thumbnail, an HTML title and a summary, and
 * colours each title by whether it has been read. Read flags live in readables, which
 * ReaderManager builds from the tips' URLs in tip order, so rows are matched to flags by position.
 * markAsRead updates one flag, persists it and redraws the list. An optional ExposureCallback
 * decides, on bind, whether a tip not yet exposed now counts as exposed.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.knowledge;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.data.KnowledgeTipDO;
import com.oblatia.pregnancy.data.ReadableDO;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.pregnancy.plugin.manager.ReaderManager;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeTipAdapter
  extends BaseAdapter
{
  ExposureCallback exposureCallback;
  ImageOptions imageOptions;
  /**
   * Kept parallel to tips by index, but it may be shorter, so readers must bounds-check as getView
   * and markAsRead do.
   */
  List<ReadableDO> readables = new ArrayList();
  ReaderManager readerManager;
  private Context context;
  private List<KnowledgeTipDO> tips;
  
  public KnowledgeTipAdapter(Context context, List<KnowledgeTipDO> tips, ReaderManager readerManager)
  {
    this.context = context;
    this.tips = tips;
    this.readerManager = readerManager;
    // Read states are loaded before the first bind. Until they exist, every title uses the black_a
    // colour.
    loadReadStates();
    initImageOptions();
  }
  
  private void initImageOptions()
  {
    this.imageOptions = new ImageOptions();
    this.imageOptions.width = R.color.black_f;
    this.imageOptions.height = R.color.black_f;
    this.imageOptions.fadeDuration = 4;
    this.imageOptions.errorResId = DensityUtil.dip2px(this.context, 113.0F);
    this.imageOptions.placeholderResId = DensityUtil.dip2px(this.context, 75.0F);
  }
  
  public KnowledgeTipDO getTip(int position)
  {
    return this.tips.get(position);
  }
  
  @Override
  public int getCount()
  {
    if (this.tips == null) {
      return 0;
    }
    return this.tips.size();
  }
  
  @Override
  public Object getItem(int position)
  {
    return getTip(position);
  }
  
  @Override
  public long getItemId(int position)
  {
    return position;
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    KnowledgeTipDO tip = this.tips.get(position);
    ViewHolder holder;
    // Reuses a row only if its tag is this adapter's ViewHolder. Any other recycled view is
    // discarded and a fresh row is inflated.
    if ((convertView == null) || (!(convertView.getTag() instanceof ViewHolder)))
    {
      convertView = SkinManager2.from(ToolInjector.getContext()).getLayoutInflater().inflate(R.layout.ybb_knowledge_tip_item, null);
      holder = new ViewHolder(convertView);
      convertView.setTag(holder);
    }
    else
    {
      holder = (ViewHolder)convertView.getTag();
    }
    holder.icon.setScaleType(ImageView.ScaleType.CENTER);
    if (!TextUtils.isEmpty(tip.getThumbnails())) {
      ImageLoader.getInstance().displayImage(this.context, holder.icon, tip.getThumbnails(), this.imageOptions, null);
    }
    if (!TextUtils.isEmpty(tip.getTitle()))
    {
      // Read rows use black_b and all others use black_a. A null or too-short readables list also
      // falls through to black_a.
      if ((this.readables != null) && (position < this.readables.size()) && (this.readables.get(position).is_read())) {
        holder.title.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
      } else {
        holder.title.setTextColor(SkinManager.getInstance().getColor(R.color.black_a));
      }
      holder.title.setText(Html.fromHtml(tip.getTitle()));
    }
    final ViewHolder viewHolder = holder;
    // The summary gets fewer lines once the title wraps.
    holder.title.post(new Runnable()
    {
      @Override
      public void run()
      {
        if (viewHolder.title.getLineCount() >= 2)
        {
          viewHolder.summary.setMaxLines(1);
          return;
        }
        viewHolder.summary.setMaxLines(2);
      }
    });
    holder.summary.setText(!TextUtils.isEmpty(tip.getIntroduction()) ? Html.fromHtml(tip.getIntroduction()) : "");
    // Hides the divider only under the final row.
    if (position == this.tips.size() - 1) {
      holder.bottomLine.setVisibility(View.GONE);
    } else {
      holder.bottomLine.setVisibility(View.VISIBLE);
    }
    // Once a tip is marked exposed, the callback is not asked about it again, even when its row is
    // rebound.
    if ((this.exposureCallback != null) && (!tip.isExposure())) {
      tip.setExposure(this.exposureCallback.shouldExpose(tip, position));
    }
    return convertView;
  }
  
  public void loadReadStates()
  {
    // With no reader manager, the existing read states are left untouched.
    if (this.readerManager == null) {
      return;
    }
    List<String> urls = new ArrayList<String>();
    if ((this.tips != null) && (this.tips.size() > 0))
    {
      for (KnowledgeTipDO tip : this.tips) {
        urls.add(tip.getUrl());
      }
    }
    // Clears before adding so that repeated calls, for example after the tips change, don't pile
    // up old entries.
    this.readables.clear();
    this.readables.addAll(this.readerManager.buildReadables(urls));
  }
  
  public void markAsRead(int position)
  {
    // Positions outside the loaded read states are ignored. A null readable or a missing manager
    // also does nothing.
    if ((this.readables.size() > 0) && (position < this.readables.size()))
    {
      ReadableDO readable = this.readables.get(position);
      if ((readable != null) && (this.readerManager != null))
      {
        readable.setIs_read(true);
        this.readerManager.markAsRead(readable);
        // Triggers a redraw so getView reapplies the read colour to this row.
        notifyDataSetChanged();
      }
    }
  }
  
  public void setExposureCallback(ExposureCallback exposureCallback)
  {
    this.exposureCallback = exposureCallback;
  }
  
  public interface ExposureCallback
  {
    /**
     * The result is stored on the tip through setExposure. Returning false means the tip is asked
     * about again on its next bind.
     */
    public abstract boolean shouldExpose(KnowledgeTipDO tip, int position);
  }
  
  /**
   * Caches the row's child views, looked up once per inflation.
   */
  class ViewHolder
  {
    private View bottomLine;
    private LoaderImageView icon;
    private TextView summary;
    private TextView title;
    
    public ViewHolder(View itemView)
    {
      this.bottomLine = itemView.findViewById(R.id.vBottomLine);
      this.icon = ((LoaderImageView)itemView.findViewById(R.id.ivicon));
      this.title = ((TextView)itemView.findViewById(R.id.tvtitle));
      this.summary = ((TextView)itemView.findViewById(R.id.tvcontent));
    }
  }
}
