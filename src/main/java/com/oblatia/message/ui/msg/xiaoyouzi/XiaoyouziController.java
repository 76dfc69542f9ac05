/*
 * Loads stored messages of type PeriodConstants.TYPE_XIAOYOUZI and reacts to taps on them. Both
 * load methods run on a TaskRunner background task, convert MessageDO rows to MessageAdapterModel,
 * save them through the message manager and post a MessageListEvent on the default EventBus, so
 * results reach the UI only through that event; onFinish does nothing. onItemClicked picks a
 * destination from the model's uri and uri_type, and the two jump methods post their navigation to
 * a Handler. A single shared instance is reached through getInstance.
 */
package com.oblatia.message.ui.msg.xiaoyouzi;

import android.content.Context;
import android.os.Handler;

import com.oblatia.app.common.config.UserManager;
import com.oblatia.app.common.otherstatistics.AppStatisticsController;
import com.oblatia.app.common.otherstatistics.StatisticsModel;
import com.oblatia.app.common.util.DateFormatUtil;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.framework.util.Base64Util;
import com.oblatia.message.MessageController;
import com.oblatia.message.bean.MessageJumpEvent;
import com.oblatia.message.bean.ValueHolder;
import com.oblatia.message.db.MessageDO;
import com.oblatia.message.helper.MessageStatistics;
import com.oblatia.message.helper.MessageTracker;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.ui.msg.youma.YoumaApi;
import com.oblatia.period.base.helper.NetworkTaskController;
import com.oblatia.period.base.model.PeriodConstants;
import com.oblatia.sdk.common.taskold.TaskRunner;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * 小宇子消息中心 数据控制类
 *
 */
public class XiaoyouziController extends NetworkTaskController {

    private static final String TAG = "";

    /**
     * Created with the instance, so the first getInstance call reads the user manager's context.
     */
    private ContextHolder contextHolder = new ContextHolder(UserManager.getInstance().getContext());

    private static XiaoyouziController instance;

    public XiaoyouziController(){

    }

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static XiaoyouziController getInstance(){
        if (instance == null){
            instance = new XiaoyouziController();
        }
        return instance;
    }

    /**
     * 获取未读小宇子消息,
     * 包括已读和未读的数据，优先显示未读的数据，
     * 如果只有已读的数据也需要显示出来
     */
    public void loadUnreadMessages(Context context){
        TaskRunner.execute(context, TAG, new TaskRunner.TaskCallback() {
            @Override
            public Object onExcute() {
                // Set only when unread messages exist and read ones exist too; when nothing is
                // unread the list already holds every message, so it stays false.
                boolean hasRead = false;
        		List<MessageDO> messageDOList = MessageController.getInstance().getDbManager().getMessageListByTypeUnread(MessageController.getInstance().getUserIdOrVirtual(),PeriodConstants.TYPE_XIAOYOUZI);
                // No unread messages falls back to every stored message of this type for the user:
                // with 0 unread and 5 stored, all 5 are posted with hasRead false.
                if (messageDOList == null || messageDOList.size() == 0){
                    List<MessageDO> messageDOListRead = MessageController.getInstance().getDbManager().getMessageListByType(MessageController.getInstance().getUserIdOrVirtual(),PeriodConstants.TYPE_XIAOYOUZI);
                    messageDOList = messageDOListRead;
                }else{
                    List<MessageDO> messageDOListRead = MessageController.getInstance().getDbManager().getMessageListByTypeRead(PeriodConstants.TYPE_XIAOYOUZI);
                    if (messageDOListRead != null && messageDOListRead.size() != 0){
                        hasRead = true;
                    }
                }
                // The same null-or-empty check covers the fallback, which may also find nothing.
                if (messageDOList != null && messageDOList.size() > 0) {
                    List<MessageAdapterModel> listResult = new ArrayList<MessageAdapterModel>();
                    for (MessageDO model : messageDOList) {
                        listResult.add(new MessageAdapterModel(model));
                    }
                    MessageController.getInstance().getMessageManager().saveMessages(listResult,true);
                    // The list event is posted before the ValueHolder carrying the message type.
                    EventBus.getDefault().post(new MessageListEvent(listResult,false,hasRead));
                    EventBus.getDefault().post(new ValueHolder(PeriodConstants.TYPE_XIAOYOUZI));
                } else {
                    // No messages at all posts a null list, so subscribers must accept null from
                    // getMessages.
                    EventBus.getDefault().post(new MessageListEvent(null, false));
                }
                return null;
            }

            @Override
            public void onFinish(Object result) {

            }
        });
    }

    /**
     * 加载更多小宇子消息
     * @param date 根据date，查询更早的消息
     */
    public void loadMoreMessages(Context context, final String date){
        TaskRunner.execute(context, TAG, new TaskRunner.TaskCallback() {
            @Override
            public Object onExcute() {
                //查询数据库中的数据
                List<MessageDO> messageDOList = MessageController.getInstance().getDbManager().getMessageListByType(MessageController.getInstance().getUserIdOrVirtual(),PeriodConstants.TYPE_XIAOYOUZI);
                if (messageDOList != null && messageDOList.size() > 0) {
                    List<MessageAdapterModel> listResult = new ArrayList<MessageAdapterModel>();
                    for (MessageDO model : messageDOList) {
                        listResult.add(new MessageAdapterModel(model));
                    }
                    // Saved before the date filter, so the save covers newer messages too.
                    MessageController.getInstance().getMessageManager().saveMessages(listResult,true);
                    //数据库中读取到的数据比传递进来的date晚，应该移除
                    for (Iterator<MessageAdapterModel> iterator = listResult.iterator(); iterator.hasNext();){
                        MessageAdapterModel model = iterator.next();
                        // Removes messages at or after date: with date at 10:00, one at 10:00 is
                        // dropped and one at 09:59 is kept; if all are removed an empty list, not
                        // null, is posted.
                        if (model.getCalendar().getTimeInMillis() >= DateFormatUtil.parseToMillis(date)) {
                            iterator.remove();
                        }
                    }

                    LogUtil.d(TAG, "loadMoreYouma listResult.size():" + listResult.size());
                    EventBus.getDefault().post(new MessageListEvent(listResult, true));
                } else {
                    LogUtil.d(TAG, "loadMoreYouma no data");
                    // Only an empty database yields a null list with loadMore true.
                    EventBus.getDefault().post(new MessageListEvent(null, true));
                }
                return null;
            }

            @Override
            public void onFinish(Object result) {

            }
        });
    }


    /**
     * item点击事件响应
     * @param context
     * @param model
     */
    public void onItemClicked(Context context,MessageAdapterModel model,boolean showIcon){
        try {
            final int uri_type = model.getUri_type();
            String uri = model.getUri();
            // Recorded before any navigation; a null MessageDO throws here and the outer catch
            // ends the click with nothing opened.
            MessageStatistics.gaJumpClick(model.getMessageDO().getSn(), uri, false);
            // 如果有了uri，直接跳转uri
            if (StringUtils.isNotEmpty(uri)) {
                // A non-empty uri wins over every type except 0, which goes to the message
                // controller's own item handling.
                if(uri_type == 0){
                    MessageController.getInstance().onMessageItemClick(context.getApplicationContext(),model);
                    return;
                }
                UiInterpreter.getInstance().open(uri);
                return;
            } else if(uri_type == 100001){
                WebViewActivity.enterActivity(context, WebViewParams.newBuilder().withUrl(YoumaApi.guideApi.getUrl()).withTitle("").withUseWebTitle(true).withIgnoreNight(false).withRefresh(false).build());
                return;
            }

            // Reached only with an empty uri; types 0, 100000 and any type not listed fall to
            // default.
            switch (uri_type) {
                // 登录页
                case 1:
                    if( MessageController.getInstance().isLoggedIn()){//如果已经登录了,toast
                        ToastUtils.show(context,"你已经登录了哦~");
                    }else{
                        UiInterpreter.getInstance().open("");
                    }
                    break;
                case 2:
                    UiInterpreter.getInstance().open("");
                    break;
                case 3:
                case 4:
                case 5:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 19:
                case 15:
                    // showIcon comes through so the jump can post a MessageJumpEvent first.
                    jumpToRecordCalendar(context, showIcon, uri_type);
                    break;
                case 6:
                case 16:
                    jumpToMine(context, showIcon, uri_type);
                    break;
                case 7:
                    // Uses AppContext's context, unlike the other branches that use the caller's
                    // application context.
                    MessageController.getInstance().onMessageItemClick(AppContext.getContext(),model);
                    break;
                case 17:
                    MessageController.getInstance().gotoModeSetting(context.getApplicationContext());
                    break;
                //打开Oppo TIPS页面
                case 18:
                    // Own try, so a failure here is printed and the switch still breaks normally.
                    try {
                        EventTracker.trackEvent(context,"");
                        OppoMsgSetTipAvtivity.enterActivity(context,YoumaApi.oppoTipsApi.getUrl(),
                                "",
                                true,
                                true,false,true,true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Types 50 and 52 do nothing on click.
                case 50:
                case 52:
                    return;
                case 51:
                    UiInterpreter.getInstance().open("");
                    break;
                default:
                    // Default reports a push event, opens the message through the controller, then
                    // swaps a statistics model and sends statistics, in that order.
                    MessageTracker.getInstance().reportPushEvent(31, model.getTopic_id(), model.getForum_id(), "", "", model.getMessageDO().getSn(), -1);

                    MessageController.getInstance().onMessageItemClick(context.getApplicationContext(),model);
                    // 统计
                    AppStatisticsController.getInstance().popModelBySourceId("001");
                    AppStatisticsController.getInstance().addModel(new StatisticsModel("016"));
                    AppStatisticsController.getInstance().sendStatisticsToServer(context, model.getUri_type(), "", -1, model.getPublisherId(), model.getAttr_text(), model.getAttr_id());
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void jumpToRecordCalendar(final Context context, final boolean showIcon, final int uri_type){
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the main thread during a click; posting defers the jump until the
        // current message finishes.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if(showIcon){
                        EventBus.getDefault().post(new MessageJumpEvent());
                    }

                    String url = "oblatia:///record";
                    boolean bJumpCalendar = true;
                    JSONObject json = new JSONObject();

                    json.put("bJumpCalendar", bJumpCalendar);
                    // The params query value is the Base64 of the JSON text
                    // {"bJumpCalendar":true}, encoded from its bytes in the platform default
                    // charset.
                    url = url + "?params=" + new String(Base64Util.encode(json.toString().getBytes()));
                    UiInterpreter.getInstance().open(url);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void jumpToMine(final Context context, final boolean showIcon, final int uri_type){
        // Unlike jumpToRecordCalendar, the MessageJumpEvent is posted whatever showIcon is.
        EventBus.getDefault().post(new MessageJumpEvent());
        MessageController.getInstance().backToMainActivity(context.getApplicationContext());
        Handler handler = new Handler();
        // The mine page opens 500 ms after backToMainActivity has been called, on the calling
        // thread's Looper.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = "oblatia:///mine";
                    JSONObject json = new JSONObject();

                    json.put("", true);
                    // Same Base64 JSON params encoding as jumpToRecordCalendar.
                    url = url + "?params=" + new String(Base64Util.encode(json.toString().getBytes()));
                    UiInterpreter.getInstance().open(url);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500);
    }

}
