package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class StreamReader {

    private byte sourceType = 0;
    private Object source = null;
    public int length = 0;

    public final boolean openResource(int arc_index) 
    {
        byte[] file;
        if ((file = ResourceLoader.loadBytes(arc_index)) != null && file.length > 0) 
        {
            this.source = new ByteSink();
            ((ByteSink) this.source).data = file;
            ((ByteSink) this.source).size = 0;
            this.sourceType = 1;
            this.length = file.length;
            ResourceLoader.unloadPack();
            return isReady();
        }
        return false;
    }

    public final boolean open(byte[] temp) {
        this.close2();
        if (temp != null && temp.length > 0) {
            this.source = new ByteSink();
            ((ByteSink) this.source).data = temp;
            ((ByteSink) this.source).size = 0;
            this.sourceType = 1;
            this.length = temp.length;
            return isReady();
        }
        return false;
    }

    public final int available2() {
        Object data = this;
        switch (((StreamReader) data).sourceType) {
            case 1: {
                return ((ByteSink) ((StreamReader) data).source).data.length - ((ByteSink) ((StreamReader) data).source).size;
            }
            case 2: {
                try {
                    return ((InputStream) ((StreamReader) data).source).available();
                } catch (IOException ex) {
                    throw rethrow(ex);
                }
            }
            case 3: {
                return ((StreamReader) ((StreamReader) data).source).available2();
            }
            default: {
                return 0;
            }
        }
    }

    public final void close2() {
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
            ex.printStackTrace();
        }
        this.sourceType = 0;
        this.source = null;
        this.length = 0;

    }

    protected boolean isReady() {
        return true;

    }

    public final int read2(byte[] gzdata, int gzindex) {
        int gzsize = 0;

        switch (this.sourceType) {
            case 1:
                gzsize = ((ByteSink) this.source).data.length - ((ByteSink) this.source).size;
                if (gzsize > gzindex) {
                    gzsize = gzindex;

                }
                System.arraycopy(((ByteSink) this.source).data, ((ByteSink) this.source).size, gzdata, 0, gzsize);
                if (gzsize > 0) {
                    ((ByteSink) this.source).size += gzsize;
                }
                
                break;
            case 2:
                try {
                    gzsize = ((InputStream) this.source).read(gzdata, 0, gzindex);
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                break;
            case 3:
                gzsize = ((StreamReader) this.source).read2(gzdata, gzindex);
                break;
        }
        return gzsize;
    }

    public final void seek(int whence, int gzoffset) {
        
        Object data = this;

        try 
        {
            
            switch (((StreamReader) data).sourceType) {
                case 1: {
                    switch (whence) {
                        case 0: {
                            ((ByteSink) ((StreamReader) data).source).size = ((StreamReader) data).length > gzoffset ? gzoffset : ((StreamReader) data).length;
                            return;
                        }
                        case 1: {                            
                            if (gzoffset < 0 && -gzoffset < ((StreamReader) data).length) {
                                ((ByteSink) ((StreamReader) data).source).size = ((StreamReader) data).length + gzoffset;
                                return;
                            }
                            ((ByteSink) ((StreamReader) data).source).size = ((StreamReader) data).length;
                            return;
                        }
                        case 2: {
                            ((ByteSink) ((StreamReader) data).source).size = ((StreamReader) data).length > ((ByteSink) ((StreamReader) data).source).size + gzoffset ? ((ByteSink) ((StreamReader) data).source).size + gzoffset : ((StreamReader) data).length;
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
                            if (((InputStream) ((StreamReader) data).source).markSupported()) {
                                ((InputStream) ((StreamReader) data).source).reset();
                                ((InputStream) ((StreamReader) data).source).skip(gzoffset);
                                return;
                            }
                            return;
                        }
                        case 1: {
                            ((InputStream) ((StreamReader) data).source).reset();
                            
                            if (gzoffset < 0 && -gzoffset < ((StreamReader) data).length) 
                            {
                                ((InputStream) ((StreamReader) data).source).skip(((StreamReader) data).length + gzoffset);
                                return;
                            }
                            ((InputStream) ((StreamReader) data).source).skip(((StreamReader) data).length);
                            return;
                        }
                        case 2: 
                        {
                            int n = gzoffset;
                            
                            if (n < 0) 
                            {
                                n += ((StreamReader) data).length - ((InputStream) ((StreamReader) data).source).available();
                                ((InputStream) ((StreamReader) data).source).reset();
                            }
                            
                            ((InputStream) ((StreamReader) data).source).skip(n);
                            return;
                        }
                        default: {
                            return;
                        }
                    }
                }
                case 3: {
                    ((StreamReader) ((StreamReader) data).source).seek(whence, gzoffset);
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

    public final byte readByte() {
        byte[] one = new byte[1];
        read2(one, 1);
        return one[0];
    }
    public final short readShort() {
        short num = 0;        
        num |= ((short) readByte()) & 0xFF;
        num |= (readByte() & 0xFF) << 8;        
        return num;
    }

    // Passes a checked exception on to the caller without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
