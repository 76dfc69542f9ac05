package com.oblatia.framework.ui.widgets.expression.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.framework.ui.widgets.emoji.EmojiLayout;
import com.oblatia.framework.ui.widgets.expression.ExpressionManager;
import com.oblatia.framework.ui.widgets.expression.manager.ExpressionConfigManager;
import com.oblatia.framework.ui.widgets.expression.model.ExpressionModel;
import com.oblatia.framework.ui.widgets.expression.model.ExpressionSubModel;

import java.util.List;

/**
 * The pages of the expression keyboard: each page a grid of the page's emojis (with the delete key)
 * or of an expression set's expressions. A tap on an emoji inserts it into the layout's edit text,
 * a tap on an expression hands it to the layout.
 */
public class ExpressionPagerAdapter extends PagerAdapter {

    public interface OnPanelChangedListener {
        void onPanelChanged();
    }

    private final EmojiLayout layout;
    private final int pageCount;
    private OnPanelChangedListener onPanelChangedListener;
    private Object currentPage;

    public ExpressionPagerAdapter(EmojiLayout layout, int pageCount) {
        this.layout = layout;
        this.pageCount = pageCount;
    }

    public void setOnPanelChangeListener(OnPanelChangedListener listener) {
        this.onPanelChangedListener = listener;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Context context = container.getContext();
        GridView grid = new GridView(context);
        grid.setNumColumns(ExpressionManager.DEFAULT_COLUMNS);
        grid.setGravity(Gravity.CENTER);
        ExpressionConfigManager manager = ExpressionConfigManager.getInstance();
        if (manager.getConfig(position).id == 0) {
            final List<ExpressionModel> cells = manager.getEmojiPage(position);
            grid.setAdapter(new CellAdapter(cells.size()) {
                @Override
                View cell(Context context, int i) {
                    ImageView image = new ImageView(context);
                    if (cells.get(i).emojiModel.getId() != 0) {
                        image.setImageResource(cells.get(i).emojiModel.getId());
                    }
                    return image;
                }
            });
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                    ExpressionModel cell = cells.get(i);
                    if (cell.type != 4) {
                        layout.insertEmoji(cell.emojiModel);
                    }
                }
            });
        } else {
            final List<ExpressionSubModel> subs = manager.getSubPage(position);
            grid.setAdapter(new CellAdapter(subs.size()) {
                @Override
                View cell(Context context, int i) {
                    TextView text = new TextView(context);
                    text.setText(subs.get(i).name);
                    return text;
                }
            });
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                    layout.insertSubExpression(subs.get(i));
                }
            });
        }
        container.addView(grid);
        return grid;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (object != currentPage) {
            currentPage = object;
            if (onPanelChangedListener != null) {
                onPanelChangedListener.onPanelChanged();
            }
        }
    }

    private abstract static class CellAdapter extends BaseAdapter {
        private final int count;

        CellAdapter(int count) {
            this.count = count;
        }

        abstract View cell(Context context, int i);

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            View view = cell(parent.getContext(), i);
            int size = (int) (40 * parent.getResources().getDisplayMetrics().density);
            view.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, size));
            return view;
        }
    }
}
