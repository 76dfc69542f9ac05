/*
 * Shows the home screen's lucky bags. A full-screen popup lists three bags over shuffled
 * backgrounds; tapping one opens a detail popup whose accept button collects it. showDetail
 * instead shows a centred popup that collects the bag when dismissed and plays a flying animation
 * toward the accept button. The public bags and message fields are filled from outside, and the
 * show methods read them to choose between a toast, a reload through the controller or the popup.
 * randomOrder must run before initPopup, and initPopup before showPopup or showPopupDirect, since
 * each reads what the one before it sets.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.statistics.EventTracker.UmEventBuilder;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.pregnancy.data.LuckyBagModel;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;
import com.oblatia.pregnancy.ybbhome.widget.BezierTrackView;
import com.oblatia.pregnancy.ybbhome.widget.BezierTrackView.TrackListener;
import com.oblatia.pregnancy.plugin.utils.StringUtils;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loader.ImageLoadCallbacks.ImageLoadListener;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class LuckBagsWindow {

	/**
	 * Load step values; showBags passes 2, the value of MODE_SECOND, to controller.loadLuckyBag.
	 */
	public static final int MODE_FIRST = 1; // 第一步加载做出的动作

	public static final int MODE_SECOND = 2; // 第二步加载做出的动作

	/**
	 * Message from the last load; when it equals the already_signed_in string, every show method
	 * only toasts it instead of showing bags.
	 */
	public String message;

	/**
	 * Created once by initPopup and reused on later shows; it stays null until the first show that
	 * has bags.
	 */
	public PopupWindow popupWindow;

	public boolean canLoad; // 第一次获取幸运袋两次是否可以获取要看返回的结果

	/**
	 * Set false when a bag is tapped and true by the close button; the list popup's dismiss
	 * listener tracks only when it is false.
	 */
	boolean notOpened = true;

	/**
	 * Must hold at least three entries when a show method reaches the popup, since bags 0 to 2 are
	 * read without a size check; null means nothing is loaded.
	 */
	public List<LuckyBagModel> bags = null;

	HomeFragmentController controller;

	private RelativeLayout bagLayout0, bagLayout1, bagLayout2;

	private ImageView contentImage0, contentImage1, contentImage2;

	/**
	 * A shuffle of 0 to 3 from randomOrder(4); the first three entries pick each bag's background
	 * here and its colour set in LuckyBagClickListener, so the fourth entry is not read.
	 */
	private int[] bagIndexes;

	public View popupView;

	public boolean networkError; // 最近一次加载时没有网络

	/**
	 * Four backgrounds, one for each value randomOrder(4) can put in bagIndexes.
	 */
	private int[] bagBackgrounds = { R.drawable.lucky_bag_bg01, R.drawable.lucky_bag_bg02, R.drawable.lucky_bag_bg03, R.drawable.lucky_bag_bg04 };

	public LuckBagsWindow(HomeFragmentController controller) {
		super();
		this.controller = controller;
	}

	/**
	 * Empties the list before dropping the reference, so any other holder of the same list object
	 * also sees it empty.
	 */
	public void clear() {
		if (bags != null)
			bags.clear();
		bags = null;
		message = null;
	}

	public boolean isVisible() {
		return popupWindow != null && popupWindow.isShowing();
	}

	public boolean isAlreadySignedIn() {
		return PregnancyHomeApp.getContext().getResources().getString(R.string.already_signed_in).equals(message);
	}

	/**
	 * 显示幸运袋窗口
	 */
	public void showBags(Activity activity, View parent) {
		// Order of checks: an already-signed-in message comes first. With no bags and no message,
		// no network gives a toast, canLoad triggers another load, and anything else toasts a
		// failure. With no bags but some other message, nothing happens.
		if (isAlreadySignedIn()) {
			ToastUtils.showToast(PregnancyHomeApp.getContext(), message);
			return;
		}
		if (null == bags) {
			if (null == message) {
				if (!NetworkUtils.isNetworkAvailable(PregnancyHomeApp.getContext())) {
					ToastUtils.showToastById(PregnancyHomeApp.getContext(), R.string.network_failed);
				} else if (canLoad) {
					// Asks the controller to load with 2, the MODE_SECOND value, instead of
					// showing anything now.
					LuckBagsWindow.this.controller.loadLuckyBag(2);
				} else {
					ToastUtils.showToastById(PregnancyHomeApp.getContext(), R.string.get_lucky_bag_fail);
				}
			}
		} else {
			// A new shuffle on each show; initPopup applies it to the backgrounds only when it
			// creates the popup, but the click listeners always get the new order.
			bagIndexes = randomOrder(4);
			initPopup(activity);
			showPopup(bags, parent, activity);
		}

	}

    /**
     * 显示幸运袋窗口
     */
    public void showBagsAfterLoad(Activity activity, View parent) {
        // Same checks as showBags but it never reloads, even when canLoad is set, and it shows the
        // bags by adding the view to the parent instead of opening the popup window.
        if (isAlreadySignedIn()) {
            ToastUtils.showToast(PregnancyHomeApp.getContext(), message);
            return;
        }
        if (null == bags) {
            if (null == message) {
                if (!NetworkUtils.isNetworkAvailable(PregnancyHomeApp.getContext())) {
                    ToastUtils.showToastById(PregnancyHomeApp.getContext(), R.string.network_failed);
                } else {
                    ToastUtils.showToastById(PregnancyHomeApp.getContext(), R.string.get_lucky_bag_fail);
                }
            }
        } else {
            bagIndexes = randomOrder(4);
            initPopup(activity);
            showPopupDirect(bags, parent, activity);
        }

    }

	/**
	 * 显示幸运袋窗口
	 */
	public void showBags(List<LuckyBagModel> bags, String message, Activity activity, View parent) {
		// Works on the given list and message rather than the fields and never stores them, so
		// isAlreadySignedIn and showDetail still see the old field values.
		if (PregnancyHomeApp.getContext().getResources().getString(R.string.already_signed_in).equals(message)) {
			ToastUtils.showToast(PregnancyHomeApp.getContext(), message);
			return;
		}
		if (null == bags) {

			if (null == message) {
				if (!NetworkUtils.isNetworkAvailable(PregnancyHomeApp.getContext())) {
					ToastUtils.showToastById(PregnancyHomeApp.getContext(), R.string.network_failed);
				} else {
					ToastUtils.showToastById(PregnancyHomeApp.getContext(), R.string.get_lucky_bag_fail);
				}
			}
		} else {
			bagIndexes = randomOrder(4);
			initPopup(activity);
			showPopup(bags, parent, activity);
		}
	}

	/**
	 * 产生随机的顺序
	 */
	private int[] randomOrder(int n) {
		// state marks seats already taken; each position keeps drawing until it hits a free seat,
		// which gives a permutation of 0 to n-1. Example with n=4: the draws 2, 2, 0, 3, 1 give
		// order {2,0,3,1}, with the second 2 rejected. The last position may need several draws
		// because only one seat is left.
		int[] state = new int[n];
		int[] order = new int[n];
		Random rand = new Random();
		for (int i = 0; i < n; ++i) {
			int seat = rand.nextInt(n);
			while (state[seat] > 0) {
				seat = rand.nextInt(n);
			}
			order[i] = seat;
			state[seat] = 1;
		}

		return order;
	}

	private void initPopup(Activity activity) {
		// Builds the view and window only once; later calls keep the existing views, close
		// listener and backgrounds.
		if (null != popupWindow)
			return;
		popupView = SkinManager2.from(activity).getLayoutInflater().inflate(R.layout.lucky_bag_list_popup, null);
		// Alpha 0x8C is 140 of 255, giving a partly transparent backdrop behind the bags.
		popupView.getBackground().setAlpha(0x8C);
		bagLayout0 = (RelativeLayout) popupView.findViewById(R.id.lucky_bag_num_0);
		bagLayout1 = (RelativeLayout) popupView.findViewById(R.id.lucky_bag_num_1);
		bagLayout2 = (RelativeLayout) popupView.findViewById(R.id.lucky_bag_num_2);
		// 背景
		bagLayout0.setBackgroundResource(bagBackgrounds[bagIndexes[0]]);
		bagLayout1.setBackgroundResource(bagBackgrounds[bagIndexes[1]]);
		bagLayout2.setBackgroundResource(bagBackgrounds[bagIndexes[2]]);
		// 获取内容图片view

		contentImage0 = (ImageView) popupView.findViewById(R.id.lucky_bag_content_0);
		contentImage1 = (ImageView) popupView.findViewById(R.id.lucky_bag_content_1);
		contentImage2 = (ImageView) popupView.findViewById(R.id.lucky_bag_content_2);

		// 关闭按钮
		ImageView close = (ImageView) popupView.findViewById(R.id.close);
		close.setOnClickListener(new CloseClickListener(this));

		// Fills the parent in both directions, and with clipping off the window may extend past
		// the screen edges.
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setClippingEnabled(false);

	}

	/**
	 * 显示幸运袋列表
	 */
	private void showPopup(List<LuckyBagModel> bags, View parent, Activity activity) {
		// Reads bags 0, 1 and 2 by position, so a shorter list throws IndexOutOfBoundsException
		// here.
		setBagImage(bags.get(0).lcid, contentImage0, bags.get(0).img);
		setBagImage(bags.get(1).lcid, contentImage1, bags.get(1).img);
		setBagImage(bags.get(2).lcid, contentImage2, bags.get(2).img);
		// 显示内容
		if (!activity.isFinishing()) {
			popupWindow.showAtLocation(parent, Gravity.TOP, 0, 0);
			// Set on each show, replacing the previous listener. It fires for every dismiss,
			// whether from the close button or after a bag was tapped, and uses notOpened to tell
			// the two apart.
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					if (!notOpened) {
						// 领取并关闭
						EventTracker.trackWithBuilder(PregnancyHomeApp.getContext(), new UmEventBuilder("")
								.addAttribute("loginStatus", controller.isLogined() ? "" : ""));
					}
				}
			});
			// Tracking attributes are the role mode text from the home fragment manager plus a
			// value chosen by login state.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("", controller.getHomeFragmentManager().getStringByMode(activity, controller.getRoleMode()));
			if (controller.isLogined()) {
				map.put("", "");
			} else {
				map.put("", "");
			}
			EventTracker.trackEventMap(PregnancyHomeApp.getContext(), "", map);
		}
		// Each bag gets its shuffled index, so its detail popup uses the colour set that matches
		// its background in the list.
		bagLayout0.setOnClickListener(new LuckyBagClickListener(activity, bagIndexes[0], popupWindow, parent, bags.get(0)));
		bagLayout1.setOnClickListener(new LuckyBagClickListener(activity, bagIndexes[1], popupWindow, parent, bags.get(1)));
		bagLayout2.setOnClickListener(new LuckyBagClickListener(activity, bagIndexes[2], popupWindow, parent, bags.get(2)));

	}
	
	/**
	 * 显示幸运袋列表
	 */
	private void showPopupDirect(List<LuckyBagModel> bags, View parent, Activity activity) {
	    // Binds the same way as showPopup, but the listeners are attached before the view is
	    // added, and no tracking or dismiss listener is set.
	    setBagImage(bags.get(0).lcid, contentImage0, bags.get(0).img);
        setBagImage(bags.get(1).lcid, contentImage1, bags.get(1).img);
        setBagImage(bags.get(2).lcid, contentImage2, bags.get(2).img);
        
        bagLayout0.setOnClickListener(new LuckyBagClickListener(activity, bagIndexes[0], popupWindow, parent, bags.get(0)));
        bagLayout1.setOnClickListener(new LuckyBagClickListener(activity, bagIndexes[1], popupWindow, parent, bags.get(1)));
        bagLayout2.setOnClickListener(new LuckyBagClickListener(activity, bagIndexes[2], popupWindow, parent, bags.get(2)));
	    // 显示内容
	    if (!activity.isFinishing()) {
            // parent must be a RelativeLayout or the cast below throws ClassCastException;
            // popupView is added to it as a wrap-content child.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	        ((RelativeLayout)parent).addView(popupView, lp);
	    }
	}

	/**
	 * Opens a bag's detail popup. It dismisses the list popup, inflates the detail layout, colours
	 * it by index and fills it from the bag, then shows it with an AcceptClickListener on its
	 * accept button.
	 */
	class LuckyBagClickListener implements View.OnClickListener {

		PopupWindow popupWindow;

		LuckyBagModel bag;

		private Activity activity;

		private View anchorView;

		/**
		 * Indexed by index (0 to 3), like selectedBackgrounds, textColors and dividerColors, so
		 * all four arrays need the same four entries as bagBackgrounds.
		 */
		int[] normalBackgrounds = { R.drawable.apk_lucky_bag_01, R.drawable.apk_lucky_bag_02, R.drawable.apk_lucky_bag_03, R.drawable.apk_lucky_bag_04 };

		int[] selectedBackgrounds = { R.drawable.apk_lucky_bag_up_01, R.drawable.apk_lucky_bag_up_02, R.drawable.apk_lucky_bag_up_03, R.drawable.apk_lucky_bag_up_04 };

		String[] textColors = { "", "", "", "" };

		String[] dividerColors = { "", "", "", "" };

		int index;

		public LuckyBagClickListener(Activity activity, int index, PopupWindow popupWindow, View anchorView, LuckyBagModel bag) {
			this.index = index;
			this.popupWindow = popupWindow;
			this.bag = bag;
			this.activity = activity;
			this.anchorView = anchorView;
		}

		@Override
		public void onClick(View arg0) {
                EventTracker.trackWithBuilder(PregnancyHomeApp.getContext(), new UmEventBuilder("")
                        .addAttribute("loginStatus", LuckBagsWindow.this.controller.isLogined() ? "" : ""));
			EventTracker.trackEvent(PregnancyHomeApp.getContext(), "");
			// Set before dismiss so that the list popup's dismiss listener records the opened
			// case.
			notOpened = false;
			bagLayout0.setAnimation(new ScaleAnimation(1.0f, 0, 1.0f, 0));
			bagLayout1.setAnimation(new ScaleAnimation(1.0f, 0, 1.0f, 0));
			bagLayout2.setAnimation(new ScaleAnimation(1.0f, 0, 1.0f, 0));
			popupWindow.dismiss();
			// 加载内容啊
			View rootview = SkinManager2.from(activity).getLayoutInflater().inflate(R.layout.lucky_bag_detial_popup, null);
			// Alpha 0x7F is 127 of 255, about half transparent.
			rootview.getBackground().setAlpha(0x7F);

			rootview.findViewById(R.id.diver).setBackgroundColor(Color.parseColor(dividerColors[index]));

			// 背景
			RelativeLayout top = (RelativeLayout) rootview.findViewById(R.id.top_layout);
			LinearLayout bottom = (LinearLayout) rootview.findViewById(R.id.bottom_layout);
			top.setBackgroundResource(normalBackgrounds[index]);
			bottom.setBackgroundResource(selectedBackgrounds[index]);
			// 头像
			LoaderImageView header = (LoaderImageView) rootview.findViewById(R.id.user_header_image);
			bindHeaderImage(header);
			// 用户名
			TextView title = (TextView) rootview.findViewById(R.id.user_header_title);
			title.setTextColor(Color.parseColor(textColors[index]));
			// 判断解析
			bindHeaderTitle(title);
			// 副标题
			TextView secondary_title = (TextView) rootview.findViewById(R.id.user_header_secondary_title);
			// 判断解析
			bindSecondaryTitle(secondary_title);
			secondary_title.setTextColor(Color.parseColor(textColors[index]));
			// 内容
			TextView describe = (TextView) rootview.findViewById(R.id.lucky_bag_describe);
			describe.setText(bag.luckBagDescModel.gword);
			describe.setTextColor(Color.parseColor(textColors[index]));
			// 领取按钮
			TextView accept = (TextView) rootview.findViewById(R.id.accept_lucky_bag);
			// Full-screen and focusable, and shown at the bottom of the view the list was anchored
			// to.
			final PopupWindow window = new PopupWindow(rootview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			window.setClippingEnabled(false);
			window.setFocusable(true);
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
			// The accept listener gets this window so it can close the detail popup on accept.
			accept.setOnClickListener(new AcceptClickListener(this, window));

		}

		private void bindSecondaryTitle(TextView secondary_title) {

			// desc_type 2 shows only the baby's sex: baby_sex 1 gives the prince string, 2 the
			// princess string, and anything else gives empty text.
			if (bag.desc_type == 2) {
				if (1 == bag.luckBagDescModel.baby_sex) {
					secondary_title.setText(R.string.little_prince);
				} else if (2 == bag.luckBagDescModel.baby_sex) {
					secondary_title.setText(R.string.little_princess);
				} else {
					secondary_title.setText("");
				}

			} else {
				// For other types, a zero weight shows the last menses date if one is set, and a
				// non-zero weight shows the weight followed by the sex string.
				float weight = bag.luckBagDescModel.baby_weight;
				if (weight == 0) {
					if (bag.luckBagDescModel.last_menses == 0) {
						secondary_title.setText("");
					} else {
						java.text.DateFormat df = new SimpleDateFormat("");
						// last_menses is taken as seconds and multiplied by 1000 to get the
						// milliseconds Date expects.
						long time = bag.luckBagDescModel.last_menses * 1000;
						Date date = new Date(time);
						GregorianCalendar gc = new GregorianCalendar();
						gc.setTime(date);
						secondary_title.setText(StringUtils.concat("", df.format(gc.getTime())));
					}

				} else {
					// Splits the weight into a whole part and one truncated decimal: 3.5 gives
					// w=3, s=5; 2.25 gives s=2; 3.0 gives s=0, so no decimal part is appended.
					int w = (int) weight;
					int s = (int) ((weight - w) * 10);
					StringBuffer weightBuffer = new StringBuffer();
					weightBuffer.append(StringUtils.concat(w, ""));
					if (0 != s) {
						weightBuffer.append(StringUtils.concat(s, ""));
					}
					weightBuffer.append("");
					if (1 == bag.luckBagDescModel.baby_sex) {
						weightBuffer.append(activity.getString(R.string.little_prince));
					} else if (2 == bag.luckBagDescModel.baby_sex) {
						weightBuffer.append(activity.getString(R.string.little_princess));
					}
					secondary_title.setText(weightBuffer);
				}
			}
		}

		public void bindHeaderImage(LoaderImageView header) {
			ImageOptions options = new ImageOptions();
			options.width = options.height = R.drawable.apk_zzfd_head;
			options.progressive = true;
			options.placeholderResId = options.errorResId = DensityUtil.dip2px(PregnancyHomeApp.getContext(), 50.0f);
			// desc_type 2 prefers baby_avatar and builds a uid-based address only when that is
			// empty. Other types try the uid address first, and FallbackImageCallback retries with
			// baby_avatar if it fails.
			if (bag.desc_type == 2) {
				String url = TextUtils.isEmpty(bag.luckBagDescModel.baby_avatar) ? StringUtils.concat("http://images.example/avatar_", bag.luckBagDescModel.uid, "?imageView/1/w/60/h/60/q/100/", bag.luckBagDescModel.uid) : bag.luckBagDescModel.baby_avatar;
				ImageLoader.getInstance().displayImage(PregnancyHomeApp.getContext(), header, url, options, null);
			} else {
				String url = StringUtils.concat("http://images.example/avatar_", bag.luckBagDescModel.uid, "?imageView/1/w/60/h/60/q/100/", bag.luckBagDescModel.uid);
				ImageLoader.getInstance().displayImage(PregnancyHomeApp.getContext(), header, url, options, new FallbackImageCallback(header, bag.luckBagDescModel.baby_avatar));
			}
		}

		private void bindHeaderTitle(TextView title) {
			// desc_type 2 shows baby_nick if set, otherwise text built from screen_name; other
			// types show screen_name or empty text.
			if (bag.desc_type == 2) {
				if (TextUtils.isEmpty(bag.luckBagDescModel.baby_nick)) {
					if (TextUtils.isEmpty(bag.luckBagDescModel.screen_name)) {
						title.setText("");
					} else {
						title.setText(StringUtils.concat(bag.luckBagDescModel.screen_name, ""));
					}
				} else {
					title.setText(bag.luckBagDescModel.baby_nick);
				}

			} else {
				if (TextUtils.isEmpty(bag.luckBagDescModel.screen_name)) {
					title.setText("");
				} else {
					title.setText(bag.luckBagDescModel.screen_name);
				}
			}
		}

		/**
		 * Lets AcceptClickListener, a separate class, reach the outer window's controller.
		 */
		LuckBagsWindow getOuter() {
			return LuckBagsWindow.this;
		}

	}

	/**
	 * Maps lcid 1 to 7 to a content drawable; any other value leaves the image view unchanged, so
	 * it keeps what it showed before.
	 */
	private void setBagImage(int lcid, ImageView imageView, String desc) {
		switch (lcid) {
		case 1:
			imageView.setImageResource(R.drawable.lucky_bag_gnhy);
			break;

		case 2:
			imageView.setImageResource(R.drawable.lucky_bag_jknb);
			break;
		case 3:
			imageView.setImageResource(R.drawable.lucky_bag_jknv);
			break;
		case 4:
			imageView.setImageResource(R.drawable.lucky_bag_zysc);
			break;
		case 5:
			imageView.setImageResource(R.drawable.lucky_bag_bbjk);
			break;
		case 6:
			imageView.setImageResource(R.drawable.lucky_bag_bbgg);
			break;
		case 7:
			imageView.setImageResource(R.drawable.lucky_bag_jthm);
			break;
		}
	}

	/**
	 * Returns without effect when bags is unset, positon is past the end, any view argument is
	 * null, or the chosen bag is null. positon must not be negative, since get would throw.
	 */
	public void showDetail(Activity activity, int positon, View parent, final TextView accept_luckybag, View root) {
		if (bags==null||positon>=bags.size()) {
			return;
		}
		if (null == activity || null == parent || null == accept_luckybag || null == root) {
			return;
		}
		final LuckyBagModel bag = bags.get(positon);
		if (null == bag) {
			return;
		}
		// Unlike the LuckyBagClickListener popup, this one is wrap-content and centred, and it is
		// not coloured by index.
		View rootview = SkinManager2.from(activity).getLayoutInflater().inflate(R.layout.lucky_bag_detial_popup2, null);
		// 头像
		LoaderImageView header = (LoaderImageView) rootview.findViewById(R.id.avatar);
		// 用户名
		TextView title = (TextView) rootview.findViewById(R.id.name);
		// 内容
		TextView describe = (TextView) rootview.findViewById(R.id.lucky_words);
		describe.setText(bag.luckBagDescModel.gword);

		// 加载头像
		ImageOptions options = new ImageOptions();
		options.width = options.height = R.drawable.apk_zzfd_head; // 宽，高
		options.progressive = true;
		options.placeholderResId = options.errorResId = DensityUtil.dip2px(PregnancyHomeApp.getContext(), 50.0f);
		if (bag.desc_type == 2) {
			String url = TextUtils.isEmpty(bag.luckBagDescModel.baby_avatar) ? StringUtils.concat("http://images.example/avatar_", bag.luckBagDescModel.uid, "?imageView/1/w/60/h/60/q/100/", bag.luckBagDescModel.uid) : bag.luckBagDescModel.baby_avatar;
			ImageLoader.getInstance().displayImage(PregnancyHomeApp.getContext(), header, url, options, null);
		} else {
			String url = StringUtils.concat("http://images.example/avatar_", bag.luckBagDescModel.uid, "?imageView/1/w/60/h/60/q/100/", bag.luckBagDescModel.uid);
			ImageLoader.getInstance().displayImage(PregnancyHomeApp.getContext(), header, url, options, new FallbackImageCallback(header, bag.luckBagDescModel.baby_avatar));
		}
		// 判断解析
		if (bag.desc_type == 2) {
			if (TextUtils.isEmpty(bag.luckBagDescModel.baby_nick)) {
				if (TextUtils.isEmpty(bag.luckBagDescModel.screen_name)) {
					title.setText("");
				} else {
					title.setText(StringUtils.concat(bag.luckBagDescModel.screen_name, ""));
				}
			} else {
				title.setText(bag.luckBagDescModel.baby_nick);
			}

		} else {
			if (TextUtils.isEmpty(bag.luckBagDescModel.screen_name)) {
				title.setText("");
			} else {
				title.setText(bag.luckBagDescModel.screen_name);
			}
		}
		// 领取按钮
		final PopupWindow window = new PopupWindow(rootview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setClippingEnabled(false);
		window.setFocusable(true);
		window.setTouchable(true);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Dims the whole activity window to half opacity while the popup shows; onDismiss restores
		// 1 through the same params object.
		final WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		params.alpha = 0.5f;
		activity.getWindow().setAttributes(params);
		window.setAnimationStyle(R.style.luckybag_pop);
		// Runs for every dismiss, so the close button, the five-second timer or any other close
		// all lead to the animation and collection below.
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				params.alpha = 1f;
				activity.getWindow().setAttributes(params);
				// Without network, neither the animation nor the collection runs; only the dimming
				// is undone.
				if (!NetworkUtils.isNetworkAvailable(PregnancyHomeApp.getContext())) {
					return;
				}
				// After 300 ms, a BezierTrackView added to the decor view flies from the screen
				// centre to 50 dp right of the accept button's top-left corner. When the track
				// ends, root is shown, scaled up from half size, faded in and shifted 20 right and
				// 28 up over about 700 ms, then hidden.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						// 处理弹跳效果
						BezierTrackView bezierTrackView = new BezierTrackView(activity);
						int x = DensityUtil.getScreenWidth(PregnancyHomeApp.getContext()) / 2;
						int y = DensityUtil.getScreenHeight(PregnancyHomeApp.getContext()) / 2;
						bezierTrackView.setStartPoint(new Point(x, y));
						((ViewGroup) activity.getWindow().getDecorView()).addView(bezierTrackView);
						// Filled by getLocationInWindow below, after the track listener is set but
						// before the end point is needed.
						int[] c = new int[2];
						bezierTrackView.setTrackListener(new TrackListener() {

							@Override
							public void onTrackEnd() {
								root.setVisibility(View.VISIBLE);
								Animation animation = new ScaleAnimation(0.5f, 1f, 0.5f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
								animation.setDuration(700);
								AlphaAnimation alpha = new AlphaAnimation(0.1f, 1f);
								alpha.setDuration(660);
								TranslateAnimation translate = new TranslateAnimation(0, 20, 0, -28);
								translate.setDuration(700);
								translate.setAnimationListener(new Animation.AnimationListener() {

									@Override
									public void onAnimationStart(Animation animation) {
									}

									@Override
									public void onAnimationRepeat(Animation animation) {
									}

									@Override
									public void onAnimationEnd(Animation animation) {
										root.setVisibility(View.GONE);
									}
								});
								AnimationSet set = new AnimationSet(false);
								set.addAnimation(animation);
								set.addAnimation(alpha);
								set.addAnimation(translate);
								root.startAnimation(set);
							}
						});
						accept_luckybag.getLocationInWindow(c);
						bezierTrackView.setEndPoint(new Point(c[0] + DensityUtil.dip2px(PregnancyHomeApp.getContext(), 50.0f), c[1]));
						bezierTrackView.start();

					}

				}, 300);

				// Collection is requested straight away, not after the 300 ms animation.
				EventTracker.trackWithBuilder(PregnancyHomeApp.getContext(), new UmEventBuilder("").addAttribute("from", ""));
				if (!NetworkUtils.isNetworkAvailable(PregnancyHomeApp.getContext())) {
					ToastUtils.showToastById(PregnancyHomeApp.getContext(), R.string.network_broken);
					return;
				} else {
					controller.collectLuckyBag(bag.luckBagDescModel.id);
				}
			}
		});
		window.showAtLocation(parent, Gravity.CENTER, 0, 0);
		rootview.findViewById(R.id.close).setOnClickListener(new DetailCloseClickListener(this, window));

		// Closes the popup after 5000 ms, which runs onDismiss and so collects the bag even
		// without a tap.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				window.dismiss();
			}
		}, 5000);

	}

	/**
	 * An image listener that acts only on failure, loading fallbackUrl into the same view; the
	 * progress, success and extend callbacks do nothing.
	 */
	private class FallbackImageCallback implements ImageLoadListener {

		LoaderImageView imageView;

		String fallbackUrl;

		public FallbackImageCallback(LoaderImageView header, String fallbackUrl) {
			this.imageView = header;
			this.fallbackUrl = fallbackUrl;
		}

		@Override
		public void onProgress(int current, int total) {
		}

		@Override
		public void onFail(String url, Object... obj) {
			ImageOptions options = new ImageOptions();
			options.width = // 宽，高
			options.height = R.drawable.apk_zzfd_head;
			options.progressive = true;
			options.placeholderResId = options.errorResId = DensityUtil.dip2px(PregnancyHomeApp.getContext(), 50.0f);
			// Passes no listener, so a failed fallback load is not retried.
			ImageLoader.getInstance().displayImage(PregnancyHomeApp.getContext(), imageView, fallbackUrl, options, null);
		}

		@Override
		public void onSuccess(ImageView imageView, Bitmap bitmap, String url, Object... obj) {
		}

		@Override
		public void onExtend(Object... obj) {
		}

	}

}
