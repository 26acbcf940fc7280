/*
 * Plain record of one installed package's label, package name, version name and version code.
 * NotificationPushService fills it field by field, and the fields start empty or zero.
 */
package com.gi.playingPushService;

final class InstalledApp {
    String appName; 
    String packageName; 
    String versionName;
    int versionCode;
    private NotificationPushService service;

    InstalledApp(NotificationPushService service){
    	this.service = service;
        appName = ""; 
        packageName = ""; 
        versionName = "";
        versionCode = 0; 
    }
}
