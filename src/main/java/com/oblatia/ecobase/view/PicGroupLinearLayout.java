/*
 * Builds a small tag row of an icon and a text from layout_pic_group, which is inflated directly
 * into this view. setText fills the label, and setLeftIv chooses the icon and the inner root's
 * raw-pixel padding by type.
 */
package com.oblatia.ecobase.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.ecobase.R;
import com.oblatia.ecobase.utils.ViewUtils;

public class PicGroupLinearLayout extends LinearLayout {

    private ImageView leftIcon;
    private TextView text;
    private LinearLayout rootLayout;

    public PicGroupLinearLayout(Context context) {
        this(context, null);
    }

    public PicGroupLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PicGroupLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = ViewUtils.getLayoutInflater(context).inflate(R.layout.layout_pic_group, this, true);
        rootLayout = (LinearLayout) view.findViewById(R.id.pic_group_root);
        leftIcon = (ImageView) view.findViewById(R.id.pic_group_left);
        text = (TextView) view.findViewById(R.id.pic_group_tv);
        // The constructor sets wrap width, a height from dp_value_14 and a left margin from
        // dp_value_5. addView(view) without params keeps these, while params supplied by a parent
        // or an inflater replace them.
        ViewGroup.MarginLayoutParams pLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int)getResources().getDimension(R.dimen.dp_value_14));
        pLayoutParams.setMargins((int)getResources().getDimension(R.dimen.dp_value_5), 0, 0, 0);
        setLayoutParams(pLayoutParams);
    }

    public void setText(String txt){
        text.setText(txt);
    }

    public void setLeftIv(int type){
        if(leftIcon == null) return;
        // Type 9 selects allowance_tag_small_icon with no left padding; any other type selects
        // eco_coupon_pre with 1 px left padding. Both keep 1 px top and bottom.
        if (type == 9) {
            leftIcon.setImageResource(R.drawable.allowance_tag_small_icon);
            rootLayout.setPadding(0, 1, 0, 1);
        } else {
            leftIcon.setImageResource(R.drawable.eco_coupon_pre);
            rootLayout.setPadding(1, 1, 0, 1);
        }
    }

}
