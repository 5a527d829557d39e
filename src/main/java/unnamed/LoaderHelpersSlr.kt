@file:JvmName("LoaderHelpersSlr")

package unnamed

import com.fleeksoft.ksoup.nodes.Element

// Helpers the slrclub loader uses that HtmlExtensions.kt lacks.

/** Name to value of every named input inside this element, in page order; a repeated name keeps its last value. */
fun Element.inputValues(): Map<String, String> {
    val values = LinkedHashMap<String, String>()
    for (input in select("input[name]")) {
        values[input.attr("name")] = input.attr("value")
    }
    return values
}
