/*
 * Builds the screen for editing a color scheme's name and every color in it, with cancel and save
 * buttons. An edit typed into a hex field or confirmed in the picker dialog travels through
 * ColorSectionCard to updateColor. updateColor rebuilds the definition with item.withValue and
 * hands it up to EditColorSchemeScreen. There, the new definition recomputes whether saving is
 * allowed. ColorValidator judges each value twice: per field, to show error text, and across the
 * whole catalog, to gate the save button. Nothing is stored here; saving only passes a copied
 * scheme to onChanged.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.github.skydoves.colorpicker.compose.AlphaSlider
import com.github.skydoves.colorpicker.compose.AlphaTile
import com.github.skydoves.colorpicker.compose.BrightnessSlider
import com.github.skydoves.colorpicker.compose.HsvColorPicker
import com.github.skydoves.colorpicker.compose.rememberColorPickerController
import com.torvolio.slrclub.core.model.AppColorDefinition
import com.torvolio.slrclub.core.model.AppColorScheme
import kotlinx.coroutines.delay
import java.util.Locale
import unnamed.AppTextField as textField
import unnamed.SettingSectionTitle as sectionTitle
import unnamed.SlrComponents.textButton

/**
 * 색상 스키마를 편집하는 화면.
 * 이름과 모든 색상 정의를 편집할 수 있다.
 *
 * @param scheme 편집 대상 스키마
 * @param onChanged 저장 시 결과 저장 콜백
 * @param onBack 취소 시 뒤로가기 콜백
 */
@Composable
fun EditColorSchemeScreen(
    scheme: AppColorScheme,
    onChanged: (AppColorScheme) -> Unit = {},
    onBack: () -> Unit = {},
) {
    // Both values are seeded from scheme once. remember has no key, so a different scheme passed
    // in on a later recomposition does not reset them.
    var name by remember { mutableStateOf(scheme.name) }
    var definition by remember { mutableStateOf(scheme.colors) }

    // The lambda reads the delegated definition state, so this re-evaluates on every color edit.
    // all() stops at the first invalid item, and a single bad value anywhere in the catalog makes
    // this false.
    val allColorsValid = remember {
        derivedStateOf {
            ColorSettingCatalog.groups.all { group ->
                group.items.all { item ->
                    ColorValidator.isValid(item.valueOf(definition), item.withAlpha)
                }
            }
        }
    }

    // Saving needs a non-blank name and every color valid. A name of only spaces counts as blank
    // and keeps the button disabled.
    val canSave = remember {
        derivedStateOf { name.isNotBlank() && allColorsValid.value }
    }

    // The requester is attached to the name field below and used by the launched effect. The
    // keyboard controller can be null, which is why show() is called with a safe call.
    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current

    // imePadding shrinks the column while the keyboard is open. The weighted list then gives up
    // space, so the name field and the button row stay on screen.
    Column(Modifier.fillMaxSize().imePadding()) {
        // 이름 입력
        Box(Modifier.padding(16.dp)) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text("이름", style = MaterialTheme.typography.titleSmall)

                textField(
                    name,
                    { name = it },
                    singleLine = true,
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusRequester(focusRequester),
                )
            }
        }

        // 색상 정의 편집 (ColorPicker 사용)
        EditColorDefinitionScreen(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            definition = definition,
            onChanged = { definition = it },
        )

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.End,
        ) {
            textButton("취소", onBack)

            // The name is trimmed on save, so "  Night " becomes "Night". The result is always
            // marked non-system, and copy carries over all of scheme's other fields unchanged.
            textButton(
                "저장",
                onClick = {
                    onChanged(
                        scheme.copy(
                            name = name.trim(),
                            colors = definition,
                            isSystemScheme = false,
                        ),
                    )
                },
                enabled = canSave.value,
            )
        }
    }

    // 이름이 비어 있으면 이름 입력란에 포커스를 주고 키보드를 띄운다
    LaunchedEffect(Unit) {
        // The effect is keyed on Unit, so this runs only on first composition and only when the
        // starting name is empty. The short delay gives the text field time to be composed and
        // attach focusRequester before focus is requested.
        if (name.isEmpty()) {
            delay(100L)
            focusRequester.requestFocus()
            keyboardController?.show()
        }
    }
}

/** 색상 정의를 편집하는 화면. 그룹별 색상 항목을 목록으로 보여준다. */
@Composable
fun EditColorDefinitionScreen(
    modifier: Modifier,
    definition: AppColorDefinition,
    onChanged: (AppColorDefinition) -> Unit = {},
) {
    // This working copy is seeded once from definition. Every edit reads and writes it, so
    // consecutive changes to different items build on each other rather than on the original.
    var definition_ by remember { mutableStateOf(definition) }

    // Replaces one item's value in the working copy, then reports the whole updated definition,
    // not just the changed item.
    fun updateColor(item: ColorSettingItem, value: String) {
        definition_ = item.withValue(definition_, value)
        onChanged(definition_)
    }

    LazyColumn(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // Draws one card per catalog group. Every card receives the same working copy, so all
        // fields read their current values from it.
        items(ColorSettingCatalog.groups) { group ->
            ColorSectionCard(group, definition_, ::updateColor)
        }
    }
}

/** 색상 그룹 하나의 제목과 항목별 입력 위젯 */
@Composable
private fun ColorSectionCard(
    group: ColorSettingGroup,
    definition: AppColorDefinition,
    onUpdate: (ColorSettingItem, String) -> Unit,
) {
    Column {
        sectionTitle(group.title)
        Spacer(Modifier.height(12.dp))
        // Each field gets a lambda that already binds its item, so the child only reports the new
        // string.
        group.items.forEach { item ->
            ColorInputField(
                item,
                definition,
                { value -> onUpdate(item, value) },
                Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
            )
        }
    }
}

/** 각 색상 항목에 대한 입력 위젯. 미리보기 + 색상 피커 트리거 */
@Composable
private fun ColorInputField(
    item: ColorSettingItem,
    definition: AppColorDefinition,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Picker visibility is held per field, so each color item opens its own dialog.
    var showPicker by remember { mutableStateOf(false) }
    // hexValue may be null. It is shown as an empty field but is still passed as-is to the
    // validator and color conversion.
    val hexValue = item.valueOf(definition)
    val isValid = ColorValidator.isValid(hexValue, item.withAlpha)
    val color = ColorValidator.toColor(hexValue, item.withAlpha)

    // ColorPicker 다이얼로그
    if (showPicker) {
        // Dismissing closes the dialog with no change. Confirming closes it first, then forwards
        // the picked hex through the same onValueChange path that typing uses.
        ColorPickerDialog(
            initialColor = color,
            onDismiss = { showPicker = false },
            onConfirm = { hex ->
                showPicker = false
                onValueChange(hex)
            },
        )
    }

    // The horizontal scroll lets the preview, label and field run wider than the screen instead of
    // being clipped.
    Row(
        modifier = modifier.horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ColorPreview(
            color = color,
            onClick = { showPicker = true },
        )

        // Each keystroke goes straight to onValueChange without filtering. Partial or invalid text
        // is therefore stored in the definition and flagged with isError rather than rejected.
        ColorTextField(
            value = hexValue ?: "",
            onValueChange = onValueChange,
            label = item.title,
            isError = !isValid,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

/** 40dp 사각형 색상 미리보기 */
@Composable
private fun ColorPreview(
    color: Color,
    onClick: () -> Unit,
) {
    // A fixed-size swatch of the item's current color; tapping it is the only way to open the
    // picker dialog.
    Box(
        modifier = Modifier
            .size(40.dp)
            .background(color, RoundedCornerShape(8.dp))
            .border(
                0.5.dp,
                MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
                MaterialTheme.shapes.small,
            )
            .clickable { onClick() },
    )
}

/** 라벨과 HEX 입력 필드. 형식이 잘못되면 오류 문구를 아래에 표시한다. */
@Composable
private fun ColorTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    isError: Boolean,
    modifier: Modifier = Modifier,
) {
    Column(modifier) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                label,
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleSmall,
            )

            // A narrow 88dp monospace field with only a bottom border, so hex strings of equal
            // length line up across rows.
            compactTextField(
                value = value,
                onValueChange = onValueChange,
                modifier = Modifier
                    .width(88.dp)
                    .bottomBorder(1.dp, MaterialTheme.colorScheme.onSurface)
                    .padding(horizontal = 4.dp, vertical = 3.dp),
                cursorBrush = SolidColor(MaterialTheme.colorScheme.onSurface),
                singleLine = true,
                textColor = MaterialTheme.colorScheme.onSurface,
                fontFamily = FontFamily.Monospace,
            )
        }

        // Only a message line is added below the row on invalid input; the input field's own
        // styling is unchanged.
        if (isError) {
            Text(
                "잘못된 색상 형식입니다",
                modifier = Modifier.padding(start = 16.dp, top = 4.dp),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}

/** 색상 선택 다이얼로그 (HSV 휠 + 알파/밝기 슬라이더) */
@Composable
private fun ColorPickerDialog(
    initialColor: Color,
    onDismiss: () -> Unit,
    onConfirm: (String) -> Unit,
) {
    val controller = rememberColorPickerController()
    // Starts empty and is filled from the wheel's onColorChanged callback. Uppercasing uses
    // Locale.ROOT so the result does not depend on the device locale.
    var hex by remember { mutableStateOf("") }

    Dialog(onDismissRequest = onDismiss) {
        Column(
            Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.surface)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // The wheel, both sliders and the tile share one controller, so the tile and the
            // reported hex reflect the combined wheel and slider state. Each control starts from
            // the same initialColor.
            HsvColorPicker(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(240.dp),
                controller = controller,
                onColorChanged = { envelope ->
                    hex = envelope.hexCode.uppercase(Locale.ROOT)
                },
                initialColor = initialColor,
            )

            Spacer(Modifier.height(16.dp))

            AlphaSlider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(10.dp)
                    .height(24.dp)
                    .align(Alignment.CenterHorizontally),
                controller = controller,
                borderColor = Color.LightGray,
                wheelRadius = 10.dp,
                tileSize = 6.dp,
                initialColor = initialColor,
            )

            BrightnessSlider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(10.dp)
                    .height(24.dp)
                    .align(Alignment.CenterHorizontally),
                controller = controller,
                borderColor = Color.LightGray,
                wheelRadius = 10.dp,
                initialColor = initialColor,
            )

            Spacer(Modifier.height(16.dp))

            // Shows the latest reported hex, or just "#" until the picker reports its first color.
            Text(
                "#$hex",
                modifier = Modifier.align(Alignment.CenterHorizontally),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleSmall,
            )

            AlphaTile(
                modifier = Modifier
                    .size(64.dp)
                    .align(Alignment.CenterHorizontally)
                    .border(
                        0.5.dp,
                        MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
                        MaterialTheme.shapes.small,
                    )
                    .clip(MaterialTheme.shapes.small),
                controller = controller,
                tileSize = 6.dp,
            )

            Spacer(Modifier.height(16.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
            ) {
                textButton("취소", onDismiss)
                Spacer(Modifier.width(8.dp))
                textButton(
                    "확인",
                    {
                        // Confirm is ignored while hex is still empty, so onConfirm never receives
                        // an empty string and the dialog stays open in that case.
                        if (hex.isNotEmpty()) onConfirm(hex)
                    },
                )
            }
        }
    }
}
