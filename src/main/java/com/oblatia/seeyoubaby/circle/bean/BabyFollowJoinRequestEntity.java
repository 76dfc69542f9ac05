package com.oblatia.seeyoubaby.circle.bean;

/**
 * A request to join a baby's relatives, sent whole as JSON; no caller fills a field of it yet.
 */
public class BabyFollowJoinRequestEntity {
}
