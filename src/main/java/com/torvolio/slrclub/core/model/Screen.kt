/*
 * Represents each screen the app can show as an immutable, serializable value. There is one data
 * class per kind of page, each holding its own parameters, a creation time in epoch milliseconds
 * and an optional scroll position. Through the sealed interface, code can replace the scroll
 * position on any screen without knowing its concrete type.
 */
package com.torvolio.slrclub.core.model

import kotlinx.datetime.Clock
import kotlinx.serialization.Serializable

@Serializable
sealed interface Screen {
    /**
     * Returns a screen equal to this one except for scrollPosition; passing null clears it.
     */
    fun withScrollPosition(scrollPosition: ScrollPosition?): Screen

    @Serializable
    data class List(
        val pageIndex: Int,
        val url: String,
        val title: String,
        val time: Long = Clock.System.now().toEpochMilliseconds(),
        val scrollPosition: ScrollPosition? = null,
    ) : Screen {
        override fun withScrollPosition(scrollPosition: ScrollPosition?): Screen {
            // When the position is equal, the same instance is returned, so identity is kept and
            // nothing is allocated.
            if (this.scrollPosition == scrollPosition) return this
            // copy keeps the original time, so changing the scroll does not update the timestamp.
            return copy(scrollPosition = scrollPosition)
        }
    }

    @Serializable
    data class Detail(
        val pageIndex: Int,
        val url: String,
        val showImage: Boolean,
        val time: Long = Clock.System.now().toEpochMilliseconds(),
        val scrollPosition: ScrollPosition? = null,
    ) : Screen {
        override fun withScrollPosition(scrollPosition: ScrollPosition?): Screen {
            if (this.scrollPosition == scrollPosition) return this
            return copy(scrollPosition = scrollPosition)
        }
    }

    @Serializable
    data class History(
        val time: Long = Clock.System.now().toEpochMilliseconds(),
        val scrollPosition: ScrollPosition? = null,
    ) : Screen {
        override fun withScrollPosition(scrollPosition: ScrollPosition?): Screen {
            if (this.scrollPosition == scrollPosition) return this
            return copy(scrollPosition = scrollPosition)
        }
    }

    @Serializable
    data class Bookmark(
        val time: Long = Clock.System.now().toEpochMilliseconds(),
        val scrollPosition: ScrollPosition? = null,
    ) : Screen {
        override fun withScrollPosition(scrollPosition: ScrollPosition?): Screen {
            if (this.scrollPosition == scrollPosition) return this
            return copy(scrollPosition = scrollPosition)
        }
    }

    /**
     * pageIndex defaults to 0, so Favorites can be built with no arguments, like History, Bookmark
     * and UserMemo; List and Detail need their page and url.
     */
    @Serializable
    data class Favorites(
        val pageIndex: Int = 0,
        val time: Long = Clock.System.now().toEpochMilliseconds(),
        val scrollPosition: ScrollPosition? = null,
    ) : Screen {
        override fun withScrollPosition(scrollPosition: ScrollPosition?): Screen {
            if (this.scrollPosition == scrollPosition) return this
            return copy(scrollPosition = scrollPosition)
        }
    }

    @Serializable
    data class UserMemo(
        val time: Long = Clock.System.now().toEpochMilliseconds(),
        val scrollPosition: ScrollPosition? = null,
    ) : Screen {
        override fun withScrollPosition(scrollPosition: ScrollPosition?): Screen {
            if (this.scrollPosition == scrollPosition) return this
            // The same equality shortcut and copy rule as in the other screens apply here.
            return copy(scrollPosition = scrollPosition)
        }
    }
}
