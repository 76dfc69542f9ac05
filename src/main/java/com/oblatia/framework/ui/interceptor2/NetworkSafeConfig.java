package com.oblatia.framework.ui.interceptor2;

/**
 * The network-safety settings of the http stack (FrameworkInit holds one). The switches themselves
 * are read where they apply: EncryptManager (AES), SafeController (signature check),
 * HttpBackupManager (backup hosts).
 */
public class NetworkSafeConfig {
}
