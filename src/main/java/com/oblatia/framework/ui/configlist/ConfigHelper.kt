/*
 * Answers feature-config lookups from the raw config string held by ConfigListController, parsing
 * it afresh on every call. getConfig walks data, confList and the entry named type, and drops that
 * entry when it falls outside its validity window. Every other accessor builds on getConfig.
 * Failures are caught and become null, false or the supplied default.
 */
package com.oblatia.framework.ui.configlist

import android.content.Context
import com.oblatia.sdk.core.LogUtil
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Calendar

class ConfigHelper {

    companion object reader {
        private var tag = "ConfigHelper"

        /**
         * Returns true only when getConfig yields an entry; it never actually returns null, though
         * the type allows it.
         */
        fun hasValidConfig(context: Context, type: String?): Boolean? {
            return try {
                getConfig(context, type) != null
            } catch (ex: Exception) {
                ex.printStackTrace()
                false
            }
        }

        fun getConfig(context: Context, type: String?): JSONObject? {
            return try {
                val configData = ConfigListController.getConfigData()
                if (configData == null) {
                    return null
                }
                val jsonObject = JSONObject(configData)
                val json = jsonObject.optJSONObject("data")?.optJSONObject("confList")?.optJSONObject(type)

                val startTime = json?.optJSONObject("validity")?.optString("start_time")
                val startTimeCalendar = parseTime(startTime)
                val endTime = json?.optJSONObject("validity")?.optString("end_time")
                val endTimeCalendar = parseTime(endTime)

                // The window is checked only when both times parse, so a missing validity object
                // or a time not matching the pattern leaves the entry valid. Both bounds are
                // inclusive: a now equal to start_time still passes.
                if (startTimeCalendar != null && endTimeCalendar != null) {
                    val now = System.currentTimeMillis()
                    if (now < startTimeCalendar.timeInMillis
                        || now > endTimeCalendar.timeInMillis
                    ) {
                        LogUtil.log(tag, "超出时间范围，返回空,type为：$type")
                        return null
                    }
                }
                json
            } catch (ex: Exception) {
                ex.printStackTrace()
                null
            }
        }

        fun <T> getValue(context: Context, type: String, key: String, default: T): Any? {
            return try {
                val json = getConfig(context, type)
                val value = json?.optJSONObject("list")?.opt(key)

                if (value == null) {
                    return default
                }
                // The cast follows the default's runtime type. With default 0.5f, a stored 1.5
                // (held as Double) becomes 1.5f, while a stored string for an Int default throws
                // ClassCastException and the catch returns the default. A default of any other
                // type is returned as is, even when a value exists.
                return when (default) {
                    is Int -> value as Int
                    is Float -> (value as Double).toFloat()
                    is Double -> value as Double
                    is Long -> value as Long
                    is Short -> value as Short
                    is Boolean -> value as Boolean
                    is String -> value as String
                    else -> default
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                default
            }
        }

        /**
         * Whether the switch named type is on: its entry is in the config list and in its time window.
         */
        fun getBoolean(context: Context, type: String?): Boolean = hasValidConfig(context, type) == true

        fun isEnabled(context: Context, type: String?): Boolean = getBoolean(context, type)

        fun getJson(context: Context, type: String?): JSONObject? = getConfig(context, type)

        fun getJSONObject(context: Context, type: String?): JSONObject? = getConfig(context, type)

        private fun parseTime(timeStr: String?): Calendar? {
            if (timeStr == null) {
                return null
            }
            return try {
                // Times are read in the device's default time zone; a string that does not match
                // the pattern makes parse throw, and the method returns null.
                val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                val date = format.parse(timeStr)
                val calendar = Calendar.getInstance().clone() as Calendar
                calendar.time = date
                calendar
            } catch (ex: Exception) {
                ex.printStackTrace()
                null
            }
        }
    }
}
