package com.quavolix.crsdk.wallet.library.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the wallet class that {@link ViewHelper} creates for a page; subclasses of the page
 * inherit it.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RequiresWallet {

    Class<? extends BaseWallet> value();
}
