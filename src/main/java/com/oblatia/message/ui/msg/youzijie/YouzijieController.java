/*
 * Builds pages of list rows from stored messages of one type in a background task and posts them
 * through EventBus. loadYouzijieMessages reads every message for the current or virtual user and
 * may drop those at or after lastDate. It keeps the last pageSize and flattens each into a date
 * row followed by its sub-items, all stamped with the message's date, type, avatar, publisher and
 * Sn. The posted YouzijieListHolder carries these rows and a flag that is true exactly when
 * lastDate was non-empty.
 */
package com.oblatia.message.ui.msg.youzijie;

import com.oblatia.app.common.config.UserManager;
import com.oblatia.app.common.util.DateFormatUtil;
import com.oblatia.message.MessageController;
import com.oblatia.message.db.MessageDO;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.model.MessageYouzijieItem;
import com.oblatia.period.base.helper.NetworkTaskController;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import de.greenrobot.event.EventBus;

public class YouzijieController extends NetworkTaskController {

	private static final String TAG = "YouzijieController";

	private YouzijieHelper store = new YouzijieHelper(UserManager.getInstance().getContext());
	private static YouzijieController instance = null;

	public static YouzijieController getInstance() {
		if (instance == null) {
			instance = new YouzijieController();
		}
		return instance;
	}

	public void loadYouzijieMessages(final int pageSize, final String lastDate, final int type) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					List<MessageYouzijieItem> items = new ArrayList<>();
					List<MessageDO> dos = MessageController.getInstance().getDbManager()
							.getMessageListByType(MessageController.getInstance().getUserIdOrVirtual(), type);
					if (dos != null && dos.size() > 0) {
						List<MessageAdapterModel> models = new ArrayList<>();
						for (MessageDO messageDO : dos) {
							models.add(new MessageAdapterModel(messageDO));
						}
						// All stored models go to saveMessages before the date filter and paging
						// trim the list.
						MessageController.getInstance().getMessageManager().saveMessages(models, true);
						if (!StringUtils.isEmpty(lastDate)) {//时间条件
							Iterator it = models.iterator();
							while (it.hasNext()) {
								MessageAdapterModel model = (MessageAdapterModel) it.next();
								// Removes models at or after lastDate, so an upward load gets only
								// strictly older messages.
								if (model.getCalendar().getTimeInMillis() >= DateFormatUtil.parseMillis(lastDate)) {
									it.remove();
								}
							}
						}
						//按照数量分页
						int startIndex = models.size() - pageSize;
						// Keeps the last pageSize models in the order the database returned them.
						// With 7 models and pageSize 3, startIndex 4 keeps indices 4 to 6; with 2
						// models it clamps to 0 and keeps both.
						startIndex = startIndex < 0 ? 0 : startIndex;
						int endIndex = models.size();
						List<MessageAdapterModel> tempModels = models.subList(startIndex, endIndex);
						if (tempModels != null && tempModels.size() > 0) {
							for (MessageAdapterModel model : tempModels) {
								MessageYouzijieItem timeItem = new MessageYouzijieItem();
								timeItem.setUpdated_date(model.getUpdated_date());
								timeItem.setType(model.getMessageDO().getType());
								timeItem.setUitype(1);
								timeItem.setAvatar(model.getPushlisherAvatar());
								timeItem.setUserId(model.getPublisherId());
								//对Sn进行埋点
								timeItem.setSn(model.getMessageDO().getSn());
								items.add(timeItem);

								//生成该消息下的条目
								List<MessageYouzijieItem> yzjItems = model.getListYouzijieItem();
								for (int i = 0; i < yzjItems.size(); i++) {
									MessageYouzijieItem yzjItem = yzjItems.get(i);
									yzjItem.setUpdated_date(model.getUpdated_date());
									yzjItem.setType(model.getMessageDO().getType());
									yzjItem.setAvatar(model.getPushlisherAvatar());
									yzjItem.setUserId(model.getPublisherId());
									//对Sn进行埋点
									yzjItem.setSn(model.getMessageDO().getSn());
									yzjItem.setType(model.getMessageDO().getType());
									// A lone sub-item gets uitype 5. Otherwise the first gets 2,
									// the last 4 and the rest 3, so three sub-items become 2, 3,
									// 4.
									if (yzjItems.size() == 1) {
										yzjItem.setUitype(5);
									} else {
										if (i == yzjItems.size() - 1) {
											yzjItem.setUitype(4);
										} else if (i == 0) {
											yzjItem.setUitype(2);
										} else {
											yzjItem.setUitype(3);
										}
									}
									items.add(yzjItem);
								}
							}
						}
						// The flag tells the activity to prepend (true) or replace (false).
						if (!StringUtils.isEmpty(lastDate)) {
							EventBus.getDefault().post(new YouzijieListHolder(items, true));
						} else {
							EventBus.getDefault().post(new YouzijieListHolder(items, false));
						}
					} else {
						// With no stored messages a holder with null items is still posted, so the
						// activity still gets a result.
						if (!StringUtils.isEmpty(lastDate)) {
							EventBus.getDefault().post(new YouzijieListHolder(null, true));
						} else {
							EventBus.getDefault().post(new YouzijieListHolder(null, false));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		submitLocalTask("loadYouzijieData", runnable);
	}

}
