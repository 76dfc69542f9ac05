/*
 * Builds and posts a custom product-promotion notification and shows each item at most once per
 * key. The key is the item id plus DateUtil's string for the current time, stored as a flag in
 * CacheUtils. showNotification picks the black-text or white-text layouts by probing the system's
 * default notification title colour, then builds a notification that opens the redirect URL.
 * populateNotification fills in the text, prices and promotion tag. If the item has an image it is
 * fetched through Fresco first. Either path ends in notifyAndMarkShown, which posts the
 * notification and writes the shown flag.
 */
package com.oblatia.ecomain.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.oblatia.app.common.util.DateUtil;
import com.oblatia.ecobase.constants.EcoConstants;
import com.oblatia.ecobase.manager.AutoNotifyManager;
import com.oblatia.ecobase.model.NotificationDo;
import com.oblatia.ecobase.model.NotificationModel;
import com.oblatia.ecobase.utils.CacheUtils;
import com.oblatia.ecobase.utils.UrlUtils;
import com.oblatia.ecomain.R;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/*
 * 根据系统通知标题的文字颜色选择黑色文字或白色文字的通知布局。
 */

public class NotificationUtils {

    /**
     * Largest RGB Euclidean distance at which two colours count as similar in isColorSimilar.
     */
    private static final double COLOR_DISTANCE_THRESHOLD = 180;
    private static final String TITLE_PROBE_TEXT = "ECO_TITLE";

    /**
     * Last title colour found by resolveTitleColorFallback; it starts at 0 and keeps its value
     * between calls.
     */
    private static int cachedTitleColor;

    /**
     * Copies a NotificationDo into a NotificationModel, and only does so when itemId is positive.
     * If the item was already shown under today's key, it is only marked notified in
     * AutoNotifyManager and nothing is posted.
     */
    public static void showNotificationFromDo(Context context, NotificationDo notificationDo) {

        if (notificationDo != null && notificationDo.itemId > 0) {

            NotificationModel model = new NotificationModel();

            model.id = notificationDo.itemId;
            model.name = notificationDo.name;
            model.recommend_text = notificationDo.recommend_text;
            model.vip_price = notificationDo.vip_price;
            model.original_price = notificationDo.original_price;
            model.image = notificationDo.image;
            model.redirect_url = notificationDo.redirect_url;

            // Same key format that notifyAndMarkShown writes, so the two must stay identical for
            // the once-only check to work.
            boolean hasShown = CacheUtils.getInstance().getBoolean("notification_tag" + model.id + DateUtil.getDateString
                    (Calendar.getInstance()), false);

            if (hasShown) {
                AutoNotifyManager.getInstance().markNotified(notificationDo);
            } else {
                showNotification(context, model);
            }

        }

    }

    /**
     * @description 展示2种通知，小通知（折叠）和大通知（展开）
     */
    public static void showNotification(Context context, NotificationModel model) {

        // Repeats the shown check so that callers who reach this method directly are also limited
        // to one showing per key.
        boolean hasShown = CacheUtils.getInstance().getBoolean("notification_tag" + model.id + DateUtil.getDateString
                (Calendar.getInstance()), false);
        if (hasShown) {
            return;
        }

        RemoteViews bigContentView;
        RemoteViews smallContentView;

        // A title colour close to black implies a light notification background, so the black-text
        // layouts are used; otherwise the white-text layouts are used.
        if (isLightBackground(context)) {
            bigContentView = new RemoteViews(context.getPackageName(), R.layout.notifity_black_text);
            smallContentView = new RemoteViews(context.getPackageName(), R.layout.small_notification_black);
        } else {
            bigContentView = new RemoteViews(context.getPackageName(), R.layout.notifity_white_text);
            smallContentView = new RemoteViews(context.getPackageName(), R.layout.small_notification_white);
        }

        // A null redirect_url leaves the URL empty, so the intent gets an empty data Uri instead
        // of failing on null.
        String url = "";
        if (model.redirect_url != null) {
            url = model.redirect_url.replace(EcoConstants.REDIRECT_REPLACE_FROM, EcoConstants.REDIRECT_REPLACE_TO);
        }

        //点击后跳转到详情页面
        Intent detailsIntent = new Intent(Intent.ACTION_VIEW);
        // The extras tell the opened screen that it came from this notification and which
        // notification id it belongs to.
        detailsIntent.putExtra(FROM_AUTO_NOTIFY_KEY, true);
        detailsIntent.putExtra(AUTO_NOTIFY_ID_KEY, model.getNotifyId());
        detailsIntent.setData(Uri.parse(url));
        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with request code 0, so the new
        // URL and extras take effect.
        PendingIntent pendingDetailsIntent = PendingIntent.getActivity(context, 0, detailsIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);

        // Ongoing keeps the notification from being swiped away, while auto-cancel still removes
        // it when the user taps it.
        notificationBuilder.
                setSmallIcon(R.drawable.mipush_small_notification).
                setCustomContentView(smallContentView).
                setCustomBigContentView(bigContentView).
                setContentIntent(pendingDetailsIntent).
                setAutoCancel(true).
                setDefaults(Notification.DEFAULT_ALL).
                setTicker(model.recommend_text).
                setOngoing(true).
                setPriority(Notification.PRIORITY_MAX);

        Notification notification = notificationBuilder.build();

        // The notification is built before its views are filled, so populateNotification edits the
        // built contentView and bigContentView directly.
        populateNotification(context, notification, model);
    }

    private static void populateNotification(Context context, Notification notification, NotificationModel model) {

        //JELLY_BEAN以下不支持bigContentView
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Without recommendation text, the big view hides that row instead of showing an empty
            // line.
            if (TextUtils.isEmpty(model.recommend_text)) {
                notification.bigContentView.setViewVisibility(R.id.recommend_text, View.GONE);
            } else {
                notification.bigContentView.setTextViewText(R.id.recommend_text, model.recommend_text);
            }
            notification.bigContentView.setTextViewText(R.id.title, model.name);
            notification.bigContentView.setTextViewText(R.id.vip_price, "¥" + model.vip_price);
            // The original price is wrapped in strike markup before formatting. For example, 199
            // becomes "<strike>199</strike>".
            String original_price = "<strike>" + model.original_price + "</strike>";
            notification.bigContentView.setTextViewText(R.id.original_price, UrlUtils.formatText(original_price));
        }

        // The collapsed title falls back to the product name when there is no recommendation text.
        if (!TextUtils.isEmpty(model.recommend_text)) {
            notification.contentView.setTextViewText(R.id.small_recommend_title, model.recommend_text);
        } else {
            notification.contentView.setTextViewText(R.id.small_recommend_title, model.name);
        }
        notification.contentView.setTextViewText(R.id.small_vip_price, "¥" + model.vip_price);
        String original_price = "<strike>" + model.original_price + "</strike>";
        notification.contentView.setTextViewText(R.id.small_original_price, UrlUtils.formatText(original_price));

        notification = applyPromotionTag(model.promotion_type, notification);

        // With no image the icons get the default colour and the notification is posted at once;
        // otherwise posting waits for the image load.
        if (StringUtils.isEmpty(model.image)) {
            notification.contentView.setImageViewResource(R.id.small_recommend_icon, R.color.notification_default);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                notification.bigContentView.setImageViewResource(R.id.recommend_icon, R.color.notification_default);
            }
            notifyAndMarkShown(context, notification, model);
        } else {
            loadRecommendImage(context, notification, model);
        }

    }

    /**
     * Promotion type 1 and type 2 each get their own tag drawable; every other value gets the
     * trans drawable. The same notification is returned for chaining.
     */
    private static Notification applyPromotionTag(int promotion_type, Notification notification) {
        switch (promotion_type) {
            case 1://秒杀
                notification.contentView.setImageViewResource(R.id.promotion_tag, R.drawable.sec_kill_rect);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    notification.bigContentView.setImageViewResource(R.id.promotion_tag, R.drawable.sec_kill_rect);
                }
                break;
            case 2: //爆款
                notification.contentView.setImageViewResource(R.id.promotion_tag, R.drawable.super_explosion);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    notification.bigContentView.setImageViewResource(R.id.promotion_tag, R.drawable.super_explosion);
                }
                break;
            default://普通商品
                notification.contentView.setImageViewResource(R.id.promotion_tag, R.drawable.trans);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    notification.bigContentView.setImageViewResource(R.id.promotion_tag, R.drawable.trans);
                }
                break;
        }
        return notification;
    }

    /**
     * Fetches the decoded image asynchronously. Both success and failure post the notification, so
     * a failed load still shows it, with the default-colour icon.
     */
    public static void loadRecommendImage(final Context context, final Notification notification, final NotificationModel model) {

        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(model.image))
                .setProgressiveRenderingEnabled(true).build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(request, context);
        // CallerThreadExecutor runs the callbacks on whichever thread delivers the result, so
        // notify is called from that thread.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {

            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                notification.contentView.setImageViewBitmap(R.id.small_recommend_icon, bitmap);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    notification.bigContentView.setImageViewBitmap(R.id.recommend_icon, bitmap);
                }
                notifyAndMarkShown(context, notification, model);
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                notification.contentView.setImageViewResource(R.id.small_recommend_icon, R.color.notification_default);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    notification.bigContentView.setImageViewResource(R.id.recommend_icon, R.color.notification_default);
                }
                notifyAndMarkShown(context, notification, model);
            }

        }, CallerThreadExecutor.getInstance());

    }

    /**
     * Posts under the fixed id 1, so each new notification replaces the previous one. It then
     * writes today's shown flag for the item.
     */
    public static void notifyAndMarkShown(Context context, Notification notification, NotificationModel model) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context
                .NOTIFICATION_SERVICE);
        notificationManager.notify(1, notification);
        AutoNotifyManager.getInstance().markNotified(AutoNotifyManager.getInstance().getPendingNotification());
        CacheUtils.getInstance().putBoolean("notification_tag" + model.id + DateUtil.getDateString(Calendar.getInstance()), true);
    }

    /**
     * Compares the resolved title colour against pure black. For example, a grey of 0x555555 is
     * about 147 away and counts as dark text.
     */
    private static boolean isLightBackground(Context context) {
        return isColorSimilar(Color.BLACK, resolveTextColor(context));
    }

    /**
     * Only an AppCompatActivity context takes the path that searches for the largest text; any
     * other context uses the fallback.
     */
    private static int resolveTextColor(Context context){

        return context instanceof AppCompatActivity
                ? resolveTitleColorCompat(context) : resolveTitleColorFallback(context);
    }

    /**
     * Builds a throwaway notification with the probe title and inflates its content view into a
     * FrameLayout. It reads the text colour of the view with id R.id.title.
     */
    private static int resolveTitleColorCompat(Context context) {

        Notification.Builder builder = new Notification.Builder(context);
        builder.setContentTitle( TITLE_PROBE_TEXT );

        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ) {

            final Notification notification = builder.build();
            // A builder may produce no content view; in that case the fallback probe is used.
            if ( notification.contentView == null ) {
                return resolveTitleColorFallback( context );
            }
            final ViewGroup f = (ViewGroup) notification.contentView.apply( context, new FrameLayout( context ) );

            TextView titleView = (TextView) f.findViewById( R.id.title );

            if ( titleView == null ) {
                // 找不到标题控件时，取字号最大的TextView的颜色
                final List< TextView > textViews = new ArrayList< TextView >();
                visitViews( f, new Filter() {
                    @Override
                    void visit( View v ) {
                        if ( v instanceof TextView ) {
                            textViews.add( (TextView) v );
                        }
                    }
                } );

                // Starting at Integer.MIN_VALUE makes the first TextView the initial pick. Ties
                // keep the earliest one, because the comparison is strict.
                float maxFontSize = Integer.MIN_VALUE;
                int maxId = 0;

                for ( int i = 0, s = textViews.size(); i < s; i++ ) {
                    TextView v = textViews.get( i );
                    if ( v.getTextSize() > maxFontSize ) {
                        maxFontSize = v.getTextSize();
                        maxId = i;
                    }
                }

                return textViews.get( maxId ).getCurrentTextColor();
            }

            else {
                return titleView.getCurrentTextColor();
            }
        }

        // Below Jelly Bean no probe is made, and the white_a colour is returned.
        return ContextCompat.getColor( context, R.color.white_a );
    }

    /**
     * Reads the title colour from the probe notification's inflated content view. If there is no
     * view with id R.id.title, it searches for the TextView whose text equals the probe string. A
     * match is stored in cachedTitleColor; without one, the previous cached value is returned.
     */
    private static int resolveTitleColorFallback(Context context) {

        Notification.Builder builder = new Notification.Builder( context );
        builder.setContentTitle( TITLE_PROBE_TEXT );

        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ) {

            final Notification notification = builder.build();

            if ( notification.contentView != null ) {

                final ViewGroup f = (ViewGroup) notification.contentView.apply( context, new FrameLayout( context ) );
                TextView title = (TextView) f.findViewById( R.id.title );

                if ( title == null ) {
                    visitViews( f, new Filter() {
                        @Override
                        void visit( View v ) {
                            if ( v instanceof TextView ) {
                                TextView textView = (TextView) v;
                                if ( TITLE_PROBE_TEXT.equals( textView.getText().toString() ) ) {
                                    cachedTitleColor = textView.getCurrentTextColor();
                                }
                            }
                        }
                    } );

                } else {
                    cachedTitleColor = title.getCurrentTextColor();
                }

                return cachedTitleColor;
            }

            else {

                // With no content view, N and later return black_a. Earlier versions fall through
                // to white_a.
                if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ) {
                    return ContextCompat.getColor( context, R.color.black_a );
                }
            }
        }

        return ContextCompat.getColor( context, R.color.white_a );
    }

    private static abstract class Filter {
        abstract void visit( View v );
    }

    /**
     * Depth-first walk that calls the filter on each view before its children. A null view ends
     * that branch.
     */
    private static void visitViews( View v, Filter filter ) {

        if ( v == null ) {
            return;
        }

        filter.visit( v );

        if ( v instanceof ViewGroup ) {
            ViewGroup viewGroup = ( (ViewGroup) v );
            for ( int i = 0, vc = viewGroup.getChildCount(); i < vc; i++ ) {
                visitViews( viewGroup.getChildAt( i ), filter );
            }
        }
    }

    private static boolean isColorSimilar(int color1, int color2 ) {

        // Forces both alpha bytes to 0xFF so that only the RGB channels affect the distance.
        color1 |= 0xFF << 24;
        color2 |= 0xFF << 24;

        int r = Color.red( color1 ) - Color.red( color2 );
        int g = Color.green( color1 ) - Color.green( color2 );
        int b = Color.blue( color1 ) - Color.blue( color2 );

        // Euclidean RGB distance. For example, white against black gives sqrt(3·255²) ≈ 441.7,
        // which is far above 180, so the colours are not similar.
        double cd = Math.sqrt( r * r + g * g + b * b );

        return cd < COLOR_DISTANCE_THRESHOLD;
    }

    public static final String FROM_AUTO_NOTIFY_KEY = "sechme_from_auto_notify";
    public static final String AUTO_NOTIFY_ID_KEY = "auto_notify_id";

}
