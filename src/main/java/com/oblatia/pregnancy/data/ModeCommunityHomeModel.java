package com.oblatia.pregnancy.data;

import java.util.List;

/** A page of the home's community feed. */
public class ModeCommunityHomeModel {
    public List<ModeCommunityFeedModel> topics;
}
