/*
 * Finds an APK Signing Block by working back from the end of a ZIP file. It locates the End of
 * Central Directory record and takes the Central Directory offset from it. It checks that the
 * 24-byte footer ends exactly at that offset, then reads the whole block and checks that its two
 * size fields agree. findIdValues splits that block into id-value entries. All reads go through
 * read at absolute offsets, so the channel's own position is not used, and every layout mismatch
 * throws SignatureNotFoundException.
 */
package com.cyvano.walle;

import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Locates the APK Signing Block of an APK and reads its id-value pairs.
 * <p>
 * Layout, all little-endian, just before the ZIP Central Directory:
 * size (uint64, excludes itself), pairs of (uint64 length, uint32 id, value),
 * size again (uint64) and the magic "APK Sig Block 42".
 */
final class ApkUtil {

    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_MIN_SIZE = 22;
    private static final int EOCD_CD_OFFSET_FIELD = 16;
    private static final int EOCD_COMMENT_LENGTH_FIELD = 20;
    private static final int ZIP_MAX_COMMENT_LENGTH = 0xffff;

    // "APK Sig Block 42" read as two little-endian longs
    private static final long APK_SIG_BLOCK_MAGIC_LO = 0x20676953204b5041L;
    private static final long APK_SIG_BLOCK_MAGIC_HI = 0x3234206b636f6c42L;
    // trailing size field plus magic
    private static final int APK_SIG_BLOCK_FOOTER_SIZE = 24;

    private ApkUtil() {
    }

    /**
     * Returns the APK Signing Block (from its leading size field to the end of its magic)
     * and its offset in the file.
     */
    static Pair<ByteBuffer, Long> findApkSigningBlock(FileChannel channel)
            throws IOException, SignatureNotFoundException {
        long fileSize = channel.size();
        if (fileSize < EOCD_MIN_SIZE) {
            throw new SignatureNotFoundException("File too small for ZIP End of Central Directory");
        }

        // The EOCD record is at the end, followed only by a comment of up to 65535 bytes
        int tailSize = (int) Math.min(fileSize, EOCD_MIN_SIZE + ZIP_MAX_COMMENT_LENGTH);
        long tailOffset = fileSize - tailSize;
        ByteBuffer tail = read(channel, tailOffset, tailSize);
        int eocd = -1;
        // Scans backwards and accepts a signature only if its comment length reaches exactly to
        // the end of the file. Example: a 1000-byte file with a 10-byte comment matches at i =
        // 968, since 1000 - 22 - 968 = 10.
        for (int i = tailSize - EOCD_MIN_SIZE; i >= 0; i--) {
            int commentLength = tail.getShort(i + EOCD_COMMENT_LENGTH_FIELD) & 0xffff;
            if (tail.getInt(i) == EOCD_SIGNATURE && commentLength == tailSize - EOCD_MIN_SIZE - i) {
                eocd = i;
                break;
            }
        }
        if (eocd < 0) {
            throw new SignatureNotFoundException("No ZIP End of Central Directory record");
        }

        // The offset is an unsigned 32-bit field, so it is masked into a long. It may not lie past
        // the EOCD record's absolute offset, tailOffset + eocd.
        long cdOffset = tail.getInt(eocd + EOCD_CD_OFFSET_FIELD) & 0xffffffffL;
        if (cdOffset > tailOffset + eocd) {
            throw new SignatureNotFoundException("ZIP Central Directory offset out of range: " + cdOffset);
        }
        // There must be room for the 24-byte footer plus the block's 8-byte leading size field.
        if (cdOffset < APK_SIG_BLOCK_FOOTER_SIZE + 8) {
            throw new SignatureNotFoundException("No room for APK Signing Block before Central Directory");
        }

        // Footer: size, then the 16-byte magic, ending where the Central Directory starts
        ByteBuffer footer = read(channel, cdOffset - APK_SIG_BLOCK_FOOTER_SIZE, APK_SIG_BLOCK_FOOTER_SIZE);
        if (footer.getLong(8) != APK_SIG_BLOCK_MAGIC_LO || footer.getLong(16) != APK_SIG_BLOCK_MAGIC_HI) {
            throw new SignatureNotFoundException("No APK Signing Block before ZIP Central Directory");
        }
        long sizeInFooter = footer.getLong(0);
        // The size excludes the leading field but includes the footer, so 24 means a block with no
        // pairs. The upper bound keeps size + 8 within an int. Example: a stored 65 gives a
        // 73-byte block starting 73 bytes before the Central Directory.
        if (sizeInFooter < APK_SIG_BLOCK_FOOTER_SIZE || sizeInFooter > Integer.MAX_VALUE - 8) {
            throw new SignatureNotFoundException("APK Signing Block size out of range: " + sizeInFooter);
        }
        int totalSize = (int) (sizeInFooter + 8);
        long blockOffset = cdOffset - totalSize;
        if (blockOffset < 0) {
            throw new SignatureNotFoundException("APK Signing Block offset out of range: " + blockOffset);
        }

        ByteBuffer block = read(channel, blockOffset, totalSize);
        long sizeInHeader = block.getLong(0);
        if (sizeInHeader != sizeInFooter) {
            throw new SignatureNotFoundException("APK Signing Block sizes in header and footer do not match: "
                    + sizeInHeader + " vs " + sizeInFooter);
        }
        return new Pair<>(block, blockOffset);
    }

    /**
     * Returns the id-value pairs of an APK Signing Block; each value is an array-backed slice
     * of the block's buffer.
     */
    static Map<Integer, ByteBuffer> findIdValues(ByteBuffer apkSigningBlock) throws SignatureNotFoundException {
        if (apkSigningBlock.remaining() < APK_SIG_BLOCK_FOOTER_SIZE + 8) {
            throw new SignatureNotFoundException("APK Signing Block too small: " + apkSigningBlock.remaining());
        }
        // Pairs lie between the leading size field and the footer
        ByteBuffer pairs = apkSigningBlock.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        // duplicate leaves the caller's buffer untouched but resets byte order to big-endian,
        // hence the order call. Then the footer is cut off and the 8-byte size is skipped.
        pairs.limit(pairs.limit() - APK_SIG_BLOCK_FOOTER_SIZE);
        pairs.position(pairs.position() + 8);

        Map<Integer, ByteBuffer> idValues = new LinkedHashMap<>();
        while (pairs.hasRemaining()) {
            if (pairs.remaining() < 8) {
                throw new SignatureNotFoundException("Truncated APK Signing Block entry length");
            }
            long length = pairs.getLong();
            // The length covers the 4-byte id and the value, and it must fit in what is left, so
            // no value runs into the footer. Example: the value channel-42 is stored with length
            // 14, giving valueLength 10.
            if (length < 4 || length > pairs.remaining()) {
                throw new SignatureNotFoundException("APK Signing Block entry length out of range: " + length);
            }
            int id = pairs.getInt();
            int valueLength = (int) (length - 4);
            // The slice shares the block's bytes and, like duplicate, is big-endian, so callers
            // reading numbers from a value must set the order themselves.
            ByteBuffer value = pairs.slice();
            value.limit(valueLength);
            // A repeated id replaces the earlier value but keeps its first place in iteration
            // order.
            idValues.put(id, value);
            pairs.position(pairs.position() + valueLength);
        }
        return idValues;
    }

    /**
     * Reads exactly size bytes at offset into a little-endian heap buffer.
     */
    private static ByteBuffer read(FileChannel channel, long offset, int size) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        while (buffer.hasRemaining()) {
            // A positional read may return fewer bytes than asked, so it repeats at the advanced
            // offset; -1 means the end of file was reached.
            int n = channel.read(buffer, offset + buffer.position());
            if (n < 0) {
                throw new EOFException("Unexpected end of file at " + (offset + buffer.position()));
            }
        }
        buffer.flip();
        return buffer;
    }
}
