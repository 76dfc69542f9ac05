/*
 * Shows early-education category entries in a quick-adapter list, each as either a section title
 * or a tappable category name. convert hands every row to bindItem. An entry with an empty title
 * shows its name, and a tap on it records a statistics event tagged with the mode's name, then
 * opens the category detail screen with the entry's age flag, id, name and type. An entry with a
 * title shows only that title and gets no click handler.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduCateGoryRankingList;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.pregnancy.data.EarlyEducationCateGoryTabModel;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbtools.utils.TextFormatUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EduCategoryTabAdapt extends BaseQuickAdapter<EarlyEducationCateGoryTabModel.CategoryBean,BaseViewHolder> {
    /**
     * Given at construction and used only to label the click event through
     * TextFormatUtil.getModeName.
     */
    int mode;
    public EduCategoryTabAdapt(ArrayList<EarlyEducationCateGoryTabModel.CategoryBean> data,int mode) {
        super(R.layout.ybb_item_edu_category_tab, data);
        this.mode =mode;
    }
    @Override
    public void convert(BaseViewHolder helper, EarlyEducationCateGoryTabModel.CategoryBean data) {
        bindItem(helper, data);
    }


    public  void bindItem(BaseViewHolder helper, final EarlyEducationCateGoryTabModel.CategoryBean data) {
        // A null title counts as empty too, so such entries are drawn as tappable names.
        if(TextUtils.isEmpty(data.getTitle())){
            helper.setText(R.id.text_name,data.getName());
            helper.setGone(R.id.text_title,false);
            // setGone with true makes the view visible and false hides it, so only the name is
            // shown here.
            helper.setGone(R.id.text_name,true);
            helper.setOnClickListener(R.id.text_name, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("",data.getName());
                    map.put("mode", TextFormatUtil.getModeName(mode));
                    StatisticsManager.onEvent(PregnancyHomeApp.getContext(), "", (Map<String, String>) map);
                    EducationCategoryDetailActivity.enterActivity(mContext,data.getIs_age(),data.getId(),data.getName(),data.getType());
                }
            });
        }else{
            helper.setText(R.id.text_title, data.getTitle());
            // Only the title is shown, and the hidden name view cannot be tapped.
            helper.setGone(R.id.text_title,true);
            helper.setGone(R.id.text_name,false);
        }
    }
}
