package unnamed;

public final class ArrayIterator extends qv9 {
   // Advances two slots and returns the second element of the pair just passed.
   @Override
   public Object next() {
      yi1.a(this.j());
      this.p(this.h() + 2);
      // After the index moves by 2, index minus 1 is the pair's second slot. Position 4 becomes 6
      // and returns element 5.
      return this.f()[this.h() - 1];
   }
}
