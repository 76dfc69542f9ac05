/*
 * Renders one assistant-tool row on the home screen from an IAssistantData record. bind()
 * re-registers the event subscription and loads the icon, then bindContent() switches on the data
 * type to fill the title and either the single-line content or the two-line container, and to
 * install a click listener. Each click adds a dock tip, opens the tool, and sends tracking events.
 * setDays and setAge supply the pregnancy day count and the baby age that several branches format.
 * The two onEventMainThread handlers and the exPackageRefreshed flag keep the expectant-package
 * count current without a duplicate request.
 */
package com.oblatia.pregnancy.plugin.ui.home.card;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.AssistantBabyFoodDO;
import com.oblatia.pregnancy.data.AssistantBabyGrowUpDO;
import com.oblatia.pregnancy.data.AssistantCustomDO;
import com.oblatia.pregnancy.data.AssistantExPackageDO;
import com.oblatia.pregnancy.data.BScanDO;
import com.oblatia.pregnancy.data.CanDoListDO;
import com.oblatia.pregnancy.data.CanEatListDO;
import com.oblatia.pregnancy.data.IAssistantData;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.event.NoticeEvent;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.pregnancy.plugin.utils.StringUtils;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * @descrilbe 工具项
 */
public class AssistantItem extends BaseHomeItem {
	/**
	 * Shown for every type; its image comes from getAssDataIcon() in bind().
	 */
	public LoaderImageView icon;
	public TextView title;
	public TextView content;
	public TextView stateView;
	/**
	 * Both this and stateView sit inside container, which is shown only for types 2, 3 and 4.
	 */
	public TextView secondContent;
	public LinearLayout container;
	public View divider8;
	/**
	 * Used by the click listeners and the role, baby-name and package-count calls, so it must be
	 * set before bind() or a click.
	 */
	HomeFragmentController controller;
	ImageOptions displayOptions;
	private final String moduleName = "home";
	/**
	 * Derived only by setDays; it feeds the type-4 title and the page that its click opens.
	 */
	int weeks;
	/**
	 * Expected as {years, months, days}; getAge() replaces a null or short array with zeros.
	 */
	private int[] age;
	/**
	 * Set only when a type-5 record is bound, and the event handlers do nothing while it is null.
	 */
	AssistantExPackageDO exPackage;
	/**
	 * Set by a count event so that the next type-5 bind uses the pushed count instead of
	 * requesting it again; that bind clears it.
	 */
	private boolean exPackageRefreshed = false;
	/**
	 * Raw value from setDays; bindCanEat adds one before comparing it with the stage limits.
	 */
	private int days;
	/**
	 * Built lazily by getGrowUpStage and kept for the life of this item.
	 */
	private Map<Integer, String> ageLabels;
	private Drawable suitableIcon;
	private Drawable forbidIcon;
	private Drawable carefulIcon;

	/**
	 * initResources() runs before the views are looked up and reads context, so the base
	 * constructor must already have set it.
	 */
	public AssistantItem(View itemView) {
		super(itemView);
		initResources();
		icon = (LoaderImageView) itemView.findViewById(R.id.livAssistantIcon);
		title = (TextView) itemView.findViewById(R.id.tvAssistantTitle);
		content = (TextView) itemView.findViewById(R.id.tvAssistantContent);
		stateView = (TextView) itemView.findViewById(R.id.tvShowState);
		secondContent = (TextView) itemView.findViewById(R.id.tvSecondContent);
		container = (LinearLayout) itemView.findViewById(R.id.llContainer);
		divider8 = itemView.findViewById(R.id.divider);
	}

	public static int getLayoutId() {
		return R.layout.cp_home_lv_item_assistant;
	}


	@Override
	protected void onItemClick() {

	}

	/**
	 * Returns early on null. Otherwise the data must also implement IAssistantData, or the cast
	 * below throws.
	 */
	public void bind(IHomeData baseData) {
		if (baseData == null) {
			return;
		}
		// Unregistering before registering again stops a reused row from holding the subscription
		// twice.
		if (!registered) {
			registerEventBus();
		} else {
			unregisterEventBus();
			registerEventBus();
		}

		IAssistantData assistantData = (IAssistantData) baseData;
		ImageLoader.getInstance().displayImage(context, icon, assistantData.getAssDataIcon(), displayOptions, null);
		bindContent(assistantData);
	}

	public void setDividerVisible(boolean isVisible) {
		divider8.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	private void initResources(){
		Resources res = context.getResources();
		suitableIcon = res.getDrawable(R.drawable.home_icon_suitable);
		forbidIcon = res.getDrawable(R.drawable.home_icon_forbid);
		carefulIcon = res.getDrawable(R.drawable.home_icon_careful);
		// setCompoundDrawables draws nothing without bounds, so each icon gets its minimum size
		// once here and is reused on every bind.
		suitableIcon.setBounds(0, 0, suitableIcon.getMinimumWidth(), suitableIcon.getMinimumHeight());
		forbidIcon.setBounds(0, 0, forbidIcon.getMinimumWidth(), forbidIcon.getMinimumHeight());
		carefulIcon.setBounds(0, 0, carefulIcon.getMinimumWidth(), carefulIcon.getMinimumHeight());
		displayOptions = new ImageOptions();
		displayOptions.radius = R.color.black_f;
		displayOptions.height = R.color.black_f;
		displayOptions.width = R.color.black_f;
		displayOptions.placeholderResId = displayOptions.errorResId = DensityUtil.dip2px(context, 50.0F);
	}

	/**
	 * The week number is (days + 1) / 7 with integer division, so days 13 gives 14 / 7 = 2, and
	 * days 12 gives 13 / 7 = 1.
	 */
	public void setDays(int days) {
		this.days = days;
		weeks = (days + 1) / 7;
	}

	public void setAge(int[] age) {
		this.age = age;
	}

	/**
	 * Picks the stage label and notice level from the controller's role mode. Role 2 and any other
	 * role leave the level at 0, so the state view is hidden.
	 */
	public void bindCanEat(TextView tvTitle, TextView tvState, CanEatListDO canEatListDO) {
		if (canEatListDO == null || tvState == null || tvTitle == null) {
			return;
		}
		String stage = "";
		int act_notice = 0;
		int role = controller.getRoleMode();
		if (role == 1) {
			stage = "怀孕";
			act_notice = canEatListDO.getPregnant_notice();
		} else if (role == 2) {
			stage = "准备怀孕";
		} else if (role == 3) {
			// Day limits count from one: days 41 gives totalDays 42, which is still the first
			// stage, and totalDays 180 falls into the last stage.
			int totalDays = days + 1;
			if (totalDays <= 42) {
				stage = "产妇";
				act_notice = canEatListDO.getPuerpera_notice();
			} else if (totalDays < 180) {
				stage = "哺乳";
				act_notice = canEatListDO.getLactation_notice();
			} else {
				stage = "宝宝";
				act_notice = canEatListDO.getBaby_notice();
			}
		}
		// The title is built from a format string that takes the stage label and the food title.
		tvTitle.setText(context.getString(R.string.assistant_content_caneat, stage, canEatListDO.getTitle()));
		bindPregnantNotice(act_notice, tvState);
	}

	/**
	 * Throws ClassCastException unless the data is a CanDoListDO.
	 */
	public void bindCanDo(TextView tvTitle, TextView tvState, IAssistantData canDoData) {
		CanDoListDO canDoListDO = (CanDoListDO) canDoData;
		int act_notice = canDoListDO.getAct_notice();
		tvTitle.setText(canDoListDO.getTitle_long());
		bindActNotice(act_notice, tvState);
	}

	/**
	 * Maps the food notice code to an icon: 1 is suitable, 2 is forbidden, 3 is careful, and any
	 * other value hides the view.
	 */
	public void bindPregnantNotice(int act_notice, TextView tvShowState) {
		String text = "";
		Drawable drawable = null;
		if (act_notice == 2) {
			drawable = forbidIcon;
			text = context.getString(R.string.forbit);
		} else if (act_notice == 3) {
			drawable = carefulIcon;
			text = context.getString(R.string.careful);
		} else if (act_notice == 1) {
			drawable = suitableIcon;
			text = context.getString(R.string.shiyi);
		}
		if (drawable != null) {
			tvShowState.setCompoundDrawables(drawable, null, null, null);
			tvShowState.setText(text);
			tvShowState.setVisibility(View.VISIBLE);
		} else {
			tvShowState.setVisibility(View.GONE);
		}
	}

	/**
	 * Uses a different code order than bindPregnantNotice: 3 is forbidden and 2 is careful. Only 1
	 * means suitable in both.
	 */
	public void bindActNotice(int act_notice, TextView tvShowState) {
		String text = "";
		Drawable drawable = null;
		if (act_notice == 3) {
			drawable = forbidIcon;
			text = context.getString(R.string.forbit);
		} else if (act_notice == 2) {
			drawable = carefulIcon;
			text = context.getString(R.string.careful);
		} else if (act_notice == 1) {
			drawable = suitableIcon;
			text = context.getString(R.string.shiyi);
		}
		if (drawable != null) {
			tvShowState.setCompoundDrawables(drawable, null, null, null);
			tvShowState.setText(text);
			tvShowState.setVisibility(View.VISIBLE);
		} else {
			tvShowState.setVisibility(View.GONE);
		}
	}

	/**
	 * Each case sets toolName, fills the visible views, and builds the listener. Only the listener
	 * is installed, after the switch, together with the title.
	 */
	private void bindContent(final IAssistantData assistantData) {
		View.OnClickListener listener = null;
		String toolName = "";
		// Types 2, 3 and 4 show the container with a title and state. The other types show only
		// content. Any type not listed here must be an AssistantCustomDO.
		switch (assistantData.getAssDataType()) {
			case 2: {
				toolName = context.getString(R.string.can_eat);
				final String clickedName = toolName;
				// This record and the label are captured as final locals so the listener sees the
				// values from this bind, even if the row is bound again later.
				final CanEatListDO celdo1 = (CanEatListDO) assistantData;
				bindCanEat(secondContent, stateView, celdo1);
				content.setVisibility(View.GONE);
				container.setVisibility(View.VISIBLE);
				listener = new View.OnClickListener() {

					@Override
					public void onClick(View p0) {
						PregnancyToolDock.getInstance().addStaticTip(ToolId.CANEAT.getToolId(), 1);
						controller.getToToolStub().goCanEatHomeActivity(context, null, true, celdo1);
						trackToolClick(celdo1.getTool_alias(), clickedName);
						EventTracker.trackWithBuilder(context, new EventTracker.UmEventBuilder("home-nbnc").addMode(context));
					}
				};
				break;
			}
			case 3: {
				final CanDoListDO cdldo = (CanDoListDO) assistantData;
				toolName = context.getString(R.string.can_do);
				final String clickedName = toolName;
				bindCanDo(secondContent, stateView, assistantData);
				content.setVisibility(View.GONE);
				container.setVisibility(View.VISIBLE);
				listener = new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						PregnancyToolDock.getInstance().addStaticTip(ToolId.CANDO.getToolId(), 1);
						controller.getToToolStub().goCanDoHomeActivity(context, null, true, cdldo);
						trackToolClick(cdldo.getTool_alias(), clickedName);
						EventTracker.trackWithBuilder(context, new EventTracker.UmEventBuilder("home-nbnz").addMode(context));
					}
				};
				break;
			}
			case 4: {
				// The title is formatted with the weeks value current at bind time. The listener
				// reads the field again when clicked.
				toolName = context.getString(R.string.assistant_title_bsacn,weeks);
				final String clickedName = toolName;
				final BScanDO bsdo = (BScanDO) assistantData;
				bindBScan(secondContent, stateView, assistantData);
				container.setVisibility(View.VISIBLE);
				content.setVisibility(View.GONE);
				listener = new View.OnClickListener() {
					@Override
					public void onClick(View p0) {
						PregnancyToolDock.getInstance().addStaticTip(ToolId.BSCAN.getToolId(), 1);
						controller.getToToolStub().goBScanActivity(context, weeks);
						trackToolClick(bsdo.getTool_alias(), clickedName);
						EventTracker.trackWithBuilder(context, new EventTracker.UmEventBuilder("home-bcd").addMode(context));
					}
				};
				break;
			}
			case 5: {
				exPackage = (AssistantExPackageDO) assistantData;
				toolName = context.getString(R.string.assistant_title_ex_package);
				final String clickedName = toolName;
				// A count of zero selects a separate tips string instead of the count message.
				String msg = exPackage.getUnPrepareCount() == 0 ? context.getString(R.string.assistant_ex_package_tips) : context.getString(R.string.assistant_content_ex_package, exPackage.getUnPrepareCount());
				content.setText(msg);
				listener = new View.OnClickListener() {
					@Override
					public void onClick(View p0) {
						PregnancyToolDock.getInstance().addStaticTip(ToolId.EXPCTANT_PACKAGE.getToolId(), 1);
						controller.getToToolStub().goExpectantPackageActivity(context);
						trackToolClick(exPackage.getTool_alias(), clickedName);
					}
				};

				// the count was just pushed by an event, so skip one reload
				if (!exPackageRefreshed) {
					controller.requestExPackageCount();
				}else{
					exPackageRefreshed = false;
				}
				// This case sets its content text before the visibility calls, so whichever record
				// is bound last sets what is shown.
				content.setVisibility(View.VISIBLE);
				container.setVisibility(View.GONE);
				break;
			}
			case 6: {
				final AssistantBabyFoodDO abfdo = (AssistantBabyFoodDO) assistantData;
				toolName = context.getString(R.string.assistant_title_baby_food);
				final String clickedName = toolName;
				// formatBabyAge() gives months, or days when the age is under one month.
				String babyFoodMsg = context.getString(R.string.assistant_content_baby_food, formatBabyAge(), abfdo.getFood_title());
				content.setText(babyFoodMsg);
				listener = new View.OnClickListener() {
					@Override
					public void onClick(View p0) {
						PregnancyToolDock.getInstance().addStaticTip(ToolId.BABY_FOOD.getToolId(), 1);
						jumpToTool(abfdo.getTool_url(), abfdo.getTool_name(), abfdo.getTool_alias());
						trackToolClick(abfdo.getTool_alias(), clickedName);
					}
				};
				content.setVisibility(View.VISIBLE);
				container.setVisibility(View.GONE);
				break;
			}
			case 7: {
				final AssistantBabyGrowUpDO abgudo = (AssistantBabyGrowUpDO) assistantData;
				toolName = context.getString(R.string.assistant_title_grow_up, getGrowUpStage());
				final String clickedName = toolName;
				String baby = controller.getBabyName();
				// Falls back to a default baby label when the controller returns a blank name.
				String growMsg = context.getString(R.string.assistant_content_grow_up, formatAgeText(), StringUtils.isBlank(baby) ? "宝宝" : baby);
				content.setText(growMsg);
				listener = new View.OnClickListener() {
					@Override
					public void onClick(View p0) {
						PregnancyToolDock.getInstance().addStaticTip(ToolId.BABY_GROW_UP.getToolId(), 1);
						jumpToTool(abgudo.getTool_url(), abgudo.getTool_name(), abgudo.getTool_alias());
						trackToolClick(abgudo.getTool_alias(), clickedName);
					}
				};
				content.setVisibility(View.VISIBLE);
				container.setVisibility(View.GONE);
				break;
			}
			// Also catches any type code that is not listed above. The click uses the alias as the
			// dock tip id instead of a ToolId.
			default: {
				final AssistantCustomDO acdo = (AssistantCustomDO) assistantData;
				toolName = acdo.getTool_name();
				final String clickedName = toolName;
				String desc = acdo.getTool_desc();
				content.setText(desc);
				listener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PregnancyToolDock.getInstance().addStaticTip(acdo.getTool_alias(), 1);
						jumpToTool(acdo.getTraget_url(), acdo.getTool_name(), acdo.getTool_alias());
						trackToolClick(acdo.getTool_alias(), clickedName);
					}
				};
				content.setVisibility(View.VISIBLE);
				container.setVisibility(View.GONE);
				break;
			}
		}
		title.setText(toolName);
		// A null listener never happens here, because every case assigns one.
		itemView.setOnClickListener(listener);
	}

	/**
	 * Years and months are folded into months. For example {1, 3, 5} gives 15 months, while {0, 0,
	 * 20} gives 0 months and so falls back to 20 days.
	 */
	private String formatBabyAge() {
		int age[] = getAge();
		int totalMonths = age[0] * 12 + age[1];
		if (totalMonths > 0) {
			return StringUtils.buildString(totalMonths, ("月"));
		} else {
			return StringUtils.buildString(age[2], ("天"));
		}
	}

	/**
	 * The first argument is the alias, which goes only to the jump statistics. The second is the
	 * label shown to the user, which goes to both tracking events under the "toolName" attribute.
	 */
	private void trackToolClick(String toolName, String toolType) {
		EventTracker.trackWithBuilder(context, new EventTracker.UmEventBuilder("home-xzl").addMode(context).addAttribute("toolName", toolType));
		EventTracker.trackWithBuilder(context, new EventTracker.UmEventBuilder("gjxq")
				.addMode(context).addAttribute("from", "首页").addAttribute("toolName", toolType));
		controller.getToToolStub().postToolJumpStatistics(toolName, 1);
		PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_ASSISTANT);
	}

	/**
	 * LinkedHashMap keeps insertion order, so the loop returns the first entry whose upper bound
	 * in months is at least the age. For example, 14 months passes 12 and stops at key 18.
	 */
	private String getGrowUpStage() {
		if (ageLabels == null) {
			ageLabels = new LinkedHashMap<>();
			ageLabels.put(1, "0-1月");
			ageLabels.put(3, "2-3月");
			ageLabels.put(6, "4-6月");
			ageLabels.put(9, "7-9月");
			ageLabels.put(12, "10-12月");
			ageLabels.put(18, "13-18月");
			ageLabels.put(24, "19-24月");
			ageLabels.put(30, "25-30月");
			ageLabels.put(36, "31-36月");
			ageLabels.put(72, "4-6岁");
			ageLabels.put(255, "6岁以上");
		}
		Iterator<Map.Entry<Integer, String>> iterator = ageLabels.entrySet().iterator();
		int totalMonths = getTotalMonths();
		Map.Entry<Integer, String> entry = null;
		while (iterator.hasNext()) {
			entry = iterator.next();
			if (totalMonths <= entry.getKey()) {
				return entry.getValue();
			}
		}
		// Reached only when the age is over 255 months. A zero or negative age matches the first
		// entry.
		return "6岁以上";
	}

	private void jumpToTool(String targetUrl, String toolName, String toolAlias) {
		controller.getToToolStub().jumpToToolDetails(context, targetUrl, toolName, toolAlias, null, "home", "首页");
	}

	/**
	 * Appends the English name in full-width parentheses only when it is not blank.
	 */
	private String formatBScanTitle(BScanDO bScanDO) {
		StringBuilder sb = new StringBuilder();
		sb.append(bScanDO.getItem());
		if (!StringUtils.isBlank(bScanDO.getEn_item())) {
			sb.append("（");
			sb.append(bScanDO.getEn_item());
			sb.append("）");
		}
		return sb.toString();
	}

	public void bindBScan(TextView title, TextView content, IAssistantData bScanData) {
		BScanDO bScanDO = (BScanDO) bScanData;
		title.setText(formatBScanTitle(bScanDO));
		// Clears any icon left by an earlier notice bind, because this row reuses the same state
		// view.
		content.setCompoundDrawables(null, null, null, null);
		content.setText(formatReferenceValue(bScanDO));
		content.setVisibility(View.VISIBLE);
	}

	/**
	 * The leading spaces indent the value. A value that contains a hyphen, such as a range
	 * "10-20", gets an approximation prefix. The unit is appended only when it is not blank.
	 */
	private String formatReferenceValue(BScanDO bScanDO) {
		StringBuilder sb = new StringBuilder();
		sb.append("      ");
		if (bScanDO.getReference_value().contains("-")) {
			sb.append("约");
		}
		sb.append(bScanDO.getReference_value());

		if (!StringUtils.isBlank(bScanDO.getUnit())) {
			sb.append(bScanDO.getUnit());
		}
		return sb.toString();
	}

	/**
	 * Assigning the zero array back to the field means later calls see the same array and skip
	 * this check.
	 */
	private int[] getAge() {
		if (age == null || age.length < 3) {
			age = new int[3];
		}
		return age;
	}

	/**
	 * Same month count as in formatBabyAge, used to choose the grow-up stage.
	 */
	private int getTotalMonths() {
		return getAge()[0] * 12 + getAge()[1];
	}

	/**
	 * Zero parts are left out. For example, {0, 2, 0} yields only the month part, and an all-zero
	 * age yields an empty string.
	 */
	private String formatAgeText() {
		StringBuilder sb = new StringBuilder();
		sb.append(getAge()[0] > 0 ? StringUtils.buildString(getAge()[0], "岁") : "");
		sb.append(getAge()[1] > 0 ? StringUtils.buildString(getAge()[1], "个月") : "");
		sb.append(getAge()[2] > 0 ? StringUtils.buildString(getAge()[2], "天") : "");
		return sb.toString();
	}

	/**
	 * Orders items by ascending getToolSort(). Collections.sort is stable, so equal keys keep
	 * their input order.
	 */
	private void sortItems(List<IAssistantData> itemsToShow) {
		Collections.sort(itemsToShow, new Comparator<IAssistantData>() {
			@Override
			public int compare(IAssistantData lhs, IAssistantData rhs) {
				return Integer.valueOf(lhs.getToolSort()).compareTo(Integer.valueOf(rhs.getToolSort()));
			}
		});
	}

	/**
	 * Any notice event triggers a fresh count request, but only after a type-5 record has been
	 * bound.
	 */
	public void onEventMainThread(NoticeEvent event) {
		if (exPackage != null) {
			controller.requestExPackageCount();
		}
	}

	/**
	 * Stores the pushed count and sets the flag. The next type-5 bind then shows this count and
	 * skips one request.
	 */
	public void onEventMainThread(final HomeFragmentController.AssistantCountEvent event) {
		if (exPackage != null) {
			exPackage.setUnPrepareCount(event.pageOffsetLimit);
			exPackageRefreshed = true;
		}
	}
}
