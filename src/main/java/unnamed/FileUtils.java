/*
 * Static file helpers: picking a free file name in a directory, making a temp folder under the app
 * cache, testing whether a file has no bytes, reading video size, duration and rotation with
 * MediaMetadataRetriever, and reading a whole stream as UTF-8 text. uniqueFile relies on
 * joinNameExtension to put split names back together, and isEmptyFile delegates its test to
 * streamIsEmpty. The stream opened in isEmptyFile and the source in readText are closed on both
 * success and failure, and the retriever is released in a finally block.
 */
package unnamed;

import android.content.Context;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

import kotlin.jdk7.AutoCloseableKt;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;
import kotlinx.io.CoreKt;
import kotlinx.io.JvmCoreKt;
import kotlinx.io.Source;
import kotlinx.io.Utf8Kt;

public abstract class FileUtils {
    public static final byte[] EMPTY_BYTES = {};

    /**
     * Returns a File in the directory whose name no existing child uses. A null result from
     * listFiles(), as when file is not a readable directory, counts as an empty listing.
     */
    public static final File uniqueFile(File file, String name) {
        String findFront;
        file.getClass();
        name.getClass();
        File[] files = file.listFiles();
        Collection fileNames;
        if (files != null) {
            fileNames = new ArrayList<>(files.length);
            for (File child : files) {
                fileNames.add(child.getName());
            }
        } else {
            fileNames = CollectionsKt.emptyList();
        }
        HashSet nameSet = new HashSet<>(fileNames);
        Regex reId = new Regex("");
        // The extension is the text after the last dot, or empty when there is none. For example,
        // "report.pdf" splits into "report" and "pdf", while "notes" has no extension, so
        // joinNameExtension leaves it unchanged.
        String extension = StringsKt.substringAfterLast(name, '.', "");
        String candidate = joinNameExtension(StringsKt.substringBeforeLast(name, ".", name), extension);
        // Append or bump a "(n)" counter until the name is free
        while (nameSet.contains(candidate)) {
            String front = StringsKt.substringBeforeLast(candidate, ".", candidate);
            // When reId finds a match in the front part that parses as an int n, that match is
            // replaced by "(n+1)"; any other result appends "(1)". With "photo.jpg" taken and no
            // parsable match, the next candidate is "photo(1).jpg".
            MatchResult findResult = reId.find(front, 0);
            Integer id = null;
            if (findResult != null && (findFront = findResult.getValue()) != null) {
                id = StringsKt.toIntOrNull(findFront);
            }
            candidate = joinNameExtension(id != null ? reId.replace(front, "(" + (id.intValue() + 1) + ")") : front + "(1)", extension);
        }
        return new File(file, candidate);
    }

    /**
     * Returns the "temp" folder under the cache dir, creating it with mkdir when absent; the File
     * is returned either way.
     */
    public static final File getTempDir(Context context) {
        context.getClass();
        File tempDir = new File(context.getCacheDir(), "temp");
        if (!tempDir.exists()) {
            tempDir.mkdir();
        }
        return tempDir;
    }

    /**
     * Opens the file, asks streamIsEmpty, and closes the stream through closeFinally, which on
     * failure attaches any close error to the first exception rather than replacing it.
     */
    public static final boolean isEmptyFile(File file) throws IOException {
        file.getClass();
        FileInputStream stream = new FileInputStream(file);
        boolean streamIsEmpty;
        try {
            streamIsEmpty = streamIsEmpty(stream);
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                CloseableKt.closeFinally(stream, th);
            }
        }
        CloseableKt.closeFinally(stream, null);
        return streamIsEmpty;
    }

    public static final boolean streamIsEmpty(FileInputStream stream) throws IOException {
        byte[] expected = EMPTY_BYTES;
        int length = expected.length;
        byte[] buf = new byte[length];
        // EMPTY_BYTES has length 0, so the first read asks for zero bytes and returns 0 and the
        // arrays compare equal. The answer then comes down to read() returning -1 at end of file.
        return stream.read(buf, 0, length) == length && Arrays.equals(buf, expected) && stream.read() == -1;
    }

    /**
     * Number parse errors and data source failures are caught and give -1 width and height, a null
     * duration and false.
     */
    public static final VideoMetadata readVideoMetadata(String str) throws IOException {
        str.getClass();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(str);
            String metaRotate = retriever.extractMetadata(24);
            String metaWidth = retriever.extractMetadata(18);
            int width = metaWidth != null ? Integer.parseInt(metaWidth) : 0;
            String metaHeight = retriever.extractMetadata(19);
            int height = metaHeight != null ? Integer.parseInt(metaHeight) : 0;
            String metaDuration = retriever.extractMetadata(9);
            Long duration = metaDuration != null ? Long.valueOf(Long.parseLong(metaDuration)) : null;
            boolean hasVideo = retriever.extractMetadata(17) != null;
            // Integer division truncates: a duration of 65432 becomes 65.
            Long durationSec = duration != null ? Long.valueOf(duration.longValue() / 1000) : null;
            // A rotation of "90" or "270" swaps the sides, so 1920 by 1080 is reported as 1080 by
            // 1920. Any other value, including null, leaves the sides as read.
            if (Intrinsics.areEqual(metaRotate, "90") || Intrinsics.areEqual(metaRotate, "270")) {
                int temp = width;
                width = height;
                height = temp;
                return new VideoMetadata(width, height, durationSec, hasVideo);
            }
            return new VideoMetadata(width, height, durationSec, hasVideo);
        } catch (Exception e) {
            return new VideoMetadata(-1, -1, (Long) null, false);
        } finally {
            retriever.release();
        }
    }

    public static final String joinNameExtension(String name, String extension) {
        return extension.length() > 0 ? name + "." + extension : name;
    }

    public static final String readText(InputStream inputStream) {
        inputStream.getClass();
        // Reads everything left in the stream as UTF-8 through a buffered source, which is then
        // closed with the same closeFinally handling as in isEmptyFile.
        Source source = CoreKt.buffered(JvmCoreKt.asSource(inputStream));
        String readString;
        try {
            readString = Utf8Kt.readString(source);
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                AutoCloseableKt.closeFinally(source, th);
            }
        }
        AutoCloseableKt.closeFinally(source, null);
        return readString;
    }
}
