/*
 * Holds the exposure-tracking settings for one page. The nested Builder is the only way to create
 * one, because the constructor is private and copies every builder field in a single pass. Callers
 * chain Builder methods, call build(), and then read the values through the getters. The public
 * setters and the public finishFlag and fragmentBack fields mean a built config can still change
 * afterwards. Maps, callbacks, the Activity and the Fragment are stored as the exact references
 * passed in, so a caller who later edits a passed map sees that change through the config.
 */
package com.quavolix.wukong.analytics.entity;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.quavolix.wukong.analytics.callback.ExposureCallback;
import com.quavolix.wukong.analytics.callback.IndexCallback;

import java.util.Map;

public class QuavolixBiConfig {
    private static final String TAG = "QuavolixBiConfig";
    private String pageName;
    private Map<String, Object> extraData;
    private Map<String, Object> extraParams;
    /**
     * The -1 initializer never survives construction: the constructor always overwrites it with
     * Builder.maxCount, which defaults to 0. A config from build() therefore reports 0 unless
     * maxCount(int) was called.
     */
    private int maxCount=-1;
    /**
     * Same default as Builder.exposureType, so a type that was never set is still
     * TYPE_EXPOSURE_UNIQUE after the copy in the constructor.
     */
    private QuavolixBiType exposureType = QuavolixBiType.TYPE_EXPOSURE_UNIQUE;
    /**
     * Matches the builder default, so it stays 0.1f unless minPercent(float) is called. Neither
     * the builder nor the setter checks the range of the value.
     */
    private float minPercent = 0.1f;//最小可见比例
    private ExposureCallback listener;//包装listener;
    private IndexCallback callback;//index的回调
    private Activity activity;//activity的用于关联
    /**
     * Public, so it can also be written directly, bypassing setFinishFlag; fragmentBack below
     * works the same way.
     */
    public boolean finishFlag;
    private Fragment fragment;//fragment绑定的元素
    /**
     * The four offsets are plain ints with no sign or unit check, and all of them default to 0 in
     * both this class and the Builder.
     */
    private int topOffset;//顶部偏移;
    private int bottomOffset;//底边偏移;
    private int leftOffset;//左边偏移;
    private int rightOffset;//右边偏移;
    public boolean fragmentBack;
    private boolean finishOnBack;
    /**
     * realTime and uniqueOnly default to false here and in the Builder, so an unset flag stays
     * false after the copy.
     */
    private boolean realTime=false;//是否是实时索引;
    private boolean uniqueOnly=false;//是否只上报一次;
    private boolean useBack;

    /**
     * finishOnBack is copied from the builder along with the other settings.
     */
    private QuavolixBiConfig(Builder builder) {
        // Every value goes through its public setter. No setter reads another field, so the order
        // of these calls does not change the result.
        setFinishFlag(builder.finishFlag);
        setPageName(builder.pageKey);
        setExtraData(builder.extraData);
        setExtraParams(builder.extraParams);
        setMaxCount(builder.maxCount);
        setExposureType(builder.exposureType);
        setMinPercent(builder.minPercent);
        setListener(builder.listener);
        setCallback(builder.callback);
        setActivity(builder.activity);
        setFragment(builder.fragment);
        setTopOffset(builder.topOffset);
        setLeftOffset(builder.leftOffset);
        setBottomOffset(builder.bottomOffset);
        setRightOffset(builder.rightOffset);
        // fragmentBack and useBack come from separate builder fields.
        setFragmentBack(builder.fragmentBack);
        setUseBack(builder.useBack);
        setFinishOnBack(builder.finishOnBack);
        setRealTime(builder.realTime);
        setUniqueOnly(builder.uniqueOnly);
    }

    public boolean isFinishOnBack() {
        return finishOnBack;
    }

    public void setFinishOnBack(boolean finishOnBack) {
        this.finishOnBack = finishOnBack;
    }

    public boolean isUseBack() {
        return useBack;
    }

    public void setUseBack(boolean useBack) {
        this.useBack = useBack;
    }

    public int getTopOffset() {
        return topOffset;
    }

    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }

    public int getBottomOffset() {
        return bottomOffset;
    }

    public void setBottomOffset(int bottomOffset) {
        this.bottomOffset = bottomOffset;
    }

    public int getLeftOffset() {
        return leftOffset;
    }

    public void setLeftOffset(int leftOffset) {
        this.leftOffset = leftOffset;
    }

    public int getRightOffset() {
        return rightOffset;
    }

    public void setRightOffset(int rightOffset) {
        this.rightOffset = rightOffset;
    }


    /**
     * The only way to get a Builder for this class. A new Builder starts from the defaults
     * declared on its own fields.
     */
    public static Builder builder() {
        return new Builder();
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    /**
     * Returns the stored reference itself, or null when the builder never received a map;
     * getExtraParams behaves the same.
     */
    public Map<String, Object> getExtraData() {
        return extraData;
    }
    public Map<String, Object> getExtraParams() {
        return extraParams;
    }

    public void setExtraData(Map<String, Object> extraData) {
        this.extraData = extraData;
    }

    public void setExtraParams(Map<String, Object> extraParams) {
        this.extraParams = extraParams;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * Can return null if null was passed to the builder or the setter, because neither checks it.
     */
    public QuavolixBiType getExposureType() {
        return exposureType;
    }

    public void setExposureType(QuavolixBiType exposureType) {
        this.exposureType = exposureType;
    }

    public float getMinPercent() {
        return minPercent;
    }

    public void setMinPercent(float minPercent) {
        this.minPercent = minPercent;
    }

    public ExposureCallback getListener() {
        return listener;
    }

    public void setListener(ExposureCallback listener) {
        this.listener = listener;
    }

    public void setCallback(IndexCallback callback) {
        this.callback = callback;
    }

    public boolean isRealTime() {
        return realTime;
    }

    public void setRealTime(boolean realTime) {
        this.realTime = realTime;
    }

    public boolean isUniqueOnly() {
        return uniqueOnly;
    }

    public void setUniqueOnly(boolean uniqueOnly) {
        this.uniqueOnly = uniqueOnly;
    }

    public IndexCallback getCallback() {
        return callback;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public boolean isFragmentBack() {
        return fragmentBack;
    }

    public void setFragmentBack(boolean fragmentBack) {
        this.fragmentBack = fragmentBack;
    }

    public boolean isFinishFlag() {
        return finishFlag;
    }

    public void setFinishFlag(boolean finishFlag) {
        this.finishFlag = finishFlag;
    }

    /**
     * Collects settings before a config exists. Each method stores its argument and returns this,
     * so calls chain, and calling the same method twice keeps only the last value.
     */
    public static final class Builder {
        private String pageKey;
        private Map<String, Object> extraData;
        private Map<String, Object> extraParams;
        /**
         * Defaults to 0, unlike the config's -1 initializer. This value is the one every built
         * config receives.
         */
        private int maxCount;
        private QuavolixBiType exposureType = QuavolixBiType.TYPE_EXPOSURE_UNIQUE;
        private float minPercent = 0.1f;//最小可见比例

        private ExposureCallback listener;//包装listener;
        private IndexCallback callback;//index的回调
        private Activity activity;//activity指定绑定的
        private Fragment fragment;//fragment绑定的元素
        private boolean finishFlag;
        private int topOffset;//顶部偏移;
        private int bottomOffset;//底边偏移;
        private int leftOffset;//左边偏移;
        private int rightOffset;//右边偏移;
        private boolean fragmentBack;
        private boolean finishOnBack;
        private boolean useBack;
        private boolean realTime=false;//是否是实时索引;
        private boolean uniqueOnly=false;//是否只上报一次;

        public Builder useBack(boolean useBack) {
            this.useBack = useBack;
            return this;
        }

        /**
         * Stored as pageKey and copied into the config's pageName by the constructor.
         */
        public Builder pageName(String page) {
            this.pageKey = page;
            return this;
        }

        public Builder extraData(Map<String, Object> map) {
            this.extraData = map;
            return this;
        }
        /**
         * This method and setExtraParams write the same field, so whichever one is called last
         * decides the config's extraParams.
         */
        @Deprecated
        public Builder extraParams(Map<String, Object> map) {
            this.extraParams = map;
            return this;
        }

        public Builder setExtraParams(Map<String, Object> extraParams) {
            this.extraParams = extraParams;
            return this;
        }

        public Builder maxCount(int count) {
            this.maxCount = count;
            return this;
        }

        public Builder exposureType(QuavolixBiType biType) {
            this.exposureType = biType;
            return this;
        }

        /**
         * Stored as given with no range check. For example, 1.5f or -1f passes through unchanged.
         */
        public Builder minPercent(float percent) {
            this.minPercent = percent;
            return this;
        }

        public Builder listener(ExposureCallback listener) {
            this.listener = listener;
            return this;
        }

        public Builder callback(IndexCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder activity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder fragment(Fragment fragment) {
            this.fragment = fragment;
            return this;
        }

        public Builder finishFlag(boolean finishFlag) {
            this.finishFlag = finishFlag;
            return this;
        }

        public Builder topOffset(int offset) {
            this.topOffset = offset;
            return this;
        }

        public Builder leftOffset(int offset) {
            this.leftOffset = offset;
            return this;
        }

        public Builder bottomOffset(int offset) {
            this.bottomOffset = offset;
            return this;
        }

        public Builder rightOffset(int offset) {
            this.rightOffset = offset;
            return this;
        }

        public Builder fragmentBack(boolean fragmentBack) {
            this.fragmentBack = fragmentBack;
            return this;
        }

        public Builder finishOnBack(boolean finishOnBack) {
            this.finishOnBack = finishOnBack;
            return this;
        }
        public Builder realTime(boolean realTime){
            this.realTime=realTime;
            return this;
        }
        public Builder uniqueOnly(boolean uniqueOnly){
            this.uniqueOnly=uniqueOnly;
            return this;
        }
        /**
         * Each call makes a new config from the builder's current state. Later builder changes do
         * not reach configs already built, except through map objects they share.
         */
        public QuavolixBiConfig build() {
            return new QuavolixBiConfig(this);
        }
    }

}
