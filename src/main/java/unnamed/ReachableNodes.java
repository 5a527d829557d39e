/*
 * Walks a graph of v18 nodes from a list of roots and returns the nodes reached, in the order they
 * were first visited.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class ReachableNodes {
   // Collects every node reachable from the roots through their h() links, in visiting order.
   public static final Set collectReachable(List roots) {
      Set<v18> visited = (Set)(new LinkedHashSet());
      // A stack popped from its end gives a depth-first walk: the last root listed is explored
      // first.
      fz stack = new fz(ic1.T(roots));

      while(!stack.isEmpty()) {
         Object next = stack.removeLast();
         v18 node = (v18)next;

         // add returns false for a node already visited, so cycles and shared children are
         // expanded only once.
         if (visited.add(node)) {
            Iterator children = node.h().iterator();

            while(children.hasNext()) {
               Object childObject = children.next();
               v18 child = (v18)childObject;
               // Skips children already visited; a node can still be pushed twice before its first
               // visit, and the check above discards the second pop.
               if (!visited.contains(child)) {
                  stack.add(child);
               }
            }
         }
      }

      return (Set)visited;
   }
}
