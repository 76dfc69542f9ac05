package com.oblatia.pregnancy.data;

import java.io.Serializable;

/**
 * A community topic of the home's feed for the user's mode (CommunityFeedEvent carries a page of them).
 */
public class ModeCommunityFeedModel implements Serializable {
}
