/*
 * Title row of a recommendation detail list: bindData keeps a HeaderData, and bindView shows its
 * title, showing a null or empty title as empty text.
 */
package com.oblatia.ecomain.holder;

import android.view.View;
import android.widget.TextView;

import com.oblatia.ecomain.R;

public class NewRecommendDetailHeaderHolder extends NewRecommendDetailHolder {

    /**
     * Starts as an empty HeaderData, so bindView works even before bindData is called.
     */
    private HeaderData data = new HeaderData();

    private TextView titleText;

    public NewRecommendDetailHeaderHolder(View itemView) {
        super(itemView);
    }

    public NewRecommendDetailHeaderHolder(View itemView, int parentLayoutType) {
        super(itemView, parentLayoutType);
    }

    @Override
    public void bindData(DetailData data) {
        // A null value or any other DetailData subtype is ignored, and the earlier header data
        // stays.
        if (data == null || !(data instanceof HeaderData)) {
            return;
        }
        this.data = (HeaderData) data;
    }

    @Override
    public void ensureData() {
        if (data == null) {
            data = new HeaderData();
        }
    }

    @Override
    protected void initView(View itemView) {
        super.initView(itemView);
        titleText = (TextView)itemView.findViewById(R.id.tv_item_title);
    }

    @Override
    public void bindView(int position) {
        super.bindView(position);
        ensureData();

        // Only the title is shown; subtitle is kept but not displayed.
        titleText.setText(getLabel(data.title));
    }

    public static class HeaderData extends DetailData {
        public String title;
        public String subtitle;
    }

}
