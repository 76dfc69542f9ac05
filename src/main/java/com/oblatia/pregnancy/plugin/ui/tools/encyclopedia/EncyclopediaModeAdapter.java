/*
 * Backs a two-level expandable menu in which each group is a mode record and its children are that
 * mode's category list. One group and one child are marked as selected by two indices that callers
 * set through setSelectedPosition. getGroupView and getChildView compare each row's position with
 * those indices to pick colours, the arrow and the background. The colours are read from
 * SkinManager once, when the adapter is created. Group and child rows are recycled through holders
 * kept in each view's tag.
 */
package com.oblatia.pregnancy.plugin.ui.tools.encyclopedia;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.pregnancy.data.encyclopedia.EncyclopediaCategoryDO;
import com.oblatia.pregnancy.data.encyclopedia.EncyclopediaModeDO;
import com.oblatia.pregnancy.tools.R;

import java.util.List;

public class EncyclopediaModeAdapter extends BaseExpandableListAdapter {


    private Context context;

    private List<EncyclopediaModeDO> modes;

    /**
     * Defaults to 0, so until setSelectedPosition is called the first group is drawn as selected.
     */
    private int selectedGroupIndex;

    /**
     * Used only together with selectedGroupIndex, and also defaults to 0, so the first child of
     * the first group starts highlighted.
     */
    private int selectedChildIndex;

    // 选中的文字颜色
    private int selectedTextColor = SkinManager.getInstance().getColor(R.color.bbj_orange_F98C78);

    // 一级菜单字体颜色
    private int groupTextColor = SkinManager.getInstance().getColor(R.color.black_b);

    // 二级菜单字体颜色
    private int childTextColor = SkinManager.getInstance().getColor(R.color.black_c);

    // 一级菜单，选中的背景颜色
    private int selectedBgColor = SkinManager.getInstance().getColor(R.color.white_an);

    // 一级菜单，默认的背景颜色
    private int normalBgColor = SkinManager.getInstance().getColor(R.color.encyclopedia_catalog_selected_bg);

    public EncyclopediaModeAdapter(Context context, List<EncyclopediaModeDO> modes) {
        this.context = context;
        this.modes = modes;
    }

    /**
     * Only stores the indices; rows pick up the new selection when they are next bound.
     */
    public void setSelectedPosition(int groupIndex, int childIndex) {
        selectedGroupIndex = groupIndex;
        selectedChildIndex = childIndex;
    }

    @Override
    public int getGroupCount() {
        return modes == null ? 0 : modes.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns zero when the mode list, the mode itself or its category list is null, so such a
        // group expands to nothing.
        return modes != null && modes.get(groupPosition) != null && modes.get(groupPosition).getCategoryList() != null
                ? modes.get(groupPosition).getCategoryList().size() : 0;
    }

    public EncyclopediaModeDO getModeItem(int position) {
        // Unlike getGroupCount, this does not check for a null list, so it expects modes to be
        // non-null and the position to be in range.
        return modes.get(position);
    }

    public EncyclopediaCategoryDO getCategoryItem(int groupPosition, int childPosition) {
        // Returns null when the mode has no category list; getChildView then shows an empty name.
        return modes.get(groupPosition).getCategoryList() == null ? null : modes.get(groupPosition).getCategoryList().get(childPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getCategoryItem(groupPosition, childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        // All group and child ids are 0, so ids are declared unstable.
        return false;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getModeItem(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.encyclopedia_layout_left_parent, null);
            viewHolder = new GroupViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }
        // Each branch sets the arrow, the text colour and the background, so a recycled group view
        // never keeps the previous row's highlight.
        if (selectedGroupIndex == groupPosition) {
            viewHolder.arrowView.setVisibility(View.VISIBLE);
            viewHolder.nameText.setTextColor(selectedTextColor);
            viewHolder.itemView.setBackgroundColor(selectedBgColor);
        } else {
            viewHolder.nameText.setTextColor(groupTextColor);
            viewHolder.arrowView.setVisibility(View.GONE);
            viewHolder.itemView.setBackgroundColor(normalBgColor);
        }
        EncyclopediaModeDO emdo = getModeItem(groupPosition);
        if (emdo != null) {
            viewHolder.nameText.setText(emdo.getName());
            // The subtitle is shown only when sub_name is non-empty and is removed from layout
            // otherwise.
            if (!TextUtils.isEmpty(emdo.sub_name)) {
                viewHolder.subNameText.setVisibility(View.VISIBLE);
                viewHolder.subNameText.setText(emdo.sub_name);
            } else {
                viewHolder.subNameText.setVisibility(View.GONE);
            }
        } else {
            // A null mode blanks both texts but leaves the subtitle's visibility as it was last
            // set.
            viewHolder.nameText.setText("");
            viewHolder.subNameText.setText("");
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.encyclopedia_layout_left_child, null);
            viewHolder = new ChildViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }
        // A child is highlighted only when both indices match; with selection (1, 2), child 2 of
        // group 1 is highlighted but child 2 of group 0 is not.
        if (groupPosition == selectedGroupIndex && (childPosition == selectedChildIndex)) {
            viewHolder.nameText.setTextColor(selectedTextColor);
        } else {
            // 未选中，恢复默认颜色
            viewHolder.nameText.setTextColor(childTextColor);
        }
        EncyclopediaCategoryDO ecdo = getCategoryItem(groupPosition, childPosition);
        viewHolder.nameText.setText(ecdo == null ? "" : ecdo.getName());

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child can be selected, so the list passes child clicks on to its listener.
        return true;
    }

    class GroupViewHolder {
        // 名称文本
        TextView nameText;
        // 副标题名称文本
        TextView subNameText;
        // 箭头视图
        ImageView arrowView;
        View itemView;

        /**
         * The root view is kept so getGroupView can change the background of the whole row.
         */
        public GroupViewHolder(View itemView) {
            this.itemView = itemView;
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            subNameText = (TextView) itemView.findViewById(R.id.tv_sub_name);
            arrowView = (ImageView) itemView.findViewById(R.id.ivArrow);
            // 使字体加粗
            nameText.getPaint().setFakeBoldText(true);
            // Bold is set on the paint once, when the holder is created, and stays set while the
            // view is recycled.
            subNameText.getPaint().setFakeBoldText(true);
        }
    }

    class ChildViewHolder {
        // 名称文本
        TextView nameText;

        public ChildViewHolder(View view) {
            nameText = (TextView) view.findViewById(R.id.tv);
        }
    }

}
