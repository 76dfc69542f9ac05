/*
 * Shows coupon rows in a recycler list and records an exposure for each coupon row that has a
 * redirect URL when it is bound. Both bind entry points cast to HeaderCouponHolder and go to the
 * typed bindHolder, which calls the base bind, lets the holder fill itself, then records exposure.
 * The coupon id and tab position from setCouponInfo are passed into each holder's constructor, so
 * they must be set before holders are created; holders made earlier keep the values they got.
 */
package com.oblatia.ecomain.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.oblatia.ecobase.entitys.ExposureRecordDo;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecobase.widget.recycle.BaseRecyclerAdapter;
import com.oblatia.ecobase.widget.recycle.BaseViewHolder;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.holder.HeaderCouponHolder;
import com.oblatia.ecomain.model.CouponTabModel;

import java.util.LinkedList;

public class HeaderCouponAdapter extends BaseRecyclerAdapter {

    private int tabPosition;

    private long couponId;

    @Override
    public void bindHolder(BaseViewHolder holder, int position) {
        bindHolder((HeaderCouponHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((HeaderCouponHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public HeaderCouponAdapter(Context context, LinkedList<?> list) {
        super(context, list);
    }

    public void setCouponInfo(long couponId, int tabPosition) {
        this.couponId = couponId;
        this.tabPosition = tabPosition;
    }


    public HeaderCouponHolder createHolder(ViewGroup parent, int viewType) {
        View convertView = ViewUtils.getLayoutInflater(getContext()).inflate(R.layout.item_header_special_coupon, parent, false);
        HeaderCouponHolder headerCouponHolder = new HeaderCouponHolder(convertView, couponId, tabPosition);
        headerCouponHolder.setContext(getContext());
        return headerCouponHolder;
    }

    public void bindHolder(HeaderCouponHolder holder, int position) {
        // The super call reaches the base class's bindHolder, not the override above, so it does
        // not loop back here.
        super.bindHolder(holder, position);
        holder.bindCoupon(this, position);
        recordExposure(position);
    }

    @Override
    public void recordExposure(int position) {
        super.recordExposure(position);
        // Items are expected to be CouponTabModel.Coupon; a null item or one with an empty
        // redirect URL records nothing beyond the base call.
        CouponTabModel.Coupon coupon = (CouponTabModel.Coupon) getItem(position);
        if (coupon != null && !TextUtils.isEmpty(coupon.redirect_url)) {
            // The slot is one-based: position 0 is recorded as "1".
            ExposureRecordDo id_position = ExposureRecordDo.get("special_coupons", String.valueOf(position + 1));
            id_position.coupons_id = String.valueOf(coupon.coupon_id);
            // With no recorder attached, the record is built but not passed anywhere.
            if (getExposureRecorder() != null) {
                getExposureRecorder().exposureRecord(position, id_position);//id_position对应的坑位
            }
        }
    }
}
