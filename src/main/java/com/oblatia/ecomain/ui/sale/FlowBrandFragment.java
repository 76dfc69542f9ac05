/*
 * Creates a FlowChannelFragment subtype that carries the given bundle as its arguments; initTitle
 * only defers to the parent.
 */
package com.oblatia.ecomain.ui.sale;

import android.os.Bundle;

public class FlowBrandFragment extends FlowChannelFragment{
    public static FlowBrandFragment newInstance(Bundle bundle) {
        FlowBrandFragment fragment = new FlowBrandFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initTitle() {
        super.initTitle();
    }

}
