/*
 * Builds a dialog that shows a square of three quarters of the screen width, with a close button
 * pinned at its top end. The content is the entity's picture only when type is TYPE_PICTURE and
 * the entity is non-null; otherwise it is a text tip. The close button routes through the dialog's
 * userDismiss.
 */
package com.oblatia.ecobase.view.redenvelope;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.oblatia.ecobase.R;
import com.oblatia.ecobase.model.RedEnvelopeDo;
import com.oblatia.ecobase.utils.ImageLoadUtils;
import com.oblatia.ecobase.view.dialog.EcoBaseDialog;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DisplayUtils;

/**
 * Makes the shop's red-envelope dialogs: the server's picture (type 2, a picture notice) or, with
 * none, the cart's own tip; each with a close button that counts as the user's dismissal.
 */
public class RedEnvelopeDialogFactory {

    public static final int TYPE_PICTURE = 2;

    public static EcoBaseDialog createDialog(Context context, RedEnvelopeDo entity, int type) {
        // Any type other than TYPE_PICTURE, or a missing entity, falls back to the text tip.
        if (type != TYPE_PICTURE || entity == null) {
            return createDialog(context);
        }
        // Integer math: a 1080-pixel-wide screen gives 1080 * 3 / 4 = 810, so the picture is
        // loaded at 810 by 810.
        int size = DisplayUtils.getScreenWidth(context) * 3 / 4;
        LoaderImageView picture = new LoaderImageView(context);
        ImageLoadUtils.display(context, picture, entity.pictureUrl, size, size);
        return build(context, picture, size);
    }

    /** The cart's own tip, for a notice with no picture. */
    public static EcoBaseDialog createDialog(Context context) {
        TextView tip = new TextView(context);
        tip.setText(R.string.eco_cart_tip);
        tip.setTextColor(Color.BLACK);
        tip.setBackgroundColor(Color.WHITE);
        tip.setGravity(Gravity.CENTER);
        return build(context, tip, DisplayUtils.getScreenWidth(context) * 3 / 4);
    }

    private static EcoBaseDialog build(Context context, View content, int size) {
        final EcoBaseDialog dialog = new EcoBaseDialog(context);
        FrameLayout root = new FrameLayout(context);
        // The content is fixed at size by size inside the frame, whatever its own measured size
        // would be.
        root.addView(content, new FrameLayout.LayoutParams(size, size));
        TextView close = new TextView(context);
        close.setText(R.string.eco_dialog_close);
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.DKGRAY);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.userDismiss();
            }
        });
        // The close button is added after the content, so it draws over the content's top-end
        // corner.
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        dialog.setContentView(root);
        if (dialog.getWindow() != null) {
            // With a transparent window background, the default dialog frame does not show around
            // the square. The null check covers a dialog with no window.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }
}
