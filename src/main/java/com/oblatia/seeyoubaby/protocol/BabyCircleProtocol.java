/*
 * Declares the IBabyCircleProtocol name on a class with no members.
 */
package com.oblatia.seeyoubaby.protocol;

import com.oblatia.framework.summer.Protocol;

@Protocol("IBabyCircleProtocol")
public class BabyCircleProtocol {
}
