package unnamed

import java.time.LocalDate

/** Today's date as a search value ("2024-05-01"). */
object DateStamp {
    @JvmStatic
    fun current(): String = LocalDate.now().toString()
}
