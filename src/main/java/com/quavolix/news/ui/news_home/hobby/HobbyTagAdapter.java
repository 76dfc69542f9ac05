/*
 * Supplies fixed-size, single-line tag TextViews for a FlexboxLayout, one per HobbyTagModel, with
 * each view's selected state taken from its model. The constructor derives pixel sizes once from
 * the screen width so that four tags plus their margins fill a row. createTagView applies these
 * sizes and decides which positions start a new flex line, and getView then sets the text, the
 * selection and a state-based background. The items list belongs to the adapter and is replaced
 * only by non-empty setItems calls, which trigger notifyDataSetChanged.
 */
package com.quavolix.news.ui.news_home.hobby;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.quavolix.news.R;
import com.quavolix.news.ui.news_home.hobby_tag.HobbyTagModel;
import com.oblatia.framework.skin.SkinManager;

import java.util.ArrayList;
import java.util.List;

public class HobbyTagAdapter extends BaseAdapter {
    private Context context;
    private List<HobbyTagModel> items = new ArrayList();
    private int horizontalMargin;
    private int verticalMargin;
    private int tagWidth;
    private int tagHeight;

    @Override
    public Object getItem(int position) {
        return this.getModel(position);
    }

    public HobbyTagAdapter(Context context) {
        this.context = context;
        DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
        // All these sizes are dp converted to pixels.
        this.horizontalMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5F, metrics);
        this.verticalMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0F, metrics);
        int singleMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15.0F, metrics);
        // Each of the four tags in a row carries a left and a right horizontalMargin, which gives
        // eight margins, after 15dp of padding on both sides. Example on a 1080px screen at
        // density 3: singleMargin is 45, horizontalMargin is (int) 7.5 = 7, so the width is (1080
        // - 90 - 56) / 4 = 233px.
        this.tagWidth = (metrics.widthPixels - singleMargin * 2 - this.horizontalMargin * 8) / 4;
        this.tagHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36.0F, metrics);
    }

    @Override
    public int getCount() {
        return this.getItems().size();
    }

    public HobbyTagModel getModel(int position) {
        return (HobbyTagModel)this.getItems().get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long)position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is built on every call, so convertView is never reused and each tag gets
        // layout params that match its current position.
        convertView = this.createTagView(position, parent);
        HobbyTagAdapter.ViewHolder viewHolder = new HobbyTagAdapter.ViewHolder();
        // The TextView's own id is tag_btn, so findViewById returns the view itself.
        viewHolder.tagView = (TextView)convertView.findViewById(R.id.tag_btn);
        HobbyTagModel model = this.getModel(position);
        viewHolder.tagView.setText(model.getName());
        // The selected state drives both the skin colour state list for the text and the
        // StateListDrawable background.
        viewHolder.tagView.setSelected(model.isSelected());
        this.applyTagBackground(viewHolder.tagView);
        return convertView;
    }

    private View createTagView(int position, ViewGroup parent) {
        TextView tagView = new TextView(this.context);
        tagView.setId(R.id.tag_btn);
        tagView.setSingleLine();
        tagView.setEllipsize(TextUtils.TruncateAt.END);
        tagView.setTextColor(SkinManager.getInstance().getColorStateList(R.color.item_auto_fix_tag_color_selector));
        tagView.setTextSize(14.0F);
        tagView.setGravity(Gravity.CENTER);
        tagView.setClickable(true);
        tagView.setFocusable(true);
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(this.tagWidth, this.tagHeight);
        layoutParams.setMargins(this.horizontalMargin, this.verticalMargin, this.horizontalMargin, this.verticalMargin);
        // the first row holds three tags, every following row four
        if (position <= 2) {
            layoutParams.setWrapBefore(false);
        } else {
            layoutParams.setWrapBefore((position - 3) % 4 == 0);
        }

        tagView.setLayoutParams(layoutParams);
        return tagView;
    }

    /**
     * Builds two rounded rectangles that use the dp_1 stroke and dp_4 corner resources. The normal
     * one has a transparent fill and the border colour. The selected one is filled with the theme
     * red at alpha 25 of 255 and stroked in the same red. Both reds and the border colour come
     * from SkinManager; the transparent fill is read from plain resources.
     */
    public void applyTagBackground(TextView tagView) {
        int themeRed = SkinManager.getInstance().getColor(R.color.red_b);
        int colorBorder = SkinManager.getInstance().getColor(R.color.black_e);
        int colorTranparent = context.getResources().getColor(R.color.trans_color);
        int rad = context.getResources().getDimensionPixelOffset(R.dimen.dp_4);
        int bolder = context.getResources().getDimensionPixelOffset(R.dimen.dp_1);
        GradientDrawable normalDrakable = new GradientDrawable();
        normalDrakable.setColor(colorTranparent);
        normalDrakable.setCornerRadius(rad);
        normalDrakable.setStroke(bolder, colorBorder);
        normalDrakable.setShape(GradientDrawable.RECTANGLE);
        GradientDrawable selectedDrakable = new GradientDrawable();
        selectedDrakable.setColor(Color.argb(25, Color.red(themeRed), Color.green(themeRed), Color.blue(themeRed)));
        selectedDrakable.setCornerRadius(rad);
        selectedDrakable.setStroke(bolder, themeRed);
        selectedDrakable.setShape(GradientDrawable.RECTANGLE);
        StateListDrawable drawble = new StateListDrawable();
        // StateListDrawable uses the first entry that matches, so the selected state must come
        // before the unselected entry and the empty fallback entry.
        drawble.addState(new int[]{android.R.attr.state_selected}, selectedDrakable);
        drawble.addState(new int[]{-android.R.attr.state_selected}, normalDrakable);
        drawble.addState(new int[0], normalDrakable);
        // setBackground exists from API 16; older versions fall back to the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            tagView.setBackground(drawble);
        } else {
            tagView.setBackgroundDrawable(drawble);
        }

    }

    /**
     * Returns the adapter's own list, so changes made by callers alter what getCount and getModel
     * see without notifying observers.
     */
    public List<HobbyTagModel> getItems() {
        return this.items;
    }

    public HobbyTagAdapter setItems(List<HobbyTagModel> items) {
        // A null or empty list is ignored: the old items stay and no refresh is sent. Otherwise
        // the contents are copied into the adapter's own list, and returning this allows chaining.
        if (items != null && !items.isEmpty()) {
            this.items.clear();
            this.items.addAll(items);
            this.notifyDataSetChanged();
        }

        return this;
    }

    /**
     * Re-applies to any TextView the same skin text colours and background that createTagView and
     * getView set.
     */
    public void bindTagStyle(TextView tagView) {
        tagView.setTextColor(SkinManager.getInstance().getColorStateList(R.color.item_auto_fix_tag_color_selector));
        this.applyTagBackground(tagView);
    }

    static class ViewHolder {
        TextView tagView;

        ViewHolder() {
        }
    }
}
