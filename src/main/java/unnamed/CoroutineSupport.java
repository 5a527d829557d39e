package unnamed;

public abstract class CoroutineSupport extends vy4 {
    public static Object getCoroutineSuspended() {
        return m22.COROUTINE_SUSPENDED;
    }
}
