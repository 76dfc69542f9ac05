/*
 * Declares an empty config class with no fields or methods.
 */
package com.oblatia.pushsdk.config;

public class PushConfigStub  {
}
