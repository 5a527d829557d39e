/*
 * Lists the app's editable colors as titled entries in ordered, titled groups. Each entry pairs a
 * reader and a writer for one `AppColorDefinition` property. Callers can therefore show and change
 * any color field generically, without code for each property. Reading goes through `valueOf`.
 * Writing goes through `withValue`, which hands back a fresh definition from `copy` with only that
 * field replaced. The `withAlpha` flag is set only on the user memo background and the highlight
 * background.
 */
package unnamed

import com.torvolio.slrclub.core.model.AppColorDefinition

/**
 * Singleton, so `groups` is built once on first access and then shared by every caller.
 */
internal object ColorSettingCatalog {
    /**
     * Holds 8 groups and 20 items in total, kept in the order they appear. The group and item
     * titles are Korean display labels. Each item's `valueOf` and `withValue` must name the same
     * property, or an edit would show one field and write another. Color values are plain Strings,
     * so no format is checked here. Only the first group spells out the lambda parameter types.
     * The later groups let Kotlin infer them from `ColorSettingItem`. When adding a field to
     * `AppColorDefinition`, it needs a new item here to become editable through this catalog.
     */
    val groups: List<ColorSettingGroup> = listOf(
        ColorSettingGroup(
            "배경 및 기본 색상",
            listOf(
                ColorSettingItem(
                    title = "배경색",
                    valueOf = AppColorDefinition::background,
                    withValue = { definition: AppColorDefinition, value: String -> definition.copy(background = value) },
                ),
                ColorSettingItem(
                    title = "기본 텍스트",
                    valueOf = AppColorDefinition::text,
                    withValue = { definition: AppColorDefinition, value: String -> definition.copy(text = value) },
                ),
            ),
        ),
        ColorSettingGroup(
            "툴바",
            listOf(
                ColorSettingItem(
                    title = "툴바 배경",
                    valueOf = AppColorDefinition::toolbarBackground,
                    withValue = { definition, value -> definition.copy(toolbarBackground = value) },
                ),
                ColorSettingItem(
                    title = "툴바 텍스트",
                    valueOf = AppColorDefinition::toolbarText,
                    withValue = { definition, value -> definition.copy(toolbarText = value) },
                ),
            ),
        ),
        ColorSettingGroup(
            "사용자",
            listOf(
                ColorSettingItem(
                    title = "사용자명 텍스트",
                    valueOf = AppColorDefinition::userNameText,
                    withValue = { definition, value -> definition.copy(userNameText = value) },
                ),
                ColorSettingItem(
                    title = "사용자 메모 배경",
                    valueOf = AppColorDefinition::userMemoBackground,
                    withValue = { definition, value -> definition.copy(userMemoBackground = value) },
                    withAlpha = true,
                ),
                ColorSettingItem(
                    title = "사용자 메모 텍스트",
                    valueOf = AppColorDefinition::userMemoText,
                    withValue = { definition, value -> definition.copy(userMemoText = value) },
                ),
            ),
        ),
        ColorSettingGroup(
            "댓글",
            listOf(
                ColorSettingItem(
                    title = "작성자 댓글 배경",
                    valueOf = AppColorDefinition::authorCommentBackground,
                    withValue = { definition, value -> definition.copy(authorCommentBackground = value) },
                ),
                ColorSettingItem(
                    title = "좋아요 수",
                    valueOf = AppColorDefinition::likeCountText,
                    withValue = { definition, value -> definition.copy(likeCountText = value) },
                ),
                ColorSettingItem(
                    title = "싫어요 수",
                    valueOf = AppColorDefinition::dislikeCountText,
                    withValue = { definition, value -> definition.copy(dislikeCountText = value) },
                ),
                ColorSettingItem(
                    title = "댓글 수",
                    valueOf = AppColorDefinition::commentCountText,
                    withValue = { definition, value -> definition.copy(commentCountText = value) },
                ),
                ColorSettingItem(
                    title = "핫 댓글 수",
                    valueOf = AppColorDefinition::hotCommentCountText,
                    withValue = { definition, value -> definition.copy(hotCommentCountText = value) },
                ),
            ),
        ),
        ColorSettingGroup(
            "텍스트 강조",
            listOf(
                ColorSettingItem(
                    title = "강조 배경",
                    valueOf = AppColorDefinition::highlightBackground,
                    withValue = { definition, value -> definition.copy(highlightBackground = value) },
                    withAlpha = true,
                ),
                ColorSettingItem(
                    title = "강조 텍스트",
                    valueOf = AppColorDefinition::highlightText,
                    withValue = { definition, value -> definition.copy(highlightText = value) },
                ),
            ),
        ),
        ColorSettingGroup(
            "기타",
            listOf(
                ColorSettingItem(
                    title = "링크 텍스트",
                    valueOf = AppColorDefinition::linkText,
                    withValue = { definition, value -> definition.copy(linkText = value) },
                ),
                ColorSettingItem(
                    title = "컨트롤",
                    valueOf = AppColorDefinition::control,
                    withValue = { definition, value -> definition.copy(control = value) },
                ),
            ),
        ),
        ColorSettingGroup(
            "메시지",
            listOf(
                ColorSettingItem(
                    title = "메시지 배경",
                    valueOf = AppColorDefinition::messageBackground,
                    withValue = { definition, value -> definition.copy(messageBackground = value) },
                ),
                ColorSettingItem(
                    title = "메시지 텍스트",
                    valueOf = AppColorDefinition::messageText,
                    withValue = { definition, value -> definition.copy(messageText = value) },
                ),
            ),
        ),
        ColorSettingGroup(
            "썸네일",
            listOf(
                ColorSettingItem(
                    title = "썸네일 배경",
                    valueOf = AppColorDefinition::thumbnailBackground,
                    withValue = { definition, value -> definition.copy(thumbnailBackground = value) },
                ),
                ColorSettingItem(
                    title = "썸네일 텍스트",
                    valueOf = AppColorDefinition::thumbnailText,
                    withValue = { definition, value -> definition.copy(thumbnailText = value) },
                ),
            ),
        ),
    )
}
