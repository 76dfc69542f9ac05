/*
 * Loads the system-message type list from the local message database and posts it on EventBus as a
 * YoumaEvent. It also sizes and loads message images and dispatches clicks on message items.
 * loadUnread posts unread messages, or all of them when none are unread, with loadMore false.
 * loadMore posts every message older than a given time with loadMore true. Both results are
 * delivered only through EventBus; the task's onFinish does nothing. handleItemClick logs, reports
 * and marks the message read, then either hands it to MessageController when it has a uri, or
 * branches on uri type.
 */
package com.oblatia.message.ui.msg.youma;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.oblatia.app.common.config.UserManager;
import com.oblatia.app.common.event.EventLogger;
import com.oblatia.app.common.otherstatistics.AppStatisticsController;
import com.oblatia.app.common.otherstatistics.StatisticsModel;
import com.oblatia.app.common.util.DateFormatUtil;
import com.oblatia.app.common.util.UrlParamUtils;
import com.oblatia.framework.common.CommonConfig;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.framework.util.Base64Util;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.message.MessageController;
import com.oblatia.message.R;
import com.oblatia.message.bean.MessageJumpEvent;
import com.oblatia.message.bean.ValueHolder;
import com.oblatia.message.db.MessageDO;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.helper.MessageStatistics;
import com.oblatia.message.helper.MessageSorter;
import com.oblatia.message.helper.MessageTracker;
import com.oblatia.period.base.helper.NetworkTaskController;
import com.oblatia.period.base.model.PeriodConstants;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.taskold.TaskRunner;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class YoumaController extends NetworkTaskController {
    /**
     * Created on the first getInstance call and returned on every later call.
     */
    private static YoumaController instance;
    /**
     * Built from UserManager's context when the singleton is constructed.
     */
    private YoumaManager manager = new YoumaManager(UserManager.getInstance().getContext());
    private static final String TAG = "YoumaController";

    public static YoumaController getInstance() {
        if (instance == null) {
            instance = new YoumaController();
        }
        return instance;
    }

    public YoumaManager getManager() {
        return manager;
    }

    /**
     * 加载最新
     *
     * @param context 上下文
     */
    public void loadUnread(final Context context) {
        // The query and the event posting both happen inside onExcute, so subscribers receive the
        // list whenever the task runs; nothing is returned to the caller.
        TaskRunner.submit(context, "", new TaskRunner.TaskCallback() {
            @Override
            public Object onExcute() {
                // Reads unread system-type messages for the user id, or the virtual id returned by
                // getUserIdOrVirtual.
                List<MessageDO> unreadYouma = MessageController.getInstance().getDbManager().getMessageListByTypeUnread(MessageController.getInstance().getUserIdOrVirtual(), PeriodConstants.MESSAGE_TYPE_YOUMA);
                //无未读信息，返回全部信息
                if (unreadYouma == null || unreadYouma.size() == 0) {
                    // Falls back to the full list so the screen is not empty when everything is
                    // already read.
                    unreadYouma = MessageController.getInstance().getDbManager().getMessageListByType(MessageController.getInstance().getUserIdOrVirtual(), PeriodConstants.MESSAGE_TYPE_YOUMA);
                }
                if (unreadYouma != null && unreadYouma.size() > 0) {
                    List<MessageAdapterModel> listResult = new ArrayList<MessageAdapterModel>();
                    for (MessageDO messageDO : unreadYouma) {
                        listResult.add(new MessageAdapterModel(messageDO));
                    }
                    // Sorted with the same flag loadMore uses, so both paths deliver the same
                    // ordering.
                    listResult = MessageSorter.sortMessagesByTime(listResult, false);
                    EventBus.getDefault().post(new YoumaEvent(listResult, false));
                    // The ValueHolder carrying the message type is posted only when messages were
                    // found.
                    EventBus.getDefault().post(new ValueHolder(PeriodConstants.MESSAGE_TYPE_YOUMA));
                } else {
                    // A null list with loadMore false tells subscribers the first load found
                    // nothing.
                    EventBus.getDefault().post(new YoumaEvent(null, false));
                }
                return null;
            }

            @Override
            public void onFinish(Object obj) {

            }
        });
    }

    /**
     * 加载更多
     *
     * @param context       上下文
     * @param lastTimeMills 上一个时间戳
     */
    public void loadMore(final Context context, final String lastTimeMills) {
        TaskRunner.submit(context, "", new TaskRunner.TaskCallback() {
            @Override
            public Object onExcute() {
                // Reads the whole list of this type each time; the older-than filter below is the
                // only paging step.
                List<MessageDO> unreadYouma = MessageController.getInstance().getDbManager().getMessageListByType(MessageController.getInstance().getUserIdOrVirtual(), PeriodConstants.MESSAGE_TYPE_YOUMA);
                if (unreadYouma != null && unreadYouma.size() > 0) {
                    List<MessageAdapterModel> listResult = new ArrayList<MessageAdapterModel>();
                    for (MessageDO messageDO : unreadYouma) {
                        listResult.add(new MessageAdapterModel(messageDO));
                    }
                    listResult = MessageSorter.sortMessagesByTime(listResult, false);
                    // 只保留早于上一个时间戳的消息
                    Iterator<MessageAdapterModel> it = listResult.iterator();
                    while (it.hasNext()) {
                        MessageAdapterModel d = it.next();
                        // Drops every message at or after the given time. If that time parses to
                        // 1000 ms, a message at 1000 is removed and one at 999 is kept. When every
                        // message is removed, an empty, non-null list is still posted.
                        if (d.getCalendar().getTimeInMillis() >= DateFormatUtil.parseMillis(lastTimeMills)) {
                            it.remove();
                        }
                    }
                    LogUtil.debug(TAG, "loadMoreYouma listResult.size():" + listResult.size());
                    EventBus.getDefault().post(new YoumaEvent(listResult, true));
                } else {
                    LogUtil.debug(TAG, "loadMoreYouma no data");
                    EventBus.getDefault().post(new YoumaEvent(null, true));
                }
                return null;
            }

            @Override
            public void onFinish(Object o) {

            }
        });
    }

    /**
     * An empty url hides the view. Otherwise the view's layout params are resized before the load,
     * and the cast requires the view's parent to be a LinearLayout.
     */
    public void loadImage(Context context, String url, LoaderImageView imageview, int width) {
        try {
            if (StringUtils.isEmpty(url)) {
                imageview.setVisibility(View.GONE);
            } else {
                imageview.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageview.getLayoutParams();
                // For a url containing .gif, height is the given width and width follows the
                // aspect ratio read from the url. With width 804 and url dimensions 400 by 300,
                // width becomes 804*400/300 = 1072. Without readable dimensions, width is
                // 804*0.56, which is 450.
                if (url.contains(".gif")) {
                    params.height = width;
                    int[] widthAndHeight = UrlParamUtils.getImageWidthAndHeight(url);
                    if (widthAndHeight != null && widthAndHeight.length == 2) {
                        params.width = ((width * widthAndHeight[0]) / widthAndHeight[1]);
                    } else {
                        params.width = (int) (width * 0.56);
                    }
                } else {
                    // Other images fill the width at a 2.2:1 ratio, so 804 gives a height of 365.
                    params.width = width;
                    params.height = (int) (width / 2.2);
                }
                ImageOptions options = new ImageOptions();
                options.placeholderResId = 0;
                options.failureResId = 0;
                options.radius = 0;// 圆角
                options.bgholder = R.color.black_f;
                options.progressive = false;
                // The decode size matches the view's new size. Animation is turned on only for the
                // .gif case.
                options.width = params.width;
                options.height = params.height;
                if (url.contains(".gif")) {
                    options.animated = true;
                }
                ImageLoader.getInstance().displayImage(context, imageview, url, options, null);
                // Needed so that the changed width and height take effect on a view that has
                // already been laid out.
                imageview.requestLayout();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isYouma tells the per-type branches whether to post a MessageJumpEvent, and shapes the
     * special handling for type 48.
     */
    public void handleItemClick(Context context, final MessageAdapterModel model, boolean isYouma) {

        // These two events are recorded before the null check, so they are logged even for a null
        // model.
        EventLogger.getInstance().recordEvent(context.getApplicationContext(), "youma", -334, null);
        EventLogger.getInstance().recordEvent(context.getApplicationContext(), "", -323,
                "");
        if (model == null) {
            return;
        }
        try {
            // The click is reported to MessageTracker only when the message has a non-empty sn.
            // The statistics call and markSnRead below run regardless.
            if(!StringUtils.isEmpty(model.getMessageDO().getSn())) {
                MessageTracker.getInstance().reportMessageClick(model);
            }

            MessageStatistics.gaJumpClick(model.getMessageDO().getSn(), model.getUri(), false);

            MessageController.getInstance().markSnRead(model.getMessageDO().getSn());
            // Any message with a uri is handled entirely by MessageController, and none of the
            // type-based handling below runs.
            if (StringUtils.isNotEmpty(model.getUri())) {
                MessageController.getInstance().onMessageItemClick(context.getApplicationContext(), model);
                return;
            }

            String url = model.getUrl();

            //埋点处理
            if(model.getUri_type() != 4 && model.getUri_type() != 48 && model.getUri_type() != 77
                    && model.getUri_type() != 80 && model.getUri_type() != 79 && model.getUri_type() != 92){
                MessageController.getInstance().onMessageItemClick(context.getApplicationContext(), model);

                AppStatisticsController.getInstance().popModelBySourceId("001");

                AppStatisticsController.getInstance().addModel(new StatisticsModel(""));
                AppStatisticsController.getInstance().sendStatisticsToServer(context.getApplicationContext(), model.getUri_type(), "", -1, model.getAttr_id(), model.getAttr_text(), model.getAttr_id());
            }

            switch (model.getUri_type()) {
                case 1:
                    // 埋点
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("", "");
                    EventTracker.onEvent(context.getApplicationContext(), "", (Map) params);
                    break;
                case 4:
                    // With a url, the page opens in a WebView using the page's own title. If
                    // is_shensu is set, a toast is shown and nothing opens. Without a url, the
                    // model's uri is passed to UiInterpreter.
                    if (!StringUtils.isEmpty(url)) {
                        EventTracker.onEvent(context.getApplicationContext(), "");
                        if (model.is_shensu()) {
                            ToastUtils.show(context.getApplicationContext(),
                                    "\u4f60\u5df2\u7ecf\u7533\u8bc9\u8fc7\u5566\uff0c\u7ba1\u7406\u5458\u5904\u7406\u7ed3\u679c\u4f1a\u4ee5\u6d88\u606f\u901a\u77e5\u4f60~");
                            return;
                        }
                        WebViewParams webViewParams = WebViewParams.newBuilder().withUrl(url).withTitle("")
                                .withUseWebTitle(true).withIgnoreNight(false).withRefresh(false).build();
                        WebViewActivity.enterActivity(context.getApplicationContext(), webViewParams);
                        break;
                    }
                    UiInterpreter.getInstance().handleUri(model.getUri());
                    break;
                case 5:
                    // Types 5 to 21 in this run already went to MessageController above; here they
                    // only add a MessageJumpEvent when isYouma is set.
                    if (isYouma) {
                        EventBus.getDefault().post(new MessageJumpEvent());
                    }
                    break;
                case 6:
                    if (isYouma) {
                        EventBus.getDefault().post(new MessageJumpEvent());
                    }
                    break;
                case 8:
                    if (isYouma) {
                        EventBus.getDefault().post(new MessageJumpEvent());
                    }
                    break;
                case 16:
                    if (isYouma) {
                        EventBus.getDefault().post(new MessageJumpEvent());
                    }
                    break;
                case 17:
                    if (isYouma) {
                        EventBus.getDefault().post(new MessageJumpEvent());
                    }
                    break;
                case 18:
                    if (isYouma) {
                        EventBus.getDefault().post(new MessageJumpEvent());
                    }
                    break;
                case 21:
                    if (isYouma) {
                        EventBus.getDefault().post(new MessageJumpEvent());
                    }
                    break;
                case 33:
                    EventLogger.getInstance().recordEvent(context.getApplicationContext(), "", -323,
                            "");
                    break;
                case 48:
                    // 在邮箱页面中直接关闭邮箱
                    if (context instanceof Activity && context.getClass().getSimpleName().equals("YoumaActivity") && isYouma) {
                        ((Activity) context).finish();
                        break;
                    }
                    if (context instanceof Activity && !isYouma) {
                        MessageController.getInstance().backToMainActivity(context.getApplicationContext());
                    }
                    if (isYouma) {
                        EventBus.getDefault().post(new MessageJumpEvent());
                    }
                    break;
                case 67:
                    EventLogger.getInstance().recordEvent(context.getApplicationContext(), "", -334, "");
                    break;
                case 77:
                    // Types 77 and 80 differ only in shop_type, 1 or 2. The JSON with item_id from
                    // attr_text is Base64-encoded and appended as the params query value.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("item_id", model.getAttr_text());
                    jsonObject.put("shop_type", 1);
                    String uri = "quavolix.linggan:///tae/item/detail?params=";
                    uri += new String(Base64Util.encode(jsonObject.toString().getBytes()));
                    // The built uri is dispatched only when the context is an Activity; otherwise
                    // only an error is logged.
                    if (context instanceof Activity) {
                        UiInterpreter.getInstance().handleUri(uri);
                    } else {
                        LogUtil.error(TAG, "");
                    }
                    break;
                case 79:
                    JSONObject html_object = new JSONObject();
                    // Same scheme as 77, but the JSON carries attr_text as the page url for the
                    // web route.
                    html_object.put("url", model.getAttr_text());
                    String html_uri = "quavolix.linggan:///tae/web?params=";
                    html_uri += new String(Base64Util.encode(html_object.toString().getBytes()));
                    if (context instanceof Activity) {
                        UiInterpreter.getInstance().handleUri(html_uri);
                    } else {
                        LogUtil.error(TAG, "");
                    }
                    break;
                case 80:
                    JSONObject alibc_item = new JSONObject();
                    alibc_item.put("item_id", model.getAttr_text());
                    alibc_item.put("shop_type", 2);
                    String alibc_item_url = "quavolix.linggan:///tae/item/detail?params=";
                    alibc_item_url += new String(Base64Util.encode(alibc_item.toString().getBytes()));
                    if (context instanceof Activity) {
                        UiInterpreter.getInstance().handleUri(alibc_item_url);
                    } else {
                        LogUtil.error(TAG, "");
                    }
                    break;
                case 92:
                    // 打开我的订单
                    String url_order = "quavolix.linggan:///tae/my/order";
                    // The main and lite apps use the shorter order path; other apps keep the tae
                    // path.
                    if(CommonConfig.isMainApp()||CommonConfig.isLiteApp()){
                        url_order = "quavolix.linggan:///my/order";
                    }
                    if (context instanceof Activity) {
                        UiInterpreter.getInstance().handleUri(url_order);
                    } else {
                        LogUtil.error(TAG, "跳转我的订单失败");
                    }
                    break;
                default:
                    break;

            }
        } catch (Exception e) {
            // Catches the checked JSONException from the put calls, along with any other failure;
            // the click then simply ends.
            e.printStackTrace();
        }
    }
}
