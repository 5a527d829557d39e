package unnamed;

import java.util.ArrayList;
import java.util.Map;

/**
 * Base evaluator that wraps another evaluator and caches its results
 * per element and node.
 */
public abstract class CachingEvaluator extends Evaluator {
    /**
     * The wrapped evaluator; its results are what the cache below stores.
     */
    public final Evaluator evaluator;
    public final LazyValue cache;
    public boolean chainable;

    public CachingEvaluator(Evaluator evaluator_) {
        evaluator = evaluator_;
        // Copied once at construction; later changes to the wrapped evaluator's chainable flag are
        // not seen here, but subclasses may change this field through setChainable.
        chainable = evaluator_.isChainable();
        // The cache map is built on the first cache.get(), so an evaluator that is never matched
        // or reset never allocates one.
        cache = new LazyValue(CachingEvaluator::newCache);
    }

    public static CacheMap newCache() {
        return new CacheMap();
    }

    @Override
    public boolean matches(Element2 root, Element2 element) {
        // Both overloads pass root as the element context, so subclasses see the same two-argument
        // shape whichever overload is called.
        return matchesElement(root, element);
    }

    @Override
    public boolean matches(Element2 root, LeafNode node) {
        return matchesElement(root, node);
    }

    @Override
    public void reset() {
        ((CacheMap) cache.get()).clear();
        evaluator.reset();
        super.reset();
    }

    @Override
    public boolean isChainable() {
        return chainable;
    }

    public final Evaluator getEvaluator() {
        return evaluator;
    }

    public final boolean getChainable() {
        return chainable;
    }

    /**
     * Matches the given node inside the cache, and returns
     * the result of the internal {@link #evaluator}.
     *
     * @param element element context.
     * @param node node to test.
     *
     * @return true if match, false otherwise.
     */
    public final boolean matchesCached(Element2 element, Node2 node) {
        // Two-level cache: element context, then node, then the Boolean result. Entries build up
        // for every distinct pair until reset clears them.
        final Map elementCache = (CacheMap) cache.get();
        Object nodeCache = elementCache.get(element);

        if (nodeCache == null) {
            nodeCache = new CacheMap();
            elementCache.put(element, nodeCache);
        }

        Map nodeMap = (CacheMap) nodeCache;
        Object matches = nodeMap.get(node);

        // A missing entry means the pair has not been evaluated yet. Stored results are never
        // null, so each pair is evaluated at most once between resets.
        if (matches == null) {
            matches = evaluator.matchesNode(element, node);
            nodeMap.put(node, matches);
        }

        return (Boolean) matches;
    }

    public final void setChainable(boolean value) {
        chainable = value;
    }

    /**
     * Abstracted implementation to match the given element,
     * optionally using {@link #matchesCached(Element2, Node2)}
     * for better performance.
     *
     * @param element element context.
     * @param node node to test.
     *
     * @return true if match, false otherwise.
     */
    public abstract boolean matchesElement(Element2 element, Node2 node);

    /**
     * Matches when a preceding sibling of the node matches the wrapped evaluator.
     */
    public static final class PrecedingEvaluator extends CachingEvaluator {
        public PrecedingEvaluator(Evaluator evaluator) {
            super(evaluator);
        }

        @Override
        public int cost() {
            // A sibling scan may test many nodes, so the wrapped cost is weighted three times.
            return getEvaluator().cost() * 3;
        }

        @Override
        public boolean matchesElement(Element2 element, Node2 node) {
            // The context element itself never matches this combinator.
            if (element == node) {
                return false;
            }

            // Scans forward from node.root() through nextElementSibling. It stops before reaching
            // node itself, or when the chain ends if node is never met.
            Node2 sibling = node.root();

            while (sibling != null && sibling != node) {
                if (this.matchesCached(element, sibling)) {
                    return true;
                }

                sibling = sibling.nextElementSibling();
            }

            return false;
        }

        @Override
        public String toString() {
            return getEvaluator() + " ~ ";
        }
    }

    /**
     * Matches when the directly preceding sibling of the node matches the wrapped evaluator.
     */
    public static final class AdjacentEvaluator extends CachingEvaluator {
        public AdjacentEvaluator(Evaluator evaluator) {
            super(evaluator);
        }

        @Override
        public int cost() {
            return getEvaluator().cost() + 2;
        }

        @Override
        public boolean matchesElement(Element2 element, Node2 node) {
            if (element == node) {
                return false;
            }

            Node2 sibling;

            // When chainable, any preceding node counts; otherwise only the previous element
            // sibling is tested.
            if (getChainable()) {
                sibling = node.previousSibling();
            } else {
                sibling = node.previousElementSibling();
            }

            return (sibling != null && matchesCached(element, sibling));
        }

        @Override
        public String toString() {
            return getEvaluator() + " + ";
        }
    }

    /**
     * Matches when an ancestor of the node, up to the element, matches the wrapped evaluator.
     */
    public static final class AncestorEvaluator extends CachingEvaluator {
        public AncestorEvaluator(Evaluator evaluator) {
            super(evaluator);
        }

        @Override
        public int cost() {
            // Walking ancestors can test many nodes, so the wrapped cost is weighted eight times.
            return getEvaluator().cost() * 8;
        }

        @Override
        public boolean matchesElement(Element2 element, Node2 node) {
            if (element == node) {
                return false;
            }

            // Follows the ownerDocument() chain. The element is tested but nothing above it; if
            // the element is not on the chain, the walk runs until null.
            Node2 parent = node.ownerDocument();

            while (parent != null) {
                if (matchesCached(element, parent)) {
                    return true;
                }

                if (parent == element) {
                    break;
                }

                parent = parent.ownerDocument();
            }

            return false;
        }

        @Override
        public String toString() {
            return getEvaluator() + " ";
        }
    }

    /**
     * Matches when the wrapped evaluator does not match.
     */
    public static final class NotEvaluator extends CachingEvaluator {
        public NotEvaluator(Evaluator evaluator) {
            super(evaluator);
        }

        @Override
        public int cost() {
            return getEvaluator().cost() + 2;
        }

        @Override
        public boolean matchesElement(Element2 element, Node2 node) {
            // Goes through the cache, so repeated checks of the same pair reuse the inner result
            // before negating it.
            return !matchesCached(element, node);
        }

        @Override
        public String toString() {
            return ":not(" + getEvaluator() + ")";
        }
    }

    /**
     * Matches when the wrapped evaluator matches.
     */
    public static final class IsEvaluator extends CachingEvaluator {
        public IsEvaluator(Evaluator evaluator) {
            super(evaluator);
        }

        @Override
        public int cost() {
            return getEvaluator().cost() + 2;
        }

        @Override
        public boolean matchesElement(Element2 element, Node2 node) {
            // Calls the wrapped evaluator directly on every call, with no caching.
            return getEvaluator().matchesNode(element, node);
        }

        @Override
        public String toString() {
            return ":is(" + getEvaluator() + ")";
        }
    }

    /**
     * Matches when a node below the element matches the wrapped evaluator.
     */
    public static final class HasEvaluator extends CachingEvaluator {
        public static final Marker MARKER = new Marker();
        /**
         * One pool shared by every HasEvaluator. An iterator taken from it is reset before use and
         * returned in a finally block.
         */
        public static final ObjectPool iteratorPool = new ObjectPool(HasEvaluator::newTokenQueue);
        public final boolean scoped;

        public HasEvaluator(Evaluator evaluator) {
            super(evaluator);
            // cache this as well, won't change.
            scoped = containsSiblingCombinator(evaluator);
        }

        public static NodeIterator newTokenQueue() {
            // Pooled iterators start on a throwaway node; reset(element) repoints them before each
            // use.
            return new NodeIterator(new TextNode(""), KotlinClasses.of(Node2.class));
        }

        @Override
        public int cost() {
            // Scanning the whole subtree is the most expensive case, so the wrapped cost is
            // weighted ten times.
            return getEvaluator().cost() * 10;
        }

        @Override
        public boolean matches(Element2 root, Element2 element) {
            // Sibling combinators need the element's siblings checked with the element as their
            // context, so those are checked first with matches(element, sibling).
            if (scoped) {
                // sibling combinators may match among the element's siblings
                Element2 descendant = element.firstElementSibling();

                while (descendant != null) {
                    if (descendant != element && getEvaluator().matches(element, descendant)) {
                        return true;
                    }

                    descendant = descendant.nextElementSibling();
                }
            }

            // Released in finally so an exception from the wrapped evaluator does not keep the
            // iterator out of the pool.
            NodeIterator failFast = (NodeIterator) iteratorPool.acquire();
            failFast.reset(element);

            try {
                while (failFast.hasNext()) {
                    Node2 node = failFast.next();

                    // The element itself is skipped; only nodes below it count.
                    if (node != element && getEvaluator().matchesNode(element, node)) {
                        return true;
                    }
                }

                return false;
            } finally {
                iteratorPool.release(failFast);
            }
        }

        /**
         * @return false always, see overloaded {@link #matches(Element2, Element2)} test.
         */
        @Override
        public boolean matchesElement(Element2 element, Node2 node) {
            // matches(Element2, LeafNode) still routes here, so a leaf node never matches :has.
            return false;
        }

        /**
         * @return true if the inner evaluator contains sibling combinators, false otherwise.
         */
        public final boolean containsSiblingCombinator(Evaluator evaluator) {
            // Only the direct children of a CombiningEvaluator are inspected. A non-combining
            // evaluator is never scoped, even if it is itself a sibling combinator.
            if (evaluator instanceof CombiningEvaluator) {
                for (Object item : ((CombiningEvaluator) evaluator).evaluators()) {
                    Evaluator child = (Evaluator) item;
                    if (child instanceof PrecedingEvaluator || child instanceof AdjacentEvaluator) {
                        return true;
                    }
                }
            }

            return false;
        }

        public static final class Marker {
            public Marker() {

            }
        }

        @Override
        public String toString() {
            return ":has(" + getEvaluator() + ")";
        }
    }

    /**
     * Matches a chain of evaluators against the node and its successive parents.
     */
    public static final class AndEvaluator extends CachingEvaluator {
        public final ArrayList<Evaluator> evaluators = new ArrayList<>();
        /**
         * Base cost of 2 plus every evaluator's cost. For example, evaluators costing 1 and 3 give
         * 6.
         */
        public int cost = 2;

        public AndEvaluator(Evaluator evaluator) {
            super(evaluator);
            evaluators.add(evaluator);
            cost += evaluator.cost();
        }

        @Override
        public int cost() {
            return cost;
        }

        @Override
        public void reset() {
            for (Evaluator evaluator : evaluators) {
                evaluator.reset();
            }

            super.reset();
        }

        /**
         * Matches the evaluators from last to first, moving one parent
         * up the tree for each of them.
         */
        @Override
        public boolean matchesElement(Element2 element, Node2 node) {
            // A node equal to the context element fails before any evaluator runs.
            if (node == element) {
                return false;
            }

            // The last evaluator is tested on node, each earlier one on the next ownerDocument()
            // up. For [a, b, c]: c on node, b one step up, a two steps up. Running out of parents
            // gives false.
            int position = evaluators.size() - 1;

            while (position >= 0) {
                if (node == null) {
                    return false;
                }

                if (!evaluators.get(position--).matchesNode(element, node)) {
                    return false;
                }

                node = node.ownerDocument();
            }

            return true;
        }

        public final void addEvaluator(Evaluator evaluator) {
            evaluators.add(evaluator);
            cost += evaluator.cost();

            // Once any added evaluator is chainable the flag stays true; this never clears it.
            setChainable(getChainable() | evaluator.isChainable());
        }

        @Override
        public String toString() {
            return StringUtil.INSTANCE.join(evaluators, " > ");
        }
    }

    /**
     * Matches only the root element itself.
     */
    public static final class RootEvaluator extends Evaluator {
        @Override
        public int cost() {
            return 1;
        }

        @Override
        public boolean matches(Element2 root, Element2 element) {
            // Reference identity: only the very same root instance matches.
            return root == element;
        }

        @Override
        public String toString() {
            return ">";
        }
    }
}
