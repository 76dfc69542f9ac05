/*
 * Builds the components for one activity. A null list adds nothing.
 */
package com.oblatia.sdk.appcompat;

import java.util.List;

/**
 * 根据Activity和Host，构造对应的包
 * @see ActivityComponent
 * @see ActivityComponentManager
 */
public interface ActivityComponentFactory {
    List<ActivityComponent> createComponents(AppActivity activity, DelegateConfig host);
}
