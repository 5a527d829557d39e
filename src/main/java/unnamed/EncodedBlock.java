/*
 * Pairs an int type code with header and body byte arrays, and treats the type code 1028 as the
 * envelope type.
 */
package unnamed;

public final class EncodedBlock {

    public final byte[] body;
    public final byte[] header;
    public final int type;

    public EncodedBlock(final int type, byte[] header, byte[] body) {
        this.header = header;
        this.body = body;
        this.type = type;
    }

    public final byte[] getBody() {
        return this.body;
    }

    public final boolean isEnvelopeType() {
        return this.type == 1028;
    }
}
