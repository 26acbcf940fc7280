/*
 * Checks two static helpers of AudioRecorder on raw bytes. One is the 44-byte WAV header placed in
 * front of 1000 data bytes already written; the other is the peak of 16-bit little-endian samples.
 */
package com.gi.playinglibrary.core.utils;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.junit.Test;

public class AudioRecorderTest {

	@Test
	public void wavHeaderDescribesTheRecordedData() throws Exception {
		File file = File.createTempFile("voice", ".wav");
		file.deleteOnExit();
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[1000]);
		AudioRecorder.writeWavHeader(out, file, 11025);

		byte[] bytes = Files.readAllBytes(file.toPath());
		ByteBuffer header = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
		// 1000 data bytes plus a 44-byte header give 1044. The RIFF size at offset 4 is the file
		// length minus 8, which is 1036.
		assertEquals(1044, bytes.length);
		assertEquals("RIFF", new String(bytes, 0, 4, "US-ASCII"));
		assertEquals(1036, header.getInt(4));
		assertEquals("WAVEfmt ", new String(bytes, 8, 8, "US-ASCII"));
		assertEquals(16, header.getInt(16));
		assertEquals(1, header.getShort(20));
		assertEquals(1, header.getShort(22));
		assertEquals(11025, header.getInt(24));
		// Byte rate = 11025 Hz × 1 channel × 2 bytes = 22050. Block align 2 and 16 bits per sample
		// follow from mono 16-bit PCM.
		assertEquals(22050, header.getInt(28));
		assertEquals(2, header.getShort(32));
		assertEquals(16, header.getShort(34));
		assertEquals("data", new String(bytes, 36, 4, "US-ASCII"));
		// The data size at offset 40 counts only the samples, 1000, not the header.
		assertEquals(1000, header.getInt(40));
	}

	@Test
	public void amplitudeIsTheLoudestSignedSampleIncludingTheLast() {
		// The samples are 0x012c = 300, 0xfed4 = -300 and 0x0010 = 16. The peak is taken as an
		// absolute value, 300, so negative samples count.
		assertEquals(300, AudioRecorder.getMaxAmplitude(new byte[] { 0x2c, 0x01, (byte) 0xd4, (byte) 0xfe, 0x10, 0x00 }));
		// The last sample, 0x8000, is -32768. Its magnitude, 32768, only fits in an int, and
		// returning it shows the final pair is read.
		assertEquals(32768, AudioRecorder.getMaxAmplitude(new byte[] { 0x01, 0x00, 0x00, (byte) 0x80 }));
	}
}
