package com.oblatia.message.summer;

import java.util.List;

/**
 * The app's choice of which message types count as unread numbers and which only as a red dot
 * on the home tab.
 */
public interface MessageManagerImp {

    List<Integer> getShowUnReadNumTypes();

    List<Integer> getSowRedPointTypes();
}
