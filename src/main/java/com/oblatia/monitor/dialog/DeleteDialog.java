/*
 * Confirmation dialog for a deletion. initView wires the cancel button to CancelClickListener and
 * the confirm button to SureClickListener, which calls the registered DeleteListener before
 * cancelling the dialog.
 */
package com.oblatia.monitor.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.oblatia.monitor.R;

/**
 * deletion dialog
 */
public class DeleteDialog extends BaseDialog{

    /**
     * Package-private so SureClickListener can read it. It may stay null, in which case confirming
     * only closes the dialog.
     */
    DeleteListener listener;

    public DeleteDialog(@NonNull Context context) {
        super(context);
    }

    public DeleteDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.cancel).setOnClickListener(new CancelClickListener(this));
        findViewById(R.id.sure).setOnClickListener(new SureClickListener(this));
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public DeleteDialog setListener(DeleteListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected View createContentView(FrameLayout parent) {
        return LayoutInflater.from(parent.getContext())
                .inflate(R.layout.monitor_delete_dialog_layout,parent,false);
    }


    /**
     * deletion Listener
     */
    public interface DeleteListener{
        /**
         * delete
         */
        public void onDelete();
    }
}
