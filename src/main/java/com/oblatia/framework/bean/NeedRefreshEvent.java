package com.oblatia.framework.bean;

/**
 * Posted on the EventBus to tell a page that its data is stale: the page reloads when it is next
 * shown.
 */
public class NeedRefreshEvent {
}
