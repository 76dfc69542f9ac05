package com.oblatia.ecobase.model;

import java.io.Serializable;

/**
 * The shop home's notification bar item (ISaleHomeView.updateNotification). The pages in the build
 * don't read it yet; its fields come with the page that reads them.
 */
public class NotificationModel implements Serializable {
}
