package com.oblatia.pregnancy.data;

import java.io.Serializable;

/**
 * A search the user made, kept as the search history (SearchHistoryEvent carries them).
 */
public class SearchHistoryDO implements Serializable {
}
