/*
 * Cross-fades between the states of a Compose transition. Crossfade keeps two remembered
 * structures across recompositions: a snapshot list of states still on screen and a map from each
 * listed state to a composable that draws it. Each executing pass trims the list to the target
 * once the transition has settled, adds or replaces the target when it has no content yet,
 * rebuilds the map, then emits a box with one movable group per listed state. Each
 * CrossfadeItemContent animates its own alpha between 0 and 1 and applies it through a graphics
 * layer. CrossfadeNamed turns a plain target value into a transition and delegates to Crossfade.
 */
package unnamed;

import java.util.Iterator;

import kotlin.jvm.functions.Function0;

public abstract class CrossfadeKt {
    /**
     * changed packs what the caller knows about each argument in slots after a force bit at bit 0:
     * transitionState 0x6, modifier 0x30, spec 0x180, contentKey 0xc00, content 0x6000; defaults
     * bits 1, 2 and 4 mark modifier, spec and contentKey as omitted. dirty starts from changed,
     * and each slot the caller left empty is filled from the composer: the higher value of each
     * pair (4, 32, 256, 2048, 16384) means changed, the lower means unchanged.
     */
    public static final void Crossfade(final TransitionState transitionState, Modifier modifier, AnimationSpec animationSpec, Function1 contentKey, final Function3 content, Composer composer, final int changed, final int defaults) {
        int dirty = changed;
        Composer restartComposer = composer.startRestartGroup(-1877370462);
        if ((changed & 6) == 0) {
            dirty = (restartComposer.changed(transitionState) ? 4 : 2) | changed;
        }
        int modifierDefault = defaults & 1;
        Modifier currentModifier;
        if (modifierDefault != 0) {
            // An omitted argument gets both slot bits so it counts as unchanged; its real default
            // is supplied only further down, when the body runs.
            dirty |= 0x30;
            currentModifier = modifier;
        } else if ((changed & 0x30) == 0) {
            currentModifier = modifier;
            dirty |= restartComposer.changed(modifier) ? 32 : 16;
        } else {
            currentModifier = modifier;
        }
        int specDefault = defaults & 2;
        AnimationSpec currentSpec;
        if (specDefault != 0) {
            dirty |= 0x180;
            currentSpec = animationSpec;
        } else if ((changed & 0x180) == 0) {
            currentSpec = animationSpec;
            dirty |= restartComposer.changedInstance(animationSpec) ? 256 : 128;
        } else {
            currentSpec = animationSpec;
        }
        int keyDefault = defaults & 4;
        Function1 currentKey;
        if (keyDefault != 0) {
            dirty |= 0xc00;
            currentKey = contentKey;
        } else if ((changed & 0xc00) == 0) {
            currentKey = contentKey;
            dirty |= restartComposer.changedInstance(contentKey) ? 2048 : 1024;
        } else {
            currentKey = contentKey;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= restartComposer.changedInstance(content) ? 16384 : 8192;
        }
        // The body is skipped only when every slot carries its unchanged bit and the force bit is
        // clear. Example: all five unchanged gives 2+16+128+1024+8192 = 9362, equal to the masked
        // value, so the composer may skip; if the transition changed, its slot holds 4 instead of
        // 2, the mask yields 9360, and the body runs.
        if (restartComposer.shouldExecute((dirty & 0x2493) != 9362, dirty & 1)) {
            // Defaults are resolved only on an executing pass; a skipped pass hands the raw
            // arguments and the same defaults mask to the restart lambda, so they are resolved
            // again there.
            if (modifierDefault != 0) {
                currentModifier = Modifier.Companion;
            }
            if (specDefault != 0) {
                currentSpec = AnimationSpecs.tween(0, 0, null, 7, null);
            }
            if (keyDefault != 0) {
                // The default key, the shared identity function, sits in a remembered slot so this
                // call site keeps the same slot layout and the same key instance on every pass.
                Object rememberedKey = restartComposer.rememberedValue();
                if (rememberedKey == Composer.Companion.getEmpty()) {
                    rememberedKey = IdentityFunction.INSTANCE;
                    restartComposer.updateRememberedValue(rememberedKey);
                }
                currentKey = (Function1) rememberedKey;
            }
            if (ComposerTracing.isTraceInProgress()) {
                ComposerTracing.traceEventStart(-1877370462, dirty, -1, "androidx.compose.animation.Crossfade (Crossfade.kt:102)");
            }
            // States that are currently shown, either fading in or fading out
            Object listValue = restartComposer.rememberedValue();
            Composer.Companion composerCompanion = Composer.Companion;
            if (listValue == composerCompanion.getEmpty()) {
                SnapshotStateList newList = StateFactory2.mutableStateListOf();
                listValue = newList;
                newList.add(transitionState.currentState());
                restartComposer.updateRememberedValue(listValue);
            }
            SnapshotStateList list = (SnapshotStateList) listValue;
            // Composable content for each shown state
            Object mapValue = restartComposer.rememberedValue();
            // The map starts empty, so the target check further down finds no entry and fills it
            // for every listed state.
            if (mapValue == composerCompanion.getEmpty()) {
                mapValue = ScatterMaps.mutableScatterMapOf();
                restartComposer.updateRememberedValue(mapValue);
            }
            MutableScatterMap contentMap = (MutableScatterMap) mapValue;
            // Once current and target agree, only the target remains in the list and the map is
            // cleared so it gets rebuilt. Example: list [A, B] settled at B drops A, leaving [B];
            // the empty map then forces a rebuild with B alone. A list that already holds just the
            // target is left untouched.
            if (Intrinsics.areEqual(transitionState.currentState(), transitionState.targetState())) {
                restartComposer.startReplaceGroup(321145192);
                if (list.size() == 1 && Intrinsics.areEqual(list.get(0), transitionState.targetState())) {
                    restartComposer.startReplaceGroup(321469824);
                    restartComposer.endReplaceGroup();
                } else {
                    restartComposer.startReplaceGroup(321279546);
                    // (dirty & 0xe) == 4 means the transition argument changed, so the remembered
                    // predicate, which reads targetState from its captured transition on each
                    // call, is recreated for the new transition.
                    int transitionChanged = (dirty & 0xe) == 4 ? 1 : 0;
                    Object removePredicate = restartComposer.rememberedValue();
                    if (transitionChanged != 0 || removePredicate == composerCompanion.getEmpty()) {
                        final class IsNotTarget extends Lambda implements Function1 {
                            public IsNotTarget() {
                                super(1);
                            }

                            @Override
                            public final Boolean invoke(Object object) {
                                return !Intrinsics.areEqual(object, transitionState.targetState());
                            }
                        }
                        removePredicate = new IsNotTarget();
                        restartComposer.updateRememberedValue(removePredicate);
                    }
                    ListAppendKt.removeAll(list, (Function1) removePredicate);
                    // Clearing here makes the contains check below fail, so content is rebuilt for
                    // the trimmed list.
                    contentMap.clear();
                    restartComposer.endReplaceGroup();
                }
                restartComposer.endReplaceGroup();
            } else {
                // While the transition is in flight, every listed state is kept, so outgoing
                // content keeps drawing as it fades.
                restartComposer.startReplaceGroup(321475776);
                restartComposer.endReplaceGroup();
            }
            // Content is rebuilt only when the target has none yet. The loop looks for a listed
            // state whose contentKey equals the target's; index ends at that state's position, or
            // -1 when none matches.
            if (!contentMap.contains(transitionState.targetState())) {
                restartComposer.startReplaceGroup(321536443);
                Iterator iterator = list.iterator();
                int index = 0;
                while (true) {
                    if (!iterator.hasNext()) {
                        index = -1;
                        break;
                    }
                    if (Intrinsics.areEqual(currentKey.invoke(iterator.next()), currentKey.invoke(transitionState.targetState()))) {
                        break;
                    }
                    index++;
                }
                // A match is replaced in place, so the state keeps its position and its movable
                // group; otherwise the target is appended and drawn after the states already
                // there. With the identity key, list [A] and target B give [A, B]; if contentKey
                // maps A and A2 to the same value, target A2 turns [A] into [A2].
                if (index == -1) {
                    list.add(transitionState.targetState());
                } else {
                    list.set(index, transitionState.targetState());
                }
                // Every entry is recreated, not just the target's, so each listed state gets
                // content built with the current spec and content lambda.
                contentMap.clear();
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    Object itemKey = list.get(i);
                    AnimationSpec itemSpec = currentSpec;
                    contentMap.set(itemKey, ComposableLambdas.rememberComposableLambda(-934471669, true, new CrossfadeItemContent(transitionState, itemKey, itemSpec, content), restartComposer, 54));
                }
                restartComposer.endReplaceGroup();
            } else {
                restartComposer.startReplaceGroup(322279296);
                restartComposer.endReplaceGroup();
            }
            // Emits the outer layout node with top-start alignment: the node is created when
            // inserting and reused otherwise, then measure policy, composition locals, key hash,
            // init and modifier are applied through the updater. startReusableNode and endNode
            // must stay paired around the children.
            MeasurePolicy measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getTopStart(), false);
            int compositeKeyHash = Long.hashCode(ComposeUtils.currentCompositeKeyHash(restartComposer, 0));
            ComposeNode2 localMap = restartComposer.getCurrentCompositionLocalMap();
            Modifier modifierComposed = ComposedModifiers.materializeModifier(restartComposer, currentModifier);
            ComposeNode.Companion composeNodeCompanion = ComposeNode.Companion;
            Function0 constructor = composeNodeCompanion.getConstructor();
            if (restartComposer.getApplier() == null) {
                ComposeUtils.invalidApplier();
            }
            restartComposer.startReusableNode();
            if (restartComposer.getInserting()) {
                restartComposer.createNode(constructor);
            } else {
                restartComposer.useNode();
            }
            Composer updater = ComposerUpdater.of(restartComposer);
            ComposerUpdater.set(updater, measurePolicy, composeNodeCompanion.getSetMeasurePolicy());
            ComposerUpdater.set(updater, localMap, composeNodeCompanion.getSetResolvedCompositionLocals());
            ComposerUpdater.setInt(updater, compositeKeyHash, composeNodeCompanion.getSetCompositeKeyHash());
            ComposerUpdater.init(updater, composeNodeCompanion.getInitNode());
            ComposerUpdater.set(updater, modifierComposed, composeNodeCompanion.getSetModifier());
            ModifierPaddingScope boxScope = ModifierPaddingScope.INSTANCE;
            // Each listed state gets a movable group keyed by its contentKey, so when the list
            // changes around it or a state is replaced under the same key, its composition state,
            // including its alpha animation, moves with it instead of starting over.
            restartComposer.startReplaceGroup(-1312707512);
            int size = list.size();
            for (int i = 0; i < size; i++) {
                Object stateKey = list.get(i);
                restartComposer.startMovableGroup(1171574969, currentKey.invoke(stateKey));
                Function2 stateContent = (Function2) contentMap.get(stateKey);
                // A state with no map entry still gets an empty replace group, so the group
                // structure is the same whether or not content exists.
                if (stateContent == null) {
                    restartComposer.startReplaceGroup(1959122128);
                    restartComposer.endReplaceGroup();
                } else {
                    restartComposer.startReplaceGroup(1171576145);
                    stateContent.invoke(restartComposer, 0);
                    restartComposer.endReplaceGroup();
                }
                restartComposer.endMovableGroup();
            }
            restartComposer.endReplaceGroup();
            restartComposer.endNode();
            if (ComposerTracing.isTraceInProgress()) {
                ComposerTracing.traceEventEnd();
            }
        } else {
            restartComposer.skipToGroupEnd();
        }
        // When endRestartGroup returns a scope, the lambda stored in it reruns Crossfade with the
        // resolved modifier, spec and key.
        AnimationSpec restartSpec = currentSpec;
        Function1 restartKey = currentKey;
        ScopeUpdateScope scope = restartComposer.endRestartGroup();
        if (scope != null) {
            Modifier restartModifier = currentModifier;
            final class RestartCrossfade extends Lambda implements Function2 {
                public RestartCrossfade() {
                    super(2);
                }

                public final void update(Composer restarted, int ignored) {
                    // changed | 1 sets the force bit so the restarted call runs its body instead
                    // of skipping; defaults is passed on as given.
                    CrossfadeKt.Crossfade(transitionState, restartModifier, restartSpec, restartKey, content, restarted, ChangedFlags.updateChangedFlags(changed | 1), defaults);
                }

                @Override
                public Object invoke(Object object, Object object2) {
                    update((Composer) object, ((Number) object2).intValue());
                    return Unit.INSTANCE;
                }
            }
            scope.updateScope(new RestartCrossfade());
        }
    }

    /**
     * Uses the same slot layout as Crossfade, with the target value in the first slot, the label
     * in 0xc00 and content in 0x6000; defaults bits 2, 4 and 8 mark modifier, spec and label as
     * omitted. Bit 8 of changed switches the target check from changed to the identity comparison
     * of changedInstance.
     */
    public static final void CrossfadeNamed(final Object targetState, Modifier modifier, AnimationSpec animationSpec, String label, final Function3 content, Composer composer, final int changed, final int defaults) {
        int dirty = changed;
        Composer restartComposer = composer.startRestartGroup(-513216493);
        if ((changed & 6) == 0) {
            dirty = (((changed & 8) == 0 ? restartComposer.changed(targetState) : restartComposer.changedInstance(targetState)) ? 4 : 2) | changed;
        }
        int modifierDefault = defaults & 2;
        Modifier currentModifier;
        if (modifierDefault != 0) {
            dirty |= 0x30;
            currentModifier = modifier;
        } else if ((changed & 0x30) == 0) {
            currentModifier = modifier;
            dirty |= restartComposer.changed(modifier) ? 32 : 16;
        } else {
            currentModifier = modifier;
        }
        int specDefault = defaults & 4;
        AnimationSpec currentSpec;
        if (specDefault != 0) {
            dirty |= 0x180;
            currentSpec = animationSpec;
        } else if ((changed & 0x180) == 0) {
            currentSpec = animationSpec;
            dirty |= restartComposer.changedInstance(animationSpec) ? 256 : 128;
        } else {
            currentSpec = animationSpec;
        }
        int labelDefault = defaults & 8;
        if (labelDefault != 0) {
            dirty |= 0xc00;
        } else if ((changed & 0xc00) == 0) {
            dirty |= restartComposer.changed(label) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= restartComposer.changedInstance(content) ? 16384 : 8192;
        }
        String currentLabel;
        if (restartComposer.shouldExecute((dirty & 0x2493) != 9362, dirty & 1)) {
            if (modifierDefault != 0) {
                currentModifier = Modifier.Companion;
            }
            if (specDefault != 0) {
                currentSpec = AnimationSpecs.tween(0, 0, null, 7, null);
            }
            if (labelDefault != 0) {
                currentLabel = "Crossfade";
            } else {
                currentLabel = label;
            }
            if (ComposerTracing.isTraceInProgress()) {
                ComposerTracing.traceEventStart(-513216493, dirty, -1, "androidx.compose.animation.Crossfade (Crossfade.kt:55)");
            }
            // updateTransition gets the target slot as it is plus the label slot shifted into its
            // second slot: an unchanged label sets 1024, and 1024 >> 6 is 16. Crossfade gets dirty
            // & 0xe3f0, which keeps the modifier, spec and content slots where Crossfade expects
            // them and clears the transition slot, so Crossfade asks the composer about the
            // transition itself; defaults 4 makes it use the identity key in place of the null
            // contentKey.
            Crossfade(TransitionKt.updateTransition(targetState, currentLabel, restartComposer, dirty & 0xe | dirty >> 6 & 0x70, 0), currentModifier, currentSpec, null, content, restartComposer, dirty & 0xe3f0, 4);
            if (ComposerTracing.isTraceInProgress()) {
                ComposerTracing.traceEventEnd();
            }
        } else {
            restartComposer.skipToGroupEnd();
            // A skipped pass keeps the given label so the restart lambda receives it.
            currentLabel = label;
        }
        ScopeUpdateScope scope = restartComposer.endRestartGroup();
        if (scope != null) {
            Modifier restartModifier = currentModifier;
            AnimationSpec restartSpec = currentSpec;
            String restartLabel = currentLabel;
            final class RestartCrossfadeNamed extends Lambda implements Function2 {
                public RestartCrossfadeNamed() {
                    super(2);
                }

                public final void update(Composer restarted, int ignored) {
                    // Reruns with the force bit set, as Crossfade's restart lambda does.
                    CrossfadeKt.CrossfadeNamed(targetState, restartModifier, restartSpec, restartLabel, content, restarted, ChangedFlags.updateChangedFlags(changed | 1), defaults);
                }

                @Override
                public Object invoke(Object object, Object object2) {
                    update((Composer) object, ((Number) object2).intValue());
                    return Unit.INSTANCE;
                }
            }
            scope.updateScope(new RestartCrossfadeNamed());
        }
    }

    // Content of a single state: a box whose alpha follows whether the state is current or target
    static final class CrossfadeItemContent extends Lambda implements Function2 {
        private final TransitionState transition;
        /**
         * The state this item draws; comparing it with the transition's current and target states
         * decides the alpha range.
         */
        private final Object key;
        private final AnimationSpec animationSpec;
        private final Function3 content;

        CrossfadeItemContent(TransitionState transition, Object key, AnimationSpec animationSpec, Function3 content) {
            super(2);
            this.transition = transition;
            this.key = key;
            this.animationSpec = animationSpec;
            this.content = content;
        }

        /**
         * Forwards to alphaValue, which unboxes the state's value as a Number to a float, so the
         * state must hold a numeric value; AlphaUpdater calls this from the layer block.
         */
        public static final float readAlpha(AnimatedFloatState alphaState) {
            return alphaValue(alphaState);
        }

        public static final float alphaValue(AnimatedFloatState alphaState) {
            return ((Number) alphaState.getValue()).floatValue();
        }

        public final void render(Composer composer, int changed) {
            Integer zero = 0;
            // Runs unless the low two bits of changed equal 2, meaning nothing changed and no
            // force, and the composer allows skipping.
            if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                if (ComposerTracing.isTraceInProgress()) {
                    ComposerTracing.traceEventStart(-934471669, changed, -1,
                            "androidx.compose.animation.Crossfade.<anonymous>.<anonymous> (Crossfade.kt:125)");
                }
                TransitionState transitionState = transition;
                // The spec is wrapped so createTransitionAnimation can request it for a segment;
                // the wrapper returns the same spec whatever segment it gets.
                Function3 specProvider = new ConstantSpecProvider(animationSpec);
                Object currentKey = key;
                Source3 converter = VectorConverters.getVectorConverter(FloatCompanionObject.INSTANCE);
                Object currentValue;
                // While the transition is idle, its current state is remembered and read without
                // snapshot observation, so it is recomputed only when the composer reports a
                // changed transition; while running, it is read directly on each pass.
                if (!transitionState.isRunning()) {
                    composer.startReplaceGroup(1666573488);
                    boolean transitionChanged = composer.changed(transitionState);
                    currentValue = composer.rememberedValue();
                    if (transitionChanged || currentValue == Composer.Companion.getEmpty()) {
                        // Read the current state without registering a snapshot read
                        Snapshot.Companion snapshotCompanion = Snapshot.Companion;
                        Snapshot previousSnapshot = snapshotCompanion.getCurrentThreadSnapshot();
                        Function1 readObserver;
                        if (previousSnapshot != null) {
                            readObserver = previousSnapshot.getReadObserver();
                        } else {
                            readObserver = null;
                        }
                        // The try/finally restores the previous snapshot and its read observer
                        // even if reading currentState throws.
                        Snapshot nonObservable = snapshotCompanion.makeCurrentNonObservable(previousSnapshot);
                        try {
                            currentValue = transitionState.currentState();
                        } finally {
                            snapshotCompanion.restoreNonObservable(previousSnapshot, nonObservable, readObserver);
                        }
                        composer.updateRememberedValue(currentValue);
                    }
                    composer.endReplaceGroup();
                } else {
                    composer.startReplaceGroup(1666827533);
                    composer.endReplaceGroup();
                    currentValue = transitionState.currentState();
                }
                composer.startReplaceGroup(1378811975);
                if (ComposerTracing.isTraceInProgress()) {
                    ComposerTracing.traceEventStart(1378811975, 0, -1,
                            "androidx.compose.animation.Crossfade.<anonymous>.<anonymous>.<anonymous> (Crossfade.kt:127)");
                }
                // The item starts fully visible only if it shows the current state. Example:
                // fading A to B, item A gets initial 1 and target 0, item B gets initial 0 and
                // target 1.
                boolean isCurrent = Intrinsics.areEqual(currentValue, currentKey);
                float targetAlpha = 0.0F;
                float initialAlpha = isCurrent ? 1.0F : 0.0F;
                if (ComposerTracing.isTraceInProgress()) {
                    ComposerTracing.traceEventEnd();
                }
                composer.endReplaceGroup();
                Float initial = initialAlpha;
                boolean changedForTarget = composer.changed(transitionState);
                Object targetStateHolder = composer.rememberedValue();
                // The target comes from a remembered derived state over CurrentStateGetter, which
                // returns the transition's target state; it is recreated when the transition
                // changes.
                if (changedForTarget || targetStateHolder == Composer.Companion.getEmpty()) {
                    targetStateHolder = StateFactory2.derivedStateOf(new CurrentStateGetter(transitionState));
                    composer.updateRememberedValue(targetStateHolder);
                }
                Object targetValue = ((AnimatedFloatState) targetStateHolder).getValue();
                composer.startReplaceGroup(1378811975);
                if (ComposerTracing.isTraceInProgress()) {
                    ComposerTracing.traceEventStart(1378811975, 0, -1,
                            "androidx.compose.animation.Crossfade.<anonymous>.<anonymous>.<anonymous> (Crossfade.kt:127)");
                }
                if (Intrinsics.areEqual(targetValue, currentKey)) {
                    targetAlpha = 1.0F;
                }
                if (ComposerTracing.isTraceInProgress()) {
                    ComposerTracing.traceEventEnd();
                }
                composer.endReplaceGroup();
                Float target = targetAlpha;
                boolean changedForSegment = composer.changed(transitionState);
                Object segmentHolder = composer.rememberedValue();
                if (changedForSegment || segmentHolder == Composer.Companion.getEmpty()) {
                    // The segment value, derived through TargetStateGetter, only feeds the spec
                    // provider, which ignores it.
                    segmentHolder = StateFactory2.derivedStateOf(new TargetStateGetter(transitionState));
                    composer.updateRememberedValue(segmentHolder);
                }
                // Returns this item's animated alpha state, labelled "FloatAnimation", built from
                // the initial and target alphas and the spec supplied by the provider.
                AnimatedFloatState alphaState = TransitionKt.createTransitionAnimation(transitionState, initial, target, (AnimationSpec) specProvider.invoke(((AnimatedFloatState) segmentHolder).getValue(), composer, zero), converter,
                        "FloatAnimation", composer, 0);
                Modifier.Companion modifierCompanion = Modifier.Companion;
                // The layer block is remembered per alpha state; AlphaUpdater reads the alpha
                // inside the graphics layer, so alpha changes reach the layer without rebuilding
                // this block.
                boolean alphaChanged = composer.changed(alphaState);
                Object layerBlock = composer.rememberedValue();
                if (alphaChanged || layerBlock == Composer.Companion.getEmpty()) {
                    layerBlock = new AlphaUpdater(alphaState);
                    composer.updateRememberedValue(layerBlock);
                }
                Modifier layerModifier = GraphicsLayerModifiers.graphicsLayer(modifierCompanion, (Function1) layerBlock);
                Function3 itemContent = content;
                Object itemKey = key;
                // Wraps the item in its own box node whose modifier carries the alpha layer,
                // following the same create-or-reuse node sequence as the outer box.
                MeasurePolicy measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getTopStart(), false);
                int compositeKeyHash = Long.hashCode(ComposeUtils.currentCompositeKeyHash(composer, 0));
                ComposeNode2 localMap = composer.getCurrentCompositionLocalMap();
                Modifier modifierComposed = ComposedModifiers.materializeModifier(composer, layerModifier);
                ComposeNode.Companion composeNodeCompanion = ComposeNode.Companion;
                Function0 constructor = composeNodeCompanion.getConstructor();
                if (composer.getApplier() == null) {
                    ComposeUtils.invalidApplier();
                }
                composer.startReusableNode();
                if (composer.getInserting()) {
                    composer.createNode(constructor);
                } else {
                    composer.useNode();
                }
                Composer updater = ComposerUpdater.of(composer);
                ComposerUpdater.set(updater, measurePolicy, composeNodeCompanion.getSetMeasurePolicy());
                ComposerUpdater.set(updater, localMap, composeNodeCompanion.getSetResolvedCompositionLocals());
                ComposerUpdater.setInt(updater, compositeKeyHash, composeNodeCompanion.getSetCompositeKeyHash());
                ComposerUpdater.init(updater, composeNodeCompanion.getInitNode());
                ComposerUpdater.set(updater, modifierComposed, composeNodeCompanion.getSetModifier());
                ModifierPaddingScope boxScope = ModifierPaddingScope.INSTANCE;
                // The content lambda receives this item's own state rather than the transition's
                // target, so an outgoing item keeps drawing the old state while it fades.
                itemContent.invoke(itemKey, composer, zero);
                composer.endNode();
                if (ComposerTracing.isTraceInProgress()) {
                    ComposerTracing.traceEventEnd();
                }
                return;
            }
            // A skipped pass leaves the item's previous content in place.
            composer.skipToGroupEnd();
        }

        @Override
        public Object invoke(Object object, Object object2) {
            render((Composer) object, ((Number) object2).intValue());
            return Unit.INSTANCE;
        }
    }
}
