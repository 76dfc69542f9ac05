/*
 * Supplies a fixed number of header tabs to a RecyclerView, each a skinned layout whose text
 * depends on the controller's role mode. Binding tags the row with its position, sets the text and
 * attaches a fresh HeaderTabAdapter$1 listener carrying that position, so clicks reach the
 * OnTabClickListener given to the constructor.
 */
package com.oblatia.pregnancy.ybbhome.ui.home;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.controller.HomeFragmentController;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 动态设置头部tab
 *
 */
public class HeaderTabAdapter extends RecyclerView.Adapter<TabViewHolder> {
    private Activity activity;
    //数据量
    private int itemCount;
    /**
     * Package-private so HeaderTabAdapter$1 can read it when a tab is clicked; when it is null,
     * clicks do nothing.
     */
    OnTabClickListener listener;
    private HomeFragmentController controller;



    public HeaderTabAdapter(Activity activity, int itemCount,HomeFragmentController controller,
                            OnTabClickListener listener) {
        this.itemCount = itemCount;
        this.activity = activity;
        this.listener = listener;
        this.controller = controller;
    }

    @Override
    public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateTab(parent, viewType);
    }

    @Override
    public void onBindViewHolder(TabViewHolder tabViewHolder, int position) {
        bindTab(tabViewHolder, position);
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * The index parameter receives the view type, which is unused; every tab shares one layout,
     * inflated without attaching to the parent.
     */
    public TabViewHolder inflateTab(ViewGroup viewGroup, int index) {
        View view = SkinManager2.from(activity).getLayoutInflater().inflate(R.layout.ybb_cp_home_lv_header_scroll_tab, viewGroup,
                false);

        return new TabViewHolder(view);
    }


    public void bindTab(TabViewHolder holder, int index) {
        holder.itemView.setTag(R.id.tag_position,index);
        bindTabText(holder.tabText, index);
        holder.tabText.setOnClickListener(new HeaderTabAdapter$1(this, index));
    }

    private void bindTabText(TextView tabText, int index) {
        // Clears any shadow left on a recycled view, since only role mode 3 sets one again below.
        tabText.setShadowLayer(0,0,0,0);
        String text;
        if (controller.getRoleMode() == 1 ){
            //怀孕周数
            text =controller.formatWeekAndDay(index, itemCount);
        }else if (controller.getRoleMode() == 3 ){
            // 宝宝年龄
            tabText.setShadowLayer(2,0,1,activity.getResources().getColor(R.color.black_40));
            text =controller.getBabyDateText(activity,index);
        }else {
            // Any other role mode shows today's month and day, the same text on every tab whatever
            // the index.
            text = new SimpleDateFormat("MM月dd日", Locale.getDefault()).format(Calendar.getInstance().getTime());
        }
        tabText.setText(text);
    }



}
