/*
 * Builds a consent line of prefix, protocol link, separator and privacy link. For the CMCC and
 * CHINANET types it adds "、" and a carrier link. Each link is a ProtocolClickSpan with a numeric
 * code, and LinkMovementMethod makes the spans tappable. The show methods make the view visible,
 * may replace the prefix and gravity, then rebuild the text. A replaced prefix stays in the field
 * for later calls.
 */
package com.oblatia.period.base.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import com.oblatia.framework.util.ChannelUtil;

/**
 * 用户协议、隐私政策高亮TextView
 *
 */
@SuppressLint("AppCompatCustomView")
public class ProtocolPrivacyHighlightTextView extends TextView {

    /**
     * Default prefix; a non-empty prefix passed to a show method replaces it with a trailing space
     * appended.
     */
    private String prefixText = "点击即表示同意 ";
    private String protocolText = "青禾用户使用协议";
    private String separatorText = " 和 ";
    private String privacyText = "隐私政策";
    private String cmccText = "中国移动认证服务条款";
    private String chinanetText = "天翼认证服务条款";
    private Context context;
    private LoginType loginType;
    public enum LoginType{
        DEFAULT_QUAVOLIX,
        CMCC,
        CHINANET
    }
    public ProtocolPrivacyHighlightTextView(Context context) {
        super(context);
        init(context);
    }

    public ProtocolPrivacyHighlightTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProtocolPrivacyHighlightTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
    }

    @Deprecated
    public void showForCarrier(String prefix) {
        // The view is hidden unless the channel code equals "201".
        String cId = ChannelUtil.getChannelCode(context);
        if (!cId.equals("201")) {  //仅渠道201下显示协议
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // A null or empty prefix keeps the previous prefix, so repeated calls do not add spaces.
        if (!TextUtils.isEmpty(prefix)) {
            this.prefixText = prefix + " ";
        }
        buildProtocolText(LoginType.DEFAULT_QUAVOLIX);
    }

    public void showWithPrefix(String prefix) {
        setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(prefix)) {
            this.prefixText = prefix + " ";
        }
        buildProtocolText(LoginType.DEFAULT_QUAVOLIX);
    }
    public void showWithPrefixAndType(String prefix,LoginType loginType) {
        setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(prefix)) {
            this.prefixText = prefix + " ";
        }
        buildProtocolText(loginType);
    }
    public void showWithPrefixTypeGravity(String prefix,LoginType loginType,int grabity) {
        setVisibility(VISIBLE);
        setGravity(grabity);
        if (!TextUtils.isEmpty(prefix)) {
            this.prefixText = prefix + " ";
        }
        buildProtocolText(loginType);
    }

    /**
     * Only CMCC and CHINANET add a carrier link. DEFAULT_QUAVOLIX and null give the two-link text.
     */
    private void buildProtocolText(LoginType loginType) {

        // An empty string here means no carrier link is added.
        String carrierAuthorizationText = "";
        if(loginType == LoginType.CMCC){
            carrierAuthorizationText = cmccText;
        }else if(loginType == LoginType.CHINANET){
            carrierAuthorizationText = chinanetText;
        }

        SpannableString spannableString;
        if (TextUtils.isEmpty(carrierAuthorizationText)) {
            spannableString = new SpannableString(prefixText + protocolText + separatorText + privacyText);
        } else {
            spannableString = new SpannableString(prefixText + protocolText + separatorText + privacyText + "、" + carrierAuthorizationText);
        }

        // 设置用户协议的ClickableSpan
        int protStart = prefixText.length();
        int protEnd = protStart + protocolText.length();

        // 创建用户协议的点击事件
        ProtocolClickSpan protocolClickable = new ProtocolClickSpan(1);

        spannableString.setSpan(protocolClickable, protStart, protEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 设置隐私政策的ClickableSpan
        int privacyStart = protEnd + separatorText.length();
        int privacyEnd = privacyStart + privacyText.length();

        // 创建隐私政策的点击事件
        ProtocolClickSpan privacyClickable = new ProtocolClickSpan(2);

        spannableString.setSpan(privacyClickable, privacyStart, privacyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 为运营商授权协议设置ClickableSpan
        if (!TextUtils.isEmpty(carrierAuthorizationText)) {
            // With defaults: 8+8+3+4+3-2 = 24, right after "、" at index 23. This holds only while
            // separatorText is three characters.
            int carrierStart = prefixText.length() + protocolText.length() + separatorText.length() + privacyText.length() + separatorText.length() - 2; // separatorText.length() - 2 即 "、" 的长度
            int carrierEnd = carrierStart + carrierAuthorizationText.length();

            // 创建运营商协议的点击事件
            ProtocolClickSpan carrierClickable = new ProtocolClickSpan(loginType == LoginType.CMCC ? 3 : 4);
            spannableString.setSpan(carrierClickable, carrierStart, carrierEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // 设置到TextView
        setText(spannableString);
        // Without this, taps would not reach the ClickableSpans.
        setMovementMethod(LinkMovementMethod.getInstance());    //使ClickableSpan可点击
    }



}
