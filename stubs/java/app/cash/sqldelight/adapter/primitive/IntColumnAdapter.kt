package app.cash.sqldelight.adapter.primitive

import app.cash.sqldelight.ColumnAdapter

/**
 * Stand-in for SQLDelight's primitive-adapters artifact (app.cash.sqldelight:primitive-adapters 2.2.1),
 * which is on Maven Central but not on this build's class path. Same name and behaviour: an INTEGER
 * column read as Kotlin Int. Delete this file once that artifact is added.
 */
object IntColumnAdapter : ColumnAdapter<Int, Long> {
    override fun decode(databaseValue: Long): Int = databaseValue.toInt()

    override fun encode(value: Int): Long = value.toLong()
}
