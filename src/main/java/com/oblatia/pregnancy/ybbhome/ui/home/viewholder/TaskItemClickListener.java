package com.oblatia.pregnancy.ybbhome.ui.home.viewholder;

import android.view.View;

import com.oblatia.pregnancy.data.HomeDataTaskDO;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Handles clicks on a whole task row by routing them through AspectJFixAspect into a
 * TaskItemClickRunnable, whose run reaches onClick_aroundBody0. Unlike the status-button listener,
 * the body checks no text, so finished and unfinished tasks both reach onTaskClick. The join-point
 * static part is built once in the static initializer and shared by every instance.
 */
class TaskItemClickListener implements View.OnClickListener {
    final TaskViewHolder taskViewHolder;
    final TaskViewHolder.TaskClickListener clickListener;
    final HomeDataTaskDO task;

    TaskItemClickListener(TaskViewHolder taskViewHolder, TaskViewHolder.TaskClickListener clickListener,
                          HomeDataTaskDO task) {
        this.taskViewHolder = taskViewHolder;
        this.clickListener = clickListener;
        this.task = task;
    }

    /**
     * The only guard is a null clickListener, which turns the click into a no-op; the context
     * comes from the holder's itemView, not from the clicked view.
     */
    static final void onClick_aroundBody0(TaskItemClickListener taskItemClickListener, View v, JoinPoint linkClosureAndJoinPoint) {
        if (taskItemClickListener.clickListener != null) {
            taskItemClickListener.clickListener.onTaskClick(taskItemClickListener.taskViewHolder.itemView.getContext(), taskItemClickListener.task);
        }
    }

    /**
     * Stays null until initJoinPoint runs in the static initializer.
     */
    private static JoinPoint.StaticPart joinPointStaticPart = null;

    static {initJoinPoint();}

    private static void initJoinPoint() {
        Factory factory;
        joinPointStaticPart = (factory = new Factory("SplitTaskViewHolder.java",
                TaskItemClickListener.class))
                .makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.oblatia.pregnancy.ybbhome.ui.home.modulelist.splitviewholder.SplitTaskViewHolder$2", "android.view.View", "v", "",
                "void"), 124);
    }

    @Override
    public void onClick(View v) {
        try {
            // The join point records this listener as both this and target, and the clicked view
            // as its argument.
            JoinPoint proceedOfBefore = Factory.makeJP(joinPointStaticPart, this, this, v);
            AspectJFixAspect aspectOf = AspectJFixAspect.getInstance();
            // TaskItemClickRunnable.run casts these slots by index, so their order is fixed.
            Object[] arrayOfObject = new Object[3];
            arrayOfObject[0] = this;
            arrayOfObject[1] = v;
            arrayOfObject[2] = proceedOfBefore;
            ProceedingJoinPoint linkClosureAndJoinPoint = new TaskItemClickRunnable(arrayOfObject)
                    .linkClosureAndJoinPoint(69648);
            aspectOf.aroundOnClick(linkClosureAndJoinPoint);
        } catch (Throwable t) {
            // Checked throwables are rethrown unchanged because onClick cannot declare them.
            throw sneakyThrow(t);
        }
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
