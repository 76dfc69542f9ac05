package com.oblatia.ecobase.model;

import java.io.Serializable;

/**
 * A "today's sale" notice of the shop home (ISaleHomeView.updataNotify). The pages in the build
 * don't read it yet; its fields come with the page that reads them.
 */
public class TodaySaleNotifyModel implements Serializable {
}
