package com.oblatia.ecobase.data;

import java.io.Serializable;

/**
 * The sign-in data a sign dialog is built from (OnUcoinDataListener.onSignDataLoaded). The shop
 * pages in the build only hand it on.
 */
public class CheckDataModel implements Serializable {
}
