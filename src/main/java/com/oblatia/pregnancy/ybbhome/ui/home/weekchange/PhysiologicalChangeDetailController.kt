/*
 * Loads one week's detail for the mother or the baby in a background network task and hands the
 * result to subscribers through EventBus. Each request first reads the cached string, then, when
 * the network is up, replaces it with the server reply (or an empty string on failure) and writes
 * that back to the cache. A non-empty string is parsed as JSON, its "data" object is mapped to a
 * WeekChangeModel and stamped with the week, and then display rows are appended to its items. The
 * same flow serves the mother (request type 1) and the baby (type 2); when nothing usable is
 * found, the event carries a null model.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.weekchange

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.oblatia.pregnancy.data.WeekChangeModel
import com.oblatia.pregnancy.ybbhome.R
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseController
import com.oblatia.pregnancy.ybbhome.ui.home.babyphysiological.BabyPhysiologicalEvent
import com.oblatia.sdk.common.http.HttpResult
import com.oblatia.sdk.core.NetworkUtils
import com.oblatia.sdk.core.StringUtils
import com.oblatia.sdk.wrapper.http.HttpTaskBase
import de.greenrobot.event.EventBus
import javax.inject.Inject
import kotlin.text.Charsets

class PhysiologicalChangeDetailController : PregnancyHomeBaseController() {

    /**
     * This manager supplies the cache reads and writes and requestDetail for both the mother and
     * baby paths.
     */
    @Inject
    lateinit var mPhysiologicalChangeDetailManager: dagger.Lazy<PhysiologicalChangeDetailManager>

    @Inject
    lateinit var mShareManager: dagger.Lazy<com.oblatia.pregnancy.ybbhome.manager.ShareManager>

    /**
     * *请求妈妈身体变化内容
     */
    fun requestChangeData(week: Int, motherTip: String) {
        // The task name includes the week, so week 12 submits "weekChangeDetailRequest12".
        submitNetworkTask("weekChangeDetailRequest" + week, object : HttpTaskBase() {
            override fun run() {
                // The cached string is read first, so with no network the cached copy is what gets
                // parsed.
                var detailStr = mPhysiologicalChangeDetailManager.get().queryData(week)
                var content: HttpResult<WeekChangeModel>? = null
                if (NetworkUtils.isNetworkAvailable(PregnancyHomeApp.getInstance())) {
                    content = mPhysiologicalChangeDetailManager.get()?.requestDetail(httpHelper, week, 1)
                    if (content != null && content.isSuccess) {
                        // The response body bytes are decoded as UTF-8 to get the JSON text.
                        detailStr = String(content.entry.data, Charsets.UTF_8)
                    } else {
                        detailStr = ""
                    }
                    // Whatever was decided here is cached, including the empty string from a
                    // failed request. That empty string then leads to a null model below.
                    mPhysiologicalChangeDetailManager.get().cacheData(detailStr, week)
                }
                val changeWeekModel: WeekChangeModel?
                if (detailStr != null && detailStr!!.length > 0) {
                    val jo = JSON.parseObject(detailStr)
                    changeWeekModel = jo.getObject("data", WeekChangeModel::class.java)
                    changeWeekModel?.week=week
                } else {
                    changeWeekModel=null
                }
                // The event carries the week alongside the model, so a subscriber can tell which
                // week a reply (possibly null) belongs to.
                EventBus.getDefault().post(MotherChangeEvent(makeMotherChangeDataModel(changeWeekModel, motherTip), week))
            }
        })
    }

    /**
     * 请求胎儿的生理变化
     */
    fun requestBabyPhysilogicalData(week: Int) {
        submitNetworkTask("weekBabyPhysiologicalRequest" + week, object : HttpTaskBase() {
            override fun run() {
                var detailStr = mPhysiologicalChangeDetailManager.get().queryBabyPhysiologicaData(week)
                var content: HttpResult<WeekChangeModel>? = null
                if (NetworkUtils.isNetworkAvailable(PregnancyHomeApp.getInstance())) {
                    // Type 2 asks for the baby content; the mother path uses 1.
                    content = mPhysiologicalChangeDetailManager.get()?.requestDetail(httpHelper, week, 2)
                    if (content != null && content.isSuccess) {
                        detailStr = String(content.entry.data, Charsets.UTF_8)
                    } else {
                        detailStr = ""
                    }
                    mPhysiologicalChangeDetailManager.get().cacheBabyPhysiologicalData(detailStr, week)
                }
                var model: WeekChangeModel?
                if (detailStr != null && detailStr.length > 0) {
                    val jo = JSON.parseObject(detailStr)
                    model = jo.getObject("data", WeekChangeModel::class.java)
                    if (model != null) {
                        // The week must be set before makeBabyPhysiologicalDataModel, because that
                        // method chooses its first row by week.
                        model.week = week
                    }
                } else {
                    model=null
                }
                EventBus.getDefault().post(BabyPhysiologicalEvent(makeBabyPhysiologicalDataModel(model), week))
            }
        })
    }

    /**
     * *构造分期列表数据
     */
    private fun makeMotherChangeDataModel(mWeekChangeModel: WeekChangeModel?, motherTip: String?): WeekChangeModel? {
        if (mWeekChangeModel == null) {
            return mWeekChangeModel
        }
        var modelItem: WeekChangeModel.Items? = null
        // The kind-0 row is added only when both nd_url and sd_url are non-empty.
        if (mWeekChangeModel.mother.nd_url.length != 0 && mWeekChangeModel.mother.sd_url.length != 0) {
            modelItem = WeekChangeModel.Items(0, 0, "")
            mWeekChangeModel.items.add(modelItem)
        }

        // 添加提示或文章
        if (!StringUtils.isEmpty(motherTip)) {
            modelItem = WeekChangeModel.Items(4, 0, motherTip)
            mWeekChangeModel.items.add(modelItem)
        } else if (!StringUtils.isEmpty(mWeekChangeModel.mom_article)) {
            modelItem = WeekChangeModel.Items(4, 0, mWeekChangeModel.mom_article)
            mWeekChangeModel.items.add(modelItem)
        }

        // 构造数据
        if (!TextUtils.isEmpty(mWeekChangeModel.mother.content)) {
            modelItem = WeekChangeModel.Items(6, R.string.descirbe, mWeekChangeModel.mother.content)
            mWeekChangeModel.items.add(modelItem)
        }
        if (!TextUtils.isEmpty(mWeekChangeModel.mother.body_change)) {
            modelItem = WeekChangeModel.Items(4, R.string.body_change, mWeekChangeModel.mother.body_change)
            mWeekChangeModel.items.add(modelItem)
        }
        if (!TextUtils.isEmpty(mWeekChangeModel.mother.psy_change)) {
            modelItem = WeekChangeModel.Items(4, R.string.psy_change, mWeekChangeModel.mother.psy_change)
            mWeekChangeModel.items.add(modelItem)
        }
        if (!TextUtils.isEmpty(mWeekChangeModel.mother.prm_change)) {
            modelItem = WeekChangeModel.Items(4, R.string.prm_change, mWeekChangeModel.mother.prm_change)
            mWeekChangeModel.items.add(modelItem)
        }
        // A kind-5 row always ends the list, even when no content row was added.
        modelItem = WeekChangeModel.Items(5, 0, "")
        mWeekChangeModel.items.add(modelItem)
        return mWeekChangeModel
    }

    /**
     * 结构化胎儿的生理变化相关的数据
     */
    private fun makeBabyPhysiologicalDataModel(mWeekChangeModel: WeekChangeModel?): WeekChangeModel? {
        if (mWeekChangeModel == null) {
            return mWeekChangeModel
        }
        var modelItem: WeekChangeModel.Items? = null
        // Below week 3 the size row is kind 4 with no title, so week 2 gives (4,0,baby_size). Week
        // 12 gives (3,baby_change_title,baby_size).
        if (mWeekChangeModel!!.week < 3) {
            modelItem = WeekChangeModel.Items(4, 0, mWeekChangeModel.baby.baby_size)
        } else {
            modelItem = WeekChangeModel.Items(3, R.string.baby_change_title, mWeekChangeModel.baby.baby_size)
        }

        mWeekChangeModel.items.add(modelItem)
        modelItem = WeekChangeModel.Items(1, 0, mWeekChangeModel!!.baby.growth_descirbe)
        mWeekChangeModel.items.add(modelItem)
        modelItem = WeekChangeModel.Items(2, 0, "")
        mWeekChangeModel.items.add(modelItem)
        modelItem = WeekChangeModel.Items(5, 0, "")
        mWeekChangeModel.items.add(modelItem)
        modelItem = WeekChangeModel.Items(7, 0, "")
        mWeekChangeModel.items.add(modelItem)
        return mWeekChangeModel
    }
}
