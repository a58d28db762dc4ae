/*
 * Reads text stored with a ZIP file. readZipComment locates the end-of-central-directory record by
 * scanning back from the end of the file, reads its two-byte little-endian comment length, then
 * reads that many bytes and decodes them with the given charset. readFileText reads a whole file
 * through FileUtils. Both return null when reading fails.
 */
package com.evmeto.gamesdk.channel;

import com.evmeto.gamesdk.channel.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.zip.ZipEntry;

public final class ChannelReader {
    // Scans backwards for the end-of-central-directory signature; 0 if absent, -1 on I/O error.
    private static long findEocdOffset(FileChannel fileChannel) {
        try {
            long size = fileChannel.size();
            long entryOffset = size - 4;
            ByteBuffer dwordBuffer = ByteBuffer.allocate(4);
            dwordBuffer.order(ByteOrder.LITTLE_ENDIAN);
            // Each step moves back one byte, so a long trailing comment means many small reads;
            // the loop ends once the offset reaches 4.
            while (entryOffset > 4) {
                fileChannel.position(entryOffset);
                fileChannel.read(dwordBuffer);
                // flip exposes the four bytes just read to getInt, and clear resets the buffer for
                // the next position.
                dwordBuffer.flip();
                int val = dwordBuffer.getInt();
                dwordBuffer.clear();
                if (val == ZipEntry.ENDSIG) {
                    return entryOffset;
                }
                --entryOffset;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return -1L;
        }
        return 0L;
    }

    public static String readZipComment(String zipPath, String charsetName) {
        String comment = null;
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(zipPath, "r");
            FileChannel fileChannel = randomAccessFile.getChannel();
            // comment length field sits 20 bytes after the EOCD signature
            long offset = findEocdOffset(fileChannel) + 20;
            fileChannel.position(offset);
            ByteBuffer short_entry = ByteBuffer.allocate(2);
            short_entry.order(ByteOrder.LITTLE_ENDIAN);
            fileChannel.read(short_entry);
            short_entry.flip();
            // The comment starts right after the two length bytes, 22 bytes past the signature:
            // for a signature at 1000 and a length of 10, bytes 1022 to 1031 are read.
            offset += 2;
            ByteBuffer commentByteBuffer = ByteBuffer.allocate(short_entry.getShort());
            short_entry.order(ByteOrder.LITTLE_ENDIAN);
            fileChannel.position(offset);
            fileChannel.read(commentByteBuffer);
            commentByteBuffer.flip();
            comment = new String(commentByteBuffer.array(), charsetName);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The file is closed on every path, including after an exception.
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return comment;

    }

    public static String readFileText(String filePath) {
        String text = null;
        byte[] data = FileUtils.readBytes(new File(filePath));
        if (data != null) {
            try {
                // No charset is given, so the bytes are decoded with the platform default charset.
                text = new String(data);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return text;
    }


}
