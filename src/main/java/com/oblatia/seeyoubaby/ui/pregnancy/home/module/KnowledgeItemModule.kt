/*
 * Binds one knowledge tip row on the pregnancy home list, covering the title, the read or unread
 * badge, the thumbnail and the video marker, and opens the article when the row is tapped. bind
 * casts the module data to Tsc and stores it in tsc, which openDetail reads later, so bind must
 * run before any click. Read state is kept in KnowledgeReadRecord: bindContent seeds it from the
 * item, and openDetail marks the item read. Items with id -1 always count as read, and when the
 * device is offline they use a separate title view with no badge. A tap goes through
 * KnowledgeItemClickListener to WovenClick, and its handleClick calls openDetail.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home.module

import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.oblatia.app.common.util.ImageSizeParser
import com.oblatia.dilutions.UiInterpreter
import com.oblatia.framework.app.QuavolixFramework
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.pregnancy.data.TipsDetailDO
import com.oblatia.pregnancy.plugin.proxy.PregnancyHome2ToolStub
import com.oblatia.sdk.common.image.ImageLoader
import com.oblatia.sdk.common.image.ImageOptions
import com.oblatia.sdk.common.image.LoaderImageView
import com.oblatia.sdk.core.NetworkUtils
import com.oblatia.seeyoubaby.R
import com.oblatia.seeyoubaby.ui.WovenClick
import com.oblatia.seeyoubaby.ui.pregnancy.record.KnowledgeReadRecord
import com.oblatia.seeyoubaby.ui.pregnancy.home.data.TodayKnowledge
import com.oblatia.seeyoubaby.ui.pregnancy.home.data.Tsc
import com.oblatia.seeyoubaby.ui.pregnancy.utils.BabyTagSpanHelper
import com.oblatia.seeyoubaby.ui.pregnancy.utils.HomeLayoutUtil
import org.aspectj.lang.JoinPoint

class KnowledgeItemModule(moduleContext: ModuleContext, itemView: View) : BaseTipViewHolder(moduleContext, itemView) {
    var imageOptions = ImageOptions()
    /**
     * Holds the last bound item. Each bind replaces it, and openDetail reads it, so a recycled
     * holder opens whatever it showed last.
     */
    var tsc = Tsc()

    init {
        initImageOptions()
    }

    /**
     * 初始化图片参数
     */
    fun initImageOptions() {
        imageOptions.run {
            radius = R.color.black_f
            height = R.color.black_f
            width = R.color.black_f
            fadeDuration = 4
            // errorResId receives the card width, and placeholderResId receives that width scaled
            // by HomeLayoutUtil.scaleHeight. The thumbnail code below uses these two values as the
            // image's width and height in pixels.
            errorResId = HomeLayoutUtil.getCardWidth()
            placeholderResId = HomeLayoutUtil.scaleHeight(errorResId)
        }
    }

    override fun bind(knowledge: TodayKnowledge?, index: Int, moduleData: ModuleData) {
        super.bind(knowledge, index, moduleData)
        // This is an unchecked cast, so any ModuleData that is not a Tsc throws ClassCastException
        // here.
        tsc = moduleData as Tsc
        bindContent(tsc)
        itemView.setOnClickListener(KnowledgeItemClickListener(this))
    }

    private fun bindContent(tsc: Tsc) {
        // The server's read flag is copied into the record before bindTitle reads it.
        KnowledgeReadRecord.setRead(tsc.id, tsc.isIs_read)
        val title = bindTitle(tsc)
        // An offline item with id -1 shows its bare title. Every other item gets the tag span
        // built from its short name, data position and remind flag, with the list position minus
        // one.
        title.text = if (!NetworkUtils.isConnected(context) && tsc.id == -1) {
            tsc.title
        } else {
            BabyTagSpanHelper.buildBabyTagText(tsc.tsc_shortname, tsc.title, tsc.data_position, tsc.isRemind, moduleContext.position - 1)
        }
        loadThumbnail(tsc)
        // loadThumbnail has already run at this point. Content type 3 only adds the video marker.
        if (tsc.content_type == 3) {
            itemView.findViewById<ImageView>(R.id.icon_video).visibility = View.VISIBLE
        } else {
            // A knowledgeweb link reloads the thumbnail with the same sizing as loadThumbnail and
            // also shows the marker. If the item has no thumbnail, the image from loadThumbnail
            // stays. The explicit GONE resets recycled rows.
            if (tsc.url != null && tsc.url.startsWith("oblatia:///knowledgeweb?")) {
                val thumbnails = tsc.thumbnails
                if (!TextUtils.isEmpty(thumbnails)) {
                    val url = ImageSizeParser.resizeUrl(QuavolixFramework.getContext().applicationContext, thumbnails, imageOptions.errorResId, imageOptions.errorResId, imageOptions.errorResId)
                    val layoutParams = itemView.findViewById<LoaderImageView>(R.id.ivicon).layoutParams

                    layoutParams.width = imageOptions.errorResId
                    layoutParams.height = imageOptions.placeholderResId
                    itemView.findViewById<LoaderImageView>(R.id.ivicon).layoutParams = layoutParams
                    ImageLoader.getInstance().load(QuavolixFramework.getContext().applicationContext, itemView.findViewById(R.id.ivicon) as LoaderImageView, url, imageOptions, null)
                }
                itemView.findViewById<ImageView>(R.id.icon_video).visibility = View.VISIBLE
            } else {
                itemView.findViewById<ImageView>(R.id.icon_video).visibility = View.GONE
            }
        }
    }

    private fun bindTitle(tsc: Tsc): TextView {
        val isRead = KnowledgeReadRecord.isRead(tsc.id)
        val useException = !NetworkUtils.isConnected(context) && tsc.id == -1
        val read = isRead || tsc.id == -1
        // Both title views are hidden first, so a recycled row never shows two titles.
        itemView.findViewById<TextView>(R.id.tvtitleexception).visibility = View.GONE
        itemView.findViewById<TextView>(R.id.tvtitle).visibility = View.GONE
        val title = itemView.findViewById<TextView>(if (useException) R.id.tvtitleexception else R.id.tvtitle)
        title.visibility = View.VISIBLE
        title.setTextColor(ContextCompat.getColor(context, if (read) R.color.black_b else R.color.black_at))

        // For example, a read item gets a black_c badge reading "已读", and an unread one gets a
        // color_FF74B9 badge reading "未读".
        val readRemindColor = ContextCompat.getColor(context, if (read) R.color.black_c else R.color.color_FF74B9)
        // 网络异常时不显示已读状态
        itemView.findViewById<TextView>(R.id.tvisread).visibility = if (useException) View.GONE else View.VISIBLE
        itemView.findViewById<TextView>(R.id.tvisread).setTextColor(readRemindColor)
        itemView.findViewById<TextView>(R.id.tvisread).text = if (read) "已读" else "未读"
        return title
    }

    internal fun openDetail() {
        if (!KnowledgeReadRecord.isRead(tsc.id)) { // 当次阅读，马上显示新的状态
            KnowledgeReadRecord.setRead(tsc.id, true)
            bindTitle(tsc)
        }
        // An item with id -1 is still marked read above but opens nothing.
        if (tsc.id != -1) {
            val url = tsc.url;
            if (url != null && url.startsWith("oblatia:///knowledgeweb?")) {
                val betterUrl = if (url.startsWith("oblatia:///knowledgeweb?")) {
                    url.replace("oblatia:///knowledgeweb?", "oblatia:///web?")
                } else {
                    url
                }
                UiInterpreter.getInstance().open(betterUrl)
            } else {
                // 知识库跳转
                val tddo = TipsDetailDO(tsc.id, tsc.title, tsc.url, tsc.thumbnails, tsc.introduction)
                tddo.tsc_name = tsc.tsc_name
                tddo.setTsc_id(tsc.tsc_id.toString())
                // The position drops by one but not below zero: 3 becomes 2, and 0 stays 0.
                var translatedPosition = moduleContext.position
                if(translatedPosition > 0) {
                   translatedPosition--
                }
                ProtocolInterpreter.getDefault().create(PregnancyHome2ToolStub::class.java)
                        .goHomeDailyTipsActivity(fragment.activity, tddo, translatedPosition, -1, 1)
            }
        }
    }
    /**
     * A null thumbnail becomes an empty string, which skips resizing and is passed to the loader
     * as it is. The view is resized on every call.
     */
    fun loadThumbnail(operationData: Tsc) {
        var url = operationData.thumbnails
        if (url == null) {
            url = ""
        }
        if (!TextUtils.isEmpty(url)) {
            url = ImageSizeParser.resizeUrl(QuavolixFramework.getContext().applicationContext, url,
                    imageOptions.errorResId, imageOptions.errorResId, imageOptions.errorResId)
        }

        val layoutParams = itemView.findViewById<LoaderImageView>(R.id.ivicon).layoutParams
        layoutParams.width = imageOptions.errorResId
        layoutParams.height = imageOptions.placeholderResId
        itemView.findViewById<LoaderImageView>(R.id.ivicon).layoutParams = layoutParams
        ImageLoader.getInstance().load(QuavolixFramework.getContext().applicationContext, itemView.findViewById(R.id.ivicon) as LoaderImageView, url, imageOptions, null)
    }
}

/** A knowledge row's tap opens its article; it runs through the click aspect (ItemClickClosure). */
class KnowledgeItemClickListener(private val module: KnowledgeItemModule) : View.OnClickListener {
    override fun onClick(v: View) = WovenClick.run(this, v) { ItemClickClosure(it) }

    companion object {
        @JvmStatic
        fun handleClick(listener: KnowledgeItemClickListener, v: View, joinPoint: JoinPoint) {
            // This ignores the view and the join point and opens whatever item the module last
            // bound.
            listener.module.openDetail()
        }
    }
}
