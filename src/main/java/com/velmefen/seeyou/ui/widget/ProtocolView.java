/*
 * A composite login widget pairing an agreement checkbox with a text line whose spans open
 * agreement pages through AgreementSpan. Consent lives in the static agreed flag, shared by every
 * instance: the checkbox listener writes it, and init, reset and window visibility changes copy it
 * back into the checkbox, so each widget shows the last choice made in any of them. Callers pick
 * one show method to fill the text, then call verifyAgreement or checkAgreement before logging in;
 * an unchecked box shakes the view, shows a toast and notifies the CheckListener.
 */
package com.velmefen.seeyou.ui.widget;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.sdk.core.StringUtils;

/**
 * Description 用户协议组合控件
 */
@SuppressLint("AppCompatCustomView")
public class ProtocolView extends RelativeLayout {
	private Context context;
	CheckBox checkBox;
	private TextView textView;
	/**
	 * 是否已经勾选过
	 */
	public static boolean agreed = false;

	private ObjectAnimator shakeAnimator;
	private CheckListener listener;

	/**
	 * The show methods find span bounds by adding these strings' lengths in order, so changing a
	 * text here moves the clickable ranges with it.
	 */
	private String agreePrefix = "我已阅读并同意 ";
	private String userAgreementName = "星河日记用户使用协议";
	private String separatorAnd = " 和 ";
	private String separatorComma = "、";
	private String privacyPolicyName = "隐私政策";
	private String childPrivacyName = "儿童个人信息保护规则";
	private String mobileAuthName = "中国移动认证服务条款";
	private String tianqiAuthName = "天翼认证服务条款";

	private LoginType loginType;

	/**
	 * Returns true when the box is NOT checked, always with the tip, so callers stop when this
	 * returns true.
	 */
	public boolean checkAgreement() {
		return verifyAgreement(true);
	}

	/**
	 * 验证是否同意协议
	 *
	 * @param needTip 是否需要提示
	 *
	 * @return 是否未勾选
	 */
	public boolean verifyAgreement(boolean needTip) {
		// The return value and the listener call both come from this one read of the checkbox.
		boolean state = checkBox.isChecked();
		if (!state && needTip) {
			// Ignores a new request while a shake is still running, so rapid taps neither restart
			// the animation nor stack toasts.
			if (shakeAnimator == null || !shakeAnimator.isRunning()) {
				//执行开始位置、移动位置、返回初始位置的抖动
				shakeAnimator = ObjectAnimator.ofFloat(this, "translationX", 0, 60, 0, 42, 0, 24, 0).setDuration(600);
				shakeAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
				shakeAnimator.start();

				ToastUtils.show(getContext(), "请勾选同意服务协议和隐私政策");
			}
		}
		// The listener fires when the box is not checked, and fires even
		// when needTip is false.
		if (listener != null && !state) {
			listener.onNotAgreed();
		}
		// Inverted on purpose: true means the user has not agreed yet.
		return !state;
	}

	public void setListener(CheckListener listener) {
		this.listener = listener;
	}

	private void init(Context context) {
		this.context = context;
		inflate(context, R.layout.layout_common_privacy, this);
		checkBox = findViewById(R.id.cb);
		textView = findViewById(R.id.tv);
		// Clicks on the wrapper around the checkbox go through ProtocolViewClickListener, which
		// toggles the box.
		findViewById(R.id.fl_cb).setOnClickListener(new ProtocolViewClickListener(this));
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Keeps the shared static flag in step with the box, so other instances pick the
				// change up on their next visibility change.
				agreed = isChecked;
			}
		});
		// A new instance starts out showing whatever any earlier instance last recorded.
		checkBox.setChecked(agreed);
	}

	public void reset() {
		agreed = false;
		checkBox.setChecked(agreed);
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// Re-reads the shared flag whenever the window is shown or hidden, so a change made on
		// another screen shows here.
		checkBox.setChecked(agreed);
	}

	public void setCheckBoxDrawable() {
		checkBox.setButtonDrawable(R.drawable.login_checkbox_bbj);
	}

	public void showProtocolWithPhone(String phone, int loginType) {  // 手机号不为空时展示
		checkBox.setVisibility(GONE);
		LayoutParams layoutParams = (LayoutParams) textView.getLayoutParams();
		// Drops the text's left margin because the checkbox beside it is hidden; this happens even
		// when the view is then hidden for an empty phone.
		layoutParams.setMargins(0, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
		if (StringUtils.isEmpty(phone)) {
			setVisibility(GONE);
			return;
		}
		int phoneLength = phone.length();

		SpannableString spannableString = new SpannableString("勾选并登录即同意 " + phone + "，并授权使用您的个人信息(如手机号、昵称、头像、性别、所在国家、省市)， 未注册手机验证后可直接登录");

		ClickableSpan loginClickableSpan = new AgreementSpan(loginType);
		// The prefix before the phone is 9 characters, so the span covers exactly the phone
		// digits; loginType is handed to AgreementSpan as its type, so it should be one of the
		// AgreementSpan TYPE values.
		spannableString.setSpan(loginClickableSpan, 9, 9 + phoneLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);    //phone处添加手机运营商协议span
		textView.setText(spannableString);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * 展示协议
	 *
	 * @param isCMCC 是否是中国移动，否则为天翼
	 */
	public void showAuthText(boolean isCMCC) {
		checkBox.setVisibility(GONE);
		LayoutParams layoutParams = (LayoutParams) textView.getLayoutParams();
		layoutParams.setMargins(0, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);

		if (isCMCC) {
			textView.setText("勾选并登录即同意授权使用您的个人信息(如手机号、昵称、头像、性别、所在国家、省市)， 未注册手机号验证后可直接登录");
		} else {
			textView.setText("勾选并登录即同意授权使用您的个人信息(如手机号、昵称、头像、性别、所在国家、省市)");
		}
	}

	public void showDefaultProtocol() {
		SpannableString sString = new SpannableString(agreePrefix + userAgreementName + separatorAnd + privacyPolicyName);
		// With the default strings the prefix is 8 characters and the user agreement name 10, so
		// the first span covers 8 to 18.
		int index1 = agreePrefix.length();
		int index2 = index1 + userAgreementName.length();

		ClickableSpan clickableSpan1 = new AgreementSpan(AgreementSpan.TYPE_USER_AGREEMENT);
		sString.setSpan(clickableSpan1, index1, index2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// Skips the 3-character separator: the privacy span covers 21 to 25.
		index1 = index2 + separatorAnd.length();
		index2 = index1 + privacyPolicyName.length();

		ClickableSpan clickableSpan2 = new AgreementSpan(AgreementSpan.TYPE_PRIVACY);
		sString.setSpan(clickableSpan2, index1, index2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		textView.setText(sString);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * 包含儿童隐私的文案
	 */
	public void showProtocolWithChildPrivacy() {
		SpannableString sString = new SpannableString(agreePrefix + userAgreementName + separatorComma + privacyPolicyName + separatorAnd + childPrivacyName);
		int index1 = agreePrefix.length();
		int index2 = index1 + userAgreementName.length();

		ClickableSpan clickableSpan1 = new AgreementSpan(AgreementSpan.TYPE_USER_AGREEMENT);
		sString.setSpan(clickableSpan1, index1, index2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// 增加顿号处理
		index1 = index2 + separatorComma.length();
		// Skipping the 1-character comma puts the privacy span at 19 to 23.
		index2 = index1 + privacyPolicyName.length();

		ClickableSpan clickableSpan2 = new AgreementSpan(AgreementSpan.TYPE_PRIVACY);
		sString.setSpan(clickableSpan2, index1, index2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// 处理儿童隐私
		index1 = index2 + separatorAnd.length();
		// Skipping the 3-character separator puts the child privacy span at 26 to 36.
		index2 = index1 + childPrivacyName.length();
		sString.setSpan(new AgreementSpan(AgreementSpan.TYPE_CHILD_PRIVACY), index1, index2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		textView.setText(sString);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * @param carrierName 运营商名称
	 * @param loginType   登录方式
	 */
	public void showProtocolWithCarrier(String carrierName, int loginType) {
		// A blank carrier name falls back to the two-link text instead of ending in an empty link.
		if (StringUtils.isBlank(carrierName)) {
			showDefaultProtocol();
			return;
		}
		SpannableString sString = new SpannableString(agreePrefix + userAgreementName + "、" + privacyPolicyName + separatorAnd + carrierName);
		int index1 = agreePrefix.length();
		int index2 = index1 + userAgreementName.length();

		ClickableSpan clickableSpan1 = new AgreementSpan(AgreementSpan.TYPE_USER_AGREEMENT);
		sString.setSpan(clickableSpan1, index1, index2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// The comma literal used in the text above is one character long, hence the fixed offset
		// of 1.
		index1 = index2 + 1;// "、"
		index2 = index1 + privacyPolicyName.length();

		ClickableSpan clickableSpan2 = new AgreementSpan(AgreementSpan.TYPE_PRIVACY);
		sString.setSpan(clickableSpan2, index1, index2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// Same position as the end of the privacy span plus the separator: with the defaults the
		// carrier name starts at 26.
		index1 = index1 + privacyPolicyName.length() + separatorAnd.length();
		index2 = index1 + carrierName.length();
		// The carrier link opens whatever AgreementSpan type the caller passes, so pass the TYPE
		// value that matches the carrier name shown.
		ClickableSpan clickableSpan3 = new AgreementSpan(loginType);
		sString.setSpan(clickableSpan3, index1, index2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		textView.setText(sString);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	public enum LoginType {
		DEFAULT_QUAVOLIX,
		CMCC,
		CHINANET
	}

	public ProtocolView(Context context) {
		super(context);
		init(context);
	}

	public ProtocolView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ProtocolView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public interface CheckListener {
		void onNotAgreed();
	}
}
