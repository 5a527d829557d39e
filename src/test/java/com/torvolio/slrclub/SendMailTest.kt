/*
 * Checks that the app menu's mail entry starts a chooser wrapping a SENDTO mail intent. RunningApp
 * starts MainActivity, the test opens the menu and taps the entry, and then the started intent is
 * read back from Robolectric's shadow of that activity.
 */
package com.torvolio.slrclub

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The menu's "개발자에게 메일보내기" hands a mail to the developer to a mail app. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SlrclubApp::class)
class SendMailTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val app = RunningApp(rule)

    @After
    fun tearDown() = app.close()

    @Test
    fun mailEntryStartsASendToIntent() {
        app.start().waitFor("편집")
        rule.openAppMenu()
        app.tap("개발자에게 메일보내기")
        // nextStartedActivity takes the intent off the shadow's queue of started activities, so it
        // must be read after the tap; before the tap there would be nothing to read.
        val chooser = shadowOf(app.controller.get()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser's inner intent is read with the older untyped getter, and its deprecation
        // warning is suppressed.
        @Suppress("DEPRECATION")
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The mail intent uses SENDTO with a mailto URI, so only mail apps can take it.
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:developer@app-developer.example", mail.dataString)
        assertEquals("Community Reader 0.1", mail.getStringExtra(Intent.EXTRA_SUBJECT))
    }
}
