package unnamed;

import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

public class ForwardingTimeout extends jp9 {
    public jp9 delegate;

    public ForwardingTimeout(jp9 delegate) {
        delegate.getClass();
        this.delegate = delegate;
    }

    @Override
    public jp9 a() {
        return this.delegate.a();
    }

    @Override
    public jp9 b() {
        return this.delegate.b();
    }

    @Override
    public long c() {
        return this.delegate.c();
    }

    @Override
    public jp9 d(long timeout) {
        return this.delegate.d(timeout);
    }

    @Override
    public boolean e() {
        return this.delegate.e();
    }

    @Override
    public void f() throws InterruptedIOException {
        this.delegate.f();
    }

    @Override
    public jp9 g(long timeout, TimeUnit unit) {
        unit.getClass();
        return this.delegate.g(timeout, unit);
    }

    @Override
    public long h() {
        return this.delegate.h();
    }

    public final jp9 getDelegate() {
        return this.delegate;
    }

    public final ForwardingTimeout setDelegate(jp9 delegate) {
        delegate.getClass();
        this.delegate = delegate;
        return this;
    }
}
