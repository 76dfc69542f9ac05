package com.oblatia.framework.ui.base;

import com.oblatia.framework.base.FrameworkManager;

/**
 * Base of the app's request managers: {@link FrameworkManager}'s requests, each signed with the
 * business protocol the subclass gives in getHttpBizProtocol().
 */
public abstract class VelmefenManager extends FrameworkManager {
}
