package com.gi.playinglibrary.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.format.DateUtils;
import android.util.Log;

import com.gi.playinglibrary.PlayingBaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Helper class that downloads files from a url<br>
 * and keeps them cached on the device storage
 *
 */
public final class FileDownloader {
	private static boolean forceInternal = false;
	private static boolean skipConnectivityCheck = false;
	
	//Private constants
	private static String externalRoot = "/sdcard";
	private static String cacheFolder = ".tmp";
	private static Long defaultMaxAge = DateUtils.DAY_IN_MILLIS;
	private static String logTag = "FilesDownloader";
	private static int bufferSize = 1024;
	private static int storageReadOnly = 0;
	private static int storageUnavailable = 1;
	private static int storageWritable = 2;
	
	/**
	 * Fetches the specified file from the specified url. Tries to fetch the file from the device storage
	 * first before reaching out to the network.
	 * @param url - HTTP or HTTPS url
	 * @return the downloaded file
	 * @throws IOException 
	 */
	public static File fetch(String url) throws IOException{
		// The cache name is cacheFolder, a separator, then the last URL segment, e.g. a URL ending
		// "/a/b.png" gives ".tmp/b.png". split drops trailing empty parts, so a URL ending "/a/"
		// is named "a".
		String tempFile = cacheFolder + (cacheFolder.endsWith(File.separator) ? "" : File.separator)
									  + url.split("/")[url.split("/").length-1];
		// External storage is used only when it is mounted writable and forceInternal is false.
		// Otherwise the activity's cache dir is used.
		return resolveFile(url, tempFile, null, getExternalStorageLocation() == storageWritable);
	}
	
	/**
	 * Fetches file at specified path
	 * @param url url of file
	 * @param tempFile path on this device of file
	 * @param maxAge max age of file
	 * @param useExternal true if use external storage
	 * @return the file
	 * @throws IOException 
	 */
	private static File resolveFile(String url, String tempFile, Long maxAge, boolean useExternal) throws IOException{
		String slash = tempFile.startsWith(File.pathSeparator) ? "" : File.separator;
		File path;
		if(useExternal) path = new File(externalRoot + slash + tempFile);
		else path = new File(PlayingBaseActivity.currentActivity.getCacheDir().getAbsolutePath() + File.separator + tempFile);
		
		// When offline, a cached file is still returned. Only a missing file raises IOException.
		boolean isConnected = true;
		if(!skipConnectivityCheck){
			ConnectivityManager conMan = (ConnectivityManager)PlayingBaseActivity.currentActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo inetConnection = conMan.getActiveNetworkInfo();
			isConnected = false;
			if(inetConnection != null && inetConnection.isConnected()){
				isConnected = true;
			}
			if(!isConnected && !path.exists()) throw new IOException("EXCEPTION_NO_THERE_ISCONECTION");
		}
		
		// The default max age is 86400000 ms, which is 24 hours. A missing file has lastModified
		// 0, so it counts as expired, and deleting it does nothing. Offline, the cache is kept.
		if(isConnected && isExpired(path, maxAge)) deleteFile(path);
		// Files of 200 bytes or less are treated as incomplete and downloaded again.
		if(!path.exists() || path.length() <= 200) {
			// If the placeholder cannot be created, IOException is raised without downloading.
			if(createFile(path)) {
				try{
					URL address;
					HttpURLConnection conn;
					address = new URL(url);
					//Create connection with url
					conn = (HttpURLConnection) address.openConnection();				
					InputStream is = conn.getInputStream();
					path = writeStream(path, is);
				} catch (IOException ioex) {
					// The partial file is removed so the next call retries, and the exception is
					// still passed to the caller.
					deleteFile(path);
					throw ioex;
				}
			} else throw new IOException("File not created " + path);
		}
		return path;
	}
	/**
	 * Write specified InputStream as file at specified path
	 * @param path	- destination file location
	 * @param stream - source stream
	 * @return the downloaded file
	 * @throws IOException 
	 */
	private static File writeStream(File path, InputStream stream) throws IOException{
		//Start transfering bytes from stream to file
		FileOutputStream fout = new FileOutputStream(path);
		byte[] buffer = new byte[bufferSize];
		// The copy goes in 1024-byte chunks until read returns -1. An empty response leaves a
		// zero-length file, which the 200-byte check fetches again next time.
		int nBytes = stream.read(buffer);
		if(nBytes == 0){
			deleteFile(path);
			throw new IOException("No bites url");
		}
		while(nBytes > 0){
			fout.write(buffer, 0, nBytes);
			nBytes = stream.read(buffer);
		}
		fout.close();
		stream.close();
		return path;		
	}
	/**
	 * Creates a file placeholder in storage
	 * @param path of file to create
	 * @return true if file was created successfully, false if create failed
	 */
	private static boolean createFile(File path){
		boolean created = false;
		//Creates the directory if it doesn't exist before create the file
		try{
			String folder = path.getParent();
			File dstDir = new File(folder);				
			// A failed mkdirs and an already existing file are only logged. The result is false
			// only when an exception is thrown.
			if(!dstDir.exists() && !dstDir.mkdirs())
				Log.w(logTag, path.getName() + ", directorio no creado pues ya existia --> " + dstDir.getAbsolutePath());
			//Creates file placeholder inside folder path
			if(!path.createNewFile()) Log.w(logTag, "ERROR AL CREAR EL FICHERO ");
			created = true;
		}catch(Exception ioe){
			ioe.printStackTrace();
		}
		return created;		
	}
	/**
	 * Checks if file content has exceed max age duration
	 * @param path file to check
	 * @param maxAge max age in millis, or null for the default
	 * @return true if the file is older than the max age
	 */
	private static boolean isExpired(File path, Long maxAge){
		boolean expired = false;
		Long maxLimit = maxAge != null ? maxAge : defaultMaxAge;
		try{
			expired = (System.currentTimeMillis() - path.lastModified() > maxLimit);
		}catch(Exception e){}
		return expired;
	}
	/**
	 * Deletes the file locate on "path"
	 * @param path path of file to delete
	 * @return true if file was deleted successfully, false if delettion failed
	 */
	private static boolean deleteFile(File path){
		// Returns false when the file does not exist.
		return path.exists() ? path.delete() : false;
	}
	
	/**
	 * Check what's the current state of external storage
	 * @return integer value of current storage state: 0 -> Read Only, 1 -> Not Available, 2 -> Writable
	 */
	private static int getExternalStorageLocation(){
		// With forceInternal set, this always reports unavailable, whatever the real storage
		// state.
		int storage = storageUnavailable;
		String storageState = Environment.getExternalStorageState();
		if(!forceInternal){
			if(Environment.MEDIA_MOUNTED.equals(storageState))
				storage = storageWritable;
			else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(storageState))
				storage = storageReadOnly;
			else
				storage = storageUnavailable;
		}
		return storage;
	}
}
