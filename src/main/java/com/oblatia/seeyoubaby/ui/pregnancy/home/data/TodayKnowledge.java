/*
 * Holds the home screen's head record and its knowledge items. getAdapterDataList flattens them
 * into the adapter's row list in this order: two copies of the head record, a divider, a title
 * row, then the items.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home.data;

import android.support.annotation.Keep;

import com.oblatia.seeyoubaby.ui.pregnancy.home.module.IModuleEnum;
import com.oblatia.seeyoubaby.ui.pregnancy.home.module.ModuleData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

@Keep
public class TodayKnowledge implements Serializable {

    /**
     * 首页首部数据
     */
    private HeadModel article;
    /**
     * 首页底部数据
     */
    private List<Tsc> tsc;

    public HeadModel getArticle() {
        return article;
    }

    public void setArticle(HeadModel article) {
        this.article = article;
    }

    public List<Tsc> getTsc() {
        return tsc;
    }

    public void setTsc(List<Tsc> tsc) {
        this.tsc = tsc;
    }

    public TodayKnowledge() {
    }

    @NotNull
    public List<ModuleData> getAdapterDataList() {
        List<ModuleData> result = new ArrayList<>();
        // Calling this mutates the object. A null head record becomes an empty one, and a null or
        // empty item list is replaced by three placeholder items with id -1.
        if (article == null) {
            article = new HeadModel();
        }

        // Each row gets its own clone, so the two module types set here do not overwrite each
        // other on the shared head record.
        HeadModel headModel = (HeadModel) article.clone();
        headModel.setModuleType(IModuleEnum.HeadMetaModuleItem);
        result.add(headModel);

        HeadModel model = (HeadModel) article.clone();
        model.setModuleType(IModuleEnum.MotherChangeModuleItem);
        result.add(model);

        result.add(new DividerLine());

        result.add(new TodayKnowledgeTitle());
        if (tsc != null) {
            result.addAll(getTsc());
        }
        // fall back to default entries when no knowledge items are present
        if (tsc == null || tsc.size() == 0) {
            List<Tsc> tscList = new ArrayList<Tsc>();
            tscList.add(new Tsc(-1, "禾苗为孕妈贴心打造，40周的温馨陪伴，呵护关怀无微不至。全面掌握宝宝每日发育，天天更新专业知识。"));
            tscList.add(new Tsc(-1, "简单易用的禾苗备孕，鼓舞备孕算准几率。每天补充备孕知识，期待迎接新生命~"));
            tscList.add(new Tsc(-1, "专业丰富的禾苗育儿，喂养、护理、早教、安全面面俱到，伴您变身美丽辣妈。"));
            setTsc(tscList);
            result.addAll(tscList);
        }
        // Positions number the stored items from 0; for example, two items give a six-row list
        // with positions 0 and 1.
        for (int i = 0; i < getTsc().size(); i++) {
            getTsc().get(i).setData_position(i);
        }
        return result;
    }
}
