/*
 * Binds one home-screen assistant row to an IAssistantData entry and sets up what happens when the
 * row is tapped. bindData first registers the item for events and loads the icon. It then calls
 * bindItem, which switches on getAssDataType. Types 2 to 4 fill the two-line container
 * (secondContentView plus stateView), while 5, 6, 7 and any other code fill the single contentView
 * and hide the container. Each branch builds a title and a package-local click listener, and that
 * listener calls openTool or the controller's tool stub and then reportToolClick. Pregnancy day,
 * baby age parts and the controller are set from outside and read during binding, and two event
 * handlers keep the expectant-package count up to date between binds.
 */
package com.oblatia.pregnancy.plugin.ui.home.items;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.pregnancy.data.AssistantBabyFoodDO;
import com.oblatia.pregnancy.data.AssistantBabyGrowUpDO;
import com.oblatia.pregnancy.data.AssistantCustomDO;
import com.oblatia.pregnancy.data.AssistantExPackageDO;
import com.oblatia.pregnancy.data.BScanDO;
import com.oblatia.pregnancy.data.CanDoListDO;
import com.oblatia.pregnancy.data.CanEatListDO;
import com.oblatia.pregnancy.data.IAssistantData;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.event.AssistantRefreshEvent;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.plugin.utils.StringUtils;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DisplayUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页小助手项
 */
public class AssistantItem extends BaseHomeItem {

	public LoaderImageView iconView;
	public TextView titleView;
	public TextView contentView;
	public TextView stateView;
	public TextView secondContentView;
	public LinearLayout container;
	public View divider;

	ImageLoadOptions imageOptions;
	/**
	 * Shared by bindNotice and bindActNotice; their bounds are set once in initResources.
	 */
	private Drawable suitableIcon, forbidIcon, carefulIcon;
	private int pregnancyDay;
	/**
	 * Read as {years, months, days}, as formatBabyAge and getTotalMonths index it; ensureAgeParts
	 * replaces null or short arrays with zeros.
	 */
	private int[] ageParts;
	/**
	 * Built lazily by getAgeRangeLabel; keys are the upper month bound of each range.
	 */
	private Map<Integer, String> ageLabels;

	/**
	 * Must be assigned before bindData, because bindCanEat (type 2) and the cases for types 5 and
	 * 7 call it directly.
	 */
	HomeFragmentController controller;
	int week;

	/**
	 * Set by the UnPrepareCountEvent handler so that the next type-5 bind shows the new count
	 * without asking the controller to refresh again.
	 */
	private boolean unPrepareChanged = false;
	//额外包做特殊处理
	AssistantExPackageDO exPackage;
	private final String fromPage="home";


	public AssistantItem(View itemView){
		super(itemView);
		initResources();

		iconView = (LoaderImageView) itemView.findViewById(R.id.livAssistantIcon);
		titleView = (TextView) itemView.findViewById(R.id.tvAssistantTitle);
		contentView = (TextView) itemView.findViewById(R.id.tvAssistantContent);
		stateView = (TextView) itemView.findViewById(R.id.tvShowState);
		secondContentView = (TextView) itemView.findViewById(R.id.tvSecondContent);
		container = (LinearLayout) itemView.findViewById(R.id.llContainer);
		divider = itemView.findViewById(R.id.divider);
	}

	@Override
	public void bindData(IHomeData data) {
		if (data == null) {
			return;
		}

		// Registration comes before binding so the onEventMainThread handlers can receive refresh
		// and count events; if already registered, the item unregisters and registers again.
		if (!registered){
			register();
		}else {
			unregister();
			register();
		}

		// Every bound entry must implement IAssistantData, and bindItem further casts it by type
		// code.
		IAssistantData ad = (IAssistantData)data;
		ImageLoader.getInstance().displayImage(context,iconView,ad.getAssDataIcon(),imageOptions,null);
		bindItem(ad);
	}

    public void setDividerVisible(boolean visible){
        divider.setVisibility(visible?View.VISIBLE:View.GONE);

    }


	private void initResources() {
		Resources res = context.getResources();
		suitableIcon = res.getDrawable(R.drawable.home_icon_suitable);
		forbidIcon = res.getDrawable(R.drawable.home_icon_forbid);
		carefulIcon = res.getDrawable(R.drawable.home_icon_careful);
		// setCompoundDrawables draws with the drawable's own bounds, so these bounds must be set
		// or the notice icons would not show.
		suitableIcon.setBounds(0, 0, suitableIcon.getMinimumWidth(), suitableIcon.getMinimumHeight());
		forbidIcon.setBounds(0, 0, forbidIcon.getMinimumWidth(), forbidIcon.getMinimumHeight());
		carefulIcon.setBounds(0, 0, carefulIcon.getMinimumWidth(), carefulIcon.getMinimumHeight());

		imageOptions = new ImageLoadOptions();

        // Loading, failure and default placeholders all use the same colour resource.
        imageOptions.failureHolder = imageOptions.loadingHolder = imageOptions.defaultHolder = R.color.black_f;
		imageOptions.width = imageOptions.height = DisplayUtils.dipToPx(context, 50.0f);
	}

	public void setPregnancyDay(int pregnancyDay){
		this.pregnancyDay = pregnancyDay;
		// Integer division after the +1 offset, e.g. pregnancyDay 12 gives 13/7 = 1 and
		// pregnancyDay 13 gives 14/7 = 2; BScanClickListener passes this week on.
		this.week = (pregnancyDay+1) / 7;
	}

	/**
	 * 设置宝宝年龄
	 * @param ageParts
	 */
	public void setAgeParts(int[] ageParts){
		this.ageParts = ageParts;
	}


	//显示怀孕可以吃的类容
	public void bindCanEat(TextView contentTv,TextView noticeTv,CanEatListDO c){
		if(c == null|| noticeTv == null || contentTv == null){
			return ;
		}
		int notice = 0;
		String title = "";
		// Role 3 picks the notice by days since delivery, role 1 uses the pregnancy notice, and
		// any other role leaves notice 0, which hides the notice view.
		int roleMode = controller.getRoleMode();
		if(roleMode == 3){
			// Example: pregnancyDay 41 gives day 42, which is still the puerpera range; day 180
			// and later falls to the baby notice.
			int day = pregnancyDay+1;

			if(day <= 42){
				title = "产妇";
				notice = c.getPuerpera_notice();
			}else if(day < 180){
				title = "哺乳";
				notice = c.getLactation_notice();
			}else{
				title = "宝宝";
				notice = c.getBaby_notice();
			}

		}else if(roleMode == 2){
			// The notice stays 0 here, so bindNotice hides noticeTv.
			title = "准备怀孕";
		}else if (roleMode == 1){
			title = "怀孕";
			notice = c.getPregnant_notice();
		}

		contentTv.setText(context.getString(R.string.assistant_content_caneat,title,c.getTitle()));
		bindNotice(notice,noticeTv);
	}



	/**
	 * 设置宜禁忌信息
	 * @param contentTv 名称文本
	 * @param noticeTv 宜禁忌图标
	 * @param data 宜禁忌数据
	 */
	public void bindCanDo(TextView contentTv,TextView noticeTv,IAssistantData data){
		CanDoListDO canDo = (CanDoListDO)data;
		int type = canDo.getAct_notice();
		contentTv.setText(canDo.getTitle_long());
		bindActNotice(type,noticeTv);
	}

	/**
	 * 设置推荐类型
	 * @param type 当前动作类型，含有宜、禁忌、当心动作
	 * @param tv
	 */
	public void bindNotice(int type,TextView tv){
		// Codes 1, 2 and 3 map to suitable, forbidden and careful; any other code hides the view.
		Drawable d = null;
		String title = "";
		if (type == 1) {
			d = suitableIcon;
			title = context.getString(R.string.shiyi);
		} else if (type == 2) {
			d = forbidIcon;
			title = context.getString(R.string.forbit);
		} else if (type == 3) {
			d = carefulIcon;
			title = context.getString(R.string.careful);
		}
		if (d != null) {
			tv.setCompoundDrawables(d, null, null, null);
			tv.setText(title);
			tv.setVisibility(View.VISIBLE);
		} else
			tv.setVisibility(View.GONE);

	}

	/**
	 * 设置推荐类型
	 * @param type 当前动作类型，含有宜、禁忌、当心动作
	 * @param tv
	 */
	public void bindActNotice(int type,TextView tv){
		// The act codes order differently from bindNotice: 3 is forbidden and 2 is careful.
		Drawable d = null;
		String title = "";
		if(type == 1){
			d = suitableIcon;
			title = context.getString(R.string.shiyi);
		}else if(type ==3){
			d = forbidIcon;
			title = context.getString(R.string.forbit);
		}else if(type ==2){
			d = carefulIcon;
			title = context.getString(R.string.careful);
		}
		if(d != null){
			tv.setCompoundDrawables(d, null, null, null);
			tv.setText(title);
			tv.setVisibility(View.VISIBLE);
		}else tv.setVisibility(View.GONE);

	}




	/**
	 * 设置小助手数据显示
	 * @param data 小助手数据
	 */
	private void bindItem(IAssistantData data) {
		// Whatever listener a branch creates replaces the previous one on itemView, because the
		// same view is rebound with new data.
		View.OnClickListener listener = null;
		String title = "";
		switch(data.getAssDataType()){
			case 2:
				title = context.getString(R.string.can_eat);
				listener = new CanEatClickListener(this, (CanEatListDO)data, title);
                bindCanEat(secondContentView,stateView,(CanEatListDO)data);
					contentView.setVisibility(View.GONE);
					container.setVisibility(View.VISIBLE);

				break;
			case 3:
				listener = new CanDoClickListener(this, (CanDoListDO)data, title = context.getString(R.string.can_do));
				bindCanDo(secondContentView,stateView,data);
					contentView.setVisibility(View.GONE);
					container.setVisibility(View.VISIBLE);
				break;
			case 4:
				 title = context.getString(R.string.assistant_title_bsacn,week);
				listener = new BScanClickListener(this, (BScanDO)data, title);
				bindBScan(secondContentView,stateView,data);
				container.setVisibility(View.VISIBLE);
				contentView.setVisibility(View.GONE);

				break;
			case 5:
				// Kept in a field because the event handlers and ExPackageClickListener read it
				// after this bind.
				exPackage = (AssistantExPackageDO)data;
				title = context.getString(R.string.assistant_title_ex_package);
				String packageContent ;
				// A count of 0 shows the tips text; otherwise the count is formatted into the
				// content string.
				if (exPackage.getUnPrepareCount() == 0){
					packageContent = context.getString(R.string.assistant_ex_package_tips);
				}else {
					packageContent = context.getString(R.string.assistant_content_ex_package,exPackage.getUnPrepareCount());
				}
				contentView.setText(packageContent);

				listener = new ExPackageClickListener(this,title);
				// A normal bind asks the controller for a fresh count; a bind right after a count
				// event only consumes the flag.
				if(!unPrepareChanged){
					controller.refreshExPackage();
				}else unPrepareChanged = false;

				contentView.setVisibility(View.VISIBLE);
				container.setVisibility(View.GONE);
				break;
			case 6:
				AssistantBabyFoodDO abfDO = (AssistantBabyFoodDO)data;
				title = context.getString(R.string.assistant_title_baby_food);
				String content =context.getString(R.string.assistant_content_baby_food,formatBabyAgeShort(),abfDO.getFood_title());

				contentView.setText(content);
				 listener = new BabyFoodClickListener(this,abfDO,title);
				contentView.setVisibility(View.VISIBLE);
				container.setVisibility(View.GONE);
				break;
			case 7:
				AssistantBabyGrowUpDO abgDO = (AssistantBabyGrowUpDO)data;
				title = context.getString(R.string.assistant_title_grow_up,getAgeRangeLabel());
				String babyName = controller.getBabyType();
				// Falls back to a fixed default name when the controller returns an empty baby
				// type.
				if (StringUtils.isEmpty(babyName)){
					babyName = "宝宝";
				}
				content = context.getString(R.string.assistant_content_grow_up,formatBabyAge(),babyName);

				contentView.setText(content);
				 listener = new BabyGrowUpClickListener(this,abgDO,title);
				contentView.setVisibility(View.VISIBLE);
				container.setVisibility(View.GONE);
				break;
			default:
				// Any type code not listed above is treated as a custom tool, so that entry must
				// be an AssistantCustomDO.
				AssistantCustomDO acd = (AssistantCustomDO)data;
				title = acd.getTool_name();
				String customToolContent = acd.getTool_desc();
				contentView.setText(customToolContent);
				listener = new CustomToolClickListener(this,acd,title);
				contentView.setVisibility(View.VISIBLE);
				container.setVisibility(View.GONE);
				break;
		}
		titleView.setText(title);
		itemView.setOnClickListener(listener);
	}

	@Override
	protected void onItemClick() {

	}

	private String formatBabyAgeShort(){
		int[] ageDu = ensureAgeParts();
	    String babyAgeStr = "";
			// Total months from years and months, e.g. {1,2,5} gives 14 and shows months; {0,0,20}
			// gives 0 and shows the 20 days instead.
			int month = ageDu[0] * 12 + ageDu[1] ;
			if(month > 0){
				babyAgeStr = StringUtils.concat(month,"月");
			}else{
				babyAgeStr = StringUtils.concat(ageDu[2],"天");
			}
              return babyAgeStr;
	}
	void reportToolClick(String tool_alias,String title){
		// Sends two statistics events keyed by the display title, then jump statistics by alias,
		// then a home-module click record.
		StatisticsManager.onEvent(context, new StatisticsManager.StatisticsEvent("home-xzl").withContext(context).put("toolName", title));
		StatisticsManager.onEvent(context, new StatisticsManager.StatisticsEvent("gjxq").withContext(context).put("from", "首页").put("toolName", title));
		controller.getToToolStub().postToolJumpStatistics(tool_alias,1);
		PregnancyHomeStatisticsController.getInstance().recordModuleClick(PregnancyHomeStatisticsController.HomeModule.HOME_ASSISTANT);
	}

	/**
	 * 宝宝发育指导，获取年龄段
	 * @return
	 */
	private String getAgeRangeLabel(){

		// LinkedHashMap keeps insertion order, so the loop below sees the bounds in ascending
		// order.
		if(ageLabels == null){
			ageLabels = new LinkedHashMap<Integer, String>();
			ageLabels.put(1,"0-1月");
			ageLabels.put(3,"2-3月");
			ageLabels.put(6,"4-6月");
			ageLabels.put(9,"7-9月");
			ageLabels.put(12,"10-12月");
			ageLabels.put(18,"13-18月");
			ageLabels.put(24,"19-24月");
			ageLabels.put(30,"25-30月");
			ageLabels.put(36,"31-36月");
			ageLabels.put(72,"4-6岁");
			ageLabels.put(255,"6岁以上");
		}
		int month = getTotalMonths();
		// Returns the first range whose bound is at least the age, e.g. 5 months passes 1 and 3
		// and stops at 6.
		Iterator<Map.Entry<Integer, String>> iterator = ageLabels.entrySet().iterator();
		while (iterator.hasNext()){
			Map.Entry<Integer, String> next = iterator.next();
			if(month <=  next.getKey()){
				return next.getValue();
			}
		}

		// Only reached for ages above 255 months.
		return "6岁以上";
	}

	void openTool(String url, String toolName, String toolAlias){
		// Opens the tool page and tags the jump with the home page as its origin.
		controller.getToToolStub().jumpToToolDetails(context, url, toolName, toolAlias, null,"home","首页");
	}

	private String buildBScanTitle(BScanDO d){
		StringBuilder builder = new StringBuilder();
		builder.append(d.getItem());
		// The English name is appended in full-width parentheses only when present, e.g. "X（Y）".
		if(!StringUtils.isEmpty(d.getEn_item())){
			builder.append("（").append(d.getEn_item()).append("）");
		}
		return builder.toString();
	}

	public void bindBScan(TextView contentTv,TextView noticeTv, IAssistantData data) {
		//B超检查数据
		BScanDO d = (BScanDO) data;
		contentTv.setText(buildBScanTitle(d));
		// stateView may still carry a notice icon from an earlier bind, so its drawables are
		// cleared before the plain reference text is shown.
		noticeTv.setCompoundDrawables(null, null, null, null);
		noticeTv.setText(buildReferenceText(d));
		noticeTv.setVisibility(View.VISIBLE);
	}

	private String buildReferenceText(BScanDO d){
		StringBuilder builder = new StringBuilder();
		// Leading spaces pad the reference text inside stateView.
		builder.append("      ");
		// A value containing "-" is treated as a range and gets an "approximately" prefix, e.g.
		// "1.2-1.5" with unit "cm" becomes "      约1.2-1.5cm".
		if(d.getReference_value().contains("-")){
			builder.append("约");
		}
		builder.append(d.getReference_value());
		if(!StringUtils.isEmpty(d.getUnit())){
			builder.append(d.getUnit());
		}
		return builder.toString();
	}

	/**
	 * 获取宝宝年龄分段
	 * @return
	 */
	private int[] ensureAgeParts(){
		// The zero array is stored in the field, so callers never index past its end; a later
		// setAgeParts replaces it.
		if(ageParts == null || ageParts.length < 3){
			ageParts = new int[3];
		}

		return ageParts;
	}

	/**
	 * 获取总的月龄
	 * @return
	 */
	private int getTotalMonths(){
		return ensureAgeParts()[0]*12+ensureAgeParts()[1];
	}

	private String formatBabyAge(){
		//获得宝宝的年龄基本信息
		int[] ageDu = ensureAgeParts();
		// Only non-zero parts are shown, e.g. {0,3,0} gives just the months part and {0,0,0} gives
		// an empty string.
		String yearAge = ageDu[0]>0?StringUtils.concat(ageDu[0], "岁"):"";
		String monthAge = ageDu[1]>0?StringUtils.concat(ageDu[1],"个月"):"";
		String	dayAge = ageDu[2]>0?StringUtils.concat(ageDu[2],"天"):"";
		String babyAgeStr = yearAge+monthAge+dayAge;

		return babyAgeStr;
	}

	private void sortByToolSort(List<IAssistantData> lists){
		//按工具的sort排序
		Collections.sort(lists, new Comparator<IAssistantData>() {
			@Override
			public int compare(IAssistantData ad1, IAssistantData ad2) {
				// Ascending by getToolSort; compareTo avoids the overflow that subtracting the
				// values could cause.
				return Integer.valueOf(ad1.getToolSort()).compareTo(Integer.valueOf(ad2.getToolSort()));
			}
		});
	}

	public static int getLayoutId() {
		return R.layout.cp_home_lv_item_assistant;
	}

	public void onEventMainThread(AssistantRefreshEvent event){
		// Only an item that has bound an expectant package forwards the refresh request.
		if(exPackage != null)  controller.refreshExPackage();
	}


	public void onEventMainThread(HomeFragmentController.UnPrepareCountEvent event){
		if(exPackage != null){
			// Updates the stored entry without redrawing; the new count appears at the next
			// bindData, which skips the refresh because of the flag.
			exPackage.setUnPrepareCount(event.unPrepareCount);
			unPrepareChanged = true;
		}
	}
}
