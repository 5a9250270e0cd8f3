// Stand-in for the member service: draws the QR-like PNG image of a boarding pass.
package memberservice;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.SplittableRandom;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * A 21 x 21 block pattern drawn from the boarding pass id (the same id gives the same picture), with
 * the three corner squares of a QR code, written as a 1-bit greyscale PNG.
 */
final class QrImage {
    private static final int MODULES = 21;
    private static final int SCALE = 6;
    private static final int QUIET = 2;

    private QrImage() {
    }

    static byte[] png(String bpId) throws IOException {
        boolean[][] dark = pattern(bpId);
        int size = (MODULES + 2 * QUIET) * SCALE;
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            byte[] row = new byte[(size + 7) / 8];
            for (int x = 0; x < size; x++) {
                int mx = x / SCALE - QUIET;
                int my = y / SCALE - QUIET;
                boolean black = mx >= 0 && my >= 0 && mx < MODULES && my < MODULES && dark[my][mx];
                if (!black) {
                    row[x / 8] |= (byte) (0x80 >> (x % 8)); // bit 1 is white
                }
            }
            pixels.write(0); // filter type: none
            pixels.write(row);
        }
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(compressed)) {
            pixels.writeTo(deflater);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        // width, height, bit depth 1, colour type 0 (greyscale), deflate, no filter variants, no interlace
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put(new byte[] {1, 0, 0, 0, 0}).array());
        chunk(png, "IDAT", compressed.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static boolean[][] pattern(String bpId) {
        SplittableRandom random = new SplittableRandom(bpId.hashCode());
        boolean[][] dark = new boolean[MODULES][MODULES];
        for (int y = 0; y < MODULES; y++) {
            for (int x = 0; x < MODULES; x++) {
                int fx = x < 8 ? x : x - (MODULES - 7); // position inside a corner square, if in one
                int fy = y < 8 ? y : y - (MODULES - 7);
                boolean inCorner = (x < 8 || x >= MODULES - 8) && (y < 8 || y >= MODULES - 8) && !(x >= 8 && y >= 8);
                if (inCorner) {
                    boolean inSquare = fx >= 0 && fx < 7 && fy >= 0 && fy < 7;
                    int ring = Math.min(Math.min(fx, fy), Math.min(6 - fx, 6 - fy));
                    dark[y][x] = inSquare && ring != 1;
                } else {
                    dark[y][x] = random.nextBoolean();
                }
            }
        }
        return dark;
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream stream = new DataOutputStream(out);
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        stream.writeInt(data.length);
        stream.write(name);
        stream.write(data);
        stream.writeInt((int) crc.getValue());
    }
}
