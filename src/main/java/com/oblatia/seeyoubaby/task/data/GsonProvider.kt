/*
 * One Gson instance with default settings, shared across the module.
 */
package com.oblatia.seeyoubaby.task.data

import com.google.gson.Gson

val gson = Gson()
