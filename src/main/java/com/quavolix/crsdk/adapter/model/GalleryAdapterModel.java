/*
 * Holds one gallery's ad state as plain fields with getters and setters and no checks, so each
 * field stays null or 0 until its setter runs. The page's ad id and the auto-scrolling gallery
 * identify which banner the adapter and ad map belong to.
 */
package com.quavolix.crsdk.adapter.model;

import com.quavolix.crsdk.adapter.ExGalleryAdapter;
import com.quavolix.crsdk.view.AutoScrollViewPager;
import com.quavolix.crsdk.view.model.CRDataModel;

import java.util.TreeMap;

/**
 * A banner gallery's ad adapter and its ads by place, kept by the page's ad id and the gallery.
 */
public class GalleryAdapterModel {
    private int adid;
    private AutoScrollViewPager indicatorScrollGallery;
    private ExGalleryAdapter galleryAdapter;
    /**
     * A TreeMap keeps its keys in ascending order, so walking it visits the ads from the lowest
     * place up. The setter and getter hand out this same map object.
     */
    private TreeMap<Integer, CRDataModel> treeMap;

    public int getAdid() {
        return adid;
    }

    public void setAdid(int adid) {
        this.adid = adid;
    }

    public AutoScrollViewPager getIndicatorScrollGallery() {
        return indicatorScrollGallery;
    }

    public void setIndicatorScrollGallery(AutoScrollViewPager indicatorScrollGallery) {
        this.indicatorScrollGallery = indicatorScrollGallery;
    }

    public ExGalleryAdapter getGalleryAdapter() {
        return galleryAdapter;
    }

    public void setGalleryAdapter(ExGalleryAdapter galleryAdapter) {
        this.galleryAdapter = galleryAdapter;
    }

    public TreeMap<Integer, CRDataModel> getTreeMap() {
        return treeMap;
    }

    public void setTreeMap(TreeMap<Integer, CRDataModel> treeMap) {
        this.treeMap = treeMap;
    }
}
