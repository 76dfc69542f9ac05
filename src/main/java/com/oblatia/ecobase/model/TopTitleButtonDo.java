package com.oblatia.ecobase.model;

import java.io.Serializable;

/**
 * The title bar's top-right button of the shop home (ISaleHomeView.updateTopRightConner). The
 * pages in the build don't read it yet; its fields come with the page that reads them.
 */
public class TopTitleButtonDo implements Serializable {
}
