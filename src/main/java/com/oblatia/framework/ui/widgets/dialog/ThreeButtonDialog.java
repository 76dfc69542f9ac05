/*
 * Offers a dialog with a title and three buttons whose text and click handlers the caller supplies
 * through chainable setters. Every constructor inflates the layout at once, so the setters work
 * before show. The dialog adds no dismissal of its own: a button handler must call dismiss if the
 * dialog should close.
 */
package com.oblatia.framework.ui.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.oblatia.framework.ui.R;

public class ThreeButtonDialog extends Dialog {
    private TextView titleView;
    private Button firstButton;
    private Button secondButton;
    private Button thirdButton;
    public ThreeButtonDialog(@NonNull Context context) {
        super(context);
        initViews();
    }

    public ThreeButtonDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews();
    }

    protected ThreeButtonDialog(@NonNull Context context, boolean cancelable,
                                @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initViews();
    }

    private void initViews() {
        // requestWindowFeature must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Replaces the default window background with transparency, so only the layout draws the
        // dialog's background.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_ui_three_button);
        titleView = (TextView) findViewById(R.id.title);
        firstButton = (Button) findViewById(R.id.bt_one);
        secondButton = (Button) findViewById(R.id.bt_two);
        thirdButton = (Button) findViewById(R.id.bt_three);
    }

    public ThreeButtonDialog setTitleText(String title){
        // When a view is missing from the layout, the null check turns the setter into a no-op.
        if(null != titleView) titleView.setText(title);
        return this;
    }

    public ThreeButtonDialog setFirstButton(String text, View.OnClickListener onClickListener){
        if(null != firstButton){
            firstButton.setText(text);
            // Passing null removes any earlier handler.
            firstButton.setOnClickListener(onClickListener);
        }
        return this;
    }

    public ThreeButtonDialog setSecondButton(String text, View.OnClickListener onClickListener){
        if(null != secondButton){
            secondButton.setText(text);
            secondButton.setOnClickListener(onClickListener);
        }
        return this;
    }

    public ThreeButtonDialog setThirdButton(String text, View.OnClickListener onClickListener){
        if(null != thirdButton){
            thirdButton.setText(text);
            thirdButton.setOnClickListener(onClickListener);
        }
        return this;
    }

    /**
     * Plain pass-through; unlike the other dialogs here, exceptions from show reach the caller.
     */
    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
