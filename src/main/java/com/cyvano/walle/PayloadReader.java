package com.cyvano.walle;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Map;

/**
 * Tool for reading arbitrary length payloads stored in {@code APK Signing Block}
 */
public final class PayloadReader {

    private PayloadReader() {
    }

    /**
     * Returns the String value of the specified id from the specified APK's APK Signing Block.
     *
     * @param apk APK
     * @param id  id
     * @return String value of the specified id, or {@code null} if no values are associated
     * with the specified id
     */
    public static String getString(File apk, int id) {
        byte[] bytes = get(apk, id);
        if (bytes == null) {
            return null;
        }
        try {
            // Every Java runtime must support UTF-8, so the catch below is not expected to run.
            return new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the byte array of the specified id from the specified APK's APK Signing Block.
     *
     * @param apk APK
     * @param id  id
     * @return byte array of the specified id, or {@code null} if no values are associated
     * with the specified id
     */
    public static byte[] get(File apk, int id) {
        Map<Integer, ByteBuffer> values = getAll(apk);
        if (values == null) {
            return null;
        }
        ByteBuffer byteBuffer = values.get(id);
        return byteBuffer != null ? getBytes(byteBuffer) : null;
    }

    /**
     * Gets the bytes in a buffer between its position and limit, considering its array offset.
     *
     * @param buffer the buffer.
     * @return the byte array.
     */
    private static byte[] getBytes(ByteBuffer buffer) {
        byte[] bytes = buffer.array();
        int offset = buffer.arrayOffset();
        // Offsets are relative to the backing array, so a buffer sliced from a larger array copies
        // only its own window. For example, arrayOffset 8, position 0 and limit 4 copy
        // array[8..12). The buffer must be array-backed, or array() throws.
        return Arrays.copyOfRange(bytes, offset + buffer.position(), offset + buffer.limit());
    }

    /**
     * Returns all {@code id-value} entries in the specified APK's APK Signing Block.
     *
     * @param apk APK
     * @return Map from id to value, or {@code null} if the block cannot be read
     */
    private static Map<Integer, ByteBuffer> getAll(File apk) {
        RandomAccessFile f = null;
        FileChannel fileChannel = null;
        try {
            f = new RandomAccessFile(apk, "r");
            fileChannel = f.getChannel();
            // Only the first element of the lookup result is used.
            ByteBuffer apkSigningBlock = ApkUtil.findApkSigningBlock(fileChannel).getFirst();
            return ApkUtil.findIdValues(apkSigningBlock);
        } catch (IOException e) {
            Log.d("异常", e.getMessage());
        } catch (SignatureNotFoundException e) {
            Log.d("异常", e.getMessage());
        } finally {
            if (fileChannel != null) {
                try {
                    fileChannel.close();
                } catch (IOException e) {
                    Log.d("异常", e.getMessage());
                }
            }
            if (f != null) {
                try {
                    f.close();
                } catch (IOException e) {
                    Log.d("异常", e.getMessage());
                }
            }
        }
        // Reached only after an exception has been caught and logged. An unreadable file, a
        // missing signing block and an absent id therefore all reach callers as null.
        return null;
    }
}
