package com.gi.playinglibrary.core.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Recording goes through one static AudioRecord and one static thread, so every instance shares
 * them and the stop flag.
 */
public final class AudioRecorder
{
  /**
   * Resets the amplitude and rebuilds the shared recorder. If the configured parameters are
   * rejected, it retries at 22050 Hz with defaultBufferSize and stores both values, so readBuffer
   * reads the size actually used.
   */
  final void initRecorder()
  {
    this.amplitude = 0;
    try
    {
      recorder = new AudioRecord(this.audioSource, this.sampleRate, this.channelConfig, this.audioFormat, this.bufferSize);
    }
    catch (Exception e)
    {
      // fall back to 22050 Hz with the default buffer size
      this.sampleRate = 22050;
      this.bufferSize = defaultBufferSize;
      recorder = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, 22050, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, defaultBufferSize);
    }
    try
    {
      // A failure here is only logged, and the position listener below is still attached.
      recorder.setPositionNotificationPeriod(this.notificationPeriod);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    recorder.setRecordPositionUpdateListener(new RecordMarkerListener(this));
  }

  public final void startRecording(boolean flag, String name)
  {
    this.fileName = name;
    stopRequested = false;
    this.writing = false;
    if (recordingThread == null)
      recordingThread = createThread();
    this.recording = true;
    if (recordingThread.isAlive())
    {
      // ask the running thread to stop and wait for it
      stopRequested = true;
      while (recordingThread.isAlive());
      stopRequested = false;
    }
    try
    {
      // A Java Thread can be started only once. When start throws on a finished thread, a new
      // thread is created and started in its place.
      recordingThread.start();
    }
    catch (Exception e)
    {
      recordingThread.interrupt();
      recordingThread = createThread();
      recordingThread.start();
    }
  }

  public final void startWriting()
  {
    this.writing = true;
  }

  /**
   * The array is always bufferSize long, so a read that returns fewer bytes leaves zero bytes at
   * the tail.
   */
  public final byte[] readBuffer()
  {
    int size = this.bufferSize;
    byte[] buffer = new byte[size];
    recorder.read(buffer, 0, size);
    return buffer;
  }

  public final boolean isRecording()
  {
    return this.recording;
  }

  public final int getAmplitude()
  {
    return this.amplitude;
  }

  public final String getFileName()
  {
    return this.fileName;
  }

  /**
   * The channel config and format are always mono and 16-bit PCM, whatever is passed in. The
   * notification period equals the rate in frames, which gives one position update per second of
   * audio.
   */
  private AudioRecorder(int source, int rate, int channels, int format)
  {
    this.sampleRate = rate;
    this.channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
    this.audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    this.bufferSize = AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
    this.notificationPeriod = rate;
    stopRequested = false;
    this.recording = false;
    this.writing = false;
    initRecorder();
  }

  // Prepends a 44-byte WAV header (PCM, mono, the given sample rate, 16 bit) to the recorded file.
  public static void writeWavHeader(FileOutputStream outputStream, File file, int sampleRate)
  {
    // The header is built from the file's current length. Call this once, after all audio is
    // written, or the first header would be counted as data.
    long dataLength = file.length();
    // The RIFF size is the data length plus the 36 header bytes that follow the size field. For
    // example, 88200 data bytes give 88236.
    byte[] riffLength = toBytes(dataLength + 36L);
    byte[] dataLengthBytes = toBytes(dataLength);
    byte[] sampleRateBytes = toBytes(sampleRate);
    byte[] byteRateBytes = toBytes(sampleRate * 2L);
    byte[] header = new byte[44];
    header[0] = 'R';
    header[1] = 'I';
    header[2] = 'F';
    header[3] = 'F';
    // toBytes is big-endian, so taking indices 7 down to 4 writes the low 32 bits little-endian.
    // Higher bits are dropped.
    header[4] = riffLength[7];
    header[5] = riffLength[6];
    header[6] = riffLength[5];
    header[7] = riffLength[4];
    header[8] = 'W';
    header[9] = 'A';
    header[10] = 'V';
    header[11] = 'E';
    header[12] = 'f';
    header[13] = 'm';
    header[14] = 't';
    header[15] = ' ';
    header[16] = 16;
    header[20] = 1;
    header[22] = 1;
    header[24] = sampleRateBytes[7];
    header[25] = sampleRateBytes[6];
    header[26] = sampleRateBytes[5];
    header[27] = sampleRateBytes[4];
    header[28] = byteRateBytes[7];
    header[29] = byteRateBytes[6];
    header[30] = byteRateBytes[5];
    header[31] = byteRateBytes[4];
    header[32] = 2;
    header[34] = 16;
    header[36] = 'd';
    header[37] = 'a';
    header[38] = 't';
    header[39] = 'a';
    header[40] = dataLengthBytes[7];
    header[41] = dataLengthBytes[6];
    header[42] = dataLengthBytes[5];
    header[43] = dataLengthBytes[4];
    try
    {
      // The caller's stream is closed first, so the file is complete before it is read back and
      // rewritten in place.
      outputStream.close();
      FileInputStream inputStream = new FileInputStream(file);
      // The whole recording is held in memory while the header is prepended.
      int length = (int)file.length();
      byte[] data = new byte[length];
      inputStream.read(data, 0, data.length);
      inputStream.close();
      FileOutputStream fileOutputStream = new FileOutputStream(file);
      fileOutputStream.write(header);
      fileOutputStream.write(data);
      fileOutputStream.close();
      return;
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }

  // Big-endian bytes of a long.
  private static byte[] toBytes(long value)
  {
    byte[] bytes = new byte[8];
    bytes[0] = (byte)(value >>> 56);
    bytes[1] = (byte)((value >>> 48) & 255L);
    bytes[2] = (byte)((value >>> 40) & 255L);
    bytes[3] = (byte)((value >>> 32) & 255L);
    bytes[4] = (byte)((value >>> 24) & 255L);
    bytes[5] = (byte)((value >>> 16) & 255L);
    bytes[6] = (byte)((value >>> 8) & 255L);
    bytes[7] = (byte)(value & 255L);
    return bytes;
  }

  public static int defaultBufferSize = 88200;
  static AudioRecord recorder;
  int amplitude;
  int notificationPeriod;
  int bufferSize;
  private int audioSource = MediaRecorder.AudioSource.DEFAULT;
  int sampleRate;
  private int channelConfig;
  private int audioFormat;
  static volatile boolean stopRequested;
  boolean recording;
  boolean writing;
  String fileName;
  private static Thread recordingThread;

  public AudioRecorder()
  {
    this(MediaRecorder.AudioSource.DEFAULT, 22050, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
  }

  public AudioRecorder(int rate)
  {
    this(MediaRecorder.AudioSource.DEFAULT, rate, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
  }

  private Thread createThread()
  {
    return new RecordingThread(this);
  }

  // Largest absolute value of the 16-bit little-endian samples in the buffer.
  static int getMaxAmplitude(byte[] buffer)
  {
    int max = 0;
    for (int index = 0; index < buffer.length - 1; index += 2)
    {
      // The low byte comes first and the high byte is signed. For example, bytes 0x00, 0x80 give
      // -32768, which is reported as 32768.
      int amplitude = Math.abs((buffer[index + 1] << 8) + (buffer[index] & 0xff));
      if (amplitude > max)
        max = amplitude;
    }
    return max;
  }

  /**
   * This only sets the shared flag; it does not wait for the thread.
   */
  public static void requestStop()
  {
    stopRequested = true;
  }

  // Waits until the recording thread has ended, so the file holds its last buffer and WAV header.
  static void awaitStop() throws InterruptedException
  {
    if (recordingThread != null)
      recordingThread.join();
  }
}
