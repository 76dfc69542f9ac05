/*
 * Builds one preview page for a picture. newInstance stores the Item in the fragment's arguments,
 * and onViewCreated reads it back. It gives the zoomable view the item's transition name and sends
 * taps to the activity when that activity implements ClickHandler. It asks the shared
 * SelectionSpec's image engine to load the content uri at screen size, then releases the
 * activity's postponed enter transition. When the arguments hold no item, onViewCreated returns
 * before any of this. resetZoom acts only once the view has been bound.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import uk.co.senab.photoview.PhotoView;
import com.oblatia.seeyoubaby.imagepicker.R;
import com.oblatia.seeyoubaby.imagepicker.internal.entity.Item;
import com.oblatia.seeyoubaby.imagepicker.internal.entity.SelectionSpec;
import com.oblatia.seeyoubaby.imagepicker.listener.ClickHandler;

/** A picture's page of the preview: zoomable; a tap toggles the preview's bars. */
public class PreviewImageItemFragment extends Fragment {
    /**
     * Key under which the item travels in the arguments bundle, so the page can be re-created from
     * its arguments alone.
     */
    private static final String ARGS_ITEM = "args_item";
    private PhotoView imageViewer;

    public static PreviewImageItemFragment newInstance(Item item) {
        PreviewImageItemFragment fragment = new PreviewImageItemFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARGS_ITEM, item);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bbj_fragment_preview_image_item, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Instances made by newInstance always carry arguments, so getArguments is not null here.
        Item item = getArguments().getParcelable(ARGS_ITEM);
        if (item == null) {
            return;
        }
        imageViewer = view.findViewById(R.id.imageViewer);
        // MediaGrid gives its thumbnail the same name from the same item, which lets the grid cell
        // and this page pair up as one shared element.
        imageViewer.setTransitionName(item.getTransitionName());
        imageViewer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof ClickHandler) {
                    ((ClickHandler) getActivity()).onClick();
                }
            }
        });
        SelectionSpec spec = SelectionSpec.getInstance();
        if (spec.imageEngine != null) {
            // The full screen size in pixels is the target size handed to the image engine.
            int width = getResources().getDisplayMetrics().widthPixels;
            int height = getResources().getDisplayMetrics().heightPixels;
            spec.imageEngine.load(getContext(), width, height, imageViewer, item.getContentUri());
        }
        if (getActivity() != null) {
            // Runs after the transition name is set, so the postponed shared-element transition
            // finds its target view on this page.
            getActivity().supportStartPostponedEnterTransition();
        }
    }

    /**
     * Scale 1 is the unzoomed picture; nothing happens before the view exists or when the item was
     * missing.
     */
    public void resetZoom() {
        if (imageViewer != null) {
            imageViewer.setScale(1f);
        }
    }
}
