/*
 * Builds APK files on disk from a real ZIP made with java.util.zip, splices a hand-made APK
 * Signing Block in front of its Central Directory, and reads them back with PayloadReader. Each id
 * must give back exactly the bytes written for it. An id not in the block, or a ZIP with no block
 * at all, must give null rather than an exception.
 */
package com.cyvano.walle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayloadReaderTest {

    private static final int CHANNEL_ID = 0x71777777;
    private static final int EXTRA_ID = 0x12345678;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void readsEachIdFromSigningBlock() throws IOException {
        byte[] extra = "{\"k\":1}".getBytes(StandardCharsets.UTF_8);
        File apk = write("app.apk", splice(zip(), block(CHANNEL_ID, "channel-42".getBytes(StandardCharsets.UTF_8),
                EXTRA_ID, extra)));

        assertEquals("channel-42", PayloadReader.getString(apk, CHANNEL_ID));
        assertEquals("{\"k\":1}", PayloadReader.getString(apk, EXTRA_ID));
        assertArrayEquals("channel-42".getBytes(StandardCharsets.UTF_8), PayloadReader.get(apk, CHANNEL_ID));
        assertArrayEquals(extra, PayloadReader.get(apk, EXTRA_ID));
    }

    @Test
    public void givesNullWithoutBlockOrId() throws IOException {
        File apk = write("app.apk", splice(zip(), block(CHANNEL_ID, new byte[]{1}, EXTRA_ID, new byte[]{2})));
        File plain = write("plain.zip", zip());

        assertNull(PayloadReader.getString(apk, 0x0badf00d));
        assertNull(PayloadReader.get(apk, 0x0badf00d));
        assertNull(PayloadReader.getString(plain, CHANNEL_ID));
        assertNull(PayloadReader.get(plain, CHANNEL_ID));
    }

    /** A small real ZIP with a comment, so the EOCD is not the last 22 bytes. */
    private static byte[] zip() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zos = new ZipOutputStream(out)) {
            zos.setComment("walle test");
            zos.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zos.write("<manifest/>".getBytes(StandardCharsets.UTF_8));
            zos.closeEntry();
        }
        return out.toByteArray();
    }

    /** An APK Signing Block: size, two (length, id, value) pairs, size, magic. */
    private static byte[] block(int idA, byte[] valueA, int idB, byte[] valueB) {
        // Each pair is an 8-byte length, a 4-byte id and its value, hence 12 plus the value
        // length. Example: the values channel-42 (10 bytes) and {"k":1} (7 bytes) give 41 bytes of
        // pairs, a stored size of 65 and a 73-byte block.
        int pairs = 12 + valueA.length + 12 + valueB.length;
        ByteBuffer b = ByteBuffer.allocate(8 + pairs + 24).order(ByteOrder.LITTLE_ENDIAN);
        // The stored size excludes this leading field but counts the pairs and the 24-byte footer.
        // It is written again before the magic, because the reader requires both copies to match.
        b.putLong(pairs + 24);
        // The length written counts the 4-byte id plus the value.
        b.putLong(4 + valueA.length).putInt(idA).put(valueA);
        b.putLong(4 + valueB.length).putInt(idB).put(valueB);
        b.putLong(pairs + 24);
        b.put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        return b.array();
    }

    /** Inserts the block before the central directory and moves the EOCD's offset past it. */
    private static byte[] splice(byte[] zip, byte[] block) {
        ByteBuffer z = ByteBuffer.wrap(zip).order(ByteOrder.LITTLE_ENDIAN);
        int eocd = zip.length - 22;
        // Walks back from the last 22 bytes to the EOCD signature; the ten-byte comment means this
        // takes several steps.
        while (z.getInt(eocd) != 0x06054b50) {
            eocd--;
        }
        int cd = z.getInt(eocd + 16);
        ByteBuffer apk = ByteBuffer.allocate(zip.length + block.length).order(ByteOrder.LITTLE_ENDIAN);
        // Bytes before the Central Directory stay in place and the block follows them. The Central
        // Directory and EOCD come next, shifted by the block length.
        apk.put(zip, 0, cd).put(block).put(zip, cd, zip.length - cd);
        // The EOCD has moved by block.length, so its Central Directory offset field is found there
        // and increased by the same amount.
        apk.putInt(eocd + block.length + 16, cd + block.length);
        return apk.array();
    }

    private File write(String name, byte[] bytes) throws IOException {
        File file = folder.newFile(name);
        Files.write(file.toPath(), bytes);
        return file;
    }
}
