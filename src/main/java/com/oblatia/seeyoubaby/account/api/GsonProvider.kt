/*
 * Holds one shared Gson instance; Java callers reach it as GsonProvider.getGson().
 */
@file:JvmName("GsonProvider")

package com.oblatia.seeyoubaby.account.api

import com.google.gson.Gson

val gson: Gson = Gson()
