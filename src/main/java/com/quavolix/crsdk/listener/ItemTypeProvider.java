package com.quavolix.crsdk.listener;

import java.util.Set;

/**
 * What a home list adapter tells the ad SDK about its rows' view types: which types begin a
 * module block and which are today's suggestions, so that ads are counted and placed by them.
 */
public interface ItemTypeProvider {

    Set<Integer> blockFirstItemTypes();

    Set<Integer> suggestItemTypes();
}
