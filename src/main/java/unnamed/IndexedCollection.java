/*
 * Declares a sized source that hands out a Cursor and can write itself to a ProtoWriter.
 */
package unnamed;

public interface IndexedCollection extends IndexedSource {

	public int size();

	Cursor cursor();
	
	void accept(ProtoWriter writer);

}
