/*
 * Checks what happens when SlrclubApp starts. Getting the application context runs the app's
 * startup, after which GlobalContext holds the Koin graph. The crash reporter's recorded list then
 * shows which log calls reach it. Each check compares sizes before and after a call, because the
 * reporter is one shared instance whose list may already hold entries. stopKoin in tearDown clears
 * the graph so the next test's startup can build it again.
 */
package com.torvolio.slrclub

import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.definition.Kind
import org.koin.core.module.Module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.AppModules
import unnamed.CrashReporter
import unnamed.LogRegistry
import unnamed.Logger

@OptIn(KoinInternalApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = SlrclubApp::class)
class SlrclubAppTest {
    /**
     * This is a getter, so each read fetches the list from the current reporter instance rather
     * than one captured when the test was built.
     */
    private val recorded get() = CrashReporter.getInstance().recorded

    @After
    fun tearDown() = stopKoin()

    @Test
    fun startPlantsTreesAndStartsGraphWhoseDefinitionsResolve() {
        ApplicationProvider.getApplicationContext<SlrclubApp>()
        val koin = GlobalContext.get()
        // Walks included modules recursively, so definitions that sit only in an included module
        // are checked too.
        fun flatten(m: Module): List<Module> = listOf(m) + m.includedModules.flatMap(::flatten)
        val definitions = AppModules.all().flatMap(::flatten).flatMap { it.mappings.values }.map { it.beanDefinition }
        assertTrue(definitions.isNotEmpty())
        // every singleton resolves (factories and view models take parameters from their screens)
        definitions.filter { it.kind == Kind.Singleton }.forEach { koin.get<Any>(it.primaryType, it.qualifier) }
        // the log trees are planted: an error with an exception reaches the crash reporter
        val before = recorded.size
        Logger.e(IllegalStateException("boom")) { "failed" }
        assertTrue(recorded.size > before)
    }

    @Test
    fun onlyErrorsWithAnExceptionReachTheCrashReporter() {
        ApplicationProvider.getApplicationContext<SlrclubApp>()
        val error = IllegalStateException("error level")
        val before = recorded.size
        // A warning with an exception, an error without one, and a registry call with a null
        // exception must all leave the reporter's list unchanged.
        Logger.w(IllegalStateException("warning")) { "warn" }
        Logger.e("no exception")
        LogRegistry.logError(null, "no exception")
        assertEquals(before, recorded.size)
        Logger.error("through ErrorLogTree", error)
        // The identity check shows that the reporter receives the exact exception passed in, not a
        // wrapper or a copy.
        assertTrue(recorded.size > before && recorded.last() === error)
        val viaRegistry = IllegalArgumentException("through CrashLogTree")
        LogRegistry.logError(viaRegistry, "failed")
        assertTrue(recorded.last() === viaRegistry)
    }
}
