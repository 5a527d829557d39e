package unnamed;

public final class CharCheck implements v14 {
    public static final CharCheck INSTANCE = new CharCheck();

    @Override
    public Object invoke(Object obj) {
        return check(((Character) obj).charValue());
    }

    public final Boolean check(char c) {
        return xz1.c(c);
    }
}
