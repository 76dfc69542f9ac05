/*
 * Declares no members and holds no constants.
 */
package com.oblatia.app.common.door.controller;

public class DoorConstants {
}
