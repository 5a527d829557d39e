package unnamed;

/**
 * Every jt9.h callback is empty here, so subclasses override only the ones they need.
 */
public abstract class TransitionListenerAdapter implements jt9.h {
    @Override // unnamed.jt9.h
    public void a(jt9 transition) {
    }

    @Override // unnamed.jt9.h
    public void e(jt9 transition) {
    }

    @Override // unnamed.jt9.h
    public void j(jt9 transition) {
    }

    @Override // unnamed.jt9.h
    public void d(jt9 transition) {
    }

    @Override // unnamed.jt9.h
    public void l(jt9 transition) {
    }
}
