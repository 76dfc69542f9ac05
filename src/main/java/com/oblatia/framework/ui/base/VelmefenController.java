package com.oblatia.framework.ui.base;

import com.oblatia.framework.base.FrameworkController;

/**
 * Base of the app's task controllers: {@link FrameworkController}'s network, local and serial tasks,
 * each subclass giving its own requester and business protocol.
 */
public class VelmefenController extends FrameworkController {
}
