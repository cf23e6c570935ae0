/*
 * Reads bytes from one of three sources chosen by sourceType: a ByteSink over an in-memory array
 * (1), an InputStream (2) or another StreamReader it forwards to (3), with 0 meaning nothing is
 * open. The open methods set the source and length, then return whatever readContent() reports, so
 * subclasses can parse the content at that point. read(), seek() and available() dispatch on the
 * same type. readByte() and readShort() are built on read(), and close() returns the reader to
 * type 0.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class StreamReader {

    /**
     * source must match this value, because every method casts source by it without checking.
     */
    private byte sourceType = 0;
    private Object source = null;
    /**
     * Total size of the open source in bytes; seek() clamps to it and measures offsets from the
     * end with it.
     */
    public int length = 0;

    /**
     * Loads the resource and makes its bytes the source, unloading the pack before readContent()
     * runs; a null or empty resource returns false and leaves the current source as it was.
     */
    public final boolean openResource(int resourceId) 
    {
        byte[] file;
        if ((file = ResourceLoader.loadBytes(resourceId)) != null && file.length > 0) 
        {
            this.source = new ByteSink();
            ((ByteSink) this.source).data = file;
            ((ByteSink) this.source).position = 0;
            this.sourceType = 1;
            this.length = file.length;
            ResourceLoader.unloadPack();
            return readContent();
        }
        return false;
    }

    public final boolean open(byte[] data) {
        // Closing first releases whatever was open, so a null or empty array leaves the reader
        // closed and returns false.
        this.close();
        if (data != null && data.length > 0) {
            this.source = new ByteSink();
            ((ByteSink) this.source).data = data;
            ((ByteSink) this.source).position = 0;
            this.sourceType = 1;
            this.length = data.length;
            return readContent();
        }
        return false;
    }

    public final int available() {
        switch (this.sourceType) {
            case 1: {
                return ((ByteSink) this.source).data.length - ((ByteSink) this.source).position;
            }
            case 2: {
                try {
                    return ((InputStream) this.source).available();
                } catch (IOException ex) {
                    throw rethrow(ex);
                }
            }
            case 3: {
                return ((StreamReader) this.source).available();
            }
            default: {
                return 0;
            }
        }
    }

    public final void close() {
        try {
            switch (this.sourceType) {
                case 1: {
                    ((ByteSink) this.source).data = null;
                    break;
                }
                case 2: {
                    ((InputStream) this.source).close();
                    break;
                }
            }
        } catch (IOException ex) {
            // A failed stream close is only printed; the fields below are cleared either way.
            ex.printStackTrace();
        }
        this.sourceType = 0;
        this.source = null;
        this.length = 0;

    }

    /**
     * Hook that runs after a source opens; its result becomes the open call's result, and the base
     * version accepts any content.
     */
    protected boolean readContent() {
        return true;

    }

    /**
     * Copies at most length bytes to the start of buffer and returns the count. For the array
     * source the count is min(remaining, length): with 10 bytes at position 8 and length 4, two
     * bytes are copied and position becomes 10. A stream gives its own read count, or 0 if reading
     * throws, and with no source the result is 0.
     */
    public final int read(byte[] buffer, int length) {
        int count = 0;

        switch (this.sourceType) {
            case 1:
                count = ((ByteSink) this.source).data.length - ((ByteSink) this.source).position;
                if (count > length) {
                    count = length;

                }
                System.arraycopy(((ByteSink) this.source).data, ((ByteSink) this.source).position, buffer, 0, count);
                if (count > 0) {
                    ((ByteSink) this.source).position += count;
                }
                
                break;
            case 2:
                try {
                    count = ((InputStream) this.source).read(buffer, 0, length);
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                break;
            case 3:
                count = ((StreamReader) this.source).read(buffer, length);
                break;
        }
        return count;
    }

    /**
     * whence 0 counts from the start, 1 from the end and 2 from the current position; any other
     * whence does nothing.
     */
    public final void seek(int whence, int offset) {
        

        try 
        {
            
            switch (this.sourceType) {
                case 1: {
                    switch (whence) {
                        // An offset at or past the end puts the position at length.
                        case 0: {
                            ((ByteSink) this.source).position = this.length > offset ? offset : this.length;
                            return;
                        }
                        case 1: {                            
                            // Only a negative offset smaller in size than length moves back from
                            // the end: with length 100, offset -10 gives 90, while -100 or any
                            // positive offset gives 100.
                            if (offset < 0 && -offset < this.length) {
                                ((ByteSink) this.source).position = this.length + offset;
                                return;
                            }
                            ((ByteSink) this.source).position = this.length;
                            return;
                        }
                        // Moves relative to the current position and caps at length, so position
                        // 90 plus 20 with length 100 gives 100.
                        case 2: {
                            ((ByteSink) this.source).position = this.length > ((ByteSink) this.source).position + offset ? ((ByteSink) this.source).position + offset : this.length;
                            return;
                        }
                        default: {
                            return;
                        }
                    }
                }
                case 2: {
                    switch (whence) {
                        case 0: {
                            // The stream can only go back to its mark through reset(), so without
                            // mark support this seek is skipped.
                            if (((InputStream) this.source).markSupported()) {
                                ((InputStream) this.source).reset();
                                ((InputStream) this.source).skip(offset);
                                return;
                            }
                            return;
                        }
                        // Goes back to the mark, then skips the same distance the array case works
                        // out from the end.
                        case 1: {
                            ((InputStream) this.source).reset();
                            
                            if (offset < 0 && -offset < this.length) 
                            {
                                ((InputStream) this.source).skip(this.length + offset);
                                return;
                            }
                            ((InputStream) this.source).skip(this.length);
                            return;
                        }
                        case 2: 
                        {
                            int n = offset;
                            
                            // A backward move becomes a forward skip from the mark: length minus
                            // available() is the current position, so with length 100, 40
                            // available and offset -10 it resets and skips 50.
                            if (n < 0) 
                            {
                                n += this.length - ((InputStream) this.source).available();
                                ((InputStream) this.source).reset();
                            }
                            
                            ((InputStream) this.source).skip(n);
                            return;
                        }
                        default: {
                            return;
                        }
                    }
                }
                case 3: {
                    ((StreamReader) this.source).seek(whence, offset);
                    return;
                }
                default: {
                    return;
                }
            }
        } catch (IOException ex) {
            throw rethrow(ex);
        }
    }

    /**
     * If read() copies nothing at the end of data, the fresh array still holds 0 and that is
     * returned.
     */
    public final byte readByte() {
        byte[] one = new byte[1];
        read(one, 1);
        return one[0];
    }
    /**
     * Little-endian: the first byte is the low half, so 0x34 then 0x12 gives 0x1234, and 0xFF 0xFF
     * gives -1 once the value is narrowed to short.
     */
    public final short readShort() {
        short num = 0;        
        num |= readByte() & 0xFF;
        num |= (readByte() & 0xFF) << 8;        
        return num;
    }

    // Passes a checked exception on to the caller without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
