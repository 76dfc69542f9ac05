/*
 * Maps a pair of dates to a pregnancy stage code, renders a Drawable into a new Bitmap, and styles
 * the leading part of a two-part TextView label. The helpers keep no state. The label methods read
 * the context from PregnancyHomeApp and colors from SkinManager and the app resources, so those
 * must be ready before these methods are called.
 */
package com.oblatia.pregnancy.plugin.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.util.DateUtils2;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.ui.widget.RoundedTagSpan;
import com.oblatia.sdk.core.DensityUtil;

import java.util.Calendar;

/**
 * 显示工具
 */
public class DisplayUtils {

	/**
	 *
	 * @param dateTime1 当前日期
	 * @param dateTime2 目标日期
	 * @return 孕期阶段：101 孕早期，102 孕中期，103 孕晚期，104 无法计算
	 */
	public static int getPregnancyStage(Calendar dateTime1, Calendar dateTime2) {
		int stageType;
		try {
			//目标日期为0时无法计算
			if (dateTime2.getTimeInMillis() == 0) {
				return 104;
			}
			// The gestation day is 280 minus the count the helper returns for the two dates. A
			// count of 200 gives day 80, which is at most 84 (12 weeks), so 101. A count of 100
			// gives day 180, at most 189, so 102. A count of 50 gives day 230, so 103. A count
			// above 280 gives a negative day and still yields 101. A null date or a throwing
			// helper goes to the catch and gives 104.
			int days = DateUtils2.daysBetweenCalendars(dateTime1, dateTime2);
			//280为整个孕期的天数
			int gestationDays = 280 - days;

			if (gestationDays <= 12 * 7) {
				//孕早期
				stageType = 101;
			} else if (gestationDays <= 27 * 7) {
				//孕中期
				stageType = 102;
			} else {
				//孕晚期
				stageType = 103;
			}
		} catch (Exception e) {
			e.printStackTrace();
			stageType = 104;
		}
		return stageType;
	}


	/**
	 * 根据Drawable创建Bitmap对象
	 *
	 * @return the drawable's bitmap
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap = null;
		// Non-opaque drawables get ARGB_8888 so their alpha is kept; opaque ones get RGB_565,
		// which uses two bytes per pixel instead of four. Both intrinsic sizes must be positive,
		// since Bitmap.createBitmap rejects zero or less.
		if (drawable.getOpacity() != PixelFormat.OPAQUE) {
			bitmap = Bitmap
					.createBitmap(drawable.getIntrinsicWidth(),
							drawable.getIntrinsicHeight(),
							Bitmap.Config.ARGB_8888);
		} else {
			bitmap = Bitmap
					.createBitmap(drawable.getIntrinsicWidth(),
							drawable.getIntrinsicHeight(),
							Bitmap.Config.RGB_565);
		}
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	public static void setSizedText(TextView textView, String middleText, String endText) {
		String text = middleText + " " + endText;
		SpannableString spannableString = new SpannableString(text);

		// The spans cover only middleText, from 0 to its length, so the space and endText keep the
		// view's own style. A null middleText becomes "null" both here and in the concatenation,
		// so the span still matches.
		int start = ("" + middleText).length();
		// The int constructor of AbsoluteSizeSpan takes pixels, so 11dp is converted first.
		AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(DensityUtil.dip2px(PregnancyHomeApp.getContext(), 11f));
		spannableString.setSpan(absoluteSizeSpan, 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		SkinManager skinManager = SkinManager.getInstance();
		RoundedTagSpan roundedTagSpan = new RoundedTagSpan(PregnancyHomeApp.getContext(),
				skinManager.getColor(R.color.red_fde), PregnancyHomeApp.getContext().getResources().getColor(R.color.red_b));
		spannableString.setSpan(roundedTagSpan, 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(spannableString);
	}

	public static void setSizedWhiteText(TextView textView, String middleText, String endText) {
		String text = middleText + " " + endText;
		SpannableString spannableString = new SpannableString(text);

		int start = ("" + middleText).length();
		AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(DensityUtil.dip2px(PregnancyHomeApp.getContext(), 11f));
		spannableString.setSpan(absoluteSizeSpan, 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		RoundedTagSpan roundedTagSpan = new RoundedTagSpan(PregnancyHomeApp.getContext(),
				SkinManager.getInstance().getColor(R.color.red_fde), PregnancyHomeApp.getContext().getResources().getColor(R.color.red_b));
		spannableString.setSpan(roundedTagSpan, 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(spannableString);
	}
}
