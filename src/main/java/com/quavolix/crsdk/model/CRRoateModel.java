package com.quavolix.crsdk.model;

/**
 * One picture of a rotating (cover-flow) ad.
 */
public class CRRoateModel {
    public String imgUrl;
}
