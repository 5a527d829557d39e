/*
 * Combines the DOM ProcessingInstruction interface with two further interfaces and adds no members
 * of its own.
 */
package unnamed;

import org.w3c.dom.ProcessingInstruction;

public interface ExtendedProcessingInstruction extends gm4, ProcessingInstruction,
        u77 {
}
