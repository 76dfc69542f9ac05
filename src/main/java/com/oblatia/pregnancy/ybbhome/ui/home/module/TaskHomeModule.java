/*
 * Shows the daily task list in a RecyclerView through a TaskChildAdapter that is reused across
 * renders. A row click passes through AspectJFixAspect's item-click advice, which calls
 * trackItemClick if it proceeds. A tap on the ivTask child opens the same detail directly. Both
 * paths end in openTaskDetail, which starts the task screen and records statistics, and
 * TaskConverter events replace the task list in place.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.module;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.HomeDataTaskDO;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.controller.HomeFragmentController;
import com.oblatia.pregnancy.ybbhome.ui.home.adapter.item2.TaskChildAdapter;
import com.oblatia.pregnancy.ybbhome.ui.home.module.base.BaseRecyclerViewHomeModule;
import com.oblatia.pregnancy.ybbhome.ui.home.module.viewholder.RecyclerModuleViewHolder;
import com.oblatia.pregnancy.ybbtools.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.ybbtools.event.TaskConverter;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.List;

/**
 * 日常任务
 */
public class TaskHomeModule extends BaseRecyclerViewHomeModule<HomeDataTaskDO> implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Set by renderData and null until the first render, which the event handler checks for.
     */
    private TaskChildAdapter taskAdapter;

    public TaskHomeModule(Context context, HomeFragmentController controller) {
        super(context, controller);
        register();
    }

    @Override
    public void showTitle(String headIcon, boolean moreInfo, List<HomeDataTaskDO> items,
                          int array_count) {
        ((RecyclerModuleViewHolder) viewHolder).setTitle(headIcon, context.getString(R.string.home_today_task), moreInfo);
    }

    @Override
    public int getModuleType() {
        return 18;
    }

    /**
     * Resets the holder and sets its layout manager on every render, then either reuses the
     * holder's adapter with replaced data or creates a new one.
     */
    @SuppressWarnings("all")
    @Override
    public void renderData(List<HomeDataTaskDO> list) {
        ((RecyclerModuleViewHolder) viewHolder).reset();
        ((RecyclerModuleViewHolder) viewHolder).setLayoutManager(context, 1);
        taskAdapter = ((TaskChildAdapter) ((RecyclerModuleViewHolder) viewHolder)
                .getAdapter(TaskChildAdapter.class));
        if (taskAdapter == null) {
            taskAdapter = new TaskChildAdapter(
                    ((RecyclerModuleViewHolder) viewHolder).isEnabled(), controller, list);
            ((RecyclerModuleViewHolder) viewHolder).recyclerView.setAdapter(taskAdapter);
        } else {
            taskAdapter.replaceData(list);
        }
        // The listeners are set on every render, so a newly created adapter also routes its clicks
        // to this module.
        taskAdapter.setOnItemClickListener(this);
        taskAdapter.setOnItemChildClickListener(this);
    }

    /**
     * Static join-point metadata for onItemClick, built once and shared by every click.
     */
    private static JoinPoint.StaticPart clickPointcut = null;

    static {
        initPointcut();
    }

    private static void initPointcut() {
        Factory factory = new Factory("HomeModuleTask.java",
                TaskHomeModule.class);
        clickPointcut = factory
                .makeSJP("method-execution",
                        factory.makeMethodSig(
                                "1",
                                "onItemClick",
                                "com.oblatia.pregnancy.ybbhome.ui.home.module.HomeModuleTask",
                                "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int",
                                "adapter:view:position", "", "void"), 73);
    }

    static final void trackItemClick(final TaskHomeModule module, final BaseQuickAdapter adapter, final View view, final int position, final JoinPoint joinPoint) {
        // Runs only when the advice proceeds, and opens the detail for the clicked row.
        module.openTaskDetail(position);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        //点击经切面执行
        try {
            JoinPoint joinPoint = Factory.makeJP(clickPointcut, this, this,
                    new Object[]{adapter, view, Conversions.intObject(position)});
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            // The order must match the casts in TaskClickClosure.run: module, adapter, view, boxed
            // position, join point.
            Object[] state = {this, adapter, view, Conversions.intObject(position), joinPoint};
            aspect.aroundAdapterViewOnItemClickListener(new TaskClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Rethrows anything the advice throws, checked exceptions included, without wrapping
            // it.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The position must be within items, and the cast, which passes the whole list to the task
     * screen, needs items to be an ArrayList at runtime.
     */
    private void openTaskDetail(int position) {
        HomeDataTaskDO bean = items.get(position);
        controller.getToToolStub().goPregnancyTaskActivity(context, bean.getId(), (ArrayList<HomeDataTaskDO>) items, controller.getCurrentDays());
        // Records the task content with a detail-click type, then marks the good-habit module as
        // used.
        EventTracker.trackWithBuilder(context, new EventTracker.UmEventBuilder(
                "home-xrw").addMode(context).addAttribute("content", bean.getContent()).addAttribute("type", "点击详情"));
        PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_GOOD_HABIT);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the ivTask child opens the detail; taps on other child views do nothing.
        if (view.getId() == R.id.ivTask) {//详情
            openTaskDetail(position);
        }
    }

    @Override
    public void onUnbind() {

    }

    @Override
    public void onRelease() {

    }
    public void onEventMainThread(TaskConverter event) {
        // Ignored when the event carries no tasks or the module has not rendered yet; otherwise
        // items is cleared and refilled in place and the adapter is notified.
        if (event.tasks != null && !event.tasks.isEmpty() && items != null && taskAdapter != null) {
            items.clear();
            items.addAll(event.tasks);
            taskAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Generic inference lets a checked Throwable escape without a throws clause; the method never
     * returns, and its return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
