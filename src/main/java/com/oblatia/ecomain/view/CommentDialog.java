package com.oblatia.ecomain.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;

import com.oblatia.ecomain.R;

/**
 * A discover feed's post's comments (the post by its id).
 */
public class CommentDialog extends Dialog {
    public CommentDialog(@NonNull Context context, String itemId) {
        super(context);
        setTitle(R.string.pomelo_comments);
        setCanceledOnTouchOutside(true);
    }
}
