package unnamed;

final class ByteSink {

    byte[] data;
    int size;

    private ByteSink(byte unused) {
    }

    ByteSink() {
        this((byte) 0);
    }
}
