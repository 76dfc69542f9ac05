/*
 * Message-list screen that loads message models on a TaskRunner task, shows them through a
 * MessageAdapter in a swipeable list, and has an edit mode for batch select, mark-read and delete.
 * loadMessages refills one shared messages list in place, then refreshes the adapter, title bar
 * and empty view, and the other methods read that same list. Edit mode is a flag flipped by
 * toggleEditMode, which is debounced by processing, or forced off by exitEditMode once a batch
 * operation finishes. EventBus handlers of several event types trigger reloads, content updates or
 * mark-read, and onActivityCreated must find the views before it loads and binds listeners.
 */
package com.oblatia.message.ui.msg;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.app.common.callback.ResultCallback;
import com.oblatia.app.common.event.EmptyEvent;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.message.MessageController;
import com.oblatia.message.MessageNotifier;
import com.oblatia.message.R;
import com.oblatia.message.bean.FinishMessageEvent;
import com.oblatia.message.bean.FollowNoticeEvent;
import com.oblatia.message.bean.IntPair;
import com.oblatia.message.bean.MessageHolder;
import com.oblatia.message.bean.PendingMessage;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.notifycation.NotifycationController;
import com.quavolix.pullrefresh.swipemenulistview.SwipeMenu;
import com.oblatia.message.swipemenulistview.SwipeMenuCreator;
import com.quavolix.pullrefresh.swipemenulistview.SwipeMenuItem;
import com.oblatia.message.swipemenulistview.SwipeMenuListView;
import com.oblatia.message.ui.msg.dynamicfollow.DynamicFollowController;
import com.oblatia.period.base.activity.PeriodBaseFragment;
import com.oblatia.period.base.model.PeriodConstants;
import com.oblatia.sdk.common.taskold.TaskRunner;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.seeyoubaby.ui.WovenClick;

import de.greenrobot.event.EventBus;

import org.aspectj.lang.JoinPoint;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends PeriodBaseFragment implements
		View.OnClickListener, MessageActions {
	private static final String TAG = "MessageFragment";
	/**
	 * Host activity, captured in onCreateView and again in onActivityCreated; MessageFragment$9
	 * reads it, and it supplies the application context passed to TaskRunner and EventTracker.
	 */
	Activity activity;
	private ImageView checkBox;
	private TextView deleteButton;
	private TextView clearUnreadButton;
	private int scrollPosition = 0; // 滑动的位置
	/**
	 * Single list instance handed to the adapter; loadMessages clears and refills it instead of
	 * replacing it, and every selection, delete and mark-read step scans it.
	 */
	private List<MessageAdapterModel> messages = new ArrayList<MessageAdapterModel>();
	/** 已完成删除的个数 */
	private int selectedCount;
	private SwipeMenuListView listView;
	/**
	 * Created by setupAdapter after the first load finishes, so it is null until then;
	 * package-private so MessageFragment$14 can reach it.
	 */
	MessageAdapter adapter; // 消息适配器
	private LinearLayout bottomBar; // 底部操作栏
	/**
	 * True for 500 ms after each accepted toggleEditMode call; toggles in that window return false
	 * and change nothing.
	 */
	private boolean processing;
	private View contentView;
	/**
	 * Package-private so MessageFragment$12 can read its status.
	 */
	LoadingView loadingView;
    /**
     * Set from getCommunityName in loadMessages and appended to the empty-list text in
     * updateEmptyView.
     */
    private String hintText = ""; // 提示文案
	private boolean scrollLocked = false; // 滚动到底锁定
	/**
	 * True while the list is in multi-select mode; only toggleEditMode and exitEditMode change it.
	 */
	private boolean editMode = false;

	@Override
	protected void initView(View view) {
		super.initView(view);
		contentView = view;
	}

	@Override
	protected int getLayout() {
		return R.layout.fragment_message;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		activity = getActivity();
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The views must be found before loadMessages, which sets the status on loadingView and
		// hides listView, and before bindListeners attaches to them; contentView was stored by
		// initView.
		initViews(contentView);
        activity = getActivity();
        loadMessages();
        bindListeners();
    }

	private void initViews(View contentView) {
		try {
			// On a first pass messages is still empty, so the edit button starts dimmed and
			// without a listener until the first load calls this again.
			updateTitleBar();
			/** 加载状态 */
			loadingView = (LoadingView) contentView
					.findViewById(R.id.loadingView);
			listView = (SwipeMenuListView) contentView
					.findViewById(R.id.pulllistview);
            // Needs listView from the line above, because it installs the menu creator on it.
            initSwipeMenu();
			bottomBar = (LinearLayout) contentView
					.findViewById(R.id.linearBottom);
			// The batch-action bar stays hidden until toggleEditMode enters edit mode.
			bottomBar.setVisibility(View.GONE);
			checkBox = (ImageView) contentView.findViewById(R.id.ivCheck);
			clearUnreadButton = (TextView) contentView
					.findViewById(R.id.tvClearUnread);
			deleteButton = (TextView) contentView.findViewById(R.id.tvDelete);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    @Override
    public void initSwipeMenu() {
        // Each row's swipe menu gets two items in a fixed order: index 0 is 108 dp on black_j and
        // index 1 is 80 dp on red_d; onMenuItemClick in bindListeners maps index 0 to markReadAt
        // and index 1 to deleteItemAt, so reordering them swaps the actions.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(getActivity().getApplicationContext());
                openItem.setBackground(new ColorDrawable(
                        SkinManager.getInstance().getColor(
                                R.color.black_j)));
                // set item width
                openItem.setWidth(DensityUtil.dip2px(getActivity().getApplicationContext(), 108));
                // set item title
                openItem.setTitle("");
                // set item title fontsize
                openItem.setTitleSize(16);
                // set item weight
                openItem.setWeight(1);
                // set item title font color
                openItem.setTitleColor(getResources().getColor(R.color.white_a));
                // add to menu
                menu.addMenuItem(openItem);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getActivity().getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(SkinManager.getInstance().getColor(R.color.red_d)));
                // set item width
                deleteItem.setWidth(DensityUtil.dip2px(getActivity().getApplicationContext(), 80));
                deleteItem.setTitle("");
                deleteItem.setTitleSize(16);
                deleteItem.setWeight(1);
                deleteItem.setTitleColor(getResources().getColor(R.color.white_a));
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        listView.setMenuCreator(creator);
    }

    /**
     * Back-press hook: outside edit mode it returns false; inside it, it returns toggleEditMode's
     * result, which is true when edit mode was left and false when the toggle was refused for an
     * empty list or a previous toggle still inside its 500 ms window.
     */
    public boolean handleBack() {
        if (!editMode) {
            return false;
        }
        return toggleEditMode();
    }

    @Override
    public void onResume() {
		super.onResume();
		 try {
			LogUtil.i(TAG, "-->onResume");
            // The paused flag is set true while this screen is resumed, and onPause and onStop set
            // it back to false.
            MessageController.getInstance().setPaused(true);
            NotifycationController.getInstance().clearMessageNotifycation();
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	@SuppressLint("ResourceAsColor")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void updateTitleBar() {
        try {
            // Computed once and used both for the edit button's look and for the hasMessages value
            // captured by MessageFragment$9.
            boolean hasMessages = messages.size() > 0;
            // In edit mode the title bar keeps whatever toggleEditMode set up.
            if (!editMode) {
                // title
                titleBarCommon.setTitle("");
                // back button
                titleBarCommon.setLeftButtonListener(new MessageFragment$8(this));
                // edit button
                titleBarCommon.setRightTextViewString(R.string.edit);
                // With messages the edit button is fully opaque, skinned black_at and given a
                // listener; with none it is drawn at half alpha and no new listener is set.
                if (hasMessages) {
                    // View.setAlpha needs API 11, hence the version check.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        titleBarCommon.getRightTextView().setAlpha(1.0f);
                    }
                    SkinManager.getInstance().applySkin(titleBarCommon.getRightTextView(), R.color.black_at);
                    titleBarCommon.setRightTextViewListener(new MessageFragment$9(this, hasMessages));
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        titleBarCommon.getRightTextView().setAlpha(0.5f);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

	}

	@Override
	public boolean toggleEditMode() {
		// An empty list or a toggle still inside its 500 ms window makes this return false with
		// nothing changed.
		if (messages.size() == 0 || processing) {
			return false;
		}

		processing = true;
		// The adapter is switched to the opposite of the current mode and given the currently
		// visible row range before the branch below updates the title bar and bottom bar.
		adapter.setAnimateEnabled(true);
		adapter.setSelectMode(!editMode);
		adapter.setMaxVisiblePosition(listView.getLastVisiblePosition());
		adapter.setMinVisiblePosition(listView.getFirstVisiblePosition());
		// editMode still holds the old value here: true means leaving, so selection is cleared and
		// swiping is turned back on; false means entering, so back is hidden, the right button
		// reads cancel, the bottom bar appears and the action buttons are recolored.
		if (editMode) {
			titleBarCommon.getLeftButtonView().setVisibility(View.VISIBLE);
			titleBarCommon.getRightTextView().setText("");
			bottomBar.setVisibility(View.GONE);
            MessageController.getInstance().selectAll(messages, false);
            listView.setSwipeEnabled(true);
        } else {
			titleBarCommon.getLeftButtonView().setVisibility(View.GONE);
			titleBarCommon.getRightTextView().setText(getResources().getString(R.string.cancel));
			bottomBar.setVisibility(View.VISIBLE);
			SkinManager.getInstance().applySkin((View) checkBox, R.drawable.apk_white_hollow_circular);
            listView.setSwipeEnabled(false);
            updateActionButtons();
		}
		editMode = !editMode;
		// A new Handler on the calling thread's looper clears processing after 500 ms, so rapid
		// taps cannot flip the mode twice.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				processing = false;

			}
		}, 500);
		// Because editMode was already flipped, this returns the mode that was left: true after
		// leaving edit mode, false after entering it.
		return !editMode;
	}

	/**
	 * 绑定监听事件
	 */
	private void bindListeners() {
		// All three bottom-bar controls share this fragment's onClick, and handleClick tells them
		// apart by view id.
		checkBox.setOnClickListener(this);
		clearUnreadButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view,
					int scrollState) {
				int count = adapter.getCount();
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& !scrollLocked
						&& scrollPosition == count) {
				}

			}

			@Override
			public void onScroll(AbsListView view,
					int firstVisibleItem, int visibleItemCount, int totalCount) {
				// Index of the last visible row; for example firstVisibleItem 10 with 5 visible
				// rows gives 10 - 1 + 5 = 14.
				scrollPosition = firstVisibleItem - 1 + visibleItemCount;
			}
		});
		// Tapping the loading view reloads only when it shows status 30300001 (see
		// MessageFragment$12).
		loadingView.setOnClickListener(new MessageFragment$12(this));
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(View view, int i, SwipeMenu swipeMenu, int index) {
				// i is the row position and index the menu item position, in the order
				// initSwipeMenu added the items.
				switch (index) {
					case 0: // mark read
						adapter.markReadAt(i);
						break;
					case 1: // delete
						adapter.deleteItemAt(i);
						break;
				}
				return false;
			}
		});
		listView.setOnItemClickListener(new MessageFragment$14(this));
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so the item click listener does not also
                // fire for it.
                adapter.showDeleteDialog(position);

                return true;
            }
        });
	}

	@Override
	public void updateActionButtons() {
		// The bottom-bar buttons take the enabled colors black_a and red_b when
		// MessageController.hasSelected reports a selection, and black_d otherwise; the adapter's
		// select listener calls this on every selection change.
		if (MessageController.getInstance().hasSelected(messages)) {
			SkinManager.getInstance().applySkin(clearUnreadButton,
					R.color.black_a);
			SkinManager.getInstance().applySkin(deleteButton, R.color.red_b);

		} else {
			SkinManager.getInstance().applySkin(clearUnreadButton,
					R.color.black_d);
			SkinManager.getInstance().applySkin(deleteButton, R.color.black_d);
		}
	}

	@Override
	public void updateCheckBox() {
		// Draws the same two states toggleSelectAll draws: all selected shows apk_ic_all_vote_on
		// on an apk_press_red_circular background, and any other state shows the hollow circle
		// with the background cleared by resource 0.
		if (DynamicFollowController.getInstance().isAllSelected(messages)) {
			SkinManager.getInstance().applySkin(checkBox,
					R.drawable.apk_ic_all_vote_on);
			SkinManager.getInstance().applySkin((View) checkBox,
					R.drawable.apk_press_red_circular);
		} else {
			SkinManager.getInstance().applySkin(checkBox,
					R.drawable.apk_white_hollow_circular);
			checkBox.setBackgroundResource(0);
		}
	}

	/**
	 * 根据消息列表，更新空页面提示
	 */
	private void updateEmptyView() {
		// For an empty list, no network gives status 30300001, which MessageFragment$12 reloads on
		// tap, while a network gives status 20200001 with a text ending in hintText; the list is
		// made visible in both branches.
		if(messages.size()==0){
			if (!NetworkUtils.isNetworkAvailable(getActivity()
					.getApplicationContext())) {
				loadingView.setStatus(getActivity(), 30300001);
			} else {
				loadingView.setContent(getActivity(),
                        20200001,
                        "暂时木有消息，先去"+ hintText + "");
			}
			listView.setVisibility(View.VISIBLE);
		}else{
			loadingView.hide();
			listView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void loadMessages() {
        try {
            // 初始化显示数据
            hintText = MessageController.getInstance().getCommunityName();
            // Before the query returns, an empty list shows status 111101 and hides the list,
            // while existing rows stay visible during the refresh.
            if (messages.size() == 0) {
                loadingView.setStatus(getActivity(),
                        111101);
                listView.setVisibility(View.GONE);
            } else {
                loadingView.hide();
                listView.setVisibility(View.VISIBLE);
            }
            // onExcute produces the list from getMessageModels, and onFinish receives it as result
            // and updates the views.
            TaskRunner.execute(activity.getApplicationContext(), "", new TaskRunner.TaskCallback() {

				@Override
				public void onFinish(Object result) {
                    try {
                        List<MessageAdapterModel> list = (List<MessageAdapterModel>) result;
                        // A null result is treated as an empty list, which then shows the empty
                        // view.
                        if (list == null) {
                            list = new ArrayList<MessageAdapterModel>();
                        }
                        LogUtil.i(TAG, "查询消息列表大小为：" + list.size());
                        // The list is refilled in place so the adapter built on it sees the new
                        // rows; setupAdapter runs before updateTitleBar and updateEmptyView so all
                        // three work from the new size.
                        messages.clear();
                        messages.addAll(list);
                        setupAdapter();
                        loadingView.hide();
                        updateTitleBar();
                        updateEmptyView();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

				@Override
				public Object onExcute() {
					return MessageController.getInstance()
							.getMessageModels();

				}

			});

        } catch (Exception e) {
            e.printStackTrace();
        }
	}


	/**
	 * 新建一个适配器
	 */
	private void setupAdapter() {
        // The first call builds the adapter on the fragment's own messages list and registers it
        // as the swipe-menu callback; later calls only refresh it, with animation off in both
        // paths.
        if (adapter == null) {
            adapter = new MessageAdapter(getActivity(), messages);
            adapter.setAnimateEnabled(false);
            listView.setAdapter(adapter);
            listView.setMenuCallback(adapter);
        } else {
            adapter.setAnimateEnabled(false);
            adapter.notifyDataSetChanged();
        }

        // The select listener is replaced on every call; each selection change recolors the action
        // buttons and redraws the select-all check box.
        adapter.setSelectListener(new ResultCallback() {
			@Override
			public void onResult(Object object) {
				updateActionButtons();
				updateCheckBox();
			}
		});
	}

	private void removeListener() {
		MessageController.getInstance().removeChangeListener(null);
	}

	/**
	 * 删除选中的项目
	 */
	@Override
	public void deleteSelected() {
		// There is nothing to do on an empty list or before the first load has created the
		// adapter.
		if ((this.messages == null) || (this.messages.size() == 0) || (this.adapter == null)) {
			return;
		}

        // The selected models are gathered before the dialog opens, so onOk deletes exactly this
        // set.
        final List<MessageAdapterModel> selected = new ArrayList<MessageAdapterModel>();
        for (MessageAdapterModel model : messages) {
            if (model.isSelect()) {
                selected.add(model);
            }
        }

        if (selected.size() != 0) {
			// 删除时弹对话框提示
			ConfirmDialog dialog = new ConfirmDialog(getActivity(),
					"",
					MessageController.getInstance()
							.getDeleteTip(selected));
			dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
				@Override
				public void onOk() {
                    // 发起异步删除请求
                    // 计数器，用于加载结束后退出编辑模式
                    final int size = selected.size();
                    // Each deleteMessage callback adds one, and only when the count reaches size
                    // does it post a single MessageHolder, the event
                    // onEventMainThread(MessageHolder) handles; with three selected, the third
                    // callback posts it and the first two do not.
                    selectedCount = 0;
                    for (int i = 0; i < size; i ++) {
                        MessageAdapterModel model = selected.get(i);
                        MessageController.getInstance()
								.deleteMessage(
										model,
										false,
										new ResultCallback() {
											@Override
											public void onResult(Object object) {
												selectedCount++;
												if (selectedCount == size) {
													EventBus
															.getDefault()
															.post(new MessageHolder(
																	null));
                                                }
                                            }
                                        });
                    }
                }

				@Override
				public void onCancle() {

				}
			});
			dialog.setButtonOkText("");
			dialog.setButtonCancleText("");
			dialog.show();
		}
	}

    /**
     * Forces edit mode off with no processing guard and no toggle; it always clears the selection
     * first and is used after a batch delete or mark-read completes.
     */
    private void exitEditMode() {
        //底部栏移除
        MessageController.getInstance().selectAll(messages, false);
        adapter.setAnimateEnabled(true);
        adapter.setSelectMode(false);
        adapter.setMaxVisiblePosition(listView.getLastVisiblePosition());
        adapter.setMinVisiblePosition(listView.getFirstVisiblePosition());
        titleBarCommon.getLeftButtonView().setVisibility(View.VISIBLE);
        titleBarCommon.getRightTextView().setText("");
        bottomBar.setVisibility(View.GONE);
        editMode = false;
        listView.setSwipeEnabled(!editMode);
    }

	@Override
	public void onClick(View view) {
		WovenClick.run(this, view, MessageFragmentAdvice::new);
	}

	/**
	 * Dispatches bottom-bar clicks by view id; toggleSelectAll does not recolor the action buttons
	 * itself, so updateActionButtons follows it.
	 */
	static final void handleClick(MessageFragment fragment, View view, JoinPoint joinPoint) {
		int id = view.getId();
		if (id == R.id.ivCheck) {
			fragment.toggleSelectAll();
			fragment.updateActionButtons();
		} else if (id == R.id.tvClearUnread) {
			// 标记选中项已读
			fragment.markAllRead();
		} else if (id == R.id.tvDelete) {
			fragment.deleteSelected();
		}
	}

    /**
     * 收到PendingMessage后重新获取消息列表
     */
    public void onEventMainThread(PendingMessage pendingMessage) {
        // Any PendingMessage, including the one markAllRead posts, triggers a full reload, and the
        // payload is not read.
        loadMessages();
    }

    public void onEventMainThread(EmptyEvent reloadEvent) {
        loadMessages();
    }

	/**
	 * 删除消息后，更新列表
	 */
	public void onEventMainThread(MessageHolder pendingMessage) {
		// Posted by deleteSelected once every deletion has called back; this reloads the list and
		// also forces edit mode off.
		loadMessages();
		exitEditMode();
		ExtendOperationDispatcher.getInstance().dispatchExtendOperation(
				-701, null);
		MessageNotifier.getInstance().registerCallback();
	}

	/**
	 * 关闭页面
	 */
	public void onEventMainThread(FinishMessageEvent finishEvent) {
		getActivity().finish();
	}

    /**
     * 通过event更新未读更新时间
     */
    public void onEventMainThread(FollowNoticeEvent followNoticeEvent) {
        try {
            // Exceptions from reading the event or applying the update are caught and printed.
            updateMessageContent(followNoticeEvent.getType(), followNoticeEvent.getContent(), followNoticeEvent.getUpdateTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过type更新MessageAdapterModel的content和updated_date
     */
    private void updateMessageContent(final int type, final String content, final String updated_date) {
        try {
            // Only the first model whose message type equals type is changed. For TYPE_PERIOD the
            // text and time go into its dynamic-follow item and are stored with
            // updateRelationContent; for any other type they go into the model itself and are
            // stored with updateContentAndDate, and the list is redrawn before the background
            // write.
            if (type == PeriodConstants.TYPE_PERIOD) {
                MessageAdapterModel target = null;
                for (MessageAdapterModel model : messages) {
                    if (model.getMessageDO().getType() == type) {
                        target = model;
                        model.getMessageItemDynamicFollow().setContent(content);
                        model.getMessageItemDynamicFollow().setUpdate_time(updated_date);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
                // When no row matches, nothing is written.
                if (target == null) {
                    return;
                }
                final MessageAdapterModel finalTarget = target;
                TaskRunner.execute(activity.getApplicationContext(), "", new TaskRunner.TaskCallback() {
                    @Override
                    public Object onExcute() {
                        return MessageController.getInstance().updateRelationContent(finalTarget, content, updated_date);
                    }

                    @Override
                    public void onFinish(Object object) {
                        // The background result is cast to Boolean and only logged; the in-memory
                        // change stays either way.
                        if ((Boolean) object) {
                            LogUtil.d(TAG, "更新数据库成功");
                        } else {
                            LogUtil.e(TAG, "");
                        }
                    }
                });
            } else {
                MessageAdapterModel target = null;
                for (MessageAdapterModel model : messages) {
                    if (model.getMessageDO().getType() == type) {
                        target = model;
                        model.setContent(content);
                        model.setUpdated_date(updated_date);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
                if (target == null) {
                    return;
                }
                final MessageAdapterModel finalTarget = target;
                TaskRunner.execute(activity.getApplicationContext(), "", new TaskRunner.TaskCallback() {
                    @Override
                    public Object onExcute() {
                        return MessageController.getInstance().updateContentAndDate(finalTarget, content, updated_date);
                    }

                    @Override
                    public void onFinish(Object object) {
                        if ((Boolean) object) {
                            LogUtil.d(TAG, "更新数据库成功");
                        } else {
                            LogUtil.e(TAG, "");
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void onEventMainThread(IntPair intPair) {
        try {
            for (MessageAdapterModel model : messages) {
                // first is compared with the topic id and second with the message type; only the
                // first match is marked read.
                if (model.getMessageDO().getType() == intPair.getSecond() && model.getTopic_id() == intPair.getFirst()) {
                    adapter.markAsRead(model);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * 切换是否选择全部项目
	 */
	@Override
	public void toggleSelectAll() {
		if ((messages.size() <= 0)) {
			return;
		}
		// All selected clears every row; any other state, none or some, selects every row.
		if (DynamicFollowController.getInstance().isAllSelected(messages)) {
			MessageController.getInstance().selectAll(messages, false);
			SkinManager.getInstance().applySkin(checkBox,
					R.drawable.apk_white_hollow_circular);
			checkBox.setBackgroundResource(0);
		} else {
			MessageController.getInstance().selectAll(messages, true);
			SkinManager.getInstance().applySkin(checkBox,
					R.drawable.apk_ic_all_vote_on);
			SkinManager.getInstance().applySkin((View) checkBox,
					R.drawable.apk_press_red_circular);
		}
		// Rows are redrawn to show the new selection states.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void markAllRead() {
		// Returns early on an empty list or when nothing is selected; otherwise clearMessages runs
		// on a TaskRunner task with the selected models.
		if ((this.messages == null) || (this.messages.size() == 0)) {
			return;
		}
		EventTracker.trackEvent(activity.getApplicationContext(), "");
		final List<MessageAdapterModel> selected = new ArrayList();

		for (MessageAdapterModel model : messages) {
			if (model.isSelect()) {
				selected.add(model);
			}
		}
		if (selected.size() == 0) {
			return;
		}
		// 发起异步后台批量标记已读请求
		TaskRunner.execute(activity.getApplicationContext(), "",
				new TaskRunner.TaskCallback() {
					@Override
					public void onFinish(Object object) {
						// Only a true result leaves edit mode, posts a PendingMessage that
						// onEventMainThread(PendingMessage) answers with a reload, and shows a
						// toast; false leaves the screen as it was.
						if ((Boolean) object) {
							exitEditMode();
							//标记已读后，需要刷新消息界面
							EventBus.getDefault().post(
									new PendingMessage(
											null));
                            ToastUtils.show(getActivity().getApplicationContext(), "标为已读成功~");
                        }
					}

					@Override
					public Object onExcute() {
						return MessageController.getInstance()
								.clearMessages(selected);
					}
				});
	}

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.i(TAG, "------>onPause");
        // The paused flag is set back to false here and again in onStop.
        MessageController.getInstance().setPaused(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.i(TAG, "--------->onStop");
        MessageController.getInstance().setPaused(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
