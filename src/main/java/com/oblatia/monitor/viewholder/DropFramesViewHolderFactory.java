/*
 * Creates holders for the frame-drop list. Type 3 gets a report row, and every other type gets an
 * empty DefaultViewHolder, so unknown types show blank rows instead of failing.
 */
package com.oblatia.monitor.viewholder;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.oblatia.monitor.adapter.ViewHolderCallback;
import com.oblatia.monitor.adapter.ViewHolderFactory;

public class DropFramesViewHolderFactory implements ViewHolderFactory {
    @Override
    public MonitorViewHolder createViewHolder(ViewGroup parent, int type, ViewHolderCallback callback) {
        switch (type) {
            case 3:
                return new DisplayDropFramesViewHolder(parent, callback);
            default:
                return new DefaultViewHolder(new FrameLayout(parent.getContext()), callback);

        }

    }
}
