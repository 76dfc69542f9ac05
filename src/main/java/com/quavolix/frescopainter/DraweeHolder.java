package com.quavolix.frescopainter;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * A view the painter draws into: its hierarchy and controller, the requests it shows, the
 * listener of its loads and the options (the "pen") it was last painted with.
 */
public interface DraweeHolder {

    GenericDraweeHierarchy getHierarchy();

    DraweeController getController();

    void setController(DraweeController controller);

    ControllerListener getControllerListener();

    void setControllerListener(ControllerListener listener);

    ImageRequest getImageRequest();

    void setImageRequest(ImageRequest request);

    ImageRequest getLowImageRequest();

    void setLowImageRequest(ImageRequest request);

    ImageOptions getFrescoPainterPen();

    void setFrescoPainterPen(ImageOptions options);
}
