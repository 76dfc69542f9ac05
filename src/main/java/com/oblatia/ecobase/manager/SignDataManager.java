package com.oblatia.ecobase.manager;

import com.oblatia.ecobase.data.CheckDataModel;

/**
 * The user's sign-in state in the shop: whether today is signed, and the sign-in days it answered.
 */
public class SignDataManager {

    private static SignDataManager instance;

    private boolean signed;
    private CheckDataModel checkData;

    public static synchronized SignDataManager getInstance() {
        if (instance == null) {
            instance = new SignDataManager();
        }
        return instance;
    }

    public void update(boolean signed, CheckDataModel checkData) {
        this.signed = signed;
        this.checkData = checkData;
    }

    public boolean isSigned() {
        return signed;
    }

    public CheckDataModel getCheckData() {
        return checkData;
    }
}
