/*
 * Answers questions about the signed-in account's bindings using AccountPreferences and
 * UserPreferences, masks phone numbers for display, and opens the SMS-verification or
 * phone-binding screens. getInstance lazily creates one shared helper on the application context,
 * while each query takes its own Context argument. hasBoundAccount combines the phone-binding and
 * email checks.
 */
package com.velmefen.seeyou.ui.activity.my.account;

import android.content.Context;

import com.velmefen.seeyou.account.storage.AccountPreferences;
import com.velmefen.seeyou.account.storage.UserPreferences;
import com.velmefen.seeyou.ui.activity.my.binding.BindUiConfig;
import com.velmefen.seeyou.ui.activity.my.binding.BindingPhoneActivity;
import com.velmefen.seeyou.ui.activity.my.myprofile.accountsafe.SendSmsValidateActivity;
import com.oblatia.framework.base.FrameworkApplication;
import com.oblatia.sdk.core.StringUtils;

public class AccountSafeHelper {

    private static AccountSafeHelper instance;
    private final Context context;

    public AccountSafeHelper(Context context) {
        this.context = context;
    }

    public static AccountSafeHelper getInstance() {
        if (instance == null) {
            instance = new AccountSafeHelper(FrameworkApplication.getContext());
        }
        return instance;
    }

    /**
     * 是否已经绑定手机号
     *
     * @param context
     * @return
     */
    public boolean hasPhoneBound(final Context context) {
        String phone = AccountPreferences.getInstance(context).getPhoneBinding();
        // An empty binding string counts as not bound.
        return !StringUtils.isEmpty(phone);
    }

    /**
     * 绑定的账号是否是手机号
     *
     * @param context
     * @return
     */
    public boolean isPhoneAccount(final Context context) {
        String userName = AccountPreferences.getInstance(context).getMainAccount(); //获取绑定的主账号
        // Compares against the exact literal "phone", case-sensitively.
        return userName.equals("phone");
    }

    public boolean isPhoneLogin(Context context) {
        String type = UserPreferences.getInstance(context).getLoginType();
        // The literal on the left keeps this false rather than throwing when no login type is
        // stored.
        return "phone".equals(type);
    }


    /**
     * Keeps the first 3 and last 2 characters and stars the middle: "13812345678" (length 11)
     * gives start 3 and end 9, so the result is "138******78". An empty input gives "".
     */
    public String maskPhone(String phoneNumber) {
        String realNumber = phoneNumber;
        StringBuilder maskCell = new StringBuilder();
        if (!StringUtils.isEmpty(realNumber)) {
            int length = realNumber.length();
            int start = 3;
            int end = length - 2;
            if (start > length) { //号码较短时只保留前一半
                start = length / 2;
            }
            // Short inputs would otherwise give start > end: for "12", start becomes 1 and end
            // moves from 0 up to 1, so the result is "1" + "" + "2" with no stars and no bad
            // substring range.
            if (start > end) {
                end = start;
            }
            String lead3 = realNumber.substring(0, start); //前3个字符
            String trail3 = realNumber.substring(end, length);//最后2个字符
            String mask = this.repeatChar(end - start, '*');
            maskCell.append(lead3);
            maskCell.append(mask);
            maskCell.append(trail3);

        }
        return maskCell.toString();
    }

    /**
     * A count of zero or less yields an empty string.
     */
    private String repeatChar(int count, char c) {
        StringBuilder toRtn = new StringBuilder();
        for (int i = 0; i < count; i++) {
            toRtn.append(c);
        }
        return toRtn.toString();
    }

    /**
     * 有绑定手机号时进行短信验证，否则在isDoubtful时打开绑定手机号页面
     *
     * @param context
     * @param isDoubtful
     */
    public void verifyPhone(final Context context, final boolean isDoubtful, final boolean isStolen) {
        String phoneNumber = AccountPreferences.getInstance(context).getPhoneBinding();
        // With a bound phone, SMS validation runs whatever isDoubtful is; isStolen is only passed
        // along.
        if (!StringUtils.isEmpty(phoneNumber)) { //有绑定手机号才进行短信验证
            SendSmsValidateActivity.enterActivity(context, phoneNumber, isDoubtful, isStolen);
        } else {
            // With no bound phone and isDoubtful false, nothing is opened.
            if (isDoubtful) {
                this.openBindPage(context);
            }
        }
    }

    public void openBindPage(final Context context) {
        BindUiConfig uiConfig = new BindUiConfig();
        uiConfig.from = 5;
        uiConfig.isDoubleValidate = true;
        BindingPhoneActivity.enterActivity(context, uiConfig);
    }

    /**
     * 是否有已绑定的帐号
     */
    public boolean hasBoundAccount(final Context context) {
        // A phone-type main account without a stored phone binding does not count as bound.
        return hasPhoneBound(context) || isEmailAccount(context);
    }

    /**
     * 是否是邮箱帐号
     *
     * @param context
     * @return
     */
    public boolean isEmailAccount(final Context context) {
        String userName = AccountPreferences.getInstance(context).getMainAccount(); //获取绑定的主账号
        return userName.equals("email");
    }
}
