/*
 * Background service that polls a server JSON file and posts a notification promoting another app.
 * onHandleIntent loops on its worker thread, calling checkForUpdate and sleeping getIntervalMillis
 * between rounds until running is cleared. checkForUpdate downloads the JSON and proceeds only if
 * notify is true and storage is mounted. It then checks installed packages and a local version
 * file, and on a newer version calls showUpdateNotification and records that version. When the
 * service is destroyed, onDestroy schedules a one-shot alarm broadcast to
 * OnReceiverIntentNotification, which starts the service again.
 */
package com.gi.playingPushService;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.util.Log;

import com.gi.libraryutility.c.JsonLoader;
import com.gi.libraryutility.d.a.ExternalStorage;
import com.gi.libraryutility.d.b.LanguageUtility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationPushService  extends IntentService {
	/**
	 * Static, so it is shared by all instances. It is set at the start of each onHandleIntent and
	 * read by checkForUpdate.
	 */
	private static String targetPackage;
	private boolean packageNotFound = true;
	private boolean running;
    
    public NotificationPushService() {
    	super("NotificationPushService");
    	
    	Log.i(getClass().getSimpleName(), "Se arranca el servicio");
    }
    
    /**
     * Walks every installed package and copies its label, name and versions into InstalledApp
     * records. With false, packages whose versionName is null are skipped.
     */
    private ArrayList getInstalledApps(boolean getSysPackages) {
		final ArrayList res = new ArrayList(); 
		final List <PackageInfo> packs = getPackageManager().getInstalledPackages(0);
      
		for(int i=0;i < packs.size();i++) {
			final PackageInfo p = packs.get(i);
			if (!getSysPackages && p.versionName == null) {
				continue ;
			}
        	final InstalledApp newInfo = new InstalledApp(this);
	        newInfo.appName = p.applicationInfo.loadLabel(getPackageManager()).toString();
	        newInfo.packageName = p.packageName;
	        newInfo.versionName = p.versionName;
	        newInfo.versionCode = p.versionCode;
	        res.add (newInfo);
		}
        
        return res; 
	}
    
    private void showUpdateNotification(JSONObject jsonObject) throws JSONException {
        JSONArray languagesArray = jsonObject.getJSONArray("languages");
        if (languagesArray != null) {
        	JSONObject o;
        	String url = "", title = "", description = "";
	        String language = LanguageUtility.getLanguageCode();
        	
			//SE USA EL IDIOMA DEL DISPOSITIVO O, EN SU DEFECTO, EL INGLES
			for (int i = 0; i < languagesArray.length(); i++)  {
				// The device language wins and stops the scan, while an English entry is kept only
				// as a fallback and is overwritten by any later English entry. For example, with
				// device "fr" and entries es then en, the en texts are used. If no entry matches,
				// url, title and description stay empty.
				o = (JSONObject)languagesArray.get(i);
				String consideredLanguage = o.getString("language");
				if (consideredLanguage.equalsIgnoreCase(language) || consideredLanguage.equalsIgnoreCase("EN")) {
					url = o.getString("url");
					title = o.getString("title");
					description = o.getString("description");
					if (consideredLanguage.equalsIgnoreCase(language))  break;
				}
			}	
	            
			NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            long when = System.currentTimeMillis();
	        Notification notification = new Notification(NotificationIcons.notificationIcon, title, when);
	        notification.flags |= Notification.FLAG_AUTO_CANCEL;
	        // Combined with auto-cancel, the notification disappears when tapped but survives
	        // clear-all.
	        notification.flags |= Notification.FLAG_NO_CLEAR;
	        // Tapping opens url with ACTION_VIEW through a PendingIntent with request code 0.
	        notification.setLatestEventInfo(getApplicationContext(), title, description, PendingIntent.getActivity(this, 0, new Intent(Intent.ACTION_VIEW, Uri.parse(url)), 0));
	                 
	        notification.defaults |= Notification.DEFAULT_SOUND;
	        notification.defaults |= Notification.DEFAULT_VIBRATE;
	        notification.ledARGB = 0xff902981;  
	        notification.ledOnMS = 300;
	        // The LED blinks 300 ms on and 1000 ms off.
	        notification.ledOffMS = 1000;
	        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		        
	        // The fixed id 1 makes each new notification replace the previous one.
	        notificationManager.notify(1, notification);
        }
    }
    
    private void checkForUpdate() {
    	try {
	    	packageNotFound = true;
	    	// Any failure here, whether network, parsing or a missing key, is caught at the end of
	    	// the method and printed. A failed round therefore never stops the polling loop.
	    	JSONObject jsonObject = (JSONObject)JsonLoader.loadJson(getServerUrl(), "UTF-8");
			if (jsonObject.getBoolean("notify")) {	//ES NECESARIO NOTIFICAR
				Integer jsonVersion = null, localVersion = null;
				JSONObject localJson;
				
				if (ExternalStorage.getStorageState() == ExternalStorage.MOUNTED) {
					localJson = ExternalStorage.readJson("/Playing/versionNotification.json");
					jsonVersion = jsonObject.getInt("version");

   			    	String packname = jsonObject.getString("name_package");
		        	ArrayList al = getInstalledApps(false);
		           
		            for(int i=0;i<al.size();i++) {
		            	InstalledApp info = (InstalledApp)al.get(i);
		            	// The match is case-insensitive. A match means the promoted app is already
		            	// installed, and no notification is shown.
		            	if (info.packageName.equalsIgnoreCase(packname)) {
		            		packageNotFound = false;
		            		break;
		            	}
		            }
			          
			        boolean update = false;
			        // Skipped when the promoted package equals the lowercased target package. For
			        // example, a server version of 5 with a local file holding 3 sets update,
			        // while a local 5 or higher leaves it false. A missing local file always sets
			        // update.
			        if (!packname.equals(targetPackage.toLowerCase()) && packageNotFound) { //NO MOSTRAR NOTIFICACIÓN EN LA APP CONCERNIENTE
				        if (localJson != null) {
				        	localVersion = localJson.getInt("version");
				        	if ((jsonVersion != null && localVersion == null) || localVersion < jsonVersion) update = true;
				        } else {
					        update = true;
				        }
			        }
						
		            //COMO YA SE HA MOSTRADO EL MENSAJE SE GENERA EL FICHERO Y SE ESTABLECE LA VERSION
		            if (update) {
						// Recording the version afterwards keeps the same version from being shown
						// again; for server version 5 the file becomes {"version": 5 }. A write
						// failure is only printed, so the next round notifies again.
						showUpdateNotification(jsonObject);
			        	int version = jsonVersion;
			        	try {
   			      		  ExternalStorage.writeFile("/Playing/versionNotification.json", "{\"version\": " + version + " }");
			        	} catch (Exception e) {
			        		e.printStackTrace();
			        	}
			        }
				}
			}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    protected long getIntervalMillis() {
    	// 15 × 60 × 1000 = 900000 ms, which is both the gap between checks and the delay of the
    	// restart alarm.
    	return 15 * 60 * 1000;	//Milliseconds
    }
    
    protected String getServerUrl() {
    	// Subclasses override this to poll another JSON address.
    	return "https://apps.example/talkingwolf3.json";
    }
    
    //SE LLAMA SI SE PARAN LOS SERVICIOS
    @Override
	public void onDestroy() {
    	// Clearing running ends the loop in onHandleIntent after its current check or sleep.
    	running = false;
    	long intervalMillis = getIntervalMillis();
    	
		Intent intentoEjecutar = new Intent(this, OnReceiverIntentNotification.class);
		// Creamos un PendingIntent que lanzará un Broadcast
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intentoEjecutar, PendingIntent.FLAG_ONE_SHOT);
		// Creamos el AlarmManager
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		// RTC does not wake the device, so the broadcast may wait until the device is awake.
		alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + intervalMillis, pendingIntent);
		
		super.onDestroy();
	}
    
    @Override
	protected void onHandleIntent(Intent intent) {
    	// The "package" extra names the app the service works for. Without it, the service's own
    	// package name is used.
    	if (intent.hasExtra("package")) targetPackage = intent.getExtras().getString("package");
    	else targetPackage = getPackageName();
    	
    	//ESTO SUPONE UN SIMGLETON DEL SERVICIO
    	running = true;
		int i = 0;
		while (running) {
			checkForUpdate();
			i++;
			try {
				// An interrupt is printed, and the loop goes on to the next check.
				Thread.sleep(getIntervalMillis());
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
