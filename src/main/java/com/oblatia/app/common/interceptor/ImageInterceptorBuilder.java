/*
 * Rewrites image request URLs before loading and supplies skin-aware placeholder drawables.
 * Builder collects the context, circle, force-modify and default-resource settings. build copies
 * them into a new instance whose constructor also registers a Drawee interceptor with ImageLoader.
 * intercept either passes a URL through, swaps in a processed URL that is already cached, or
 * rebuilds it through UrlParamUtils. Finally it adds a time-bucketed rx parameter to matching
 * avatar URLs that lack one.
 */
package com.oblatia.app.common.interceptor;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.facebook.drawee.interfaces.FrescoPainterDraweeInterceptor;
import com.oblatia.app.common.util.CdnUrlManager;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.app.common.util.UrlParamUtils;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.sdk.common.http.interceptor.BaseInterceptor;
import com.oblatia.sdk.common.http.interceptor.BaseInterceptor.InterceptorRequest;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.core.StringUtils;

public class ImageInterceptorBuilder extends BaseInterceptor {

    private boolean roundAsCircle;
    private boolean forceModify;
    private int defaultImageRes;
    private Context context;


    private ImageInterceptorBuilder(Builder builder) {
        this.context = builder.context;
        this.roundAsCircle = builder.roundAsCircle;
        this.forceModify = builder.forceModify;
        this.defaultImageRes = builder.defaultImageRes;
        // Runs on every build, so each built instance adds one more interceptor to the shared
        // ImageLoader.
        registerPlaceholderInterceptor();
    }

    /**
     * Returns a skin drawable only for a positive resource id while skinning is enabled. An id of
     * 0, a disabled skin or a lookup exception all give null.
     */
    private Drawable getDefaultDrawable(int resId) {
        if (resId > 0 && SkinManager.getInstance().isSkinEnabled()) {
            try {
                return SkinManager.getInstance().getDrawable(null, null, resId);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    private void registerPlaceholderInterceptor() {
        ImageLoader.getInstance().addInterceptor(new FrescoPainterDraweeInterceptor() {
            @Override
            public Drawable onSetPlaceholderImage(int i) {
                return getDefaultDrawable(i);
            }

            @Override
            public Drawable onSetRetryImage(int i) {
                return getDefaultDrawable(i);
            }

            @Override
            public Drawable onSetFailureImage(int i) {
                return getDefaultDrawable(i);
            }

            // Background and progress-bar images never come from the skin; null is returned for
            // any id.
            @Override
            public Drawable onSetBackground(int i) {
                return null;
            }

            @Override
            public Drawable onSetProgressBarImage(int i) {
                return null;
            }
        });
    }

    public static final class Builder {
        private boolean roundAsCircle;
        private boolean forceModify;
        private int defaultImageRes;
        private Context context;


        private Builder() {
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setRoundAsCircle(boolean roundAsCircle) {
            this.roundAsCircle = roundAsCircle;
            return this;
        }

        public Builder setForceModify(boolean forceModify) {
            this.forceModify = forceModify;
            return this;
        }

        public Builder setDefaultImageRes(int defaultImageRes) {
            this.defaultImageRes = defaultImageRes;
            return this;
        }

        public ImageInterceptorBuilder build() {
            return new ImageInterceptorBuilder(this);
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public int getPriority() {
        return 2;
    }

    @Override
    public String getName() {
        return "imageloader";
    }

    /**
     * A plain substring test on the whole URL, so the marker matches in the path or the query
     * alike.
     */
    private boolean isIfixed(InterceptorRequest request) {
        if (request.url.contains("ifixed")) {
            return true;
        }
        return false;
    }

    /**
     * 含ifixed的地址直接放行；
     * 不强制修改时，优先使用处理后且可用的地址，否则按宽高等参数改写地址。
     *
     * @param request
     * @return
     */
    @Override
    public InterceptorRequest intercept(InterceptorRequest request) {
        try {
            if (isIfixed(request)) {
                return super.intercept(request);
            }
            // When forceModify is set, this block is skipped and the URL goes straight to
            // UrlParamUtils.buildImageUrl below.
            if (!forceModify) {
                String url = request.url;
                int width = StringUtils.getInt(request.params.getExtras().get("width"));
                int height = StringUtils.getInt(request.params.getExtras().get("height"));

                // A true forbidenModifyUrl extra stops all rewriting here and sends the URL on
                // unchanged.
                if (StringUtil.isTrue(request.params.getExtras().get("forbidenModifyUrl"))) {
                    return super.intercept(request);
                }

                String process = CdnUrlManager.getInstance().processImageUrl(height, width, defaultImageRes, url);
                // The processed URL is used only when it is already cached. Otherwise request.url
                // keeps the original and falls through to the rebuild below.
                if (ImageLoader.isCached(process)) {
                    request.url = process;
                    return super.intercept(request);
                }
            }

            // This check uses StringUtils.getBoolean, while the earlier one uses
            // StringUtil.isTrue. In the forceModify path it is the only check before rewriting.
            if (!StringUtils.getBoolean(request.params.getExtras().get("forbidenModifyUrl"))) {
                request.url = UrlParamUtils.buildImageUrl(context, request.url, StringUtils.getInt(request.params.getExtras().get("width")), StringUtils.getInt(request.params.getExtras().get("height")), roundAsCircle, defaultImageRes, forceModify);
            }

            if (request != null && !StringUtils.isNull(request.url)) {
                if (request.url.contains(".avatar-host.example/avatar_") && !request.url.contains("rx=")) {
                    // rx is the current time in 180000 ms buckets. At 540000 ms it is 3, and it
                    // stays 3 until 720000 ms, so the URL changes at most once every three
                    // minutes.
                    long rx = (System.currentTimeMillis() / (60 * 3 * 1000));
                    // Joins with & unless the URL already ends with & or ?: "a?x=1" becomes
                    // "a?x=1&rx=3", and "a?" becomes "a?rx=3". A URL with no ?, such as "a",
                    // becomes "a?rx=3".
                    if (request.url.contains("?")) {
                        request.url += (request.url.endsWith("&") || request.url.endsWith("?") ? "" : "&") + "rx=" + rx;
                    } else {
                        request.url += "?" + "rx=" + rx;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.intercept(request);
    }
}
