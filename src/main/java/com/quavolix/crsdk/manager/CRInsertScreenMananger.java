/*
 * Picks which insert-screen (interstitial) ad to request when the app wakes, and passes that ad's
 * callbacks on to a listener the caller supplies. The caller fills a Build with interceptors, an
 * optional city ID and a listener. It hands the Build to the singleton with withBuild, then calls
 * awakenInsertAd. That method first lets any interceptor veto every ad. It then uses the first
 * interceptor whose interceptorShow code matches a JUMP_TO constant to request the home, video or
 * community ad through the CRController singleton.
 */
package com.quavolix.crsdk.manager;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.OnInsertCRListener;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;

import java.util.LinkedList;
import java.util.List;

/**
 * 插屏广告管理类
 */
public class CRInsertScreenMananger {

    /**
     * Codes that interceptorShow is compared against; any other value selects no ad. They are
     * instance fields, so callers read them through getInstance().
     */
    public final int JUMP_TO_HOME_AD = 1;//首页
    public final int JUMP_TO_VIDEMO_AD = 2;//视频
    public final int JUMP_TO_OMMUNITY_AD = 3;//社区

    private static volatile CRInsertScreenMananger Instance;

    private CRInsertScreenMananger() {
    }

    /**
     * Lazily creates the one shared manager, so every caller shares the same Build.
     */
    public static synchronized CRInsertScreenMananger getInstance() {
        if (Instance == null) {
            synchronized (CRInsertScreenMananger.class) {
                if (Instance == null) {
                    Instance = new CRInsertScreenMananger();
                }
            }
        }
        return Instance;
    }

    private Build mBuild;

    /**
     * Replaces any earlier Build; nothing is requested until awakenInsertAd runs.
     */
    public void withBuild(Build build) {
        mBuild = build;
    }


    //唤醒插屏广告
    public void awakenInsertAd() {
        // With no Build set, the call does nothing.
        if (mBuild == null) {
            return;
        }
        //是否拦截所有类型的广告展示
        boolean interceptorAll = false;
        // A single interceptor returning true is enough to block all ads. This pass asks each
        // interceptor in turn until one returns true, and it runs before any interceptorShow is
        // asked.
        for (InterceptorListener interceptorListener : mBuild.interceptorListenerList) {
            if (interceptorListener == null) {
                continue;
            }
            if (interceptorListener.interceptorAll()) {
                interceptorAll = true;
                break;
            }
        }
        if (interceptorAll) {
            return;
        }
        //拦截后不进行其他拦截层的处理
        for (InterceptorListener interceptorListener : mBuild.interceptorListenerList) {
            if (interceptorListener == null) {
                continue;
            }
            // The first match in insertion order wins. Example: for interceptors returning 0, 2
            // and 1, the first is skipped, the second triggers the video ad, and the third is
            // never asked. If nothing matches, no ad is shown.
            int interceptorShow = interceptorListener.interceptorShow();
            if (interceptorShow == JUMP_TO_HOME_AD) {
                showHomeAd();
                return;
            } else if (interceptorShow == JUMP_TO_VIDEMO_AD) {
                showVideoAd();
                return;
            } else if (interceptorShow == JUMP_TO_OMMUNITY_AD) {
                showCommunityAd();
                return;
            }
        }
    }

    protected void showHomeAd() {
        CR_ID cr_id = CR_ID.SCREEN_INSERT;
        // The home and community ads share the SCREEN_INSERT id and differ only by the tag value
        // attached here.
        CRRequestConfig config = new CRRequestConfig(CRBaseReqInfo.newBuilder()
                .withCr_id(cr_id).withTag(CR_ID.SCREEN_INSERT_HOME.value()).build());
        config.setIsEnableHomeInsert();
        // The relay reads mBuild each time a callback fires, so callbacks go to whichever Build is
        // current at that moment. A null listener simply swallows the event.
        config.setOnInsertCRListener(new OnInsertCRListener() {
            @Override
            public void onClick(CRModel crModel) {
                if (mBuild.onInsertCRListener != null) {
                    mBuild.onInsertCRListener.onClick(crModel);
                }
            }

            @Override
            public void onCancle(CRModel crModel) {
                if (mBuild.onInsertCRListener != null) {
                    mBuild.onInsertCRListener.onCancle(crModel);
                }
            }

            @Override
            public void onClose(CRModel crModel) {
                if (mBuild.onInsertCRListener != null) {
                    mBuild.onInsertCRListener.onClose(crModel);
                }
            }
        });
        // A null city ID leaves the controller's existing city ID in place; a non-null one is set
        // before the request.
        if (mBuild.mCityID != null) {
            CRController.getInstance().setCityID(mBuild.mCityID);
        }
        CRController.getInstance().requestQuavolixAD(config, null);
    }

    protected void showVideoAd() {
        // Any exception while building or sending the video request is printed and swallowed, so
        // awakenInsertAd still returns normally.
        try {
            CR_ID cr_id = CR_ID.TAB_VIDEO;
            // The video ad is keyed by the TAB_VIDEO id plus the TAB_VIDEO_INSERT ad position
            // rather than by a tag.
            CRRequestConfig config = new CRRequestConfig(CRBaseReqInfo.newBuilder().withCr_id(cr_id)
                    .withAd_pos(CR_ID.TAB_VIDEO_INSERT).build());
            config.setEnableVideoTabInsert(true);
            config.setOnInsertCRListener(new OnInsertCRListener() {
                @Override
                public void onClick(CRModel crModel) {
                    if (mBuild.onInsertCRListener != null) {
                        mBuild.onInsertCRListener.onClick(crModel);
                    }
                }

                @Override
                public void onCancle(CRModel crModel) {
                    if (mBuild.onInsertCRListener != null) {
                        mBuild.onInsertCRListener.onCancle(crModel);
                    }
                }

                @Override
                public void onClose(CRModel crModel) {
                    if (mBuild.onInsertCRListener != null) {
                        mBuild.onInsertCRListener.onClose(crModel);
                    }
                }
            });
            CRController.getInstance().requestQuavolixAD(config, null);
            if (mBuild.mCityID != null) {
                CRController.getInstance().setCityID(mBuild.mCityID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void showCommunityAd() {
        CR_ID cr_id = CR_ID.SCREEN_INSERT;
        // Uses the same id as the home ad, with the community tag and the community insert flag
        // instead.
        CRRequestConfig config = new CRRequestConfig(CRBaseReqInfo.newBuilder()
                .withCr_id(cr_id).withTag(CR_ID.SCREEN_INSERT_COMMUNITY.value()).build());
        config.setIsEnableCommunityInsert();
        config.setOnInsertCRListener(new OnInsertCRListener() {
            @Override
            public void onClick(CRModel crModel) {
                if (mBuild.onInsertCRListener != null) {
                    mBuild.onInsertCRListener.onClick(crModel);
                }
            }

            @Override
            public void onCancle(CRModel crModel) {
                if (mBuild.onInsertCRListener != null) {
                    mBuild.onInsertCRListener.onCancle(crModel);
                }
            }

            @Override
            public void onClose(CRModel crModel) {
                if (mBuild.onInsertCRListener != null) {
                    mBuild.onInsertCRListener.onClose(crModel);
                }
            }
        });
        if (mBuild.mCityID != null) {
            CRController.getInstance().setCityID(mBuild.mCityID);
        }
        CRController.getInstance().requestQuavolixAD(config, null);
    }


    /**
     * Holds the settings the manager reads on each wake. The list keeps interceptors in the order
     * they were added, and that order sets their priority.
     */
    public static class Build {
        private List<InterceptorListener> interceptorListenerList;
        private String mCityID;
        private OnInsertCRListener onInsertCRListener;

        public Build() {
            this.interceptorListenerList = new LinkedList<>();
        }

        /**
         * Null interceptors are dropped here, so the list only holds what callers passed in
         * non-null.
         */
        public void withInterceptorListener(InterceptorListener interceptorListener) {
            if (interceptorListener == null) {
                return;
            }
            interceptorListenerList.add(interceptorListener);
        }

        public void withOnInsertListener(OnInsertCRListener insertListener) {
            this.onInsertCRListener = insertListener;
        }

        public void withCityID(String cityID) {
            this.mCityID = cityID;
        }
    }

    /**
     * interceptorAll returning true suppresses every ad type. interceptorShow returns one of the
     * JUMP_TO codes to choose an ad, or any other value to defer to the next interceptor.
     */
    public interface InterceptorListener {
        boolean interceptorAll();

        int interceptorShow();
    }
}
