package com.oblatia.app.common.util;

/**
 * The extend-operation dispatcher ({@link ExtendOperationDispatcher}) under the name some callers
 * use.
 */
public class ExtendOperationController extends ExtendOperationDispatcher {
}
