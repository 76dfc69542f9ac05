/*
 * Static helpers that turn raw values into display text: list emptiness, HTML with highlighted and
 * stripped tags, large counts in units of 万, and seconds as clock time.
 */
package com.oblatia.pregnancy.plugin.utils;

import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import com.oblatia.app.common.util.MiscUtils;
import com.oblatia.framework.app.AppContext;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

public class DurationFormatter {

	/**
	 * list是否为空
	 * @param list
	 * @return
	 */
	public static boolean isListEmpty(List list) {
		boolean isEmpty = true;
		// Null and zero-size lists both count as empty.
		if ((list != null) && (list.size() != 0)) {
			isEmpty = false;
		}
		return isEmpty;
	}
	/**
	 * 解析html标签
	 * @param text
	 * @return
	 */
	public static Spanned formatHtml(String text) {
		if (TextUtils.isEmpty(text)) {
			return new SpannableString("");
		} else {
			String redColor = MiscUtils.getRedColorHexCtx(AppContext.getContext());
			// Each em pair becomes a font tag in the app's red. The non-greedy patterns strip
			// anchor and img tags but keep the link text.
			text = text.replaceAll("<em>", "<font color='" + redColor + "'>");
			text = text.replaceAll("</em>", "</font>");
			text = text.replaceAll("<a href=\".*?\">", "");
			text = text.replaceAll("</a>", "");
			text = text.replaceAll("<img.*?>", "");
			return Html.fromHtml(text);
		}
	}
	/**
	 * 格式化次数
	 * @param count
	 * @return
	 */
	public static String formatCount(int count){
		String result = null;
		String str = String.valueOf(count);
    	int length = str.length();
        String dealStr = ""; 
        // Counts with five or more characters drop their last four digits and get 万 appended. For
        // example, 123456 becomes "12万", and 9999 stays "9999".
        if(str.length()>=5){
        	dealStr=str.substring(0, length - 4);
        	result = StringUtils.buildString(new Object[]{dealStr,"万"});
        }else{
    		result= str;
        }
 		return result;
	}
	
	  // 将秒数格式化为 [h:]mm:ss
    public static String formatDuration(long duration){
    	if(duration <= 0){
    		return "00:00";
    	}
        StringBuffer buf=new StringBuffer();
        // Worked example: 3725 seconds gives h=1, m=2, s=5, which formats as "1:02:05"; 59 gives
        // "00:59". Hours are only shown when they are non-zero and are never zero-padded.
        int s = (int) ((duration/1)%60);
        int m = (int) ((duration/60)%60);
        int h = (int) (duration/3600);
		if(h > 0){
			buf.append(h);
			buf.append(":");
		}
		if(m < 10){
			buf.append("0");
			buf.append(m);
			buf.append(":");
		}else{
			buf.append(m);
			buf.append(":");
		}
		if(s < 10){
			buf.append("0");
			buf.append(s);
		}else{
			buf.append(s);
		}
		String ret = buf.toString();
        if(StringUtils.isEmpty(ret)){
        	return "00:00";
        } else{
        	return ret;
        }
    }
}
