package com.oblatia.pregnancy.plugin.proxy;

/**
 * The pregnancy home's side of the shop, which BaseController.getEcoStub asks the bus's bean
 * factories for; nothing calls a member of it yet.
 */
public class PregnancyHomeEcoTaeImp {
}
