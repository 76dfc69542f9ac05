package com.oblatia.pregnancy.plugin.utils;

import com.oblatia.app.common.abtest.ABTestManager2;
import com.oblatia.app.common.abtest.bean.ABTestBean;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.app.FrameworkProxy;
import com.oblatia.sdk.core.LogUtil;

/**
 * 角色模式工具类。
 * <p>
 * 根据 ABTest 和二胎状态，将角色模式 {@link FrameworkProxy#getMode()} 映射为最终模式：
 * <ul>
 *     <li>孕期用户 (mode=1)：默认返回 mode=1</li>
 *     <li>孕期用户 (mode=1) + ABTest + 二胎状态：返回 mode=3（二胎孕期）</li>
 *     <li>其他模式：原样返回</li>
 * </ul>
 * </p>
 *
 */
public class RoleModeUtil {

    private static final String TAG = "RoleModeUtil";

    /**
     * 二胎孕期状态。
     * <p>
     * 为 true 且 ABTest 开启时，孕期模式 (mode=1) 映射为 mode=3。
     * </p>
     */
    private static volatile boolean secondChildActive = false;

    private RoleModeUtil() {
    }

    /**
     * 获取当前角色模式（已包含 ABTest 判断和二胎状态转换）。
     * <p>
     * 判断顺序：
     * <ol>
     *     <li>读取 {@link FrameworkProxy#getMode()} 原始值</li>
     *     <li>若为孕期状态 (mode=1)，检查 ABTest {@code hylm_second_child} 是否开启</li>
     *     <li>ABTest 开启 + 二胎孕期状态 → 返回 mode=3</li>
     *     <li>ABTest 开启 + 非二胎孕期状态 → 返回 mode=1</li>
     *     <li>ABTest 未开启 → 原样返回 mode</li>
     * </ol>
     * </p>
     *
     * @return 角色模式值（mode=1 孕期 / mode=3 二胎孕期 / 其他）
     */
    public static int getRoleMode() {
        int mode = FrameworkProxy.getInstance().getMode();
        return resolveRoleMode(mode);
    }

    /**
     * 获取原始角色模式（不经过 ABTest 转换）。
     *
     * @return 原始角色模式值
     */
    public static int getRawRoleMode() {
        return FrameworkProxy.getInstance().getMode();
    }

    /**
     * 根据原始 mode 值解析最终的角色模式。
     * <p>
     * 仅当原始 mode=1（孕期）时才进行 ABTest 判断和二胎状态转换，
     * 其他 mode 值直接返回，不受 ABTest 影响。
     * </p>
     *
     * @param rawMode 原始角色模式值
     * @return 最终角色模式值
     */
    private static int resolveRoleMode(int rawMode) {
        // Only mode 1 can become 3. Any other mode passes through whatever the AB test or the
        // second-child state is.
        if (rawMode == 1) {
            // 孕期状态，检查 ABTest
            if (isHylmSecondChildEnabled()) {
                // Both conditions must hold: AB test on and second-child active. If the test is on
                // and the state is inactive, mode stays 1.
                if (secondChildActive) {
                    return 3;
                }
            }
        }
        return rawMode;
    }

    /**
     * 判断 ABTest {@code hylm_second_child} 是否开启。
     *
     * @return {@code true} 表示 hylm_second_child=true
     */
    public static boolean isHylmSecondChildEnabled() {
        boolean isOpen = false;
        ABTestBean.ABTestAlias abTestAlias = ABTestManager2.getAlias(AppContext.getContext(), "hylm_second_child");
        if (abTestAlias == null) {
            return false;
        }

        // Experiment status 0 or 1 counts as off before the value is even read.
        if (abTestAlias.getABTestExpStatus() == 1
                || abTestAlias.getABTestExpStatus() == 0) {
            return false;
        }

        if (abTestAlias.containsKey("hylm_second_child")) {
            try {
                // A read error is logged and treated as off, so this never throws.
                boolean aboolean = abTestAlias.getBoolean(
                        "hylm_second_child", false);
                isOpen = aboolean;
            } catch (Exception e) {
                LogUtil.d(TAG, "Fail to get test value", e);
            }
        }
        return isOpen;
    }
}
