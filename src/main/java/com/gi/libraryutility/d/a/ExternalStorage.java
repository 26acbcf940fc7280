/*
 * Reads and writes text files under the external storage root, and reports whether that storage is
 * writable. Every path is appended as-is to the root's absolute path, so it must start with a
 * slash, as in "/Playing/versionNotification.json". writeFile checks the state, creates parent
 * folders and the file when absent, and overwrites the file. readJson reads the whole file through
 * readFileText and parses it, returning null when the file is missing.
 */
package com.gi.libraryutility.d.a;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ExternalStorage {
	/**
	 * These are the state codes returned by getStorageState. Only the MOUNTED value lets the read
	 * and write methods touch files.
	 */
	private static int MOUNTED_READ_ONLY = 0; 
	private static int UNAVAILABLE = 1;
	public static int MOUNTED = 2;
	 
	public static int getStorageState() {
		int retorno;
		
		String state = Environment.getExternalStorageState();
	    // For example, MEDIA_MOUNTED_READ_ONLY maps to 0, and any state other than the two mounted
	    // ones maps to 1.
	    if (Environment.MEDIA_MOUNTED.equals(state)) retorno = MOUNTED;		//podemos leer y escribir
	    else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) retorno = MOUNTED_READ_ONLY;	//solo leer
	    else retorno = UNAVAILABLE;		//no disponible
	    return retorno;
	}

	/**
	 * Returns null when storage is not mounted or the file does not exist. An existing empty file
	 * gives an empty string, on which nextValue throws JSONException.
	 */
	public static JSONObject readJson(String path) throws JSONException {
		JSONObject object = null;
		String textoSinProcesar = readFileText(path);
		if (textoSinProcesar != null) object = (JSONObject)new JSONTokener(textoSinProcesar).nextValue();
		
		return object;
	}
	 
	/**
	 * Prints text through a PrintWriter over fw and always closes fw afterwards, which pushes the
	 * characters to the file. Failures are printed, not thrown, so the caller cannot tell whether
	 * the write succeeded.
	 */
	private static void writeText(FileWriter fw, String text) {
		try {
			PrintWriter pw = new PrintWriter(fw);
			pw.print(text);
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fw != null) fw.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	   
	/**
	 * Guarda el fichero newFile en el dispositivo
	 * @param path ruta del fichero desde la raiz del almacen externo, por ejemplo: "/Playing/defaultitem.m3u8"
	 * @param content contenido del fichero
	 * @throws IOException
	 */
	public static void writeFile(String path, String content) throws IOException {
		File newFile;
		// When storage is not mounted, nothing is written and no exception is raised.
		if (getStorageState() == MOUNTED) {
			boolean creado = true;
			//GENERAMOS EL FICHERO EN LA RAIZ DEL ALMACEN EXTERNO
			if (!fileExists(path)) creado = createFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + path));
			
			if (creado) {
				newFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + path);
				// The false flag truncates the file, so after the call it holds exactly content.
				FileWriter fw = new FileWriter(newFile.getAbsolutePath(), false);
				ExternalStorage.writeText(fw, content);
			}
		}
	}
	
	/**
	 * Crea un ficheto en la ruta especificada
	 * @param newFile el fichero a crear
	 * @return true si ha podido crearse o ya existe, false en otro caso
	 */
	private static boolean createFile(File newFile) {
		boolean creado;
		
	    try {
	    	File directory = new File(newFile.getParent());
	        if (!directory.exists()) directory.mkdirs();

	        // createNewFile returns false when the file already exists. That is logged as an error
	        // but still counts as success.
	        if (!newFile.createNewFile()) {
	        	Log.e(ExternalStorage.class.getSimpleName(), "ERROR AL CREAR EL FICHERO ");
	        }
	        creado = true;
	    } catch (Exception ex) {
	    	ex.printStackTrace();
	    	// Only an exception gives false, for instance from createNewFile when the parent
	    	// folders could not be made.
	    	creado = false;
	    }
	    
	    return creado;
	}
	
	/**
	 * Comprueba si un fichero existe en el almacen externo
	 * @param path ruta al fichero: por ejemplo: Playing/default_item.m3u8
	 * @return true si el fichero existe, false en otro caso
	 */
	private static boolean fileExists(String path) {
		boolean existe = false;
		// Returns false whenever storage is not mounted, which also makes readFileText return
		// null.
		if (getStorageState() == MOUNTED) {
			File dir = Environment.getExternalStorageDirectory();
			Log.d("Notification", "PATH DEL FICHERO DE DESCARGA: " + dir.getAbsolutePath() + path);
			File test = new File(dir.getAbsolutePath() + path);
			existe = test.exists();

		}
		return existe;
	}
	
	/**
	 * Lee el contenido de un fichero del almacen externo
	 * @param path ruta al fichero
	 * @return el texto del fichero, o null si el fichero no existe
	 */
	private static String readFileText(String path) {
		String textoSinProcesar = null;
		
		if (fileExists(path)) {
			File fichero = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + path);
			FileReader fr = null;
			try {
				fr = new FileReader(fichero);
				BufferedReader br = new BufferedReader (fr);
				// The text is set to empty only once the file has opened, so a missing file gives
				// null while an existing empty one gives "". Lines are joined without separators.
				textoSinProcesar = "";
				String text;
			    while((text = br.readLine()) != null) textoSinProcesar += text;
			}  catch (Exception e) {
				e.printStackTrace();
			} finally { //SIEMPRE se cierra el fichero habiendo sido o no abierto
				try {					
					if (fr != null) fr.close();	
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		return textoSinProcesar;
	}
}
