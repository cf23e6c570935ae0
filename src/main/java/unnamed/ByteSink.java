package unnamed;

final class ByteSink {

    byte[] data;
    int position;

    private ByteSink(byte unused) {
    }

    ByteSink() {
        this((byte) 0);
    }
}
