/*
 * Seeds two favorite groups in the repository, starts the app, adds a group named "middle" in edit
 * mode and checks where it was inserted. The order is read back from the stored headers, not from
 * the screen.
 */
package com.torvolio.slrclub

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.torvolio.slrclub.core.model.SimpleFavorite
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.FavoriteRepository2

@RunWith(RobolectricTestRunner::class)
@Config(application = SlrclubApp::class)
class FavoritesAddGroupTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val app = RunningApp(rule)

    @After
    fun tearDown() = app.close()

    /** With two groups, "새 그룹 추가" in edit mode puts the new group after the group at the top of the screen. */
    @Test
    fun groupAddedFromTheScreenLandsAfterTheTopGroup() {
        // The groups are saved before the app starts, so the first screen already shows both of
        // them.
        val favorites = GlobalContext.get().get<FavoriteRepository2>()
        runBlocking {
            favorites.saveHeaders(listOf(
                SimpleFavorite.Header("FIRST", listOf(SimpleFavorite.Page("", "공원", "https://www.clien.net/service/board/park"))),
                SimpleFavorite.Header("SECOND", listOf(SimpleFavorite.Page("", "자유", "https://damoang.net/free"))),
            ))
        }
        app.start()
        app.waitFor("SECOND")
        rule.onNodeWithTag("edit_button").performClick()
        app.tap("새 그룹 추가")
        rule.onNode(hasSetTextAction()).performTextInput("middle")
        // The test waits for an enabled 저장 node before tapping, because a tap on a disabled button
        // would do nothing.
        rule.waitUntil(5_000) { rule.onAllNodes(hasText("저장") and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
        app.tap("저장")
        // The name is typed as "middle" but shows as "MIDDLE", so group names are stored in upper
        // case. Waiting for it means the save has reached the screen.
        app.waitFor("MIDDLE")

        assertEquals(listOf("FIRST", "MIDDLE", "SECOND"), runBlocking { favorites.observeHeaders().first().map { it.name } })
    }
}
