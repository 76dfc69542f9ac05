package com.quavolix.crsdk.model;

import com.quavolix.crsdk.view.model.CRDataModel;

/**
 * An ad of a list on its way in: its model, its view model once built, and whether its SDK load
 * is done, needed and its content checked.
 */
public class LoadCRModel {
    private CRModel crModel;
    private CRDataModel crDataModel;
    private boolean hadGetOver;
    private boolean loadSDK;
    private boolean checkValidate;

    public LoadCRModel(boolean hadGetOver, CRModel crModel) {
        this.hadGetOver = hadGetOver;
        this.crModel = crModel;
    }

    public LoadCRModel(CRModel crModel, CRDataModel crDataModel) {
        this.crModel = crModel;
        this.crDataModel = crDataModel;
    }

    public CRModel getCRModel() {
        return crModel;
    }

    public CRDataModel getCRDataModel() {
        return crDataModel;
    }

    public void setCRDataModel(CRDataModel crDataModel) {
        this.crDataModel = crDataModel;
    }

    public boolean isHadGetOver() {
        return hadGetOver;
    }

    public void setHadGetOver(boolean hadGetOver) {
        this.hadGetOver = hadGetOver;
    }

    public boolean isLoadSDK() {
        return loadSDK;
    }

    public void setLoadSDK(boolean loadSDK) {
        this.loadSDK = loadSDK;
    }

    public boolean isCheckValidate() {
        return checkValidate;
    }

    public void setCheckValidate(boolean checkValidate) {
        this.checkValidate = checkValidate;
    }
}
