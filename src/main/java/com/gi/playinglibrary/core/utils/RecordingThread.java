package com.gi.playinglibrary.core.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * AudioRecord processing thread wrapper class for handling synchronous processings<br>
 * of AudioRecord based sound recording
 *
 */

final class RecordingThread extends Thread{
	private AudioRecorder recorder;
	
	RecordingThread(AudioRecorder recorder){
		this.recorder = recorder;
	}
	
	//THREAD METHODS
	@Override
	public final void run() {
		//Initialize the recorder if it has not been created yet
		if(AudioRecorder.recorder == null) recorder.initRecorder();
		try{
			// A buffer size of zero or less falls back to defaultBufferSize.
			if(recorder.bufferSize <= 0) recorder.bufferSize = AudioRecorder.defaultBufferSize;
			recorder.amplitude = 0;
			// Without a file name, the recording goes to external storage as voice_ plus a
			// timestamp.
			if(recorder.fileName == null){            
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
				recorder.fileName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/voice_" + dateFormat.format(new Date()) + ".wav";
			}
			File file = new File(recorder.fileName);            			
			try {
				FileOutputStream out = new FileOutputStream(file);         
				//Start audio recorder
	            AudioRecorder.recorder.startRecording();
	            while(!AudioRecorder.stopRequested){
	            	//Read data from buffer
	            	byte[] buffer = recorder.readBuffer();
					int bufferReadResult = buffer.length;
					if(bufferReadResult <= 0)break;
					recorder.amplitude = AudioRecorder.getMaxAmplitude(buffer);
					// Buffers are written to the file only while recorder.writing is true. Other
					// buffers are read and dropped.
					if(recorder.writing){
						try {
							out.write(buffer);
						}catch(IOException ioe){ioe.printStackTrace();}
					}					
                }
	            recorder.recording = false;
				// An amplitude of -1 marks that no recording is running.
				recorder.amplitude = -1;
				
				// Errors from stop() are ignored so release() still runs.
				try{
					AudioRecorder.recorder.stop();
				}catch(Exception e){
				}	
				//Releases the AudioRecord
				AudioRecorder.recorder.release();
				AudioRecorder.recorder = null;
				//Write the WAV header of the recorded file
				AudioRecorder.writeWavHeader(out, file, recorder.sampleRate);
				out.close();
			} catch (FileNotFoundException fnfe) {fnfe.printStackTrace();}
			// writing is cleared at the end, even when the output file could not be opened.
			recorder.writing = false;
		}catch(Exception e){e.printStackTrace();}
	}
}
