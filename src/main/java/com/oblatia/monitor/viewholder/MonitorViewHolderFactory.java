/*
 * Creates holders for the monitor list by view type: 1 is a stack row, 2 a reference chain row,
 * and 4 an instruction row. Any other value gets an empty DefaultViewHolder on a bare FrameLayout.
 */
package com.oblatia.monitor.viewholder;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.oblatia.monitor.adapter.ViewHolderCallback;
import com.oblatia.monitor.adapter.ViewHolderFactory;

public class MonitorViewHolderFactory implements ViewHolderFactory {
    @Override
    public MonitorViewHolder createViewHolder(ViewGroup parent, int type, ViewHolderCallback callback) {
        switch (type) {
            case 1:
                return new StackViewHolder(parent, callback);
            case 2:
                return new ReferenceChainViewHolder(parent, callback);
            case 4:
                return new InstructionViewHolder(parent, callback);
            default:
                return new DefaultViewHolder(new FrameLayout(parent.getContext()), callback);

        }

    }
}
