/*
 * Adapter for the task module of the home list, where each row shows a task title and a check
 * icon. getView binds the row and registers the adapter itself as the icon's click listener,
 * storing the task under the tag_position key. Icon clicks go through
 * AspectJFixAspect.aroundOnClick in a TaskClickClosure, which calls handleFinishClick. That method
 * marks the task finished, animates the icon and reports it. A tap on the row itself reaches
 * bindItem, which opens the task screen with the whole list.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.HomeDataTaskDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.plugin.ui.tools.FinishTaskDialog;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务
 */
public class TaskAdapter extends HomeModuleBaseAdapter implements View.OnClickListener{
	/**
	 * Set once in the static block; every onClick reads it to build its join point.
	 */
	private static JoinPoint.StaticPart onClickJoinPoint = null;

	static {
		initJoinPoints();
	}

	private static void initJoinPoints() {
		Factory factory = new Factory("TaskAdapter.java", TaskAdapter.class);
		onClickJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.plugin.ui.home.TaskAdapter", "android.view.View", "", "",
						"void"), 88);
	}

	public TaskAdapter(Context context, List<? extends IHomeData> mDatas,HomeFragmentController homeFragmentController) {
		super(context, mDatas,homeFragmentController);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TaskViewHolder holder = null;
		if (convertView == null) {
			convertView = SkinManager2.getInstance(context).getLayoutInflater().inflate(getLayoutId(), null);
			holder = new TaskViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (TaskViewHolder) convertView.getTag();
		}
		// The parent getView runs on the same convertView for its shared binding, and its return
		// value is dropped.
		super.getView(position, convertView, parent);
		// The divider shows only under the last row, e.g. with 4 items only position 3 shows it.
		if (items.size() == position + 1) {

			holder.divider.setVisibility(View.VISIBLE);
		} else {
			holder.divider.setVisibility(View.GONE);
		}
		HomeDataTaskDO taskData = (HomeDataTaskDO) items.get(position);
		// The task object rides on the icon so the shared click handler can tell which row was
		// tapped without a position lookup.
		holder.checkView.setTag(R.id.tag_position, taskData);
		holder.checkView.setOnClickListener(this);
		// A finish flag of 1 draws the row checked; any other value draws it unchecked.
		if (taskData.getIs_finish() == 1) {

			holder.checkView.setBackgroundResource(R.drawable.home_ic_chioce_down);
			holder.checkView.setSelected(true);
		} else {

			holder.checkView.setBackgroundResource(R.drawable.ybb_home_ic_chioce_up);
			holder.checkView.setSelected(false);
		}
		holder.titleView.setText(taskData.getTitle());
		return convertView;
	}

	@Override
	protected void bindItem(View parent, IHomeData data,int position) {
		HomeDataTaskDO task = (HomeDataTaskDO) data;
		// The whole item list goes along with the chosen id under a raw cast, so the backing list
		// must be an ArrayList.
		fragmentController.getToToolStub().goPregnancyTaskActivity(context, task.getId(), (ArrayList) items);
		EventTracker
				.trackWithBuilder(
						context,
						new EventTracker.UmEventBuilder("")
						.addMode(context)
						.addAttribute("content",
								task.getContent())
						.addAttribute("type",""));

		EventTracker.trackEvent(context, ""); // 点击
		PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_GOOD_HABIT);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.cp_home_lv_item_task_child;
	}

	class TaskViewHolder {
		public View divider;
		public TextView titleView;
		public ImageView checkView;
		public TaskViewHolder(View view) {
			divider = view.findViewById(R.id.diver);
			titleView = (TextView) view.findViewById(R.id.tvTask);
			checkView = (ImageView) view.findViewById(R.id.ivTask);
		}
	}

	// Body of onClick, run through the click aspect
	static final void handleFinishClick(TaskAdapter adapter, View v, JoinPoint joinPoint) {
		// The tag is null on a view that never went through getView, and such a click does
		// nothing.
		HomeDataTaskDO data = (HomeDataTaskDO) v.getTag(R.id.tag_position);
		// Tasks already finished are skipped, so repeated taps report completion only once per
		// item.
		if(data!=null&&data.getIs_finish()!= 1)
		{
			v.setBackgroundResource(R.drawable.home_ic_chioce_down);
			v.setSelected(true);
			// The flag is set on the shared item, so a later getView of this row draws it as
			// finished.
			data.setIs_finish(1);
			// Scales from 80% to 110% on both axes around the icon's centre over 200 ms.
			ScaleAnimation sa = new ScaleAnimation(0.8f, 1.1f, 0.8f, 1.1f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);

			sa.setDuration(200);

			v.startAnimation(sa);

			new FinishTaskDialog(adapter.context, new TaskFinishListener(adapter));
			adapter.fragmentController.getToToolStub().postPregnancyTaskFinish(data.getId());
			EventTracker
				.trackWithBuilder(
						adapter.context,
						new EventTracker.UmEventBuilder("")
						.addMode(adapter.context)
						.addAttribute("content",
								data.getContent())
						.addAttribute("type",""));
			EventTracker.trackEvent(adapter.context, ""); // 完成
			PregnancyHomeStatisticsController.getInstance().postModuleOnce(PregnancyHomeStatisticsController.HomeModule.HOME_GOOD_HABIT);
		}
	}

	@Override
	public void onClick(final View v) {
		try {
			JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
			AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
			Object[] state = {this, v, joinPoint};
			aspect.aroundOnClick(new TaskClickClosure(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	/**
	 * The cast to the inferred T lets a checked Throwable from the aspect leave onClick unwrapped;
	 * the RuntimeException return type only lets callers write throw rethrow(...).
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
