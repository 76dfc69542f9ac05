package com.oblatia.framework.base;

import com.oblatia.framework.requester.Requester;
import com.oblatia.sdk.common.http.HttpParamsProvider;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.common.task.tasks.BuiltTask;
import com.oblatia.sdk.common.task.tasks.NetworkTaskBuilder;
import com.oblatia.sdk.common.task.tasks.Task;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

/**
 * 提炼Controller
 */
public class FrameworkController {
    /**
     * Creation time in milliseconds, used as the group key for every task this controller submits;
     * two controllers built in the same millisecond share a key.
     */
    protected final String uniqueId = System.currentTimeMillis() + "";
    protected TaskManager taskManager = TaskManager.getInstance();

    /**
     * 创建Requester
     *
     * @param clazz Class
     * @return Requester
     */
    public <T> T callRequester(Class<T> clazz) {
        // Both requester() and getHttpBizProtocol() return null here, so a subclass must override
        // requester() or this call throws NullPointerException.
        return requester().create(clazz, getHttpBizProtocol());
    }

    /**
     * 请求网络
     *
     * @param taskName TaskName
     * @param task     执行的任务
     */
    public void submitNetworkTask(String taskName, HttpTaskBase task) {
        // Tasks are tagged with uniqueId so they can be handled as one group with this
        // controller's other tasks.
        taskManager.addNetworkTask(taskName, uniqueId, task);
    }

    /**
     * 请求网络
     *
     * @param taskName                TaskName
     * @param isSupportBreakPointRead 是否支持数据屏蔽的情况下断点续读
     * @param task                    执行的任务
     */
    public void submitNetworkTask(String taskName, boolean isSupportBreakPointRead, HttpTaskBase task) {
        taskManager.addNetworkTask(taskName, uniqueId, task, isSupportBreakPointRead);
    }

    /**
     * 执行Requester。此处为正常的网络请求。
     *
     * @param taskName     TaskName
     * @param requestTask  Runnable
     */
    public void submitRequesterTask(String taskName, Runnable requestTask) {
        // Requester tasks and local tasks go through the same addTask call; only the caller's
        // intent differs.
        taskManager.addTask(taskName, uniqueId, requestTask);
    }

    /**
     * 执行Requester。此处为正常的网络请求。
     *
     * @param taskName                TaskName
     * @param isSupportBreakPointRead 是否支持数据屏蔽的情况下断点续读
     * @param requestTask             Runnable
     */
    public void submitRequesterTask(String taskName, boolean isSupportBreakPointRead, Runnable requestTask) {
        taskManager.addTask(taskName, uniqueId, requestTask, isSupportBreakPointRead);
    }

    /**
     * CPU耗时任务，或是本地存储之类的请求。比如图片压缩，或者是sqlite访问之类的
     *
     * @param taskName TaskName
     * @param localTask localTaskRunnable
     */
    public void submitLocalTask(String taskName, Runnable localTask) {
        taskManager.addTask(taskName, uniqueId, localTask);
    }

    /**
     * CPU耗时任务，或是本地存储之类的请求。比如图片压缩，或者是sqlite访问之类的
     *
     * @param taskName                TaskName
     * @param isSupportBreakPointRead 是否支持数据屏蔽的情况下断点续读
     * @param localTask               localTaskRunnable
     */
    public void submitLocalTask(String taskName, boolean isSupportBreakPointRead, Runnable localTask) {
        taskManager.addTask(taskName, uniqueId, localTask, isSupportBreakPointRead);
    }

    public void submitTask(Task task){
        taskManager.submit(task);
    }

    /**
     * 串行调用接口<br/>
     * 所有调用该方法的接口会按先后顺序调用
     *
     * @param tag  TAG
     * @param task NetworkTask
     */
    public void submitSerialNetworkTask(String tag, HttpTaskBase task) {
        // Serial mode runs tasks submitted this way one after another, in submission order.
        BuiltTask builtTask = new NetworkTaskBuilder(uniqueId, tag, task).setSerial(true).build();
        taskManager.submit(builtTask);
    }

    /**
     * 获取Http请求的业务配置
     */
    public HttpParamsProvider getHttpBizProtocol() {
        // Default is no business parameters; subclasses override this to supply them.
        return null;
    }


    /**
     * 后台请求器
     *
     * @return Requester
     */
    public Requester requester() {
        return null;
    }

}
