/*
 * Shows a group of up to four icon ads in fixed slots, with a shared bottom bar carrying the
 * title, tag and close button of the first ad. setData hides the whole container when every ad is
 * closed. Otherwise it sorts the caller's list in place by sub_ordinal, fills the slots in that
 * order and applies the top spacing and padding for the chosen title style. It also wires one
 * close action that marks every ad in the group closed and reports them together to the
 * controller. setTopSpace lets the caller switch the top spacer afterwards.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.listener.TabVisible;
import com.quavolix.crsdk.manager.AnimTools;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.framework.skin.SkinManager2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class IconCRContainer extends LinearLayout {

    public PregnancyBottomView mBottomView;

    /**
     * Two alternative top spacers; setTitleStyle and setTopSpace leave at most one of them
     * non-GONE, picked by isNeedNewSpace.
     */
    private View mViewTopSpace;
    private View mViewTopSpaceNew;
    private View mViewTopContainer;
    private View mViewLine;

    /**
     * Fixed slots for the first four ads after sorting; items past the fourth are not shown.
     */
    private CRIconView mView1;
    private CRIconView mView2;
    private CRIconView mView3;
    private CRIconView mView4;

    public IconCRContainer(Context context) {
        super(context);
        initView(context);
    }

    public IconCRContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The layout must contain every id looked up here; the divider line is searched for inside the
     * top container only.
     */
    private void initView(Context context) {
        View convertView = SkinManager2.getInstance(context).getLayoutInflater().inflate(
                R.layout.cr_icon_container, this, true);
        mViewTopSpace = convertView.findViewById(R.id.top_space);
        mViewTopSpaceNew = convertView.findViewById(R.id.top_space_new);
        mViewTopContainer = convertView.findViewById(R.id.top_container);
        mViewLine = mViewTopContainer.findViewById(R.id.line);

        mView1 = (CRIconView) convertView.findViewById(R.id.iav1);
        mView2 = (CRIconView) convertView.findViewById(R.id.iav2);
        mView3 = (CRIconView) convertView.findViewById(R.id.iav3);
        mView4 = (CRIconView) convertView.findViewById(R.id.iav4);

        mBottomView = (PregnancyBottomView) convertView.findViewById(R.id.bv);
    }

    public void setData(TitleStyle titleStyle, final List<CRDataModel> list, OnCRClickListener listener, TabVisible tabVisible, boolean isNeedNewSpace, final OnCRRemoveListener onCRRemoveListener) {
        // With a null or empty list only the four slots are hidden; the container, bottom bar and
        // spacers keep whatever state they had.
        if (null == list || list.isEmpty()) {
            mView1.setVisibility(GONE);
            mView2.setVisibility(GONE);
            mView3.setVisibility(GONE);
            mView4.setVisibility(GONE);
            return;
        }

        // The group counts as closed only if every item has mIsClose set; one open item keeps the
        // whole group shown, closed items included.
        boolean isAllClose = true;
        for (CRDataModel d : list) {
            if (!d.mIsClose) {
                isAllClose = false;
                break;
            }
        }
        if (isAllClose) {  // 如果都关闭了
            setVisibility(View.GONE);  //让整个组件都不显示
            return;
        }
        setVisibility(View.VISIBLE);
        // Slots two to four become INVISIBLE rather than GONE, so an unused slot still keeps its
        // space; with two ads, slots three and four stay blank but laid out.
        mView2.setVisibility(View.INVISIBLE);  //如果没有全关闭，就先将不是第一个的View隐藏，
        mView3.setVisibility(View.INVISIBLE);
        mView4.setVisibility(View.INVISIBLE);

        // Sorts the caller's list in place by ascending sub_ordinal, with null counted as 0;
        // Collections.sort is stable, so equal values keep their order. For values 3, null, 1 the
        // order becomes null, 1, 3. Comparing instead of subtracting avoids int overflow.
        Collections.sort(list, new Comparator<CRDataModel>() {
            @Override
            public int compare(CRDataModel lhs, CRDataModel rhs) {
                CRModel left = lhs.getCRModel();
                CRModel right = rhs.getCRModel();
                int lv = left.sub_ordinal == null ? 0 : left.sub_ordinal;  //sub_ordinal为空时按0排序
                int rv = right.sub_ordinal == null ? 0 : right.sub_ordinal;
                return lv == rv ? 0 : (lv > rv ? 1 : -1);
            }
        });
        // The lowest-ordinal ad supplies the title, tag and close handling for the whole bottom
        // bar.
        final CRDataModel data = list.get(0);
        final CRModel model = data.getCRModel();

        setTitleStyle(titleStyle, isNeedNewSpace);

        int size = list.size();

        mView1.setData(data, listener, tabVisible);
        mView1.setVisibility(View.VISIBLE);
        if (size > 1) {  // 如果有第二个
            mView2.setData(list.get(1), listener, tabVisible);
            mView2.setVisibility(View.VISIBLE);
        }
        if (size > 2) {
            mView3.setData(list.get(2), listener, tabVisible);
            mView3.setVisibility(View.VISIBLE);
        }
        if (size > 3) {
            mView4.setData(list.get(3), listener, tabVisible);
            mView4.setVisibility(View.VISIBLE);
        }

        mBottomView.setTitle(model.title);
        mBottomView.setTag(true, model);

        // The close listener captures the sorted list, so closing marks every ad in the group, not
        // just the first.
        mBottomView.setClose(model, false, new OnCRRemoveListener() {
            @Override
            public void onRemoveAD(int position) {
                List<CRModel> closeIds = new ArrayList<>();
                for (CRDataModel dataModel : list) {  //将所有这个group里面的AD都标注成关闭
                    dataModel.mIsClose = true;
                    CRModel crModel = dataModel.getCRModel();
                    crModel.isClosed = true;
                    closeIds.add(crModel);
                }
                // Without a remove listener the container hides itself; with one, hiding is left
                // to that listener, which gets the position passed in by the bottom view.
                if (onCRRemoveListener == null) {
                    setVisibility(View.GONE);
                } else {
                    onCRRemoveListener.onRemoveAD(position);
                }
                // The controller is told last, with all of the group's models in one call.
                CRController.getInstance().closeAD(closeIds);  //关闭这组AD
            }
        });
    }

    /**
     * Paddings start at 0, so a null style leaves the spacers and the line untouched and sets zero
     * padding on the top container.
     */
    private void setTitleStyle(TitleStyle titleStyle, boolean isNeedNewSpace) {
        int topDivider = 0;
        int leftPadding = 0;
        int bottomPadding = 0;
        Resources resources = getResources();
        if (titleStyle == TitleStyle.FEEDS) {
            //Feeds流 (要根据界面情况，特殊对待）
            if (isNeedNewSpace) {
                mViewTopSpaceNew.setVisibility(View.VISIBLE);
                mViewTopSpace.setVisibility(View.GONE);
                // With the new spacer shown, the top padding is converted from 0 dp.
                topDivider = AnimTools.convertDpToPixel(0.0F);
            } else {
                mViewTopSpace.setVisibility(View.VISIBLE);
                mViewTopSpaceNew.setVisibility(View.GONE);
                topDivider = resources.getDimensionPixelSize(R.dimen.icon_ad_home_top);
            }
            mViewLine.setVisibility(View.GONE);
            leftPadding = resources.getDimensionPixelSize(R.dimen.icon_ad_home_left);
            bottomPadding = resources.getDimensionPixelSize(R.dimen.icon_ad_home_bottom);
        } else if (titleStyle == TitleStyle.TOOLS) {
            // 工具
            mViewTopSpace.setVisibility(View.GONE);
            mViewTopSpaceNew.setVisibility(View.GONE);
            mViewLine.setVisibility(View.VISIBLE);
            leftPadding = resources.getDimensionPixelSize(R.dimen.icon_ad_tools_left);
            topDivider = resources.getDimensionPixelSize(R.dimen.icon_ad_tools_top);
            bottomPadding = resources.getDimensionPixelSize(R.dimen.icon_ad_tools_bottom);
        }
        // Right padding is always 0; the top padding comes from topDivider.
        mViewTopContainer.setPadding(leftPadding, topDivider, 0, bottomPadding);
    }


    /**
     * Only the spacer matching isNeedNewSpace gets the given visibility; the other is forced GONE,
     * so at most one spacer can show.
     */
    public void setTopSpace(boolean isNeedNewSpace, int visibility) {
        if (isNeedNewSpace) {
            mViewTopSpaceNew.setVisibility(visibility);
            mViewTopSpace.setVisibility(View.GONE);
        } else {
            mViewTopSpace.setVisibility(visibility);
            mViewTopSpaceNew.setVisibility(View.GONE);
        }
    }

    public enum TitleStyle {
        FEEDS, TOOLS
    }

}
