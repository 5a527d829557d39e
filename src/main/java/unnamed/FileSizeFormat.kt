package unnamed

import java.util.Locale

/** A byte count for people: 512 B, 1.5 KB, 2.0 MB, 1.1 GB. */
fun formatFileSize(size: Long): String = when {
    size < 1024L -> "$size B"
    size < 1024L * 1024L -> String.format(Locale.ROOT, "%.1f KB", size / 1024.0)
    size < 1024L * 1024L * 1024L -> String.format(Locale.ROOT, "%.1f MB", size / (1024.0 * 1024.0))
    else -> String.format(Locale.ROOT, "%.1f GB", size / (1024.0 * 1024.0 * 1024.0))
}
