package com.oblatia.ecobase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.oblatia.ecobase.R;
import com.oblatia.ecobase.utils.CacheUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The sign-in entry of a channel: "sign in" until the user has signed in today (SignInManager's
 * "eco_sign_date"), then "signed in". loadSignData reads the day again (after a sign-in).
 */
public class SignView extends TextView {

    public SignView(Context context) {
        this(context, null);
    }

    public SignView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadSignData();
    }

    public void loadSignData() {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        boolean signed = today.equals(CacheUtils.getInstance().getString("eco_sign_date"));
        setText(signed ? R.string.eco_signed_in : R.string.eco_sign_in);
    }
}
