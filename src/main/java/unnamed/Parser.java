package unnamed;

import java.io.Reader;
import java.io.StringReader;
import java.util.List;

import kotlin.jvm.functions.Function0;

/**
 * Parses text from a Reader into either a [Document2] or a [List] of nodes, using a [Grammar].
 */
public final class Parser {

    /**
     * Holds the factory and one-shot parse helpers.
     */
    public static final Companion Companion = new Companion(null);

    public final Object lock;

    /**
     * The name of the parser, taken from its grammar.
     */
    public final String getName() {
        return getGrammar().name();
    }

    public ParserContext context;
    public final ParserContext getContext() {
        return context;
    }

    /**
     * Settings of the parser, created from the grammar on first use.
     */
    public ParserSettings settings;
    public final ParserSettings getSettings() {

        // Created from the grammar on first call and cached for later calls.
        ParserSettings local = settings;


            if (local == null) {
                local = grammar.defaultSettings();
                settings = local;
            }
            local.getClass();

        return local;
    }

    public int maxDepth;
    public final int getMaxDepth() {
        return maxDepth;
    }

    /**
     * Set the maximum depth the parser can descend into the document.
     */
    public final Parser setMaxDepth(int maxDepth) {
        // Values below 1 are rejected. createLenient passes Integer.MAX_VALUE to mean no limit.
        Validate.INSTANCE.isTrue(maxDepth >= 1, "maxDepth must be >= 1");

        this.maxDepth = maxDepth;
        return this;
    }

    public Grammar grammar;
    public final Grammar getGrammar() {
        return grammar;
    }

    public boolean strict;
    public final boolean isStrict() {
        return strict;
    }

    /**
     * Determine whether the parser context holds any entries.
     */
    public final boolean hasEntries() {
        final ParserContext ctx;
        ctx = getContext();

        // True when the context holds at least one entry.
        return ctx.size() > 0;
    }

    public ParserCache cache;
    public final ParserCache getCache() {
        return cache;
    }

    public Parser(Grammar grammar) {
        // Lock that serializes parsing calls on this instance.
        lock = new Object();

        grammar.getClass();
        this.grammar = grammar;
        // Cache and depth come from the grammar, the context starts empty, and strict starts
        // false.
        this.cache = grammar.defaultCache();
        this.context = ParserContext.Companion.empty();
        this.maxDepth = grammar.defaultMaxDepth();
    }

    // Clone constructor
    public Parser(Parser parser) {
        lock = new Object();
        // Grammar, context, cache and settings are built fresh from the source's. getSettings
        // creates the source's settings first if they are still unset.
        grammar = parser.grammar.newInstance();
        context = new ParserContext(parser.context);
        cache = new ParserCache(parser.cache);
        strict = parser.strict;
        maxDepth = parser.maxDepth;
        settings = new ParserSettings(parser.getSettings());
    }

    public static Document2 parseDocumentWith(Parser parser, Reader reader, String name) {
        return parser.grammar.parse(reader, name, parser);
    }

    public static List parseListWith(Parser parser, Reader reader, Element2 context, String namespace) {
        return parser.grammar.parseFragment(reader, context, namespace, parser);
    }

    public static final void setContext(Parser parser, ParserContext context) {
        parser.context = context;
    }

    /**
     * Clone this parser.
     */
    @Override
    public Parser clone() {
        return new Parser(this);
    }

    /**
     * Parse [reader] into a list of nodes below [owner], holding this parser's lock.
     */

    public final List parseList(Reader reader, Element2 owner, String openTagName) {
        reader.getClass();
        openTagName.getClass();

        final Object lock;
        lock = this.lock;

        Function0<List> function = () -> parseListWith(this, reader, owner, openTagName);

        final List list;
        // Parses on one instance run one at a time. Separate instances do not block each other.
        synchronized(lock) {
             list = function.invoke();
        }

        return list;
    }

    /**
     * Convenience function to parse a list from a String.
     */

    public final List parseListFromString(String sourceCode, Element2 owner, String openTagName) {
        sourceCode.getClass();
        openTagName.getClass();

        StringReader reader;
        reader = new StringReader(sourceCode);
        return parseList(reader, owner, openTagName);
    }

    /**
     * Parse [reader] into a document, holding this parser's lock.
     *
     * @param reader The data to parse
     * @param baseUrl Location the data is read from
     */

    public final Document2 parseDocument(Reader reader, String baseUrl) {
        reader.getClass();
        baseUrl.getClass();

        final Object lock;
        lock = this.lock;

        Function0<Document2> function = () -> parseDocumentWith(this, reader, baseUrl);

        final Document2 doc;
        // Same per-instance lock as parseList, so document and list parses on one parser never
        // overlap.
        synchronized(lock) {
            doc = function.invoke();
        }

        return doc;
    }

    /**
     * Convenience function to parse a document from a String.
     */

    public final Document2 parseDocumentFromString(String sourceCode, String baseUrl) {
        sourceCode.getClass();
        baseUrl.getClass();

        final StringReader reader;
        reader = new StringReader(sourceCode);

        final Document2 doc;
        doc = parseDocument(reader, baseUrl);

        return doc;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }

        public static List parseListWithDefaults(Companion companion, String sourceCode, Element2 owner, String namespace, ParserContext override, int mask, Object unused) {
            // Mask bit 8 drops override to null.
            return companion.createList(sourceCode, owner, namespace, (mask & 8) != 0 ? null : override);
        }

        /**
         * Create a default instance.
         */
        public final Parser createDefault() {
            return new Parser(new DefaultGrammar());
        }

        /**
         * Create an instance with the lenient grammar and no depth limit.
         */
        public final Parser createLenient() {
            return new Parser(new LenientGrammar())
                    .setMaxDepth(Integer.MAX_VALUE);
        }

        public final Document2 createDocument(String sourceCode, String baseUrl) {
            sourceCode.getClass();
            baseUrl.getClass();
            final Document2 document2;
            document2 = Document2.Companion.create(baseUrl);
            final Element2 childElement;
            // Build Document
            childElement = document2.rootElement();
            final List nodes;
            // Mask 8 means no context override, and baseUrl doubles as the namespace.
            nodes = parseListWithDefaults(this, sourceCode, childElement, baseUrl, null, 8, null);
            childElement.addChildren(nodes);
            return document2;
        }

        public final List createList(String sourceCode, Element2 owner, String namespace, final ParserContext override) {
            sourceCode.getClass();
            namespace.getClass();

            final Grammar grammar;
            // Each call builds its own grammar and parser. A non-null override replaces the
            // parser's empty context.
            grammar = new DefaultGrammar();

            Parser parser;
            parser = new Parser(grammar);
            if(override != null) {
                Parser.setContext(parser, override);
            }

            final List res;
            res = grammar.parseFragment(new StringReader(sourceCode), owner, namespace, parser);

            return res;
        }

        /**
         * Parse a document directly from a String.
         */
        public final Document2 parseDocument(String sourceCode, String baseUrl) {
            sourceCode.getClass();
            baseUrl.getClass();

            final Grammar grammar;
            grammar = new DefaultGrammar();

            StringReader source;
            source = new StringReader(sourceCode);

            final Document2 doc;
            // Uses a throwaway parser, so no instance lock is involved.
            doc = grammar.parse(source, baseUrl, new Parser(grammar));

            return doc;
        }
    }

}
