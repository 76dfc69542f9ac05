package com.oblatia.message.bean;

/**
 * The community messages changed; their list reloads.
 */
public class CommunityDataChanged {
}
