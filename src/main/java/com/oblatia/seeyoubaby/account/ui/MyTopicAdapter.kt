/*
 * Renders a list of MyTopicModel entries into the bbj_rv_userfavorite_item row layout through
 * BaseQuickAdapter, which calls convert for each visible row, and convert hands the item to
 * bindTopic. Each row shows a title, a formatted publish date, an optional cover thumbnail, an
 * optional video duration and a section label picked from the numeric type.
 */
package com.oblatia.seeyoubaby.account.ui

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velmefen.seeyou.ui.activity.community.mytopic.MyTopicModel
import com.oblatia.app.common.util.DateFormatUtil
import com.oblatia.seeyoubaby.account.R
import com.oblatia.seeyoubaby.common.helper.GlideUtil
import com.oblatia.seeyoubaby.common.helper.PictureUrlHelper
import com.oblatia.sdk.core.DensityUtil

internal class MyTopicAdapter(
    val adapterContext: Context,
    val getTopics: List<MyTopicModel>?
) : BaseQuickAdapter<MyTopicModel, BaseViewHolder>(R.layout.bbj_rv_userfavorite_item, getTopics) {

    override fun convert(helper: BaseViewHolder, item: MyTopicModel?) {
        bindTopic(helper, item)
    }

    /**
     * Writes each field into the recycled row views, and a null model leaves the row as it was
     * bound before. Visibility is set in both branches of each optional view, so a reused row
     * never keeps a thumbnail or duration from an earlier item.
     */
    fun bindTopic(helper: BaseViewHolder, model: MyTopicModel?) {
        if (model != null) {
            helper.getView<TextView>(R.id.title).text = model.title
            helper.getView<TextView>(R.id.published_date).text = DateFormatUtil.formatDate(model.published_date)
            if (model.images == null || model.images!!.size == 0) {
                helper.getView<View>(R.id.image).visibility = View.GONE
            } else {
                // Only the first image is shown. Its URL is rewritten to request a 112 by 74 dp
                // fill, converted to pixels for the current screen density.
                val url = model.images!![0]
                val newUrl = PictureUrlHelper.resizeFillUrl(
                    url,
                    DensityUtil.toPx(adapterContext, 112f),
                    DensityUtil.toPx(adapterContext, 74f)
                )
                GlideUtil.loadUrlWithPlaceholderRes(
                    adapterContext, helper.getView<ImageView>(R.id.image),
                    newUrl, DensityUtil.toPx(adapterContext, 4f)
                )
                helper.getView<View>(R.id.image).visibility = View.VISIBLE
            }

            if (!model.video_time.isNullOrBlank()) {
                val view = helper.getView<TextView>(R.id.video_time)
                view.visibility = View.VISIBLE
                view.text = model.video_time
            } else {
                helper.getView<TextView>(R.id.video_time).visibility = View.GONE
            }

            // Only the type codes 4, 15, 16, 18 and 19 set a label. Any other code leaves
            // forum_name unchanged.
            when (model.type) {
                4 -> helper.getView<TextView>(R.id.forum_name).text = "今日看点"
                15 -> helper.getView<TextView>(R.id.forum_name).text = "孕育问答"
                16 -> helper.getView<TextView>(R.id.forum_name).text = "知识百科"
                18 -> helper.getView<TextView>(R.id.forum_name).text = "能不能吃"
                19 -> helper.getView<TextView>(R.id.forum_name).text = "宝宝食谱"
            }
        }
    }
}
