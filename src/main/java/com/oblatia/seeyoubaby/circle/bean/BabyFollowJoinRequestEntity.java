package com.oblatia.seeyoubaby.circle.bean;

/**
 * A request to join a baby's relatives, sent whole as JSON; nothing in the tree fills a field of it yet.
 */
public class BabyFollowJoinRequestEntity {
}
