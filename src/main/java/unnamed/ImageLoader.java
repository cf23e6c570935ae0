/*
 * Loads the first entry of a packed resource as an image and can recolour it first. The resource
 * begins with a little-endian count and offset table, and the bytes between the first two offsets
 * are read whole. For schemes 0 to 7, each PLTE entry whose RGB matches a paletteA key is replaced
 * by the same-index colour of the chosen table. The chunk's CRC is then recomputed to match the
 * edited bytes before decoding into image. Palette maps, CRC table and offsets live only for one
 * load.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ImageLoader {
  public Image image;
  /**
   * Source colours. Each scheme maps paletteA[k] to entry k of its own table, so every table needs
   * at least paletteA.length (21) entries.
   */
  private int[] paletteA = new int[]{
    2311466,  9460480,  15115278,  12087040,  7509628,  1256992,  2311466,  16367412,  2444093,  16633199,  11053115,  4630122,  14064640,  16765440,
    10974722,  16776960,  16765440,  14064640, 10974722, 4616531, 16776960
  };
  private int[] paletteB = new int[]{
    2170704,  5707, 1263517, 141423, 13758459, 529210, 13517568, 3043031, 2770053, 6398969, 7503183,
    3897522,  278715,  878847,  73105, 7125247, 878847, 278715, 73105, 3897522, 7125247
  };
  private int[] paletteC = new int[]{
    2245930, 664850, 615969, 13070, 13421568, 1389339, 2244904, 1146153, 4681810, 2987843, 9671475,
    6457708, 354579, 1674754, 80143, 7721568, 1674754, 354579, 80143, 4681810, 7721568
  };
  private int[] paletteD = new int[]{
    4785940, 5641762, 9708336, 7411222, 16763904, 2820109, 3060993, 12402528, 8656951, 13393280,
    8140987,  12793511,  10160222,  13438581,  5900832, 16601538, 13438581, 10160222, 5900832, 8656951,  16601538
  };
  private int[] paletteE = new int[]{
    2245930, 997912,  33860,  23337,  16776203,  1389339,  1983015,  45433,  3170617,  640139,  9671475,
    4681810,  359226,  1159293,  609830,  4512416,  1159293,  359226,  609830,  4681810,  4512416
  };
  private int[] paletteF = new int[]{
    2171169, 1185823, 2637137, 1713455, 15330543, 1250067, 11451066, 4674915, 5131854, 6122360,
    5723991,  7171437,  1911351,  3163738,  791063,  6451843,  3163738,  1911351,  791063,  5131854,  6451843
  };
  private int[] paletteG = new int[]{
    3816026, 922948, 4080831, 1974894, 16776960, 2104893, 16757504, 5857790, 5786990, 8159994,
    7559272,  8092320,  4853158,  6239212,  3608175,  9600508, 6239212, 4853158, 3608175, 7104926,
    9600508
  };
  private int[] paletteH = new int[]{
    1972817, 591927, 1976434, 1185864, 13421772, 1249344, 15663104, 3554727, 4275323, 5599198,
    4735874,  5920147,  1648232,  3554727,  592445,  6000361, 3554727, 1648232, 592445, 6907039,
    6000361
  };
  /**
   * offset records which resource position the stream is taken to be at; load uses it to choose
   * between skipping forward and reopening.
   */
  private DataInputStream input;
  private int[] offsets = null;
  private int offset = 0;
  private int resourceId;
  private int[] paletteKeys;
  private int[] paletteValues;
  private int paletteCount;
  private int[] crcTable;

  public ImageLoader() {
  }

  /**
   * id selects the resource. scheme 0 maps each colour to itself, and a scheme outside 0 to 7 adds
   * no pairs, so the bytes are decoded exactly as read.
   */
  public final void load(int id, int scheme) {
    resourceId = id;
    try {
      input = ResourceLoader.openStream(resourceId);
      // The first int is one less than the number of offsets; a stored 2 yields three offsets.
      int count = this.readLittleInt() + 1;
      offsets = new int[count];

      for (int n = 0; n < count; ++n) {
        offsets[n] = this.readLittleInt();
      }
    } catch (Exception e) {
    }

    offset = offsets[0];
    int i;
    // Each case calls initCrcTable first, which also clears any earlier palette, then adds 21 key
    // and replacement pairs.
    switch (scheme) {
      case 0:
        initCrcTable();

        for (i = 0; i < paletteA.length; ++i) {
          addPaletteEntry(paletteA[i], paletteA[i]);
        }
        break;
      case 1:
        initCrcTable();

        for (i = 0; i < paletteA.length; ++i) {
          addPaletteEntry(paletteA[i], paletteB[i]);
        }
        break;
      case 2:
        initCrcTable();

        for (i = 0; i < paletteA.length; ++i) {
          addPaletteEntry(paletteA[i], paletteC[i]);
        }
        break;
      case 3:
        initCrcTable();

        for (i = 0; i < paletteA.length; ++i) {
          addPaletteEntry(paletteA[i], paletteD[i]);
        }
        break;
      case 4:
        initCrcTable();

        for (i = 0; i < paletteA.length; ++i) {
          addPaletteEntry(paletteA[i], paletteE[i]);
        }
        break;
      case 5:
        initCrcTable();

        for (i = 0; i < paletteA.length; ++i) {
          addPaletteEntry(paletteA[i], paletteF[i]);
        }
        break;
      case 6:
        initCrcTable();

        for (i = 0; i < paletteA.length; ++i) {
          addPaletteEntry(paletteA[i], paletteG[i]);
        }
        break;
      case 7:
        initCrcTable();

        for (i = 0; i < paletteA.length; ++i) {
          addPaletteEntry(paletteA[i], paletteH[i]);
        }
    }

    // Length of the first entry; offsets 0 and 1200 give a 1200-byte buffer.
    byte[] data = new byte[offsets[1] - offsets[0]];

    try {
      // offset was just set to offsets[0], so neither branch runs and the read starts where the
      // offset table ended. A larger offset would reopen and skip from the start; a smaller one
      // would skip the gap.
      if (offset <= offsets[0]) {
        if (offset < offsets[0]) {
          this.skip(offsets[0] - offset);
        }
      } else {
        input.close();
        input = ResourceLoader.openStream(resourceId);
        this.skip(offsets[0]);
      }

      input.readFully(data);
      offset = offsets[1];
    } catch (Exception e) {
    }

    // Recolour matching PLTE entries, then rewrite the chunk's CRC
    if (paletteCount > 0) {
      byte[] tag = "PLTE".getBytes();
      i = 0;
      int pos = -1;

      search:
      while (true) {
        // Scans for the first occurrence of the four tag bytes. A mismatch advances i by one and
        // restarts the comparison, and reaching the end leaves pos at -1.
        while (i < data.length) {
          int matched = 0;

          while (true) {
            if (data[i + matched] == tag[matched]) {
              ++matched;
              if (matched != tag.length) {
                continue;
              }

              pos = i;
              break search;
            }

            ++i;
            break;
          }
        }

        pos = -1;
        break;
      }

      // pos points at the tag. The chunk length is the big-endian int just before it, and the
      // colour data starts right after it. A length of 48 gives 16 three-byte entries.
      int chunkStart = pos;
      pos += 4;
      int entryCount = readInt(data, chunkStart - 4) / 3;
      int entry = 0;

      while (entry < entryCount) {
        // readInt takes four bytes and the shift drops the last one, leaving the entry's RGB; hex
        // bytes 12 34 56 xx become 0x123456.
        int color = readInt(data, pos) >>> 8;

        // The first match wins. paletteA repeats some keys (entries 0 and 6 are equal), so the
        // replacement at the later index is never applied.
        for (int k = 0; k < paletteCount; ++k) {
          if (color == paletteKeys[k]) {
            data[pos] = (byte) (paletteValues[k] >>> 16);
            data[pos + 1] = (byte) (paletteValues[k] >>> 8);
            data[pos + 2] = (byte) paletteValues[k];
            break;
          }
        }

        ++entry;
        pos += 3;
      }

      // The CRC covers the four tag bytes plus the colour data, but not the length field. With 16
      // entries that is 52 bytes, and the CRC is written at chunkStart + 52.
      int crcLength = entryCount * 3 + 4;
      int crc = -1;

      for (int n = 0; n < crcLength; ++n) {
        // Table-driven step. >>> binds tighter than ^, so this is table[...] ^ (crc >>> 8). The -1
        // start and the inversion afterwards belong with this table.
        crc = crcTable[(crc ^ data[n + chunkStart]) & 255] ^ crc >>> 8;
      }

      crc = ~crc;
      int crcPos = chunkStart + crcLength;
      // Written most significant byte first, matching how readInt reads the length field.
      data[crcPos + 3] = (byte) crc;
      data[crcPos + 2] = (byte) (crc >> 8);
      data[crcPos + 1] = (byte) (crc >> 16);
      data[crcPos] = (byte) (crc >> 24);
    }

    image = ResourceLoader.createImageFromBytes(data, data.length);
    System.gc();
    // Drops the per-load palette, table and offsets, so only image stays reachable between loads.
    clearPalette();
    offsets = null;

    try {
      input.close();
    } catch (Exception e) {
    }

    System.gc();
  }

  /**
   * Discards count bytes in reads of at most 1000, so 2500 becomes 1000, 1000 and 500; offset is
   * not updated here.
   */
  private void skip(int count) {
    byte[] buffer = new byte[1000];
    try {
      while (count > 0) {
        int chunk = count > 1000 ? 1000 : count;
        input.readFully(buffer, 0, chunk);
        count -= chunk;
      }
    } catch (Exception e) {
    }

    System.gc();
  }

  /**
   * Builds the 256-entry table for the byte-at-a-time CRC in load: each entry is its index put
   * through eight shift-and-conditional-xor steps.
   */
  private void initCrcTable() {
    // clearPalette also nulls crcTable, so it has to run before the table is allocated, not after.
    this.clearPalette();
    crcTable = new int[256];

    for (int n = 0; n < 256; ++n) {
      int value = n;

      for (int bit = 0; bit < 8; ++bit) {
        if ((value & 1) == 1) {
          value = -306674912 ^ value >>> 1;
        } else {
          value >>>= 1;
        }
      }

      crcTable[n] = value;
    }
  }

  /**
   * The arrays are created on first use with room for paletteA.length pairs, which each scheme
   * fills exactly; paletteCount is the next free slot.
   */
  private void addPaletteEntry(int key, int value) {
    if (paletteKeys == null) {
      paletteKeys = new int[paletteA.length];
      paletteValues = new int[paletteA.length];
    }

    paletteKeys[paletteCount] = key;
    paletteValues[paletteCount++] = value;
  }

  private void clearPalette() {
    paletteKeys = null;
    paletteValues = null;
    paletteCount = 0;
    crcTable = null;
  }

  /**
   * Big-endian: bytes 00 00 00 30 give 48.
   */
  private static int readInt(byte[] bytes, int pos) {
    return ((bytes[pos] & 255) << 24) + ((bytes[pos + 1] & 255) << 16) + ((bytes[pos + 2] & 255) << 8) + (bytes[pos + 3] & 255);
  }

  /**
   * Little-endian, used only for the resource's offset table: bytes 30 00 00 00 give 48.
   */
  private int readLittleInt() throws IOException {
    byte[] bytes = new byte[4];
    input.readFully(bytes);
    return (bytes[0] & 255) + ((bytes[1] & 255) << 8) + ((bytes[2] & 255) << 16) + ((bytes[3] & 255) << 24);
  }
}
