/*
 * Helpers for news screens. They pick the response when a reviewer's name is tapped, build a
 * review line with a clickable name and emojis, and handle a delete failure reported by the
 * server. They also provide small utilities for URLs and maps. buildReviewContent is tied to
 * showReviewError through the click span it sets on the publisher's name.
 */
package com.quavolix.news.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.quavolix.news.R;
import com.quavolix.news.controller.NewsActionHelper;
import com.quavolix.news.model.NewsReviewModel;
import com.quavolix.news.protocol.IMessageModuleStub;
import com.quavolix.news.view.NoUnderlineClickableSpan;
import com.oblatia.app.common.config.UserManager;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.webview.util.WebViewUrlUitl;
import com.oblatia.framework.ui.widgets.expression.ExpressionManager;
import com.oblatia.period.base.net.NetWorkException;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsUtils
{
    public static void showReviewError(Context context, int peopleId, int errorId)
    {
        // A positive publisher id with error 0 opens the report flow. Otherwise a toast appears
        // only for error 1 or 2, and only when the platform app id is one of the three listed, so
        // every other case does nothing.
        if (peopleId > 0 && errorId == 0)
        {
            NewsActionHelper.getInstance().reportNews(context, peopleId);
        }
        else if ("1".equals(UserManager.getInstance().getPlatFormAppId()) || "2".equals(UserManager.getInstance().getPlatFormAppId())
                || "8".equals(UserManager.getInstance().getPlatFormAppId()))
        {
            if (errorId == 1)
            {
                ToastUtils.showToastRes(AppContext.getContext(), R.string.unknown_publisher);
            }
            else if (errorId == 2)
            {
                ToastUtils.showToastRes(AppContext.getContext(), R.string.account_had_been_banned_tips);
            }
        }
    }

    public static String appendQueryParam(String url, String queryParam, String value)
    {
        if (TextUtils.isEmpty(url))
        {
            return url;
        }

        String beReplacedUrl = null;
        // The separator depends on whether a query already exists. "/list?id=3" with page and 2
        // gives "/list?id=3&page=2", while "/list" gives "/list?page=2". An empty value appends
        // only the bare name, and neither part is URL-encoded.
        if (url.contains("?"))
        {
            beReplacedUrl = url + "&";
        }
        else
        {
            beReplacedUrl = url + "?";
        }

        beReplacedUrl += queryParam;

        if (!TextUtils.isEmpty(value))
        {
            beReplacedUrl += "=" + value;
        }
        return beReplacedUrl;
    }

    public static String[] parseVideoUrlParams(String url)
    {
        // The "params" query value is expected to hold a JSON object. The result is the array
        // [h5_player_url, topParams].
        Map<String, String> queryParams = WebViewUrlUitl.getParamMap(Uri.parse(url));
        String[] parans = new String[2];
        if (queryParams != null && queryParams.size() > 0)
        {
            try
            {
            	String param1 = queryParams.get("params");
                if (param1 == null)
                {
                    // With no "params" entry, or with no query at all, both slots stay null. A
                    // present object that lacks a key gives "" for that slot through optString.
                    // Malformed JSON is printed and leaves both slots null.
                    return parans;
                }
                JSONObject jsonObject = new JSONObject(param1);
                parans[0] = jsonObject.optString("h5_player_url");
                parans[1] = jsonObject.optString("topParams");
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        return parans;
    }

    public static void handleNewsDeleteError(final Activity activity, final int peopleCode, final Throwable ex)
    {
        // Only NetWorkException is handled, and any other throwable is ignored.
        if (ex instanceof NetWorkException)
        {
            NetWorkException netWorkException = (NetWorkException) ex;
            int errCode = netWorkException.getServerErrorCode();
            String errMassage = netWorkException.getServerErrorMassage();
            String errCode404 = String.valueOf(errCode);
            // The code is compared as decimal text, so 404 qualifies, and so does any longer code
            // ending in those digits, such as 10404.
            if ( errCode404.endsWith("404"))
            {
                // On a match, replyNewsDelete is sent to the message module for peopleCode, then
                // the server's message is toasted, and then the activity finishes.
                ProtocolInterpreter.getDefault().create(IMessageModuleStub.class).replyNewsDelete(peopleCode);
                ToastUtils.showToast(activity, errMassage);
                activity.finish();
            }
        }
    }

    public static CharSequence buildReviewContent(final Context context, final NewsReviewModel commentsModel)
    {
        // Emoji icons are drawn square, sized to the list_icon_height_22 dimension.
        int iconwidth = (int) context.getResources().getDimension(R.dimen.list_icon_height_22);
        String screen_name = commentsModel.publisher.screen_name;
        String content = null;
        // A reply to another review uses the format with both names, and a top-level review uses
        // the one-name format.
        if (commentsModel.reference != null)
        {
            String referenceName = commentsModel.reference.publisher.screen_name;
            content = context.getString(R.string.sub_review_content_with_reference, screen_name, referenceName, commentsModel.content);
        }
        else
        {
            content = context.getString(R.string.sub_review_content, screen_name, commentsModel.content);
        }

        SpannableString spannableString = new SpannableString(content);
        NoUnderlineClickableSpan urlSpan = new NoUnderlineClickableSpan()
        {

            @Override
            public void onClick(View widget)
            {
                NewsUtils.showReviewError(context, commentsModel.publisher.id, commentsModel.publisher.error);
            }

            @Override
            public void updateDrawState(TextPaint ds)
            {
                super.updateDrawState(ds);
                ds.setColor(SkinManager.getInstance().getColor(R.color.colour_a));
            }

        };
        // The click span covers the first occurrence of the publisher's name in the formatted
        // text. A tap runs showReviewError with that publisher's id and error code.
        int screenStartIndex = content.indexOf(screen_name);
        spannableString.setSpan(urlSpan, screenStartIndex, screenStartIndex + screen_name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(SkinManager.getInstance().getColor(R.color.black_d));
        // The first "回复" in the text, two characters long, is colored black_d. If it is absent, no
        // color span is added.
        int replyStartIndex = content.indexOf("回复");
        if (replyStartIndex != -1)
        {
            spannableString.setSpan(colorSpan, replyStartIndex, replyStartIndex + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Emoji substitution runs last, on text that already carries the spans.
        return ExpressionManager.getInstance().applyEmojisDefault(context, spannableString, iconwidth, iconwidth);
    }

    /**
     * Writes one "key=value" line per entry, each ending in a newline, in HashMap iteration order,
     * which is unspecified.
     */
    public static String mapToString(HashMap<String, Object> map) {
        StringBuilder string = new StringBuilder();
        for (Map.Entry<String, Object> entry : map.entrySet())
            string.append(entry.getKey() + "=" + entry.getValue() + "\n");
        return string.toString();
    }


    public static Map<String,String> parseQueryParams(String url) {
        Uri uri = Uri.parse(url);
        // LinkedHashMap keeps keys in the order they first appear. A repeated key keeps its
        // original position, so "a=1&b&a=3" yields {a=3, b=}.
        Map<String, String> queryParmas = new LinkedHashMap<>();
        try {
            String query = uri.getQuery();
            if (StringUtils.isEmpty(query)) {
                return queryParmas;
            }
            String[] querys = query.split("&");
            if (querys == null) {
                return queryParmas;
            }

            for (String q : querys) {
                int index = q.indexOf("=");
                // A part without "=" is kept with an empty value. For a repeated key, the last
                // value wins.
                if (index < 0) {
                    queryParmas.put(URLDecoder.decode(q, "UTF-8"), "");
                    continue;
                }
                // Only keys are URL-decoded. A value is everything after the first "=", stored as
                // it is, so "x=a=b" maps x to "a=b".
                queryParmas.put(URLDecoder.decode(q.substring(0, index), "UTF-8"), q.substring(index + 1));
            }
        } catch (Exception e) {
            // Any failure is logged, and the entries parsed so far are returned.
            LogUtil.logMessage(e.getLocalizedMessage());
        }
        return queryParmas;
    }

}
