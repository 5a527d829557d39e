/*
 * Lists the libraries the app is built with for the licence dialog. Each entry pairs a library
 * with its link, holder and licence name.
 */
package unnamed

/** The open-source libraries the app is built with, for the licence dialog. */
object OpenSourceLicenses {
    /**
     * Shared so every Apache entry carries an identical licence string.
     */
    private const val APACHE_2 = "Apache License 2.0"

    /**
     * A new list is built on each call, and entries keep the order written here.
     */
    fun all(): List<LicenseInfo> = listOf(
        LicenseInfo("AndroidX / Jetpack Compose", "https://developer.android.com/jetpack/androidx", "The Android Open Source Project", APACHE_2),
        LicenseInfo("Kotlin, kotlinx.coroutines, kotlinx.serialization, kotlinx-io, kotlinx-datetime", "https://github.com/JetBrains/kotlin", "JetBrains s.r.o.", APACHE_2),
        LicenseInfo("Ktor", "https://github.com/ktorio/ktor", "JetBrains s.r.o.", APACHE_2),
        LicenseInfo("Koin", "https://github.com/InsertKoinIO/koin", "Kotzilla", APACHE_2),
        LicenseInfo("SQLDelight", "https://github.com/cashapp/sqldelight", "Square, Inc.", APACHE_2),
        LicenseInfo("Ksoup", "https://github.com/fleeksoft/ksoup", "fleeksoft", "MIT License"),
        LicenseInfo("jsoup", "https://github.com/jhy/jsoup", "Jonathan Hedley", "MIT License"),
        LicenseInfo("xmlutil", "https://github.com/pdvrieze/xmlutil", "Paul de Vrieze", APACHE_2),
        LicenseInfo("ColorPicker Compose", "https://github.com/skydoves/colorpicker-compose", "skydoves (Jaewoong Eum)", APACHE_2),
        LicenseInfo("FileKit", "https://github.com/vinceglb/FileKit", "Vincent Guillebaud", "MIT License"),
    )
}
