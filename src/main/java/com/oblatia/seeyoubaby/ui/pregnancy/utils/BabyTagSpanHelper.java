/*
 * Builds the styled label for a baby tag, with the key drawn as a small white, coloured rounded
 * tag in front of the plain value. A blank key returns the value alone, and a blank value leaves
 * the key unstyled. In pregnancy mode, some reminder positions replace the key with a
 * week-reminder text. The tag colour cycles through five colour resources by list position, and a
 * skin colour is also passed to the rounded span.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.utils;

import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.ui.widget.RoundedTagSpan;
import com.oblatia.pregnancy.plugin.utils.StringUtils;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.seeyoubaby.R;

public class BabyTagSpanHelper {

    /**
     * 转换成 SpannableString
     */
    public static SpannableString buildBabyTagText(String tagKey, String tagValue, int position, boolean isPregnancy,
            int remindPosition) {
        // With no key there is nothing to style, so the value is wrapped unchanged with no spans.
        if (StringUtils.isBlank(tagKey)) {
            return new SpannableString(tagValue);
        }
        final int fontSize = 11;

        // Only reminder positions 0, 6, 13, 20 and so on pass this test, and the week number uses
        // integer division. For example, remindPosition 13 gives (13 + 1) / 7 = 2, so the key
        // becomes "2周提醒". Position 0 gives 1 / 7 = 0, so the key becomes "0周提醒".
        if (isPregnancy && (remindPosition == 0 || (remindPosition + 1) % 7 == 0)) {
            tagKey = StringUtils.concat((remindPosition + 1) / 7, "周提醒");
        }

        // The key and value are joined by one space. Every span below covers only indexes 0 to the
        // key length, so neither the space nor the value is styled.
        SpannableString spannableString = new SpannableString(tagKey + " " + tagValue);

        // When the value is blank, the result is the key followed by a space, with no styling at
        // all.
        if (!StringUtils.isBlank(tagValue)) {

            final int start = 0;
            final int end = tagKey.length();

            // The 11 is in dip and is converted to pixels here, because AbsoluteSizeSpan in this
            // form takes pixels.
            spannableString.setSpan(
                    new AbsoluteSizeSpan(DeviceUtils.dip2px(PregnancyHomeApp.getContext(), fontSize)),
                    start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString
                    .setSpan(new ForegroundColorSpan(0xFFFFFFFF), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            int textColorResId;
            // The five colours repeat every five positions, so position 7 uses the colour for 2. A
            // negative position gives a negative remainder and falls to the default colour value
            // 0.
            switch (position % 5) {
                case 0:
                    textColorResId = ContextCompat.getColor(AppContext.getContext(),
                            R.color.home_suggestion_pregnancy_baby_tag_position_0);
                    break;
                case 1:
                    textColorResId = ContextCompat.getColor(AppContext.getContext(),
                            R.color.home_suggestion_pregnancy_baby_tag_position_1);
                    break;
                case 2:
                    textColorResId = ContextCompat.getColor(AppContext.getContext(),
                            R.color.home_suggestion_pregnancy_baby_tag_position_2);
                    break;
                case 3:
                    textColorResId = ContextCompat.getColor(AppContext.getContext(),
                            R.color.home_suggestion_pregnancy_baby_tag_position_3);
                    break;
                case 4:
                    textColorResId = ContextCompat.getColor(AppContext.getContext(),
                            R.color.home_suggestion_pregnancy_baby_tag_position_4);
                    break;
                default:
                    textColorResId = 0;
                    break;
            }
            // The rounded background span covers the same range as the size and white text spans,
            // so all three style exactly the key.
            spannableString.setSpan(
                    new RoundedTagSpan(AppContext.getContext(),
                            textColorResId,
                            SkinManager.getInstance().getColor(R.color.white_an)),
                    start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        return spannableString;
    }
}
