package com.oblatia.ecobase.model;

import java.io.Serializable;

/**
 * The title bar's top-right button of the shop home (ISaleHomeView.updateTopRightConner). No
 * page reads it, so it has no fields.
 */
public class TopTitleButtonDo implements Serializable {
}
