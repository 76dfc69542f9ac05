package com.oblatia.pregnancy.plugin.ui.home;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.viewcache.ViewFinder;
import com.oblatia.pregnancy.data.HomeMotherLessonDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;
import com.oblatia.pregnancy.plugin.ui.widget.RoundedTagSpan;
import com.oblatia.pregnancy.plugin.utils.StringUtils;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;

import java.util.List;

public class HomeMotherLessonAdapter extends HomeModuleBaseAdapter {

    com.oblatia.sdk.common.image.ImageOptions imageOptions;
    List<HomeMotherLessonDO> lessons;

    public HomeMotherLessonAdapter(Context context, List items, HomeFragmentController controller) {
        super(context, items, controller);
        this.lessons = items;
        imageOptions = new com.oblatia.sdk.common.image.ImageOptions();
        imageOptions.placeholderResId = R.color.black_f;
        imageOptions.defaultRes = R.color.black_f;
        imageOptions.errorResId = R.color.black_f;
        imageOptions.fadeDuration = 2;
        imageOptions.width = DensityUtil.dp2px(this.context, 115f);
        imageOptions.height = DensityUtil.dp2px(this.context, 75f);
    }

    @Override
    protected void bindItem(View convertView, IHomeData item, int position) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.cp_home_lv_item_mother_lesson;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup root) {
        if (convertView == null) {
            convertView = SkinManager2.from(PregnancyHomeApp.getContext()).getLayoutInflater().inflate(getLayoutId(), null);
        }
        final HomeMotherLessonDO lesson = lessons.get(position);
        if (lesson != null) {
            ViewFinder.findViewCached(convertView, R.id.play_icon).setVisibility(lesson.getType() == 1 ? View.VISIBLE : View.GONE);
            final TextView textView = (TextView) ViewFinder.findViewCached(convertView, R.id.tvtitle);
            final TextView messageTextView = (TextView) ViewFinder.findViewCached(convertView, R.id.tvcontent);
            SpannableString spannableString;
            if (!StringUtils.isBlank(lesson.getTag())) {
                spannableString = new SpannableString(lesson.getTag() + " " + lesson.getTitle());
            } else {
                spannableString = new SpannableString(lesson.getTitle());
            }
            if (!StringUtils.isBlank(lesson.getTag())) {
                int tagLength = lesson.getTag().length();
                spannableString.setSpan(new AbsoluteSizeSpan(DensityUtil.sp2px(PregnancyHomeApp.getContext(), 11f)), 0, tagLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, tagLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new RoundedTagSpan(context, Color.parseColor(position % 2 == 0 ? "" : ""), context.getResources().getColor(R.color.white_an)), 0, tagLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(spannableString);
            textView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public boolean onPreDraw() {
                    if (textView.getLineCount() >= 2) {
                        messageTextView.setMaxLines(1);
                        messageTextView.setText(lesson.getIntroduction());
                    } else {
                        messageTextView.setMaxLines(2);
                        messageTextView.setText(lesson.getIntroduction());
                    }
                    textView.getViewTreeObserver().removeOnPreDrawListener(this);
                    return false;
                }

            });


            ImageLoader.getInstance().loadImage(context,
                    (LoaderImageView) ViewFinder.findViewCached(convertView, R.id.preview),
                    lesson.getPic(),
                    imageOptions, null);
            convertView.setOnClickListener(new LessonItemClickListener(this, lesson));
        }
        ViewFinder.findViewCached(convertView, R.id.divider).setVisibility(position + 1 == lessons.size() ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
