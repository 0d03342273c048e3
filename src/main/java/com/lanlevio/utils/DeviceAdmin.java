package com.lanlevio.utils;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device admin that, while active, keeps the app from being uninstalled. SettingFragment
 * turns it on and off; its policies are in res/xml/device_admin.xml.
 */
public class DeviceAdmin extends DeviceAdminReceiver {
}
