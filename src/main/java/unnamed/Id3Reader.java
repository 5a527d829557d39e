/*
 * Collects one ID3 tag from a stream of packets and emits it as a single sample on a track. f()
 * must run first: it creates the track, which a() and d() check before use. e() starts a tag only
 * when flag bit 4 is set, and records its time. a() copies the first ten bytes into a header
 * buffer, checks the signature, derives the tag size, and forwards bytes to the track until that
 * size is reached. d() then emits the sample and clears the active flag.
 */
package unnamed;

public final class Id3Reader implements q43 {
    public int g;
    public boolean d;
    public final String a;
    /**
     * Sentinel for "no sample time"; c() restores it, and d() requires a real time before
     * emitting.
     */
    public long e = -9223372036854775807L;
    public final ur6 b = new ur6(10);
    public yr9 c;
    public int f;

    public Id3Reader(String value) {
        this.a = value;
    }

    @Override
    public void a(ur6 data) {
        a57.n(this.c);
        if (this.d) {
            int available = data.a();
            int read = this.g;
            if (read < 10) {
                // Header bytes can arrive across several calls, so g counts how many have already
                // been copied.
                int headerBytes = Math.min(available, 10 - read);
                System.arraycopy(data.f(), data.g(), this.b.f(), this.g, headerBytes);
                if (this.g + headerBytes == 10) {
                    this.b.f0(0);
                    // A valid tag header starts with the bytes 'I', 'D', '3'.
                    if (73 != this.b.Q() || 68 != this.b.Q() || 51 != this.b.Q()) {
                        zn5.h("Id3Reader", "Discarding invalid ID3 tag");
                        this.d = false;
                        return;
                    } else {
                        this.b.g0(3);
                        // Total sample size is the size field, read after the signature and three
                        // skipped bytes, plus the 10-byte header.
                        this.f = this.b.P() + 10;
                    }
                }
            }
            int toWrite = Math.min(available, this.f - this.g);
            this.c.a(data, toWrite);
            this.g += toWrite;
        }
    }

    @Override
    public void c() {
        this.d = false;
        this.e = -9223372036854775807L;
    }

    @Override
    public void d(boolean z) {
        a57.n(this.c);
        if (this.d) {
            int size = this.f;
            // Emits only when every byte of a non-empty tag has arrived, passing flags value 1,
            // the full size and offset 0.
            if (size != 0 && this.g == size) {
                a57.s(this.e != -9223372036854775807L);
                this.c.b(this.e, 1, this.f, 0, null);
                this.d = false;
            }
        }
    }

    @Override
    public void e(long timeUs, int flags) {
        // Calls without flag bit 4 leave any tag in progress untouched.
        if ((flags & 4) == 0) {
            return;
        }
        this.d = true;
        this.e = timeUs;
        this.f = 0;
        this.g = 0;
    }

    @Override
    public void f(lf3 output, gw9.d idGenerator) {
        idGenerator.a();
        yr9 track = output.s(idGenerator.c(), 5);
        this.c = track;
        track.g(new ly3.b().k0(idGenerator.b()).X(this.a).A0("application/id3").Q());
    }
}
