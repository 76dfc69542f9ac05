/*
 * Static helpers used across the app that fall into a few groups: starting activities and view
 * intents, timing log output, Chinese and numeric date strings, decimal formatting and rounding,
 * sizing list and grid views to their content, rounded tag labels, and text matching and
 * colouring. Most date formatters use the current time when given a null Calendar. The timer
 * methods share the static lastTick and total, so resetTimer starts a new measuring run that
 * logElapsed then adds to. The tag methods share one corner-radius array that is built the first
 * time any of them runs.
 */
package com.oblatia.app.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.sdk.core.DisplayUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("SimpleDateFormat")
public class Helper {
	
    private static final String logTag = "time-log";
	/**
	 * Time of the previous logElapsed call, or of class loading or the last resetTimer; total
	 * holds the sum of the intervals logged since then.
	 */
	private static long lastTick = System.currentTimeMillis();
	private static long total = 0;

	/**
	 * Restarts the measuring run so the next logElapsed reports both its interval and its total
	 * from this moment.
	 */
	public static void resetTimer() {
		lastTick = System.currentTimeMillis();
		total = 0;
	}
	
	/** 打开应用市场 */
	public static void openMarket(Context context) {
		// If no installed app can handle the market link, startActivity throws, and the user sees
		// a toast instead of a crash.
		Uri uri = Uri.parse("market://details?id=" + "com.velmefen.seeyou");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			ToastUtils.showToast(context, "没有找到市场相关应用");
		}
	}
	
	/** 构建打开应用市场的Intent */
	public static Intent buildMarketIntent(Context context) {
		// FLAG_ACTIVITY_NEW_TASK lets the caller start this intent from a non-Activity context,
		// such as a service or a notification.
		Uri uri = Uri.parse("market://details?id=" + "com.velmefen.seeyou");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/** 根据地址打开链接
	 * 
	 * @param context
	 * @param url
	 */
	public static void openUrl(Context context, String url) {

		// Empty or null URLs return quietly; parse or launch failures are printed and not passed
		// on.
		try {
			if (StringUtils.isEmpty(url)) {
				return;
			}
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 打印操作时间间隔
	public static void logElapsed(String event) {
		// Example: if the last tick was at 1000 ms and now is 1250 ms, cost is 250 and total grows
		// by 250. The tick is then read again, so the time spent in this method is not counted.
		long now = System.currentTimeMillis();
		long d = now - lastTick;
		total += d;
		lastTick = System.currentTimeMillis();
		LogUtils.log(logTag, "event:【" + event + "】 cost:【" + d + "】 total:【" + total + "】");
	}

	/**
	 *@功能说明 计算字符数量
	 *@方法名: calculateTextLength 
	 *@param editTextContent
	 *@return
	 */
	
	public static int calculateTextLength(String editTextContent) {
		// Characters outside 0x00-0xFF, such as CJK characters, count as one each. The rest count
		// as half, rounded up. Example: "ab中c" has 1 wide and 3 narrow, giving 1 + 3%2 + 3/2 = 1 +
		// 1 + 1 = 3. A null argument throws.
		Pattern p = Pattern.compile("[^\\x00-\\xff]"); // 匹配中文字符
		Matcher m = p.matcher(editTextContent);
		int len = 0;
		while (m.find()) {
			len++;
		} // 遍历中文字符，计算数量

		// Here len first holds the wide count; (length - len) is the narrow count. It is split
		// into pairs plus a possible odd one.
		len = len + (editTextContent.length() - len) % 2
				+ (editTextContent.length() - len) / 2;
		return len;
	}

	/**
	 * Adds FLAG_ACTIVITY_NEW_TASK so a non-Activity context can start the target; startActivity
	 * below has no flag and so needs an Activity context.
	 */
	public static void startActivityNewTask(Context context, Class<?> cls) {
		Intent intent = new Intent();
		intent.setClass(context, cls);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void startActivity(Context context, Class<?> cls) {
		Intent intent = new Intent();
		intent.setClass(context, cls);
		context.startActivity(intent);
	}
	public static Intent buildActivityIntent(Context context, Class<?> cls) {
		Intent intent = new Intent();
		intent.setClass(context, cls);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/**
	 * Asks the system for a viewer that accepts video/mp4 at this URI. Unlike openUrl, nothing is
	 * caught, so a null URL or a missing handler throws to the caller.
	 */
	public static void playVideo(Context context, String url) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW);

		intent.setDataAndType(uri, "video/mp4");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Shared, public, and mutable formatter used by parseCalendar and parseDateTime. Single-letter
	 * M and d also read two-digit months and days when parsing.
	 */
	public static DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-M-d HH:mm:ss");
	@Deprecated
	public static Calendar parseCalendar(String datetime) {
		if(datetime != null){
			try {
				// Turns ISO-like input into the formatter's shape. Example:
				// "2012-09-19T12:09:01+08:00" becomes "2012-09-19 12:09:01", and the offset is
				// dropped. If a T is present but no '+', substring gets -1 and throws; that is
				// caught and null is returned.
				if(datetime.contains("T")){
					String datetimeFormat = datetime.replaceAll("T", " ");
					datetime = datetimeFormat.substring(0, datetimeFormat.indexOf("+"));
				}
				Date date = dateTimeFormat.parse(datetime);
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(date);
				return calendar;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} 
		return null;
	}

	/**
	 * Returns null for a null calendar, unlike most formatters below, which fall back to the
	 * current time.
	 */
	public static String formatIsoTime(Calendar calendar) {
		if(calendar != null){
			try {
				// The +08:00 suffix is literal and not taken from the calendar's zone. 'HH' prints
				// hours 00-23, so midnight shows as 00.
				SimpleDateFormat mTimeFormat = new SimpleDateFormat("yyyy'-'MM'-'dd'T'HH':'mm':'ss'+08:00'");
				return mTimeFormat.format(calendar.getTime());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} 
		return null;
	}
	public static String formatHourMinute(Calendar calendar) {
		if (calendar == null) {
			calendar = Calendar.getInstance();
		}
		// The hour is not padded but the minute is. Example: 9:05 gives "9:05", and 21:30 gives
		// "21:30".
		return calendar.get(Calendar.HOUR_OF_DAY) + ":" + padTwoDigits(calendar.get(Calendar.MINUTE));
	}

	static String padTwoDigits(int n) {
		return n < 10 ? "0" + n : n + "";
	}

	/**
	 *  
	 *@功能说明 格式化 如 2012-9-19 12:09:01
	 */
	public static String formatDateTime(Calendar calendar) {
		if (calendar == null) {
			calendar = Calendar.getInstance();
		}
		// A new formatter is built on each call instead of using the shared dateTimeFormat.
		// Example output: 2012-9-19 12:09:01.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-M-d HH:mm:ss");
		return simpleDateFormat.format(calendar.getTime());
	}

	@Deprecated
	public static Calendar parseDateTime(String datetime) { 
		try { 
			// Unlike parseCalendar, there is no null check or T handling; any parse failure, null
			// included, is printed and gives null.
			Date date = dateTimeFormat.parse(datetime);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			return calendar;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	} 

	public static String formatMonthDay(Calendar calendar) {
		if (calendar == null) {
			calendar = Calendar.getInstance();
		}
		// MM and dd are zero-padded. Example: 5 March gives "03月05日".
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM'月'dd'日'"); 
		return simpleDateFormat.format(calendar.getTime());
	}
	
	public static String formatDayOfMonth(Calendar calendar) {
		if (calendar == null) {
			calendar = Calendar.getInstance();
		}
		return calendar.get(Calendar.DAY_OF_MONTH) + "日";
	}
	
	public static String getDayOfMonthString(Calendar calendar) {
		if (calendar == null) {
			calendar = Calendar.getInstance();
		}
		return (calendar.get(Calendar.DAY_OF_MONTH))+"";
	}
	
	
	

	public static String formatYearMonth(Calendar calendar) {
		if (calendar == null) {
			calendar = Calendar.getInstance();
		}
		// Two-digit year from the formatter, then the month from Calendar.MONTH plus one, because
		// that field counts from 0. Example: March 2012 gives "12年3月".
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yy年");
		return simpleDateFormat.format(calendar.getTime())+ (calendar.get(Calendar.MONTH) + 1) + "月" ;
	}
	
	public static String formatYearMonthDay(Calendar calendar) {
		if (calendar == null) {
			calendar = Calendar.getInstance();
		}
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yy年");
		return simpleDateFormat.format(calendar.getTime())+ (calendar.get(Calendar.MONTH) + 1) + 
				"月"+calendar.get(Calendar.DAY_OF_MONTH)+"日";
	}

	public static String formatMonth(Calendar calendar) {
		if (calendar == null) {
			calendar = Calendar.getInstance();
		}
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月");
		return simpleDateFormat.format(calendar.getTime());
	}

	public static String formatFullDate(Calendar calendar) {
		if (calendar == null) {
			calendar = Calendar.getInstance();
		}
		// Four-digit year with unpadded month and day. Example: 9 Jan 2012 gives "2012年1月9日".
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年");
		return simpleDateFormat.format(calendar.getTime()) + (calendar.get(Calendar.MONTH) + 1) + "月"
				+ calendar.get(Calendar.DAY_OF_MONTH) + "日";
	}

	public static String formatYear(Calendar calendar) {
		if (calendar == null) {
			calendar = Calendar.getInstance();
		}
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
		return simpleDateFormat.format(calendar.getTime());
	}

	public static String formatMonthDayCn(Calendar calendar) {
		if (calendar == null) {
			calendar = Calendar.getInstance();
		}
		return (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日";
	}

	public static String formatMonthDayShort(Calendar calendar) {
		if (calendar == null) {
			calendar = Calendar.getInstance();
		}
		return (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Both arrays are indexed by DAY_OF_WEEK minus 1, so Sunday (1) maps to index 0 and Saturday
	 * (7) maps to index 6.
	 */
	static String [] weekdayShortNames =new String[]{"周日","周一","周二","周三","周四","周五","周六"};
	static String [] weekdayNames =new String[]{"星期天","星期一","星期二","星期三","星期四","星期五","星期六"};

	public static String getWeekdayName(Calendar calendar) {
		if (calendar == null) {
			calendar = Calendar.getInstance();
		}
		return weekdayNames[calendar.get(Calendar.DAY_OF_WEEK) - 1];
	}

	
	public static String formatLunarDate(Calendar calendar) {
		DateUtil lunar = new DateUtil();
		// There is no null fallback here, so a null calendar throws. The month passed to DateUtil
		// is 1-based.
		String lunarStr = "农历" + lunar.getLunarMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+1, calendar.get(Calendar.DAY_OF_MONTH))+ lunar.getLunarDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+1, calendar.get(Calendar.DAY_OF_MONTH));
		return lunarStr;
	}

	public static String getWeekdayLabel(Calendar calendar) {
		if (calendar == null) {
			calendar = Calendar.getInstance();
		}
		return weekdayNames[calendar.get(Calendar.DAY_OF_WEEK) - 1];
	} 

	/**
	 * 格式化小数，不足2位补0
	 * 
	 * @param value
	 * @return
	 */
	public static String formatDecimalString(String value) {
		String result = value;
		try {
			// Input that does not parse as a double, null included, is logged and returned
			// unchanged. Otherwise the value is formatted with exactly two decimals.
			double number = Double.valueOf(value);
			java.text.DecimalFormat df = new java.text.DecimalFormat("##.00");
			result = df.format(number);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.log(">>" + value);
			return value;
		}
		return result;
	}
	
	/**
	 * 保存2位小数位，四舍五入
	 * 
	 * @param d
	 * @return
	 */
	public static Double roundToTwoDecimals(Double d) {
		Double result = d;
		try {
			// Scales by 100, rounds to a long, and scales back. Example: 3.14159 gives 314, which
			// gives 3.14. A null argument throws on unboxing; that is caught and null is returned.
			result = (double) (Math.round(d * 100) / 100.0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 格式化价格
	 * 
	 * @param value
	 * @return
	 */
	public static String formatPrice(Double value) {
		try {
			java.text.DecimalFormat df = new java.text.DecimalFormat("###.00");
			// A null Double reaches the Object overload of format, which throws; that is caught
			// and the result is "0".
			return df.format(value);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.log(">>" + value);
			return "0";
		}
	}
	/**
	 * 格式化小数到一位小数点（四舍五入）
	 * 
	 * @param f
	 * @return
	 */
	public static String formatOneDecimal(float f) {
		try {
			// One fixed decimal. The two-decimal version below uses the same fallback of the raw
			// float text if formatting fails.
			DecimalFormat df = new java.text.DecimalFormat("##.0");
			return df.format(f);
		} catch (Exception e) {
			e.printStackTrace();
			return f + "";
		}
	}
	
	/**
	 * 格式化小数，不足2位补0，多余2位 四舍五入
	 * 
	 * @param f
	 * @return
	 */
	public static String formatTwoDecimal(float f) {
		try {
			DecimalFormat df = new java.text.DecimalFormat("##.00");
			return df.format(f);
		} catch (Exception e) {
			e.printStackTrace();
			return f + "";
		}
	}
	/**
	 * 保留小数,0,3-7,8-9
	 * 
	 * @param nums
	 * @return
	 */
	public static float roundToHalf(float nums) {
		float number = nums;
		// Reads the first character as the whole part and the third as the first decimal. This
		// only works with one digit before the point. Example: 10.5 has '.' as its third
		// character, the parse throws, and the value is returned unchanged.
		try {
			// 取个位
			String normalStr = String.valueOf(nums).substring(0, 1);
			// 取小数点位
			int decimalsInt = Integer.parseInt(String.valueOf(nums).substring(2, 3));
			// Decimals 0-2 round down to .0, decimals 3-7 become .5, and decimals 8-9 carry up to
			// the next whole number. Examples: 3.1 gives 3.0, 3.4 gives 3.5, and 3.8 gives 4.0.
			if (decimalsInt >= 0 && decimalsInt <= 2) {
				number = Float.valueOf(normalStr + ".0");
			} else if (3 <= decimalsInt && decimalsInt <= 7) {
				number = Float.valueOf(normalStr + ".5");
			} else if (8 <= decimalsInt && decimalsInt <= 9) {
				number = Float.valueOf((Integer.parseInt(normalStr) + 1) + ".0");
			}
		} catch (Exception e) {
		}
		// A zero result, such as 0.1 rounding to 0.0, is replaced by 5.
		return number == 0 ? 5 : number;
	}

	/**
	 * 设置listview高度
	 * 
	 * @param listView
	 */
	public static void setListViewHeightToContent(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();

		if (listAdapter == null) {
			// pre-condition
			return;
		}

		int totalHeight = 0;

		// Each item is inflated fresh with no convertView, and measure(0, 0) uses UNSPECIFIED
		// specs, so each row reports its natural height.
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds one divider between each pair of rows, which is count minus 1 dividers. Example: 4
		// rows of 50 px with 2 px dividers give 200 + 6 = 206.
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	/**
	 * 设置gridview高度(设置3个一行)
	 * 
	 * @param gridView
	 */
	public static void setGridViewHeightToContent(Context context, GridView gridView) {
		// 获取GridView对应的Adapter
		ListAdapter listAdapter = gridView.getAdapter();

		if (listAdapter == null) {
			// pre-condition
			return;
		}
		int count = listAdapter.getCount();
		// Three columns per row, rounded up. Example: 7 items give 3 rows.
		count = (int) Math.ceil((double)count/3);
		int totalHeight = 0;

		for (int i = 0; i < count; i++) { // 按行数累计高度
			// Every row is sized from item 0, so all rows are taken to be as tall as the first
			// cell.
			View listItem = listAdapter.getView(0, null, gridView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有行的总高度
		}

		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		// Adds 10 dp for each gap between rows plus 10 dp top and bottom. Example: 3 rows of h
		// give 3h + 20 dp + 20 dp. With no items the result is -10 + 20 = 10 dp.
		params.height = totalHeight+DisplayUtils.dipToPx(context, 10f) * (count - 1)+DisplayUtils.dipToPx(context, 10f)*2;
		// 行间距与上下边距各按10dp计算
		gridView.setLayoutParams(params);
	}
	
	/**
	 * Eight radii, one x/y pair for each corner. They are read once from the first caller's
	 * resources and reused by every tag method after that.
	 */
	private static float[] outerR = null;
	private static void initCornerRadii(Context context){
		if(outerR == null){
			outerR = new float[8];
			for(int i=0;i<outerR.length;i++){
				outerR[i] = context.getResources().getDimension(R.dimen.space_xxxs);
			}
		}

	}
	
	public static void addTagViewWithWidth(Context context,
			LinearLayout linearLayout, String content,int color,int widthCount) {
		initCornerRadii(context);
		TextView textView = (TextView) LayoutInflater.from(context).inflate(
				R.layout.textview_tag, null);

		ShapeDrawable shapeDrawable = new ShapeDrawable();
		// Only outer radii are given, so the shape is a filled rounded rectangle with no inner
		// hole.
		RoundRectShape rr = new RoundRectShape(outerR, null, null);
		shapeDrawable.setShape(rr);
		shapeDrawable.getPaint().setColor(context.getResources().getColor(color));
		textView.setBackgroundDrawable(shapeDrawable);
		textView.setText(content);

		LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lParam.setMargins(0, 0,(int)context.getResources().getDimension(R.dimen.space_xxxs), 0);
		lParam.height =DisplayUtils.dipToPx(context, 17);
		// Height is fixed at 17 dp and width is 17 dp per unit of widthCount. Example: widthCount
		// 3 gives a 51 dp wide tag. Each tag also gets a right margin so tags added one after
		// another are spaced apart.
		lParam.width =DisplayUtils.dipToPx(context, 17*widthCount);
		textView.setLayoutParams(lParam);
		
		linearLayout.addView(textView);
	}
	
	public static void setTagStyle(Context context,TextView tagView, String content,int color) {
		initCornerRadii(context);
		ShapeDrawable shapeDrawable = new ShapeDrawable();
		RoundRectShape rr = new RoundRectShape(outerR, null, null);
		shapeDrawable.setShape(rr);
		shapeDrawable.getPaint().setColor(context.getResources().getColor(color));
		tagView.setBackgroundDrawable(shapeDrawable);
		tagView.setText(content);

	}

	public static void addTagView(Context context, LinearLayout linearLayout, String content,int source) {
		initCornerRadii(context);
		
		TextView textView = (TextView) LayoutInflater.from(context).inflate(
				R.layout.textview_tag, null);

		ShapeDrawable shapeDrawable = new ShapeDrawable();
		RoundRectShape rr = new RoundRectShape(outerR, null, null);
		shapeDrawable.setShape(rr);
		// Despite its name, source is used as a colour resource id, just as color is in the
		// methods above. The tag is a 17 dp square.
		shapeDrawable.getPaint().setColor(context.getResources().getColor(source));
		textView.setBackgroundDrawable(shapeDrawable);
		textView.setText(content);

		LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lParam.setMargins(0, 0,(int)context.getResources().getDimension(R.dimen.space_xxxs), 0);
		lParam.height =DisplayUtils.dipToPx(context, 17);
		lParam.width =DisplayUtils.dipToPx(context, 17);
		textView.setLayoutParams(lParam);
		
		linearLayout.addView(textView);
	}


	public static Rect getViewScreenRect(View v) {
		int[] location = new int[2];
		if (v == null)
			return null;
		try {
			// Fills location with the view's left and top in screen coordinates; right and bottom
			// then add the current width and height.
			v.getLocationOnScreen(location);
		} catch (NullPointerException e) {
			return null;
		}
		Rect outRect = new Rect();
		outRect.left = location[0];
		outRect.top = location[1];
		outRect.right = outRect.left + v.getWidth();
		outRect.bottom = outRect.top + v.getHeight();
		return outRect;
	}
   

	/**
	 * 判断是否包含可能的疑问
	 * @param content
	 * @return
	 */
    public static boolean containsQuestion(String content) {
		// Returns true if any of these Chinese question words, or a full-width or ASCII question
		// mark, appears anywhere in the content.
		Pattern pattern = Pattern.compile("怎么|什么|多久|多少|可以|吗|求助|帮|？|\\?");
		return pattern.matcher(content).find();
	}
    
	public static String getRedColorHex() {
		// Drops the first two hex digits, which are the alpha byte, to leave #RRGGBB. Example:
		// 0xFFE53935 becomes "ffe53935", then "#e53935". The Context overload ignores its
		// argument.
		return "#" + Integer.toHexString(SkinManager.getInstance().getColor(R.color.red_b)).substring(2);
	}
	public static String getRedColorHex(Context context) {
		return "#" + Integer.toHexString(SkinManager.getInstance().getColor(R.color.red_b)).substring(2);
	}

	public static SpannableStringBuilder highlightText(Context context, String content, String highlight, int color) {
		SpannableStringBuilder style = new SpannableStringBuilder(content);
		// Only the first occurrence is coloured. With EXCLUSIVE_INCLUSIVE, text inserted right
		// after the span takes on the colour.
		int srtart = content.indexOf(highlight);
		if (srtart != -1) {
			int changeColor = SkinManager.getInstance().getColor(color);
			style.setSpan(new ForegroundColorSpan(changeColor), srtart, highlight.length() + srtart,
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		return style;
	}

	/**
	 * Gives empty start and repeat callbacks so that subclasses only need to implement
	 * onAnimationEnd.
	 */
	public static  abstract class SimpleEndAnimationListener implements Animation.AnimationListener {
		@Override
		public  void onAnimationRepeat(Animation animation) {
		}
		@Override
		public  void onAnimationStart(Animation animation) {
		}
	}


}
