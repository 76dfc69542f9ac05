/*
 * Handles clicks on a task's status button by routing them through AspectJFixAspect, the same way
 * as the other click listeners. The body forwards to the TaskClickListener only when the button's
 * text at click time equals the label that TaskViewHolder.bindTask writes for unfinished tasks, so
 * a finished task's button does nothing. The join-point static part is built once per class load
 * and shared by every instance.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.viewholder;

import android.view.View;
import android.widget.TextView;

import com.oblatia.pregnancy.data.HomeDataTaskDO;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TaskButtonClickListener implements View.OnClickListener {
    final TaskViewHolder taskViewHolder;
    final TaskViewHolder.TaskClickListener clickListener;
    final HomeDataTaskDO task;

    TaskButtonClickListener(TaskViewHolder taskViewHolder, TaskViewHolder.TaskClickListener clickListener,
                            HomeDataTaskDO task) {
        this.taskViewHolder = taskViewHolder;
        this.clickListener = clickListener;
        this.task = task;
    }

    /**
     * v is cast to TextView, so this listener must only be attached to a TextView; TaskViewHolder
     * attaches it to statusView. The text is read at click time, not at bind time.
     */
    static final void onClick_aroundBody0(TaskButtonClickListener taskButtonClickListener, View v, JoinPoint linkClosureAndJoinPoint) {
        String taskState = ((TextView) v).getText()
                .toString();
        // The label is compared as written, and a null clickListener makes the click a no-op.
        if ("去完成".equalsIgnoreCase(taskState) && taskButtonClickListener.clickListener != null) {
            taskButtonClickListener.clickListener.onTaskClick(taskButtonClickListener.taskViewHolder.itemView.getContext(), taskButtonClickListener.task);
        }
    }

    /**
     * Stays null until the static initializer runs initJoinPoint; each onClick reads it.
     */
    private static JoinPoint.StaticPart joinPointStaticPart = null;

    static {initJoinPoint();}

    private static void initJoinPoint() {
        Factory factory;
        joinPointStaticPart = (factory = new Factory("SplitTaskViewHolder.java",
                TaskButtonClickListener.class))
                .makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.oblatia.pregnancy.ybbhome.ui.home.modulelist.splitviewholder.SplitTaskViewHolder$1", "android.view.View", "v", "",
                "void"), 113);
    }

    @Override
    public void onClick(View v) {
        try {
            // The join point records this listener as both this and target, and the clicked view
            // as its argument.
            JoinPoint proceedOfBefore = Factory.makeJP(joinPointStaticPart, this, this, v);
            AspectJFixAspect aspectOf = AspectJFixAspect.getInstance();
            // TaskButtonClickRunnable.run casts these three slots by index, so their order must
            // not change.
            Object[] arrayOfObject = new Object[3];
            arrayOfObject[0] = this;
            arrayOfObject[1] = v;
            arrayOfObject[2] = proceedOfBefore;
            ProceedingJoinPoint linkClosureAndJoinPoint = new TaskButtonClickRunnable(arrayOfObject)
                    .linkClosureAndJoinPoint(69648);
            aspectOf.aroundOnClick(linkClosureAndJoinPoint);
        } catch (Throwable t) {
            // Checked throwables from the aspect leave onClick unwrapped.
            throw sneakyThrow(t);
        }
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
