/*
 * Shows a bottom-anchored dialog with an expert's name, hospital, department, job title, bio text
 * and avatar, all taken from an ExpertPersonalBean. onCreate runs setupWindow, which inflates the
 * layout through SkinManager2, fills the views and wires the close button. It then sets the window
 * to full width and a fixed 480dp height. Unlike CopywritingDialog, the height does not depend on
 * the screen size, and the close icon carries the only click listener.
 */
package com.oblatia.pregnancy.ybbtools.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.data.ExpertPersonalBean;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;

/**
 * @Description: 提示dialog
 */
public class ExpertInfoDialog extends AlertDialog {
    private ImageView closeButton;
    private TextView  titleView;
    private TextView  infoView;
    private LoaderImageView avatarView;
    private TextView  nameView;
    /**
     * Must be non-null, with non-null doctor info, by onCreate; bindViews dereferences both
     * without checks.
     */
    private ExpertPersonalBean expert;

    public ExpertInfoDialog(@NonNull Context context, ExpertPersonalBean expert) {
        this(context, R.style.CustomDialog, expert);
    }

    protected ExpertInfoDialog(@NonNull Context context, @StyleRes int themeResId, ExpertPersonalBean expert) {
        super(context, themeResId);
        this.expert = expert;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow(getContext());
    }

    private void setupWindow(Context context){
        // Back press and outside touches cancel the dialog, in addition to the close icon.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        LayoutInflater layoutInflater = SkinManager2.getInstance(context).getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.ybb_dialog_expert_info, null);
        bindViews(view);
        bindListeners();
        setContentView(view);
        WindowManager.LayoutParams params = this.getWindow().getAttributes();   //获取对话框当前的参数值
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The height is fixed regardless of display size: where dp2px maps one dp to three pixels,
        // 480dp gives 1440 px.
        params.height = DensityUtil.dp2px(getContext(),480);

        Window dialogWindow = this.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0x0000FF00));
        dialogWindow.setWindowAnimations(R.style.DialogBottomAnimation);
        dialogWindow.setGravity(Gravity.BOTTOM);
        // Pushes the modified params to the window; without this call, the size changes above do
        // not apply.
        dialogWindow.setAttributes(params);
    }

    private void bindViews(View view) {
        nameView = (TextView) view.findViewById(R.id.tv_expert_name);
        infoView = (TextView) view.findViewById(R.id.tv_expert_info);
        closeButton = (ImageView) view.findViewById(R.id.iv_cancel);
        titleView = (TextView) view.findViewById(R.id.tv_expert_title);
        avatarView = (LoaderImageView) view.findViewById(R.id.iv_expert_avatar);

        infoView.setText(expert.getDoctor_info().getInfo());
        nameView.setText(expert.getDoctor_info().getName());
        // Concatenated with no separator, so parts "A", "B" and "C" show as "ABC", and a null part
        // appears as the text "null".
        titleView.setText( expert.getDoctor_info().getHospital()+ expert.getDoctor_info().getDepartment() + expert.getDoctor_info().getJob_title());

        ImageOptions imageOptions = new ImageOptions();
        // Requests progressive loading of the avatar image.
        imageOptions.progressive = true;
        ImageLoader.getInstance().displayImage(getContext(), avatarView, expert.getDoctor_info().getAvatar(), imageOptions, null);
    }

    private void bindListeners() {
        closeButton.setOnClickListener(new ExpertInfoDialog$1(this));

    }


}
