/*
 * Declares an activity wallet that adds nothing to what ActivityWallet provides.
 */
package com.quavolix.crsdk.wallet.community;

import com.quavolix.crsdk.wallet.library.core.ActivityWallet;

public class CommunityBlockActivityWallet extends ActivityWallet{
}
