/*
 * Chains namespace contexts so that each level holds its own prefix declarations in a
 * SimpleNamespaceContext and falls back to its parent. URI and prefix lookups try this level first
 * and then walk up the parents. At the end of the chain they return "" in place of null.
 * getPrefixes merges this level's prefixes with inherited ones that this level does not redeclare,
 * and iteration yields the parent's declarations before this level's.
 */
package unnamed;

import java.util.HashSet;
import java.util.Iterator;

import nl.adaptivity.xmlutil.SimpleNamespaceContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.SequencesKt;
import nl.adaptivity.xmlutil.IterableNamespaceContext;

public final class NamespaceContextChain implements IterableNamespaceContext {
   public final NamespaceContextChain parent;
   public final SimpleNamespaceContext namespaceContext;

   public NamespaceContextChain(NamespaceContextChain parent, String[] prefixes, String[] namespaceURI) {
      this.parent = parent;
      // The prefix and URI arrays are handed to SimpleNamespaceContext as paired arrays for this
      // level's declarations.
      this.namespaceContext = new SimpleNamespaceContext((CharSequence[])prefixes, (CharSequence[])namespaceURI);
   }

   public final NamespaceContextChain getParent() {
      return this.parent;
   }

   // URI of the last declaration of the prefix in this context only, or null if it is not declared here.
   public final String findNamespaceUri(String prefix) {
      Integer lastIndex = null;
      Iterator indices = this.namespaceContext.getIndices().iterator();

      // All indices are scanned and the last match is kept, so a later redeclaration wins: with
      // prefixes [a, b, a] and URIs [u1, u2, u3], prefix a gives index 2 and u3.
      while(indices.hasNext()) {
         Object index = indices.next();
         int position = ((Number)index).intValue();
         if (Intrinsics.areEqual(prefix, this.namespaceContext.getPrefix(position))) {
            lastIndex = (Integer)index;
         }
      }

      Integer existingIdx = lastIndex;
      return existingIdx != null ? this.namespaceContext.getNamespaceURI(existingIdx.intValue()) : null;
   }

   /**
    * Checks only this level; a prefix declared in a parent still counts as undeclared here.
    */
   public static boolean isUndeclaredPrefix(NamespaceContextChain context, String prefix) {
      return context.findNamespaceUri(prefix) == null;
   }

   @Override
   public String getNamespaceURI(String prefix) {
      String result = this.namespaceContext.getNamespaceURI(prefix);
      // An empty result means this level has no binding, so the parent is asked.
      if (Intrinsics.areEqual(result, "")) {
         NamespaceContextChain parent = this.parent;
         if (parent != null) {
            String parentResult = parent.getNamespaceURI(prefix);
            // When the parent also finds nothing, or there is no parent, the result is "" rather
            // than null.
            if (parentResult != null) {
               return parentResult;
            }
         }

         return "";
      } else {
         return result;
      }
   }

   @Override
   public String getPrefix(String namespaceURI) {
      String result = this.namespaceContext.getPrefix(namespaceURI);
      if (result == null) {
         NamespaceContextChain parent = this.parent;
         if (parent != null) {
            result = parent.getPrefix(namespaceURI);
         } else {
            result = null;
         }

         // A prefix that no level in the chain knows comes back as "" instead of null.
         return result != null ? result : "";
      } else {
         return result;
      }
   }

   @Override
   public Iterator getPrefixes(String namespaceURI) {
      if (this.parent == null) {
         return this.namespaceContext.getPrefixes(namespaceURI);
      } else {
         // A HashSet merges own and inherited prefixes without duplicates, so the returned order
         // is not defined.
         HashSet prefixes = new HashSet<>();

         for(Iterator<String> ownPrefixes = this.namespaceContext.getPrefixes(namespaceURI); ownPrefixes.hasNext(); prefixes.add(ownPrefixes.next())) {
            ;
         }

         // Inherited prefixes count only where this context does not declare them itself.
         Iterator inherited = SequencesKt.filter(SequencesKt.asSequence(this.parent.getPrefixes(namespaceURI)), prefix -> isUndeclaredPrefix(this, (String)prefix)).iterator();

         while(inherited.hasNext()) {
            String prefix = (String)inherited.next();
            prefixes.add(prefix);
         }

         Iterator result = prefixes.iterator();
         return result;
      }
   }

   @Override
   public Iterator iterator() {
      NamespaceContextChain parent = this.parent;
      // parent.iterator() is called once here to test for content and again below for use, so a
      // chain with no declarations falls through to this level alone.
      if (parent != null && parent.iterator().hasNext()) {
         // When this level declares nothing, the parent's iterator is returned directly.
         if (this.namespaceContext.size() == 0) {
            return this.parent.iterator();
         } else {
            // Parent declarations come first and this level's last, so a redeclared prefix appears
            // twice, with this level's binding at the end.
            return SequencesKt.plus(SequencesKt.asSequence(this.parent.iterator()), SequencesKt.asSequence(this.namespaceContext.iterator())).iterator();
         }
      } else {
         return (Iterator)this.namespaceContext.iterator();
      }
   }
}
