/*
 * Adapter for a vote list; before a vote each row shows a checkbox, and after one it shows a
 * percentage and a progress bar. A checkbox tap adds one vote to that option locally, recomputes
 * every option's rate, notifies the listener, and after 150 ms fades out each row's checkbox. When
 * a fade ends, that row's bar is animated up to its rate, and the row holding the most votes
 * reports onMaxPercentAnimated when its bar finishes. getView records each bound row's holder by
 * position in a shared map, which animateAllProgress and applyVoteResults read. applyVoteResults
 * does nothing until every position has been bound.
 */
package com.oblatia.pregnancy.plugin.ui.tools.vote;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.ListViewEx;
import com.oblatia.pregnancy.data.VoteOptionsDO;
import com.oblatia.framework.app.AppContextHolder;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.pregnancy.plugin.widget.RoundCornerProgressBar;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoteAdapter extends BaseAdapter {

	public static interface IVote{
		public abstract void onVoteSelected(List<VoteOptionsDO> options,VoteOptionsDO voteSelItem);
		/**
		 * 票数最多一项的进度动画结束时回调
		 */
		public abstract void onMaxPercentAnimated();
		/**
		 * 投票结果应用到界面后回调
		 */
		public abstract void onResultsUpdated();
	}
	
	Context context;
	List<VoteOptionsDO> options;
	/**
	 * True once any option is selected; getView uses it to choose between checkbox mode and
	 * percentage mode.
	 */
	boolean hasSelection;
	IVote listener;
	/**
	 * Filled by getView; because rows are recycled, one holder object can end up stored under more
	 * than one position.
	 */
	Map<Integer, ViewHolder> holders = new HashMap<Integer, ViewHolder>();
	
	public VoteAdapter(final Context context, final List<VoteOptionsDO> options,IVote listener) {
		super();

		this.context = context;
		this.options = options;
		this.listener = listener;
		
		// Computed from the incoming data, so a vote that was cast earlier shows its results on
		// the first render.
		updateSelectionState();
	}
	
	public boolean hasSelection()
	{
		return hasSelection;
	}
	
	/**
	 * Must be called again if the options' selection flags change outside this adapter.
	 */
	public void updateSelectionState()
	{
		hasSelection = false;
		
		if (options == null || options.size() == 0)
			return;
		
		for (VoteOptionsDO option : options)
		{
			// 只要有一项选中,就代表已经投过票了
			if (option.getIsSelected())
			{
				hasSelection = true;
				break;
			}
		}
	}

	@Override
	public int getCount() {
		
		return options == null ? 0 : options.size();
	}

	@Override
	public Object getItem(int position) {
		
		return options.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final ViewHolder holder;
		if (convertView == null)
		{
			convertView = ViewFactory.from(AppContextHolder.getContext()).getLayoutInflater().inflate(R.layout.vote_item, parent,false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// 只有最后一条显示下方分割线
		
		if(position == options.size() -1){
			holder.divider.setVisibility(View.VISIBLE);
		}else{
			holder.divider.setVisibility(View.GONE);
		}
		
		final VoteOptionsDO option = options.get(position);
		holder.content.setText(option.getVote_desc());
		
		if (parent instanceof ListViewEx)
		{
			// During a ListViewEx measure pass, only the text and divider are set; the early
			// return attaches no listener and does not record the holder.
			if (((ListViewEx) parent).isOnMeasure())
				return convertView;
		}
		
		// 不是OnMeasure时,在这个阶段处理选择项
		if (hasSelection)
		{
			// 已投票了,显示百分比,隐藏圆形选择CheckBox
			holder.checkBox.setVisibility(View.GONE);
			holder.percent.setVisibility(View.VISIBLE);
		}
		else
		{
			// 没有进行投票过程,隐藏百分比显示,只显示圆形选择CheckBox
			holder.percent.setVisibility(View.GONE);	// 隐藏百分比
			holder.checkBox.setVisibility(View.VISIBLE);
			// Shows the option's stored selection on the checkbox.
			holder.checkBox.setSelected(option.getIsSelected());
			holder.checkBox.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					OblatiaStatisticalManager.onEvent("", option.getVote_desc(), "1", "0");
					PregnancyToolDock.getInstance().recordToolUse(ToolId.VOTE.getToolId(), 1); // 点击了选项就算使用了一次
					
					// A vote is counted only when the network is reachable; otherwise the checkbox
					// is unselected again and a toast is shown.
					if(NetworkUtils.isNetworkAvailable(context)){
						StatisticsManager.onEvent(AppContextHolder.getContext(), "");
						// Setting this makes later getView calls render the rows in percentage
						// mode.
						hasSelection = true;
						
						option.setVote_count(option.getVote_count() + 1);
						option.setIsSelected(true);
						
						// Rates are computed before notifyVote, so the listener receives options
						// whose rates are already updated.
						computeVoteRates();
						
						// 投票完成,通知外部显示投票结果
						notifyVote(option);
						
						// After 150 ms, each position's checkbox is faded by looking up its holder
						// in the map.
						holder.checkBox.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								
								for (int idx = 0; idx < options.size(); ++idx)
								{
									VoteOptionsDO option = options.get(idx);
									
									// 渐隐效果
									fadeOutCheckBox(holders.get(idx),option);
								}
								
							}
						}, 150);
						
					}else{
						holder.checkBox.setSelected(false);
						ToastUtils.showToast(context, context.getString(R.string.network_broken));
					}
					
				}
			});
		}
		
		holders.put(position, holder);
		
		return convertView;
	}
	
	/**
	 * 进度条动画更新
	 */
	public void animateAllProgress()
	{
		for(int idx=0 ; idx < options.size() ; ++idx)
		{
			animateProgress(holders.get(idx), options.get(idx));
		}
	}
	
	/**
	 * 应用投票结果,刷新投票UI界面
	 * 如果当前界面没有显示完则直接返回,所以需要等所有投票选项显示完毕之后,再调用这个函数
	 */
	public void applyVoteResults()
	{
		// Rows not bound yet have no holder; for example, with 5 options and 3 bound rows, this
		// returns without changing anything.
		if (holders.size() < options.size())
			return;
		
		for (int idx = 0; idx < options.size(); ++idx)
		{
			ViewHolder holder = holders.get(idx);
			VoteOptionsDO option = options.get(idx);
			
			if (holder == null || option == null)
				continue;
			
			// The selected option's bar is drawn in red, and every other bar in grey.
			setProgressColors(holder.progressBar, option.getIsSelected());
			
			// 显示百分比和进度
			holder.progressBar.setProgress((int) option.getVote_rate());
			holder.percent.setText(StringUtils.concat(option.getVote_rate(),"%"));
		}
		
		if(listener != null){
			listener.onResultsUpdated();
		}
	}
	
	/**
	 * 计算投票比率
	 */
	final void computeVoteRates() {
		// 计算总票数,计算占比时最后一个要用100减去之前所有的,防止有小数造成总和不是100
		double rate = 100.0;
		// Requires a non-empty list; because the comparison is strict, a tie keeps the earliest
		// option as the maximum.
		VoteOptionsDO maxVop = options.get(0);
		
		int totalCount = 0;
		for(VoteOptionsDO voteOptions:options){
			if(voteOptions.getVote_count()>maxVop.getVote_count()){
				maxVop = voteOptions;
			}
			totalCount += voteOptions.getVote_count();
		}
		//设置投票数第一的
		maxVop.setIsMaxPercenet(true);
		// The loop stops before the last option. For example, with three options of 1 vote each,
		// the first two get 33.3 and the last gets 100 − 66.6 = 33.4.
		for (int idx = 0; idx < options.size()-1; ++idx) {
			VoteOptionsDO vop = options.get(idx);
			// Rounds to one decimal: 1 vote of 3 gives 33.333…, times 10 is 333.33, which rounds
			// to 333 and becomes 33.3.
			double percentage = Math.round(vop.getVote_count() * 100.f / totalCount * 10.f) / 10.0;
			vop.setVote_rate(percentage);
			rate -= vop.getVote_rate();
		}
		
		// 最后一个的投票率用100减去之前所有的,目的是防止由于小数运算造成总和不能保持100%的问题
		options.get(options.size()-1).setVote_rate(Math.round(rate * 10.0) / 10.0);
	}
	
	final void notifyVote(VoteOptionsDO option)
	{
		if (listener != null)
			listener.onVoteSelected(options, option);
	}

	/**
	 * Caches the row's child views so recycled rows skip the findViewById lookups.
	 */
	class ViewHolder
	{
		public RelativeLayout root;
		public TextView content;
		public TextView percent;
		public CheckBox checkBox;
		public  RoundCornerProgressBar progressBar;
		public View divider;
		
		
		public ViewHolder(View root)
		{
			this.root = (RelativeLayout) root;
			this.content = (TextView) root.findViewById(R.id.conent_tv);
			this.percent = (TextView) root.findViewById(R.id.precent_tv);
			this.checkBox = (CheckBox) root.findViewById(R.id.check_button);
			this.progressBar = (RoundCornerProgressBar) root.findViewById(R.id.progressBar);
			this.divider = root.findViewById(R.id.bottomDivider);
		}
	}
	
	/***
	 * View渐隐效果
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void fadeOutCheckBox(final ViewHolder holder,final VoteOptionsDO option)
	{
		// Fades from opaque to transparent over 500 ms; fillAfter is false, so the checkbox is
		// hidden explicitly when the fade ends.
		AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
		anim.setDuration(500);
		anim.setFillAfter(false);
		anim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				
				
				// After the fade, the row switches to percentage mode and starts from 0 so the bar
				// can grow to the option's rate.
				holder.checkBox.setVisibility(View.GONE);
				holder.checkBox.setClickable(false);
				holder.percent.setVisibility(View.VISIBLE);  // 显示百分比
				holder.progressBar.setProgress(0.f);
				holder.percent.setText(StringUtils.concat(0,"%"));
				animateProgress(holder, option);
			}
		});
		holder.checkBox.startAnimation(anim);
	}
	
	/**
	 * 设置进度条颜色
	 * @param progressBar
	 * @param isAnimated:是否为选中项,选中项显示红色
	 */
	public void setProgressColors(RoundCornerProgressBar progressBar,boolean isAnimated)
	{
		// 设置投票进度条的背景颜色
		if(isAnimated){
			// The boolean selects red colours when true; the background colour comes from the skin
			// and the fill colour from the app resources.
			progressBar.setProgressBackgroundColor(SkinManager.getInstance().getColor(R.color.red_h));
			progressBar.setProgressColor(context.getResources().getColor(R.color.red_f));
		}
		else
		{
			progressBar.setProgressBackgroundColor(SkinManager.getInstance().getColor(R.color.black_g));
			progressBar.setProgressColor(context.getResources().getColor(R.color.black_i));
		}
	}

	/**
	 * 调用系统属性动画
	 */
	public void animateProgress(final ViewHolder holder,final VoteOptionsDO option)
	{
		// Animates an int up to the truncated rate; each update pushes the value into the bar.
		ValueAnimator va = ValueAnimator.ofInt((int) option.getVote_rate());
		va.setTarget(holder.progressBar);
		va.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animator) {
				
				// Colours are applied when the animation starts, so bars that animate without
				// applyVoteResults still get the selected or unselected style.
				setProgressColors(holder.progressBar,option.getIsSelected());
			}
			
			@Override
			public void onAnimationRepeat(Animator arg0) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator arg0) {
				// Only the option flagged by computeVoteRates triggers onMaxPercentAnimated; in a
				// tie, that is the earliest one.
				if(option.getIsMaxPercenet() && listener != null){
					listener.onMaxPercentAnimated();
				}
			}
			
			@Override
			public void onAnimationCancel(Animator animator) {
				
			}
		});
		va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				holder.progressBar.setProgress((Integer) animation.getAnimatedValue());
				// The text shows the final rate for the whole animation while the bar grows.
				holder.percent.setText(StringUtils.concat(option.getVote_rate(),"%"));
			}
		});
		// The duration is 20 ms per whole percent; for example, 45.6 becomes 45 and gives 900 ms,
		// and 0 gives an instant animation.
		va.setDuration(((int) option.getVote_rate())* 20).start();
	}
	
}
