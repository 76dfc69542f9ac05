/*
 * Pager adapter that inflates and binds one view per task up front and hands those same cached
 * views to the ViewPager. Each page's object is its view, so isViewFromObject compares by
 * identity. itemViews and tasks stay index-aligned, and getCount follows itemViews. destroyItem
 * only detaches a view from the container, so instantiateItem can attach it again later without
 * binding it again.
 */
package com.oblatia.pregnancy.plugin.ui.tools.task;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.data.PregnancyTaskDO;
import com.oblatia.pregnancy.tools.R;

import java.util.ArrayList;
import java.util.List;

public class PregnancyTaskAdapter extends  PagerAdapter {

    Context context;
    /**
     * Index i holds the view bound to tasks.get(i).
     */
    List<View> itemViews = new ArrayList<View>();
    List<PregnancyTaskDO> tasks = new ArrayList<PregnancyTaskDO>();
    
    public PregnancyTaskAdapter(Context context,List<PregnancyTaskDO> list){
        this.context = context;
        setTasks(list);
    }
    
    public void setTasks(List<PregnancyTaskDO> list){
        // A null or empty list is ignored and the previous views are kept. On construction that
        // leaves getCount at 0.
        if(list==null||list.size()<=0)return;
        // Keeps the caller's list reference. Views are bound once here, so later changes to a task
        // do not show until setTasks runs again.
        this.tasks = list;
        // Clearing first keeps itemViews the same length as the new list.
        itemViews.clear();
        for(PregnancyTaskDO task : tasks){
            View item = SkinManager2.from(context).getLayoutInflater().inflate(R.layout.pregnancy_task_item, null);
            bindItemView(item,task);
            itemViews.add(item);
            notifyDataSetChanged();
        }
    }
    
    private void bindItemView(View view,PregnancyTaskDO task){
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvTitle.setText(task.getTitle());
        
        TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
        tvContent.setText(task.getContent());
    }

    @Override
    public int getCount() {
        return itemViews == null ? 0 : itemViews.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position,
            Object object) {
        // The view stays in itemViews; it is only detached from the pager.
        container.removeView(itemViews.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Adds the cached view and returns it as the page key that isViewFromObject matches.
        container.addView(itemViews.get(position));
        return itemViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
