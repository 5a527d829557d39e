/*
 * Renders EditColorSchemeScreen under AppTheme in a Robolectric activity and types into its fields
 * through Compose test actions. Whatever the save callback receives is collected, so the single
 * saved scheme can be checked against the starting one.
 */
package unnamed

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.torvolio.slrclub.core.model.AppColorScheme
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The colour-scheme editor: a name and a typed colour are saved, a malformed colour blocks saving. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class EditColorSchemeScreenTest {
    /**
     * An empty rule, because the content is set on the activity built below rather than by the
     * rule.
     */
    @get:Rule val rule = createEmptyComposeRule()

    @Test
    fun typedNameAndColourAreSavedOnlyWhenTheColourIsValid() {
        val start = AppColorScheme(name = "", colors = AppColorSchemes.NORD_LIGHT.colors)
        val saved = mutableListOf<AppColorScheme>()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            AppTheme(start.colors) { EditColorSchemeScreen(start, { saved += it }) }
        }

        // The first text field takes the name, and the spaces around it must be trimmed on save.
        rule.onAllNodes(hasSetTextAction()).onFirst().performTextInput(" Sunset ")
        // The background field is found by the colour it starts with, start.colors.background.
        val background = rule.onAllNodes(hasSetTextAction() and hasText(start.colors.background)).onFirst()
        // Seven hex digits after '#' must make the error text show and keep the button below
        // disabled.
        background.performTextReplacement("#FF10203")
        rule.onNodeWithText("잘못된 색상 형식입니다").assertExists()
        rule.onNodeWithText("저장").assertIsNotEnabled()

        // The field is found again by its new text, and eight digits make the colour valid.
        rule.onAllNodesWithText("#FF10203").onFirst().performTextReplacement("#FF102030")
        rule.onNodeWithText("저장").assertIsEnabled().performClick()

        val scheme = saved.single()
        assertEquals("Sunset", scheme.name)
        assertEquals("#FF102030", scheme.colors.background)
        assertEquals(start.id, scheme.id)
        assertFalse(scheme.isSystemScheme)
    }
}
