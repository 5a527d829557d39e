/*
 * Fluent builder for dzb messages. It starts from the instance returned by dzb.N(), and each
 * setter calls m() and then writes one field of the instance held in b through a static dzb
 * writer. Every setter returns this, so calls chain.
 */
package unnamed;

public final class DzbBuilder extends ymb implements krb {
    /**
     * The marker argument is unused; it only distinguishes this constructor's signature.
     */
    public DzbBuilder(zyb marker) {
        super(dzb.N());
    }

    public final DzbBuilder setEnabled(boolean visible) {
        m();
        dzb.J((dzb) this.b, visible);
        return this;
    }

    /**
     * Setters map to dzb writers by letter, not by name: for example, setTimeC writes through
     * dzb.C and setLabelA through dzb.D. Check the writer before changing a setter.
     */
    public final DzbBuilder setTitle(String value) {
        m();
        dzb.K((dzb) this.b, value);
        return this;
    }

    public final DzbBuilder setContent(String value) {
        m();
        dzb.L((dzb) this.b, value);
        return this;
    }

    public final DzbBuilder setCountA(int value) {
        m();
        dzb.O((dzb) this.b, value);
        return this;
    }

    public final DzbBuilder setCountB(int value) {
        m();
        dzb.P((dzb) this.b, value);
        return this;
    }

    public final DzbBuilder setCountC(int value) {
        m();
        dzb.Q((dzb) this.b, value);
        return this;
    }

    public final DzbBuilder setTimeA(long value) {
        m();
        dzb.R((dzb) this.b, value);
        return this;
    }

    public final DzbBuilder setTimeB(long value) {
        m();
        dzb.S((dzb) this.b, value);
        return this;
    }

    public final DzbBuilder setTimeC(long value) {
        m();
        dzb.C((dzb) this.b, value);
        return this;
    }

    public final DzbBuilder setLabelA(String value) {
        m();
        dzb.D((dzb) this.b, value);
        return this;
    }

    public final DzbBuilder setLabelB(String value) {
        m();
        dzb.E((dzb) this.b, value);
        return this;
    }

    public final DzbBuilder setLabelC(String value) {
        m();
        dzb.F((dzb) this.b, value);
        return this;
    }

    public final DzbBuilder setLabelD(String value) {
        m();
        dzb.G((dzb) this.b, value);
        return this;
    }

    public final DzbBuilder setLabelE(String value) {
        m();
        dzb.H((dzb) this.b, value);
        return this;
    }

    public final DzbBuilder setIndex(int value) {
        m();
        dzb.I((dzb) this.b, value);
        return this;
    }
}
