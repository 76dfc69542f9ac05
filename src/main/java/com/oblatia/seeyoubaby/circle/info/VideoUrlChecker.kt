/*
 * Flags a URL as video processing when it contains the case-sensitive substring
 * ?x-oss-process=video anywhere.
 */
package com.oblatia.seeyoubaby.circle.info

object VideoUrlChecker {

    /**
     * 判断是否为 video/XXX 处理参数
     */
    @JvmStatic
    fun isVideoProcessUrl(url: String): Boolean {
        return hasVideoOssProcess(url)
    }

    /**
     * 检查是否为 video/XXX
     */
    private fun hasVideoOssProcess(url: String): Boolean {
        return url.contains("?x-oss-process=video")
    }
}
