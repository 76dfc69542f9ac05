/*
 * Base for rows of a recommendation detail list. Subclasses accept a DetailData in bindData,
 * guarantee one exists in ensureData, and draw it in bindView. In this class, bindView, initView
 * and initLogic do nothing.
 */
package com.oblatia.ecomain.holder;

import android.text.TextUtils;
import android.view.View;

import com.oblatia.ecobase.widget.recycle.BaseViewHolder;

public abstract class NewRecommendDetailHolder extends BaseViewHolder {

    /**
     * Simple name of the runtime subclass, used as the log tag.
     */
    protected final String tag = this.getClass().getSimpleName();

    public NewRecommendDetailHolder(View view) {
        super(view);
    }

    public NewRecommendDetailHolder(View view, int parentViewType) {
        super(view, parentViewType);
    }

    @Override
    protected void initView(View itemView) {

    }

    protected void initLogic() {

    }

    public abstract void bindData(DetailData data);

    public void bindView(int position) {

    }

    public abstract void ensureData();

    protected final String getLabel(String label) {
        // Maps null or empty to "", so setText never receives null.
        return TextUtils.isEmpty(label) ? "" : label;
    }

    public static class DetailData {
        public String pictureUrl;
    }

}
