/*
 * Maps a source tag id and a target tag id to one Candidate. At class load, candidates from
 * several provider objects are grouped by each candidate's tag id into four insertion-ordered
 * maps. find picks the map from the source tag id and looks up the target tag id's group. It then
 * hands that group to select, which scans it in up to three ordered passes, so provider order
 * within a group decides ties.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Indexes the candidate lists of the providers by tag id, then resolves a [Candidate] for a
 * source kind.
 */
public final class DecoderRegistry {
    public static final DecoderRegistry INSTANCE = new DecoderRegistry();
    /**
     * Joins the primary, secondary and tertiary candidate lists in that order to feed indexOne.
     * Because this field is declared before the static block, it is already set when the block
     * reads it.
     */
    public static final List providers = CollectionUtils.plus(CollectionUtils.plus(PrimaryProviders.INSTANCE.getCandidates(), SecondaryProviders.INSTANCE.getCandidates()), TertiaryProviders.INSTANCE.getCandidates());
    /**
     * Each index maps a tag id to the candidates carrying it, in provider order, and all four are
     * assigned once in the static block.
     */
    public static final Map indexOne;
    public static final Map indexTwo;
    public static final Map indexThree;
    public static final Map indexFour;

    /**
     * Resolve the winning [Candidate] for [sourceTagId] → [targetTagId], or null when no provider
     * matches.
     */
    public final Candidate find(int sourceTagId, int targetTagId) {
        List list;
        // Only three fixed source ids have their own index, and any other value, including other
        // negatives, falls through to indexOne; for example, find(-101, 7) reads indexThree's
        // group for 7.
        if (sourceTagId == -102) {
            list = (List) indexFour.get(targetTagId);
        } else if (sourceTagId == -101) {
            list = (List) indexThree.get(targetTagId);
        } else if (sourceTagId == -3) {
            list = (List) indexTwo.get(targetTagId);
        } else {
            list = (List) indexOne.get(targetTagId);
        }
        // A target id with no group in the chosen index gives null without calling select.
        if (list == null) {
            return null;
        }
        return select(sourceTagId, list);
    }

    /**
     * Picks, in order: a candidate whose detail has the exact kind, then one whose flag fits the
     * sign of the kind, then one carrying the primary providers' empty detail.
     */
    public final Candidate select(int sourceTagId, List candidates) {
        Object obj;
        Iterator iterator = candidates.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                obj = null;
                break;
            }
            obj = iterator.next();
            Candidate current = (Candidate) obj;
            Detail detail = current.getDetail();
            // In the first pass, the first candidate in list order wins if its detail kind equals
            // the source id, but the shared no-detail object is excluded by identity.
            if (detail != null && detail.getKind() == sourceTagId && ((Candidate) obj).getDetail() != PrimaryProviders.INSTANCE.getNoDetail()) {
                break;
            }
        }
        Candidate candidate = (Candidate) obj;
        if (candidate != null) {
            return candidate;
        }
        Iterator flagIterator = candidates.iterator();
        while (true) {
            if (!flagIterator.hasNext()) {
                obj = null;
                break;
            }
            Object next = flagIterator.next();
            Candidate flagCandidate = (Candidate) next;
            Detail detail2 = flagCandidate.getDetail();
            // A null detail counts as unflagged, so for a negative source id a candidate without
            // detail qualifies; for example, source -3 with [A flagged, B null detail] skips A and
            // returns B.
            boolean isFlagged = detail2 != null ? detail2.isFlagged() : false;
            if ((sourceTagId >= 0 && isFlagged) || (sourceTagId < 0 && !isFlagged)) {
                obj = next;
                break;
            }
        }
        Candidate candidate2 = (Candidate) obj;
        if (candidate2 != null) {
            return candidate2;
        }
        Iterator fallbackIterator = candidates.iterator();
        do {
            if (!fallbackIterator.hasNext()) {
                obj = null;
                break;
            }
            obj = fallbackIterator.next();
        } while (((Candidate) obj).getDetail() != PrimaryProviders.INSTANCE.getNoDetail());
        Candidate candidate3 = (Candidate) obj;
        return candidate3 != null ? candidate3 : null;
    }

    static {
        // LinkedHashMap keeps first-seen tag order and each group list keeps provider order, which
        // select relies on for its first-match rule.
        Map map = new LinkedHashMap();
        Iterator iterator = providers.iterator();
        while (iterator.hasNext()) {
            Object element = iterator.next();
            Integer tagId = ((Candidate) element).getTagId();
            Object group = map.get(tagId);
            if (group == null) {
                group = new ArrayList();
                map.put(tagId, group);
            }
            ((List) group).add(element);
        }
        indexOne = map;
        Iterable twoCandidates = IndexTwoProviders.INSTANCE.getCandidates();
        Map map1 = new LinkedHashMap();
        for (Object element : twoCandidates) {
            Integer tagId = ((Candidate) element).getTagId();
            Object group = map1.get(tagId);
            if (group == null) {
                group = new ArrayList();
                map1.put(tagId, group);
            }
            ((List) group).add(element);
        }
        indexTwo = map1;
        Iterable threeCandidates = IndexThreeProviders.INSTANCE.getCandidates();
        Map map2 = new LinkedHashMap();
        for (Object element : threeCandidates) {
            Integer tagId = ((Candidate) element).getTagId();
            Object group = map2.get(tagId);
            if (group == null) {
                group = new ArrayList();
                map2.put(tagId, group);
            }
            ((List) group).add(element);
        }
        indexThree = map2;
        Iterable fourCandidates = IndexFourProviders.INSTANCE.getCandidates();
        Map map3 = new LinkedHashMap();
        for (Object element : fourCandidates) {
            Integer tagId = ((Candidate) element).getTagId();
            Object group = map3.get(tagId);
            if (group == null) {
                group = new ArrayList();
                map3.put(tagId, group);
            }
            ((List) group).add(element);
        }
        indexFour = map3;
    }

    public DecoderRegistry() {
    }
}
